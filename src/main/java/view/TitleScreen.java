/*
 * Builds the level list from the "level/" folder once, then turns menu commands from the panel's
 * key handler into cursor moves, option toggles, level starts or key rebinding, and paints the
 * result each frame. activeBox decides which box both control() and drawObjects() act on, and
 * selectedEntry, selectedLevelIndex and configEntry are shared between them, so the cursor and
 * labels always reflect the last command. The panel also asks this list for the level after the
 * current one and for a level's index. While definingKey is not negative, the panel writes each
 * released key into its keyCodes and then calls defineNextKey().
 */
package view;

import engine.Drawable;
import engine.ImageLib;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Objects;

public class TitleScreen implements Drawable {

	public ImageLib img;

	/**
	 * Runs from 0 to maxMenuEntry and wraps on up and down; it indexes both controlEntry and
	 * cursorOffset, which each hold seven values, so maxMenuEntry must stay 6 unless both arrays
	 * grow.
	 */
	protected int selectedEntry = 0;
	protected int maxMenuEntry = 6;
	protected ArrayList<GUIElement> decoration;
	protected Animation cursor;
	protected String[] levels;
	protected int maxLevelNumber = 0;
	protected int selectedLevelIndex = 0;
	protected GamePanel parent;

	/**
	 * Index of the currently active box.<br/>
	 * 0 = Main Menu<br/>
	 * 1 = Credits box<br/>
	 * 2 = Controls box<br/>
	 */
	protected int activeBox = 0;
	protected int promoText;
	protected long promoTime;

	public TitleScreen(ImageLib img, GamePanel p) {
		super();
		this.img = img;
		parent = p;


		promoTime = 0;

		// NOTE: The creation order of the decoration GUI elements defines their Z-index!!
		decoration = new ArrayList<GUIElement>();
		// The wall image is tiled to fill a 500 by 304 area behind the menu box and is drawn
		// first, so it sits under the other decorations.
		decoration.add(new Animation(img.tileImages(img.getImagesByName("wall"), 500, 304), 150, 200));
		decoration.add(new Animation(img.getImagesByName("wanna"), 40, 40));
		decoration.add(new Animation(img.getImagesByName("dead"), 420, 80));

		cursor = new Animation(img.getImagesByName("cursor"), 370, 230);

		// recreate levels[] from level-folder
		File lvlDir = new File("level/");
		// list() gives null if the folder cannot be read, and the sort below then throws.
		String[] levelFiles = lvlDir.list();
		Arrays.sort(levelFiles);

		// Sized to the file count, so numbered files up to that count fit without growing;
		// setLevelString widens it for higher numbers.
		levels = new String[levelFiles.length];
		ArrayList<String> custom = new ArrayList<String>();
		for (int i = 0; i < levelFiles.length; i++) {
			if (!setLevelString(levelFiles[i]))
				custom.add(levelFiles[i].replace(".xml", ""));
		}
		// Custom levels are appended after the highest numbered level, in sorted filename order.
		levels = Arrays.copyOf(levels, maxLevelNumber + custom.size());
		// Example: files intro.xml, level1.xml and level3.xml give [level1, null, level3];
		// maxLevelNumber is 3; intro lands in slot 3 of the four-slot copy, and the filter leaves
		// [level1, level3, intro].
		for (int i = 0; i < custom.size(); i++)
			levels[maxLevelNumber + i] = custom.get(i);
		// Gaps in the numbering leave empty slots, which are dropped.
		levels = Arrays.stream(levels).filter(Objects::nonNull).toArray(String[]::new);

	}

	/**
	 * Returns the name of the level located after the current level according to the sort level
	 * names used in the title screen, e.g. level1, level2, level3 etc.
	 * 
	 * @param currentlevel
	 * @return
	 */
	public String nextLevel(String currentlevel) {
		// Returns null when the name is not found or is the last entry; the panel then leaves the
		// level and shows this menu again.
		for (int i = 0; i < levels.length; i++) {
			if (levels[i].equals(currentlevel) && i + 1 < levels.length)
				return levels[i + 1];
		}
		return null;
	}

	/**
	 * If the name is not found, selectedLevelIndex keeps its old value.
	 */
	public void setLevelIndexByName(String levelName) {
		for (int i = 0; i < levels.length; i++) {
			if (levels[i].equals(levelName)) {
				selectedLevelIndex = i;
				break;
			}
		}
	}

	/**
	 * Sets up the level selection when starting the game.
	 * 
	 * @param levelFile
	 * @return
	 */
	private boolean setLevelString(String levelFile) {
		levelFile = levelFile.replace(".xml", "");

		// Only a positive number without leading zeros matches, so "level10" goes after "level9"
		// by its number even though it sorts before "level2" by name.
		if (levelFile.matches("level[1-9][0-9]*")) {
			// A file like "level3.xml" goes into slot 2; a number past the end makes room for it.
			int levelNumber = Integer.parseInt(levelFile.replace("level", ""));

			// Example: "level7" while levels has length 3 grows it to 7 before storing at index 6.
			if (levelNumber > levels.length)
				levels = Arrays.copyOf(levels, levelNumber);
			levels[levelNumber - 1] = levelFile;

			maxLevelNumber = Math.max(maxLevelNumber, levelNumber);
			return true;
		}

		return false;
	}


