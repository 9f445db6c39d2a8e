package engine;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import view.GameFixture;
import view.GamePanel;

class SoundTest {

	@Test
	void effectsPlayRateLimitedAndOnlyWhileSoundIsOn() throws Exception {
		GamePanel p = GameFixture.panel();
		SoundLib lib = p.slib;
		lib.lastPlayed.clear();
		p.sound("key");
		Long first = lib.lastPlayed.get("key");
		assertNotNull(first);
		Thread.sleep(20);
		p.sound("key");
		assertEquals(first, lib.lastPlayed.get("key"), "played again within its delay");

		p.setSound(false);
		p.sound("beep");
		assertFalse(lib.lastPlayed.containsKey("beep"));
		p.setSound(true);
		p.sound("beep");
		long beep = lib.lastPlayed.get("beep");
		Thread.sleep(60);
		p.sound("beep");
		assertTrue(lib.lastPlayed.get("beep") > beep, "plays again after its delay");

		new WavePlayer(lib.sounds.get("boing")).run();
	}
}
