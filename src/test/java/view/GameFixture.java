package view;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;

import javax.swing.JFrame;

import engine.MP3Player;

/**
 * Starts the game once, as its main does, and drives it like a user: key events and screenshots.
 */
public class GameFixture {
	private static GamePanel panel;

	/**
	 * synchronized so that one game starts per JVM, however many tests ask.
	 */
	public static synchronized GamePanel panel() {
		if (panel == null) {
			GamePanel.main(new String[0]);
			// The panel is found through the window title, as the first child of the content pane.
			for (Frame f : Frame.getFrames())
				if (f instanceof JFrame && f.getTitle().equals("I wanna be... DEAD"))
					panel = (GamePanel) ((JFrame) f).getContentPane().getComponent(0);
		}
		return panel;
	}

	/** A private field of the panel, as the game holds it. */
	public static Object field(String name) throws Exception {
		Field f = GamePanel.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(panel());
	}

	/** Stops or restarts the game loop, so that a test can step the sprites itself. */
	public static void loop(boolean on) throws InterruptedException {
		GamePanel p = panel();
		// Leaving an unchanged state alone keeps a second loop thread from starting.
		if (p.game_running == on)
			return;
		p.game_running = on;
		if (on)
			new Thread(p).start();
		else
			Thread.sleep(100);
	}

	/** The title screen, with the game loop running, back at its main menu and the cursor on "Start Game". */
	public static TitleScreen title() throws Exception {
		TitleScreen t = (TitleScreen) field("title");
		loop(true);
		// setStarted(false) returns to the title screen.
		panel().setStarted(false);
		t.activeBox = 0;
		t.selectedEntry = 0;
		return t;
	}

	public static void release(int... keys) {
		for (int key : keys)
			panel().keyReleased(new KeyEvent(panel(), KeyEvent.KEY_RELEASED, 0, 0, key, KeyEvent.CHAR_UNDEFINED));
	}

	public static void press(int key) {
		panel().keyPressed(new KeyEvent(panel(), KeyEvent.KEY_PRESSED, 0, 0, key, KeyEvent.CHAR_UNDEFINED));
	}

	public static BufferedImage screen() {
		// The panel's 800 by 600 size, painted off screen without the window.
		BufferedImage shot = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
		Graphics g = shot.getGraphics();
		panel().paintComponent(g);
		g.dispose();
		return shot;
	}

	public static boolean musicPlaying() throws InterruptedException {
		// The pause lets a music thread just started or stopped settle first.
		Thread.sleep(300);
		return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t instanceof MP3Player && t.isAlive());
	}
}
