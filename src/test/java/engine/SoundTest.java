/*
 * Checks effect playback through the shared game panel's SoundLib, whose lastPlayed map gets a
 * time stamp for each name each time an effect actually plays. A repeat inside the effect's delay
 * leaves the stamp unchanged, a muted panel records nothing, a played clip ends up closed, and a
 * music thread whose file cannot be read ends by itself.
 */
package engine;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Mixer;

import org.junit.jupiter.api.Test;

import view.GameFixture;
import view.GamePanel;

class SoundTest {

	@Test
	void effectsPlayRateLimitedAndOnlyWhileSoundIsOn() throws Exception {
		GamePanel p = GameFixture.panel();
		SoundLib lib = p.slib;
		// The panel is shared by every test, so clearing the map makes the first "key" call below
		// count as a fresh play.
		lib.lastPlayed.clear();
		p.sound("key");
		Long first = lib.lastPlayed.get("key");
		assertNotNull(first);
		// 20 ms is expected to fall inside the "key" delay, so the stamp must stay the same object
		// value.
		Thread.sleep(20);
		p.sound("key");
		assertEquals(first, lib.lastPlayed.get("key"), "played again within its delay");

		p.setSound(false);
		p.sound("beep");
		assertFalse(lib.lastPlayed.containsKey("beep"));
		p.setSound(true);
		p.sound("beep");
		long beep = lib.lastPlayed.get("beep");
		// The test expects the "beep" delay to be shorter than 60 ms, so the third call plays and
		// moves the stamp forward.
		Thread.sleep(60);
		p.sound("beep");
		assertTrue(lib.lastPlayed.get("beep") > beep, "plays again after its delay");

		// run() is called on this thread directly; the one-second wait leaves time for the clip to
		// finish and be closed.
		new WavePlayer(lib.sounds.get("boing")).run();
		Thread.sleep(1000);
		assertEquals(0, openClips(), "each clip is closed once played");

		MP3Player missing = new MP3Player("sound/missing.mp3");
		missing.start();
		missing.join(2000);
		assertFalse(missing.isAlive(), "music that cannot be read ends");
	}

	/**
	 * Adds up the Clip source lines still open on every mixer the audio system reports.
	 */
	static long openClips() {
		long n = 0;
		for (Mixer.Info m : AudioSystem.getMixerInfo())
			n += Arrays.stream(AudioSystem.getMixer(m).getSourceLines()).filter(l -> l instanceof Clip).count();
		return n;
	}
}
