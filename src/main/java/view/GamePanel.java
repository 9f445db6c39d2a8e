package view;

import engine.ImageLib;
import engine.Level;
import engine.SoundLib;
import engine.Vector2D;

import gameobjects.BloodStain;
import gameobjects.ParticleEffect;
import gameobjects.Player;
import gameobjects.Sprite;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Main Class of the game. This is where everything starts.
 * 
 * 
 */
public class GamePanel extends JPanel implements Runnable, KeyListener, ActionListener, WindowListener {

	/**
	 * Serial ID of this panel.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Main game loop running as long as this is 'true'.
	 */
	boolean game_running = true;

	/**
	 * Whether a level is active.
	 */
	boolean started = false;

	/**
	 * Guards doInitializations so the game loop thread is started at most once.
	 */
	boolean once = false;

	/**
	 * Physics delta, muss be multiplied in all movements, so that everything moves with the same
	 * speed despite fps drops and gains.
	 */
	public long delta = 0;
	/**
	 * Holds the previous frame's delta. Each loop overwrites it in computeDelta before delta is
	 * recomputed.
	 */
	public long lastDelta = 0;
	long last = 0;
	long fps = 0;

	/**
	 * Sleep time per loop in milliseconds. run() nudges it by one each frame to steer fps toward
	 * 60-63, and never lets it go below 1.
	 */
	long ms = 10;

	/**
	 * Time when the player died; with a small grace period for the 'stomped' sound.
	 */
	public long gameover = 0;

	/**
	 * The level's player character.
	 */
	public Player player;

	/**
	 * All sprites currently influenced/added to by the physics engine.
	 */
	private ArrayList<Sprite> actors;

	/**
	 * Index of all sprites currently added, with the key being the sprites .tag attribute, if it
	 * was specified. E.g. A sprite with tag = 'tree1' can now be accessed via
	 * actorIndex.get('tree1')
	 */
	public Hashtable<String, Sprite> actorIndex;

	/**
	 * Whether music is turned on.
	 */
	private boolean music;
	/**
	 * Whether sound is turned on.
	 */
	private boolean sound;
	/**
	 * Whether the delayed stomp sound has been played.
	 */
	private boolean playedStomp = false;

	/**
	 * Non-physics particle effects such as blood stains.
	 */
	private ArrayList<ParticleEffect> effects;

	/**
	 * Indexed by UP, LEFT, RIGHT. keysDown means "apply acceleration this frame". keysReleased
	 * remembers that the key went up, so a short tap still acts for one frame.
	 */
	boolean[] keysDown = new boolean[3], keysReleased = new boolean[3];

	// shortcuts for movement keys for interpretation of keyReleased[]
	private static final int UP = 0, LEFT = 1, RIGHT = 2;

	/**
	 * Only this field is set; the game loop is governed by game_running.
	 */
	boolean run = true;

	/**
	 * Acceleration added to the player per accelerate();
	 */
	int acceleration = 40;

	/**
	 * Gravity acceleration added to all actors.
	 */
	public Vector2D gravity = new Vector2D(0.0, 25.0);


	/**
	 * Timer started with each level; its ticks are currently ignored.
	 */
	Timer timer;

	/**
	 * Our resource/sound library.
	 */
	public SoundLib slib;
	/**
	 * Our library with the loaded images.
	 */
	public ImageLib imgLib;

	/**
	 * Holds the menu state and level list. It is drawn whenever no level is started.
	 */
	private TitleScreen title;

	/**
	 * Name of the currently loaded/started level.
	 */
	private String currentLevel = null;

	/**
	 * First entrance point from the system. --- This is the place where it all starts.
	 * 
	 * @param args
	 *            -
	 */
	public static void main(String[] args) {
		new GamePanel(800, 600);
	}

	/**
	 * Constructor; creates the game panel based on the width and height specified.
	 * 
	 * @param w
	 *            Width
	 * @param h
	 *            Height
	 */
	public GamePanel(int w, int h) {
		setPreferredSize(new Dimension(w, h));
		setBackground(Color.BLACK);

		JFrame frame = new JFrame("I wanna be... DEAD");

		// The frame is shown before the panel is added, then shown again after pack().
		frame.setVisible(true);
		// Closing the window goes through windowClosing, which calls exitGame.
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.addKeyListener(this);
		frame.addWindowListener(this);
		frame.add(this);
		frame.pack();
		frame.setVisible(true);
		frame.setResizable(true);

		// Starts the loop thread. The constructor must therefore finish the frame setup before
		// this call.
		doInitializations();
	}

	/**
	 * Turns music on or off at runtime.
	 * 
	 * @param on
	 *            true=on, false=off
	 */
	public void setMusic(boolean on) {
		// Music already playing is not started a second time.
		if (!on)
			slib.stopMusic();
		else if (!music)
			slib.playMusic();
		music = on;
	}

