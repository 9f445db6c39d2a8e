/*
 * Plays the running game through GameFixture: menu keys, real key events, sleeps that let the game
 * loop act, screenshots, and reflection on the actors list. Each test starts from the title screen
 * and, where it starts a level, returns to the title, since the panel is shared with the other
 * tests.
 */
package view;

import static org.junit.jupiter.api.Assertions.*;
import static view.GameFixture.*;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;

import engine.Level;
import gameobjects.HPBall;
import gameobjects.HPGenerator;
import gameobjects.Key;
import gameobjects.Mushroom;
import gameobjects.Platform;
import gameobjects.Player;
import gameobjects.Sandstone;
import gameobjects.Shredder;
import gameobjects.Slime;
import gameobjects.Speedfield;
import gameobjects.Spikes;
import gameobjects.Sprite;

class PlayTest {

	@SuppressWarnings("unchecked")
	static ArrayList<Sprite> actors() throws Exception {
		return new ArrayList<Sprite>((ArrayList<Sprite>) field("actors"));
	}

	static long count(Class<?> c) throws Exception {
		return actors().stream().filter(c::isInstance).count();
	}

	@Test
	void playerRunsJumpsFallsAndStandsOnTheFloor() throws Exception {
		GamePanel p = panel();
		TitleScreen t = title();
		// Index 1 picks the second level in the title's list.
		t.selectedLevelIndex = 1;
		release(KeyEvent.VK_ENTER);
		assertTrue(p.isStarted());
		Thread.sleep(300);
		Player pl = p.player;
		assertEquals(584, pl.y + pl.height, 1, "stands on the floor");
		// The pixel at (160, 5) is expected in the life bar's colour.
		assertEquals(new Color(150, 20, 20).getRGB(), screen().getRGB(160, 5), "life bar");

		double x = pl.x;
		// Holds right for 300 ms, then leaves 600 ms to slow down; 200 ms more may drift by no
		// more than 2 pixels.
		press(KeyEvent.VK_RIGHT);
		Thread.sleep(300);
		release(KeyEvent.VK_RIGHT);
		Thread.sleep(600);
		double stopped = pl.x;
		assertTrue(stopped > x + 30, "ran right");
		Thread.sleep(200);
		assertEquals(stopped, pl.x, 2, "friction stopped it");

		double floor = pl.y, top = floor;
		// Up is held for about 10 samples of 20 ms, then released; the lowest y seen is the top of
		// the jump.
		press(KeyEvent.VK_UP);
		for (int i = 0; i < 50; i++) {
			Thread.sleep(20);
			top = Math.min(top, pl.y);
			if (i == 10)
				release(KeyEvent.VK_UP);
		}
		assertTrue(top < floor - 40, "jumped");
		assertEquals(floor, pl.y, 1, "fell back to the floor");
		// Returns to the title so the next test starts from the menu.
		p.setStarted(false);
	}

	@Test
	void levelFilesBuildEveryObjectAndTheyActInPlay() throws Exception {
		GamePanel p = panel();
		title();
		p.startLevel("level1");
		for (Class<?> c : new Class<?>[] { Slime.class, HPBall.class, Mushroom.class, Sandstone.class, Spikes.class, Speedfield.class, Shredder.class })
			assertEquals(1, count(c), c.getSimpleName());

		p.startLevel("level2");
		assertEquals(4, count(HPGenerator.class));
		// The exact class test leaves out any subclass of Platform.
		Sprite platform = actors().stream().filter(s -> s.getClass() == Platform.class).findFirst().get();
		Sprite follower = actors().stream().filter(s -> s instanceof HPBall).findFirst().get();
		// The horizontal gap between the centres of the first ball and the player, signed.
		double platformY = platform.y, distance = follower.getCenter().vecSub(p.player.getCenter()).x;
		Thread.sleep(1500);
		assertNotEquals(platformY, platform.y, "platform moves along its path");
		assertTrue(count(HPBall.class) > 3, "generators shoot balls");
		// After 1.5 s the gap must have shrunk by more than 30 pixels.
		assertTrue(Math.abs(follower.getCenter().vecSub(p.player.getCenter()).x) < Math.abs(distance) - 30, "follows the player");

		Sprite cage = p.actorIndex.get("cage");
		Sprite key = actors().stream().filter(s -> s instanceof Key).findFirst().get();
		assertTrue(actors().contains(cage));
		// Places the player 20 pixels above the key so it falls onto it.
		p.player.setRect(key.x, key.y - 20, p.player.width, p.player.height);
		Thread.sleep(300);
		assertFalse(actors().contains(cage), "the key opened the cage");
		p.setStarted(false);
	}