	/**
	 * Steps through the four rebindable slots 0 to 3 and then ends with -1, so slot 4 (back to
	 * level menu) is never reassigned here.
	 */
	public void defineNextKey() {
		definingKey++;
		if (definingKey >= 4)
			definingKey = -1;
	}

	/**
	 * The next key in 'parent.keyCodes' to be re-assigned.<br/>
	 * Keycodes (ordered):<br/>
	 * 0 = Left<br/>
	 * 1 = Right<br/>
	 * 2 = Jump<br/>
	 * 3 = Reset Level<br/>
	 * (4) = Back to Level Menu
	 */
	public int definingKey = -1;

	/**
	 * Selected entry of the controls box: 0 = configure, 1 = back.
	 */
	private int configEntry = 1;

	/**
	 * Maps menu position to action: positions 0 to 3 keep their number, position 4 (Controls)
	 * gives action 6, and positions 5 and 6 give credits (4) and exit (5).
	 */
	private final static int controlEntry[] = { 0, 1, 2, 3, 6, 4, 5 };

	/**
	 * Controls the menu to which the specified key command should be sent.<br/>
	 * Keycodes:<br/>
	 * UP=1<br/>
	 * DOWN=3<br/>
	 * LEFT=4<br/>
	 * RIGHT=2<br/>
	 * ENTER=5<br/>
	 * 
	 * @param key
	 */
	public void control(int key) {

		// The credits box only reacts to enter, which returns to the main menu.
		if (activeBox == 1) {
			if (key == 5)
				activeBox = 0;
			return;
		}

		// Enter on "back" in the controls box closes it; enter on "configure" falls through to
		// start rebinding.
		if (activeBox == 2 && configEntry == 1 && key == 5) {
			activeBox = 0;
			return;
		}

		if (activeBox == 2) {
			switch (key) {
			case 1:
				// With two entries, subtracting from 1 flips between 0 and 1, so up and down do
				// the same thing.
				configEntry = 1 - configEntry;
				break;
			case 3:
				configEntry = 1 - configEntry;
				break;
			case 5:
				// Rebinding starts with the left key; from now on the panel sends key releases to
				// keyCodes instead of to this method.
				definingKey = 0;
			}
			return;
		}

		switch (key) {
		case 1:
			selectedEntry--;
			if (selectedEntry < 0)
				selectedEntry = maxMenuEntry;
			break;
		case 3:
			selectedEntry++;
			if (selectedEntry > maxMenuEntry)
				selectedEntry = 0;
			break;
		case 4:
			// Left and right only change the level choice or toggle music and sound; on other
			// entries they do nothing.
			switch (controlEntry[selectedEntry]) {
			case 1:
				selectedLevelIndex--;
				if (selectedLevelIndex < 0)
					selectedLevelIndex = levels.length - 1;
				break;
			case 2:
				parent.setMusic(!parent.getMusic());
				break;
			case 3:
				parent.setSound(!parent.getSound());
				break;
			}
			break;
		case 2:
			switch (controlEntry[selectedEntry]) {
			case 1:
				selectedLevelIndex++;
				if (selectedLevelIndex >= levels.length)
					selectedLevelIndex = 0;
				break;
			case 2:
				parent.setMusic(!parent.getMusic());
				break;
			case 3:
				parent.setSound(!parent.getSound());
				break;
			}
			break;
		case 5:
			switch (controlEntry[selectedEntry]) {
			case 0:
				// Both "Start Game" and the level row start the selected level.
				parent.startLevel(levels[selectedLevelIndex]);
				break;
			case 1:
				parent.startLevel(levels[selectedLevelIndex]);
				break;
			case 2:
				parent.setMusic(!parent.getMusic());
				break;
			case 3:
				parent.setSound(!parent.getSound());
				break;
			case 4:
				activeBox = 1;
				break;

			case 5:
				parent.exitGame();
				break;
			case 6:
				activeBox = 2;
				break;
			}
		}
	}

	/**
	 * Vertical cursor offsets from 230, one per menu position; e.g. entry 2 puts the cursor at
	 * 320, near the Music row drawn at 332.
	 */
	private final static int[] cursorOffset = { 0, 30, 90, 120, 150, 206, 236 };