	/**
	 * Whether music is enabled or not.
	 * 
	 * @return
	 */
	public boolean getMusic() {
		return music;
	}

	/**
	 * Turns sound on or off at runtime.
	 * 
	 * @param on
	 *            true=on, false=off
	 */
	public void setSound(boolean on) {
		sound = on;
	}

	/**
	 * Whether sound is enabled or not.
	 * 
	 * @return
	 */
	public boolean getSound() {
		return sound;
	}

	/**
	 * Plays a sound if sound is enabled.
	 * 
	 * @param name
	 *            Sound file to be played.
	 */
	public void sound(String name) {
		if (sound)
			slib.playSound(name);
	}

	/**
	 * Loads a level and starts it up.
	 * 
	 * @param filename
	 *            Filename of the level.
	 */
	public synchronized void startLevel(String filename) {
		// Resets the frame clock so the first delta of the level does not include loading time.
		last = System.nanoTime();

		gameover = 0;
		playedStomp = false;
		// Effects are cleared before loading. A failed load therefore leaves the old actors, but
		// with no effects and gameover reset.
		effects = new ArrayList<ParticleEffect>();

		Level level = new Level(this, imgLib);
		// Level files are expected at filename + ".xml". On failure the current level and started
		// state stay unchanged.
		if (!level.load(filename + ".xml"))
			return;
		currentLevel = filename;

		actors = level.getActors();
		player = level.getPlayer();
		// The player is added to the actor list so it receives physics, logic, collision and
		// drawing like any other sprite.
		actors.add(player);
		actorIndex = level.getActorIndex();

		Arrays.fill(keysDown, false);
		// Marking every key as released means a key held down during loading acts for at most one
		// frame.
		Arrays.fill(keysReleased, true);

		// reset timer
		timer = new Timer(1000, this);
		// Every start creates a new timer. stopGame stops the current one before a restart or next
		// level.
		timer.start();

		setStarted(true);
	}

	/**
	 * Instigates the level loading of the level starting after the current level based on xml level
	 * files sorted by their filenames.
	 */
	private void nextLevel() {
		// A null result means the current level was the last one. The game then returns to the
		// title screen.
		String next = title.nextLevel(currentLevel);
		if (next == null)
			setStarted(false);
		else
			startLevel(next);
	}

	/**
	 * Loads all basic functionality and image sets.
	 */
	private void doInitializations() {
		music = true;
		sound = true;

		slib = new SoundLib();
		imgLib = new ImageLib();
		title = new TitleScreen(imgLib, this);

		if (!once) {
			once = true;
			// start game loop
			Thread t = new Thread(this);
			t.start();
		}
		slib.playMusic();
	}

	/**
	 * Creates a blood stain at the player's center.
	 * 
	 * @param particles
	 *            Particle amount
	 * @param direction
	 *            Direction for the bloodstains to fly.
	 */
	public void createPlayerBloodStain(int particles, Vector2D direction) {
		effects.add(new BloodStain(particles, player.getCenter(), direction, this));
	}

	/**
	 * Creates a blood 'particle' at every directional combination.
	 */
	public void createPlayerBloodSplat() {
		// Caps the effect list. Once more than 50 effects exist, further splats are dropped
		// entirely.
		if (effects.size() > 50)
			return;
		createPlayerBloodStain(10, new Vector2D(-10, 20));
		createPlayerBloodStain(10, new Vector2D(0, 20));
		createPlayerBloodStain(10, new Vector2D(10, 20));

		createPlayerBloodStain(10, new Vector2D(-10, -20));
		createPlayerBloodStain(10, new Vector2D(0, -20));
		createPlayerBloodStain(10, new Vector2D(10, -20));

		createPlayerBloodStain(10, new Vector2D(-10, 0));
		createPlayerBloodStain(10, new Vector2D(10, 0));

		// The splat sound plays only while the player is alive.
		if (!player.isDead())
			sound("splat");
	}

	/**
	 * Adds a sprite at runtime.
	 * 
	 * @param s
	 *            Which sprite to add.
	 */
	public void addActor(Sprite s) {
		actors.add(s);
	}