	@Test
	void deathOverlayRestartNextLevelAndEscape() throws Exception {
		GamePanel p = panel();
		TitleScreen t = title();
		p.startLevel("level1");
		Player first = p.player;
		first.x += 100;
		release(KeyEvent.VK_SPACE);
		// Space while alive builds a new player at the level's start, around x 36.
		assertNotSame(first, p.player, "space restarts the level while alive");
		assertEquals(36, p.player.x, 1);

		Sprite shredder = actors().stream().filter(s -> s instanceof Shredder).findFirst().get();
		p.player.setRect(shredder.x, shredder.y, p.player.width, p.player.height);
		Thread.sleep(300);
		assertTrue(p.player.isDead());
		// The top-left pixel of the "youare" image marks the overlay at (90, 90), absent right
		// after the death.
		int youare = p.imgLib.getImagesByName("youare")[0].getRGB(0, 0);
		assertNotEquals(youare, screen().getRGB(90, 90));
		Player dead = p.player;
		release(KeyEvent.VK_SPACE);
		// The same player after space shows that a restart is refused before the overlay appears.
		assertSame(dead, p.player, "space waits for the overlay");
		Thread.sleep(900);
		assertEquals(youare, screen().getRGB(90, 90), "overlay after 1 s");
		assertEquals(true, field("playedStomp"));

		// Space after the overlay loads the next level, recognised by its "cage" entry; escape
		// then goes back to the title with that level selected.
		release(KeyEvent.VK_SPACE);
		assertTrue(p.actorIndex.containsKey("cage"), "the next level");
		release(KeyEvent.VK_ESCAPE);
		assertFalse(p.isStarted());
		assertEquals("level2", t.levels[t.selectedLevelIndex]);

		p.startLevel("level2");
		// A loss of 10000 kills the player, and 1.2 s leaves time for the overlay before space.
		p.player.changeLife(-10000);
		Thread.sleep(1200);
		release(KeyEvent.VK_SPACE);
		assertFalse(p.isStarted(), "back to the title after the last level");
	}

	@Test
	void levelListEndsSkipsGapsAndBrokenLevelsFailToLoad() throws Exception {
		GamePanel p = panel();
		TitleScreen t = title();
		assertEquals("level2", t.nextLevel("level1"));
		assertNull(t.nextLevel("level2"));
		// A file after a gap in the numbering and one with another name are both expected in the
		// list, numbered ones first.
		Path gap = Files.copy(Path.of("level/level1.xml"), Path.of("level/level4.xml"));
		Path custom = Files.copy(Path.of("level/level1.xml"), Path.of("level/extra.xml"));
		try {
			assertArrayEquals(new String[] { "level1", "level2", "level4", "extra" }, new TitleScreen(p.imgLib, p).levels);
		} finally {
			// The copies are deleted even on failure so other tests see just the two levels.
			Files.delete(gap);
			Files.delete(custom);
		}

		Level level = new Level(p, p.imgLib);
		assertTrue(level.load("level1.xml"));
		assertFalse(level.load("missing.xml"));
		Path broken = Files.createTempFile(Path.of("target"), "broken", ".xml");
		// The ../target/ prefix reaches the temp file from the folder in which load finds
		// level1.xml.
		String name = "../target/" + broken.getFileName();
		// Unfinished XML fails, as does a coordinate that is not a number.
		Files.writeString(broken, "<level><sprite class=\"wall\" x=\"1\"");
		assertFalse(level.load(name));
		Files.writeString(broken, "<level><sprite class=\"wall\" x=\"one\" y=\"2\"/></level>");
		assertFalse(level.load(name));
		// Sprites missing other attributes still load.
		Files.writeString(broken, "<level><sprite class=\"hpgenerator\" x=\"1\" y=\"2\"/><sprite class=\"speedfield\" x=\"1\" y=\"2\" by=\"0\"/></level>");
		assertTrue(level.load(name), "no direction: the fail image");
		Files.delete(broken);
	}
}