	public void drawObjects(Graphics g) {

		for (int i = 0; i < decoration.size(); i++)
			decoration.get(i).drawObjects(g);

		g.setColor(Color.DARK_GRAY);
		g.fill3DRect(166, 216, 468, 273, false);
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

		g.setColor(Color.white);

		switch (activeBox) {
		case 0:

			// The cursor position is set while drawing, so it only changes on the next repaint
			// after a command.
			cursor.setY(230 + cursorOffset[selectedEntry]);
			g.drawString("Start Game", 292, 242);
			g.drawString("Spiel starten", 440, 242);

			g.drawString("Level:", 327, 272);
			g.drawString(levels[selectedLevelIndex], 440, 272);

			g.drawString("Music", 323, 332);
			g.drawString("Musik", 440, 332);
			if (parent.getMusic())
				g.drawImage(img.getImagesByName("on")[0], 550, 319, null);
			else
				g.drawImage(img.getImagesByName("off")[0], 550, 319, null);

			g.drawString("Sound Effects", 275, 362);
			g.drawString("Soundeffekte", 440, 362);
			if (parent.getSound())
				g.drawImage(img.getImagesByName("on")[0], 550, 349, null);
			else
				g.drawImage(img.getImagesByName("off")[0], 550, 349, null);

			g.drawString("Controls", 309, 392);
			g.drawString("Steuerung", 440, 392);

			g.drawString("Credits", 317, 448);
			g.drawString("Danksagung", 440, 448);

			g.drawString("Exit Game", 300, 478);
			g.drawString("Spiel beenden", 439, 478);
			break;
		case 1:
			g.drawString("Programming / Programmierung:", 200, 250);
			g.drawString("Alex \"Quill\" Marlowe", 420, 250);

			g.drawString("Graphics / Grafiken:", 200, 280);
			g.drawString("Alex \"Quill\" Marlowe", 420, 280);

			g.drawString("Music & Sound / Musik & Sound:", 200, 310);
			g.drawString("freesound.org (sound/info.txt)", 420, 310);

			g.drawString("Beta Testing / Batetester:", 200, 340);
			g.drawString("\"Falcon\", \"Pebble\", \"Rook\"", 420, 340);

			g.drawString("\"Maple\", \"Cinder\", \"Lantern42\"", 420, 370);

			g.drawString("\"Juniper\", \"Driftwood\"", 420, 400);

			g.drawString("back", 330, 478);
			g.drawString("zur\u00FCck", 439, 478);
			cursor.setY(466);
			break;
		case 2:
			g.drawString("left / links:", 200, 250);
			if (definingKey == 0)
				g.drawString("???", 430, 250);
			else if (parent.keyCodes[0] == GamePanel.keyCodesFixed[0])
				g.drawString("arrow left / Pfeil nach links", 430, 250);
			else
				g.drawString("(keycode #" + parent.keyCodes[0] + ")", 430, 250);

			g.drawString("right / rechts:", 200, 280);
			if (definingKey == 1)
				g.drawString("???", 430, 280);
			else if (parent.keyCodes[1] == GamePanel.keyCodesFixed[1])
				g.drawString("arrow right / Pfeil nach rechts", 430, 280);
			else
				g.drawString("(keycode #" + parent.keyCodes[1] + ")", 430, 280);

			g.drawString("jump / springen:", 200, 310);
			if (definingKey == 2)
				g.drawString("???", 430, 310);
			else if (parent.keyCodes[2] == GamePanel.keyCodesFixed[2])
				g.drawString("arrow up / Pfeil nach oben", 430, 310);
			else
				g.drawString("(keycode #" + parent.keyCodes[2] + ")", 430, 310);

			g.drawString("reset level / Level neu starten:", 200, 340);
			if (definingKey == 3)
				g.drawString("???", 430, 340);
			else if (parent.keyCodes[3] == GamePanel.keyCodesFixed[3])
				g.drawString("space / Leertaste", 430, 340);
			else
				g.drawString("(keycode #" + parent.keyCodes[3] + ")", 430, 340);

			g.drawString("back / zur\u00FCck:", 200, 370);
			g.drawString("ESC", 430, 370);

			g.drawString("configure", 300, 448);
			g.drawString("konfigurieren", 439, 448);

			g.drawString("back", 330, 478);
			g.drawString("zur\u00FCck", 439, 478);
			// configEntry 0 gives 436 next to "configure" at 448, and 1 gives 466 next to "back"
			// at 478.
			cursor.setY(436 + 30 * configEntry);
		}

		cursor.drawObjects(g);

		g.drawString("www.game-homepage.example", 320, 520);
		g.drawString("v1.2", 770, 590);

		// promoTime starts at 0, so the first paint picks a message; after that a new one is
		// picked every 20 seconds.
		long ptime = new Date().getTime();
		if (ptime - promoTime > 20000) {
			promoTime = ptime;
			promoText = (int) Math.floor(5 * Math.random());
		}

		// promoText is 0 to 4; 0 falls to the default, and 2 and 3 share one message, so that
		// message is picked twice as often.
		switch (promoText) {
		case 1:
			g.drawString("Dunkle Magier in www.browsergame.example versuchen gelegentlich den Tod zu \u00FCberlisten und als Liche zu existieren...",
					60, 570);
			break;
		case 2:
		case 3:
			g.drawString(
					"Bist du tot? Eine Spruchrolle: Tote erwecken gibt es im Fantasy Rollenspiel www.browsergame.example !",
					105, 570);
			break;
		case 4:
			g.drawString(
					"Suchst du l\u00E4ngerfristigen Spielspa\u00DF? Nebenbei im Browser? Versuche es bei www.browsergame.example !",
					110, 570);
			break;
		default:
			g.drawString(
					"Im Fantasy Rollenspiel Browsergame unter www.browsergame.example sollten du und deine Mitspieler besser nicht sterben!",
					45, 570);
			break;
		}

	}

}
