/*
 * Checks the title screen through the shared panel: what it draws, how the menu keys move, wrap
 * and toggle its entries, that redefined keys drive the player, and that both ways of quitting end
 * the program with exit code 0 in a separate JVM.
 */
package view;

import static org.junit.jupiter.api.Assertions.*;
import static view.GameFixture.*;

import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class TitleTest {

	@Test
	void startShowsTheTitleScreenAndPlaysMusic() throws Exception {
		GamePanel p = panel();
		title();
		assertTrue(p.isShowing());
		assertEquals(800, p.getWidth());
		assertEquals(600, p.getHeight());
		BufferedImage shot = screen();
		// Compares each image's top-left pixel with the screenshot at the place it is expected to
		// be drawn.
		assertEquals(p.imgLib.getImagesByName("wanna")[0].getRGB(0, 0), shot.getRGB(50, 50));
		assertEquals(p.imgLib.getImagesByName("dead")[0].getRGB(0, 0), shot.getRGB(430, 90));
		assertEquals(p.imgLib.getImagesByName("wall")[0].getRGB(0, 0), shot.getRGB(152, 202));
		assertEquals(p.imgLib.getImagesByName("cursor")[0].getRGB(0, 0), shot.getRGB(375, 235));
		assertTrue(musicPlaying());
	}

	@Test
	void menuMovesWrapsCyclesLevelsAndToggles() throws Exception {
		GamePanel p = panel();
		TitleScreen t = title();
		// Up from entry 0 wraps to the last entry, 6, and two downs wrap through 0 to 1.
		release(KeyEvent.VK_UP);
		assertEquals(6, t.selectedEntry);
		release(KeyEvent.VK_DOWN, KeyEvent.VK_DOWN);
		assertEquals(1, t.selectedEntry);

		assertArrayEquals(new String[] { "level1", "level2" }, t.levels);
		t.selectedLevelIndex = 0;
		// Entry 1 chooses the level: left from the first wraps to the last, right wraps back.
		release(KeyEvent.VK_LEFT);
		assertEquals("level2", t.levels[t.selectedLevelIndex]);
		release(KeyEvent.VK_RIGHT);
		assertEquals("level1", t.levels[t.selectedLevelIndex]);

		// Entry 2 holds music; musicPlaying waits 300 ms before looking for a live MP3Player
		// thread.
		release(KeyEvent.VK_DOWN, KeyEvent.VK_RIGHT);
		assertFalse(p.getMusic());
		assertFalse(musicPlaying());
		release(KeyEvent.VK_LEFT);
		assertTrue(p.getMusic());
		assertTrue(musicPlaying());

		// Entry 3 holds sound: enter turns it off and right turns it on.
		release(KeyEvent.VK_DOWN, KeyEvent.VK_ENTER);
		assertFalse(p.getSound());
		release(KeyEvent.VK_RIGHT);
		assertTrue(p.getSound());

		// Entry 5 opens box 1; down does not leave it and enter closes it.
		release(KeyEvent.VK_DOWN, KeyEvent.VK_DOWN, KeyEvent.VK_ENTER);
		assertEquals(1, t.activeBox);
		release(KeyEvent.VK_DOWN);
		assertEquals(1, t.activeBox);
		release(KeyEvent.VK_ENTER);
		assertEquals(0, t.activeBox);
	}

	@Test
	void controlsRedefineTheKeysThatTheGameObeys() throws Exception {
		GamePanel p = panel();
		TitleScreen t = title();
		// Four downs reach entry 4, whose enter opens box 2.
		release(KeyEvent.VK_DOWN, KeyEvent.VK_DOWN, KeyEvent.VK_DOWN, KeyEvent.VK_DOWN, KeyEvent.VK_ENTER);
		assertEquals(2, t.activeBox);
		release(KeyEvent.VK_UP, KeyEvent.VK_ENTER);
		assertEquals(0, t.definingKey);
		// The four releases fill slots 0 to 3 in turn, after which no slot is being defined; the
		// fifth slot keeps escape.
		release(KeyEvent.VK_A, KeyEvent.VK_D, KeyEvent.VK_W, KeyEvent.VK_R);
		assertEquals(-1, t.definingKey);
		assertArrayEquals(new int[] { KeyEvent.VK_A, KeyEvent.VK_D, KeyEvent.VK_W, KeyEvent.VK_R, KeyEvent.VK_ESCAPE }, p.keyCodes);
		release(KeyEvent.VK_DOWN, KeyEvent.VK_ENTER);
		assertEquals(0, t.activeBox);

		try {
			// The level is started on the Swing thread and waited for before the player is read.
			SwingUtilities.invokeAndWait(() -> p.startLevel("level2"));
			double x = p.player.x;
			press(KeyEvent.VK_D);
			Thread.sleep(500);
			assertTrue(p.player.x > x + 20);
			release(KeyEvent.VK_D);
		} finally {
			p.setStarted(false);
			// Restores the default keys so later tests on the shared panel use them.
			System.arraycopy(GamePanel.keyCodesFixed, 0, p.keyCodes, 0, 5);
		}
	}

	@Test
	void exitGameAndClosingTheWindowQuit() throws Exception {
		for (String how : new String[] { "menu", "close" }) {
			// A child JVM with the same class path runs QuitProbe and must end with code 0 within
			// 30 s.
			Process game = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
					System.getProperty("java.class.path"), QuitProbe.class.getName(), how).inheritIO().start();
			assertTrue(game.waitFor(30, TimeUnit.SECONDS), how);
			assertEquals(0, game.exitValue(), how);
		}
	}

	/** Starts the game in its own process and quits it through the menu or the window. */
	static class QuitProbe {
		public static void main(String[] args) throws Exception {
			GamePanel p = panel();
			if (args[0].equals("menu"))
				release(KeyEvent.VK_UP, KeyEvent.VK_ENTER);
			else
				SwingUtilities.getWindowAncestor(p).dispatchEvent(new WindowEvent(SwingUtilities.getWindowAncestor(p), WindowEvent.WINDOW_CLOSING));
			// If the game does not quit, the probe exits with 1 after a minute, so it can never
			// report 0 by itself.
			Thread.sleep(60000);
			System.exit(1);
		}
	}
}