	/**
	 * The game loop as thread logic.
	 */
	public void run() { // - this is pretty much the actual game loop of the whole game.
		while (game_running) {
			// Locked, so that startLevel and painting on the event thread never meet a frame
			// halfway through the actor and effect lists.
			synchronized (this) {
				computeDelta();
				if (isStarted()) {

					// Input is ignored after death, but physics and logic keep running.
					if (gameover == 0)
						checkKeys();

					doPhysics();

					moveObjects();

					doLogic();

				}
			}

			repaint(); // calls paintComponent()

			// Example: at fps 70, ms rises by 1 each loop until fps drops to 63 or below.
			try {
				// keeps fps at about 60 by adjusting the sleep time.
				if (fps > 63)
					ms++;
				if (fps < 60 && ms > 1)
					ms--;
				Thread.sleep(ms);

			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * Iterates all actors and updates their DX and DY based on friction and gravity.
	 */
	private void doPhysics() {
		Iterator<Sprite> i = actors.iterator();
		while (i.hasNext()) {
			Sprite obj = i.next();
			obj.doAirDrag();
			obj.doGravity(gravity);
		}
	}

	/**
	 * Main logic loop checking for collisions and removing sprites if their .remove attribute is
	 * set. As this is the part of the game loop calling the .doLogic() methods, this is also where
	 * the actual 'stomped' delay is implemented.
	 */
	private void doLogic() {
		ArrayList<Sprite> trash = new ArrayList<Sprite>();

		// Indexed loop, because doLogic may add actors during iteration. Removal is deferred
		// through trash.
		for (int i = 0; i < actors.size(); i++) {
			actors.get(i).doLogic(delta);
			Sprite check = actors.get(i);
			if (check.remove)
				trash.add(check);
		}

		for (int i = 0; i < effects.size(); i++) {
			effects.get(i).doLogic(delta);
			// Stepping i back after remove keeps the next effect from being skipped.
			if (effects.get(i).remove) {
				effects.remove(i);
				i--;
			}
		}

		// collision detection
		for (int i = 0; i < actors.size(); i++) {
			// Every ordered pair is checked, so each side of a collision gets its own collidedWith
			// call.
			for (int j = 0; j < actors.size(); j++) {

				if (i == j)
					continue;

				Sprite s1 = actors.get(i); // check each actor against all
				Sprite s2 = actors.get(j); // other actors.

				if (s1.intersects(s2)) {
					s1.collidedWith(s2);
				}
			}
		}

		// Flagged sprites are removed only after collision checks, so they still collide in their
		// final frame.
		if (trash.size() > 0) {
			for (Sprite s : trash) {
				actors.remove(s);
			}
		}

		// The stomp sound plays once, about 900 ms after death. playedStomp is reset by
		// startLevel.
		if (gameover > 0 && !playedStomp && System.currentTimeMillis() - gameover > 900) {
			playedStomp = true;
			sound("stomp");
		}
	}

	/**
	 * Sets the level's game over time for the delayed 'stomped' sound. See also: doLogic().
	 */
	public void setGameover() {
		// Only the first death time is kept, so repeated calls do not restart the delay.
		if (gameover == 0)
			gameover = System.currentTimeMillis();
	}

	/**
	 * Halts the level.
	 */
	private void stopGame() {
		timer.stop();
		setStarted(false);
	}

	/**
	 * Executes each sprite's .move() method.
	 */
	private void moveObjects() {
		for (int i = 0; i < actors.size(); i++)
			actors.get(i).move(delta);
		for (int i = 0; i < effects.size(); i++)
			effects.get(i).move(delta);
	}

	/**
	 * Main drawing method called every loop if a fresh frame should be drawn.
	 */
	public synchronized void paintComponent(Graphics g) {
		super.paintComponent(g);

		if (imgLib != null)
			g.drawImage(imgLib.background, 0, 0, this);

		if (isStarted()) {
			if (actors != null)
				for (int i = 0; i < actors.size(); i++)
					actors.get(i).drawObjects(g);
			if (effects != null)
				for (int i = 0; i < effects.size(); i++)
					effects.get(i).drawObjects(g);

			// The death overlay appears 1000 ms after death. This matches the delay before space
			// advances to the next level.
			if (gameover > 0 && System.currentTimeMillis() - gameover > 1000) {
				g.drawImage(imgLib.getImagesByName("youare")[0], 80, 80, null);
				g.drawImage(imgLib.getImagesByName("dead")[0], 400, 50, null);

				g.drawImage(imgLib.getImagesByName("stage")[0], 60, 200, null);

			}

		} else if (title != null) {
			title.drawObjects(g);
		}
	}

	/**
	 * Calculates delta and the fps achieved in the last loop.
	 */
	private void computeDelta() { // keep ticking
		lastDelta = delta;
		// Delta is in nanoseconds.
		delta = System.nanoTime() - last;
		last = System.nanoTime();
		// Example: delta = 16,666,667 ns gives fps = 60. A delta of 0 would divide by zero.
		fps = 1000000000 / delta;
	}

	/**
	 * Return value denotes whether a level is running.
	 * 
	 * @return whether a level is running (true) or not (false)
	 */
	public boolean isStarted() {
		return started;
	}

	/**
	 * Sets whether a level is running.
	 * 
	 * @param started
	 *            The new started state.
	 */
	public void setStarted(boolean started) {
		this.started = started;
	}

	/**
	 * Checks which directional key is pressed and accelerates the player in that direction.
	 */
	private void checkKeys() { // just makes the player move
		Vector2D acc = new Vector2D(0, 0);
		if (keysDown[UP]) {
			acc.y = -acceleration;
			// The key stays active only until it has been released. After release, this frame is
			// the last one it accelerates.
			keysDown[UP] = !keysReleased[UP];
		}
		if (keysDown[RIGHT]) {
			acc.x = acceleration;
			keysDown[RIGHT] = !keysReleased[RIGHT];
		}
		if (keysDown[LEFT]) {
			acc.x = -acceleration;
			keysDown[LEFT] = !keysReleased[LEFT];
		}
		// With no horizontal key acting this frame, the player decelerates by a seventh of its
		// current x velocity per frame.
		if (acc.x == 0)
			acc.x = -player.cv.x / 7; // friction on the floor

		player.accelerate(acc);
	}

	/**
	 * Default keyboard codes - Currently left = arrow left, right = arrow right, jump = arrow up,
	 * reset level = space.
	 */
	public static final int keyCodesFixed[] = { KeyEvent.VK_LEFT, KeyEvent.VK_RIGHT, KeyEvent.VK_UP, KeyEvent.VK_SPACE,
			KeyEvent.VK_ESCAPE };
	/**
	 * Currently used key codes - Currently left = arrow left, right = arrow right, jump = arrow up,
	 * reset level = space. Can be modified in the level menu.
	 */
	public int[] keyCodes = { KeyEvent.VK_LEFT, KeyEvent.VK_RIGHT, KeyEvent.VK_UP, KeyEvent.VK_SPACE, KeyEvent.VK_ESCAPE };

	public void keyPressed(KeyEvent e) {
		// Jump registers only after the previous press was released, so holding the key does not
		// repeat the jump.
		if (e.getKeyCode() == keyCodes[2] && keysReleased[UP]) {
			keysDown[UP] = true;
			keysReleased[UP] = false;
		}
		if (e.getKeyCode() == keyCodes[0]) {
			keysDown[LEFT] = true;
			keysReleased[LEFT] = false;
		}
		if (e.getKeyCode() == keyCodes[1]) {
			keysDown[RIGHT] = true;
			keysReleased[RIGHT] = false;
		}
	}

	public void keyReleased(KeyEvent e) {
		if (isStarted()) {
			// remember that a key was released.
			if (e.getKeyCode() == keyCodes[2])
				keysReleased[UP] = true;
			if (e.getKeyCode() == keyCodes[0])
				keysReleased[LEFT] = true;
			if (e.getKeyCode() == keyCodes[1])
				keysReleased[RIGHT] = true;

			// Escape returns to the title screen with the current level preselected.
			if (e.getKeyCode() == keyCodes[4]) {
				title.setLevelIndexByName(currentLevel);
				stopGame();
			}

			if (e.getKeyCode() == keyCodes[3]) {
				// After death, the reset key advances to the next level once the overlay is
				// showing. While alive, it restarts the current level.
				if (gameover > 0) {
					if (System.currentTimeMillis() - gameover > 1000) {
						stopGame();
						nextLevel();
					}
				} else {
					stopGame();
					startLevel(currentLevel);
				}
			}
		} else {
			// While keys are being redefined, the next released key is bound to the next slot and
			// menu handling is skipped.
			if (title.definingKey >= 0) {
				keyCodes[title.definingKey] = e.getKeyCode();
				title.defineNextKey();
				return;
			}

			// menu commands: 1 = up, 2 = right, 3 = down, 4 = left, 5 = enter
			if (e.getKeyCode() == KeyEvent.VK_UP)
				title.control(1);
			if (e.getKeyCode() == KeyEvent.VK_DOWN)
				title.control(3);
			if (e.getKeyCode() == KeyEvent.VK_LEFT)
				title.control(4);
			if (e.getKeyCode() == KeyEvent.VK_RIGHT)
				title.control(2);
			if (e.getKeyCode() == KeyEvent.VK_ENTER)
				title.control(5);
			if (e.getKeyCode() == KeyEvent.VK_SPACE)
				title.control(5);
		}
	}

	public void keyTyped(KeyEvent e) {
	}

	public void actionPerformed(ActionEvent e) {
		if (isStarted())
			if (e.getSource().equals(timer)) {

			}
	}

	private boolean adShown = false;

	public void exitGame() {
		if (adShown)
			System.exit(0);
		else
			System.exit(0);
	}

	public void windowActivated(WindowEvent e) {
	}

	public void windowClosed(WindowEvent e) {
	}

	public void windowClosing(WindowEvent e) {
		exitGame();
	}

	public void windowDeactivated(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowOpened(WindowEvent e) {
	}

}
