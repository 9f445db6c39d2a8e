/*
 * Builds one level from an XML file under level/ and exposes its sprites, named sprites and
 * player. load first adds four boundary walls, then addElements walks the DOM recursively: path
 * elements become named WaypointPaths, sprite elements go through addSprite, and the player
 * element creates the Player. Level files use x from the inner left edge and y upward from the
 * floor, which transformX and transformY convert to panel coordinates. Lookups by name happen when
 * an element is reached, so any path, player or named sprite that others follow must come earlier
 * in the file. The getters are meant to be read after load has run.
 */
package engine;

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
import gameobjects.Wall;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import view.GamePanel;

public class Level {
	/**
	 * Every sprite of the level, including the four boundary walls, in the order they were
	 * created.
	 */
	private ArrayList<Sprite> sprites;
	/**
	 * Paths by name: WaypointPaths from path elements, plus SpritePaths cached under "sprite_"
	 * followed by the target's name.
	 */
	private Hashtable<String, Path> paths;
	/**
	 * Sprites that carry a name attribute, keyed by that name.
	 */
	private Hashtable<String, Sprite> actorIndex;
	private Player player;
	private GamePanel parent;
	private ImageLib img;
	
	
	/**
	 * Constructs a Level Object.
	 * 
	 * @param p The GamePanel which controls this object.
	 * 
	 */
	public Level(GamePanel p, ImageLib img) {
		parent = p; this.img = img;
	}
	
	
	/**
	 * Loads a level from an XML file. The name of the file should 
	 * be exactly as it is in the folder containing all levels:
	 * @param filename The name of the file including the xml extension.
	 * 
	 * @return True if the loading of the level was successful, false otherwise.
	 */
	public boolean load(String filename) {
		// New collections on each call, so a second load does not keep the previous level's
		// sprites. The player is not reset here, so it keeps its old value if the new file has no
		// player element.
		sprites = new ArrayList<Sprite>();
		paths = new Hashtable<String, Path>();
		actorIndex = new Hashtable<String, Sprite>();
		
		// The wall image is tiled to a 16 by 568 bar and an 800 by 16 bar. 568 is the gap between
		// the top bar at y 0 and the bottom bar at y 584.
		BufferedImage[] vert = img.tileImages(img.getImagesByName("wall"), 16, 568);
		BufferedImage[] hor = img.tileImages(img.getImagesByName("wall"), 800, 16);
		Wall boundary = new Wall(vert, 0, 16, 10000, parent);
		sprites.add(boundary);
		boundary = new Wall(vert, 800-14, 16, 10000, parent);
		sprites.add(boundary);
		boundary = new Wall(hor, 0, 0, 10000, parent);
		sprites.add(boundary);
		boundary = new Wall(hor, 0, 584, 10000, parent);
		sprites.add(boundary);
		
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// External entities and external DTD loading are switched off, so parsing reads only
			// the level file itself.
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			
			Document doc = db.parse(new File("level/" + filename));
			
			NodeList level = doc.getElementsByTagName("level");
			
			// If the file has no level element, item(0) is null and addElements throws, which the
			// catch below turns into false.
			Element root = (Element)level.item(0);
			addElements(root);
		} catch (Exception e) {
			System.out.println(e.getLocalizedMessage());
			return false;
		}
		
		return true;
	}
	
	private double transformX(double x) {
		// Shifts level x past the 16 pixel left wall, so x 0 maps to 16.
		return x + 16;
	}
	
	private double transformY(double y) {
		// Flips y so it grows upward from the top of the bottom wall. For example, y 0 maps to 584
		// and y 100 maps to 484.
		return 584 - y;
	}
	
	private void createPath(WaypointPath p, Element root) {
		// Only direct element children named point (any case) are used, in document order.
		// Whitespace text nodes are skipped. A point without x or y yields an empty string, which
		// parseDouble rejects, so the load fails.
		NodeList points = root.getChildNodes();
    	for (int i = 0; i < points.getLength(); i++) {
    		if (points.item(i) instanceof Element) {
    			Element e = (Element)points.item(i);
    			if (e.getTagName().equalsIgnoreCase("point")) {
    				p.addPoint(transformX(Double.parseDouble(e.getAttribute("x"))), transformY(Double.parseDouble(e.getAttribute("y"))));
    			}
    		}
    	}
	}
	
	private void addElements(Element node) {
		boolean addChildren = true;
		// Tag names are matched without regard to case. The children of a path are not walked, so
		// its point elements are never treated as sprites.
		if (node.getTagName().equalsIgnoreCase("path")) {
			addChildren = false;
			WaypointPath p = new WaypointPath();
			// A second path with the same name replaces the first. A path without a name is stored
			// under the empty string.
			paths.put(node.getAttribute("name"), p);
			
			createPath(p, node);
		}
		if (node.getTagName().equalsIgnoreCase("sprite"))
			addSprite(node);
		if (node.getTagName().equalsIgnoreCase("player")) {
			double x = 1, y = 1; int life = 100;
			if (node.hasAttribute("x")) x = Double.parseDouble(node.getAttribute("x"));
			if (node.hasAttribute("y")) y = Double.parseDouble(node.getAttribute("y"));
			if (node.hasAttribute("life")) life = Integer.parseInt(node.getAttribute("life"));
			
			// The player's y in the file is where its feet stand, so the height of the first frame
			// is subtracted. With y 0 and a frame 40 high, the top edge ends at 544, resting on
			// the bottom wall.
			y = transformY(y)-img.player[0].getHeight();
			x = transformX(x);
			player = new Player(img.player, x, y, 100, parent, life);
		}
		
		if (addChildren) {
			NodeList children = node.getChildNodes();
	    	for (int i = 0; i < children.getLength(); i++) {
	    		if (children.item(i) instanceof Element) {
	    			addElements((Element)children.item(i));
	    		}
	    	}
		}
	}
	
	//////////// SPRITE HANDLING! \\\\\\\\\\
	private void addSprite(Element node) {
		// Sprite elements without a class are skipped silently.
		if (!node.hasAttribute("class"))
			return;
		String spriteClass = node.getAttribute("class");
		double x = 0, y = 0; long delay = 10000;
		String image = null;
		// The image is tiled to w by h only when both attributes are present. Otherwise each frame
		// keeps its own size.
		boolean tiles = true; int w = 1, h = 1;
		
		if (node.hasAttribute("w") && node.hasAttribute("h")) {
			w = Integer.parseInt(node.getAttribute("w"));
			h = Integer.parseInt(node.getAttribute("h"));
		} else {
			tiles = false;
		}
		
		// A sprite without x or y is skipped silently. Each parse runs only when its attribute
		// exists, because the return comes first.
		if (!node.hasAttribute("x")) return;
			x = Double.parseDouble(node.getAttribute("x"));
		if (!node.hasAttribute("y")) return;
			y = Double.parseDouble(node.getAttribute("y"));
		if (node.hasAttribute("delay")) delay = Long.parseLong(node.getAttribute("delay"));
		
		// Unlike the player, no image height is subtracted here.
		y = transformY(y);
		x = transformX(x);
				
		if (node.hasAttribute("image")) image = node.getAttribute("image");
		// These class checks are separate ifs matched without regard to case. A class that matches
		// none of them adds no sprite.
		if (spriteClass.equalsIgnoreCase("wall")) {
			if (image == null) image = "wall";
			sprites.add(new Wall(getImg(image, tiles, w, h), x, y, delay, parent));
		}
		if (spriteClass.equalsIgnoreCase("slime")) {
			if (image == null) image = "wall";
			sprites.add(new Slime(getImg(image, tiles, w, h), x, y, delay, parent));
		}
		if (spriteClass.equalsIgnoreCase("sandstone")) {
			if (image == null) image = "sandstone";
			int time = 100;
			if (node.hasAttribute("time")) time = Integer.parseInt(node.getAttribute("time"));
			sprites.add(new Sandstone(getImg(image, tiles, w, h), x, y, delay, parent, time));
		}
		if (spriteClass.equalsIgnoreCase("hpball")) {
			if (image == null) image = "hpball";
			int life = 20;
			// 10000 is the default delay, so an hpball without a delay attribute gets 50 instead.
			// The shredder does the same with 10.
			if (delay == 10000) delay = 50;
			if (node.hasAttribute("life")) life = Integer.parseInt(node.getAttribute("life"));
			sprites.add(new HPBall(getImg(image, tiles, w, h), x, y, delay, parent, life));
		}
		if (spriteClass.equalsIgnoreCase("hpgenerator")) {
			// Direction codes are 1 for left, 2 for up, 3 for right and 4 for down. Each sets the
			// matching image. With no or another direction, the code stays 0 and the image stays
			// the image attribute or null, and a null name gives the fail images.
			int direction = 0;
			if (node.getAttribute("direction").equalsIgnoreCase("left")) {
				direction = 1; image = "hpgenl";
			}
			if (node.getAttribute("direction").equalsIgnoreCase("up")) {
				direction = 2; image = "hpgenu";
			}
			if (node.getAttribute("direction").equalsIgnoreCase("right")) {
				direction = 3; image = "hpgenr";
			}
			if (node.getAttribute("direction").equalsIgnoreCase("down")) {
				direction = 4; image = "hpgend";
			}
			
			double speed = 50;
			if (node.hasAttribute("speed")) speed = Double.parseDouble(node.getAttribute("speed"));
			
			boolean repeat = true;
			if (node.hasAttribute("repeat")) repeat = node.getAttribute("repeat").equalsIgnoreCase("true");
			
			int life = 20;
			if (node.hasAttribute("life")) life = Integer.parseInt(node.getAttribute("life"));
			
			int frequency = 300;
			if (node.hasAttribute("frequency")) frequency = Integer.parseInt(node.getAttribute("frequency"));
			
			int ballSpeed = 60;
			if (node.hasAttribute("ballSpeed")) ballSpeed = Integer.parseInt(node.getAttribute("ballSpeed"));
			
			// The path named by follows must already be defined. Without it the lookup uses the
			// empty string and usually passes null.
			sprites.add(new HPGenerator(getImg(image, tiles, w, h), x, y, delay, parent, paths.get(node.getAttribute("follows")), speed, repeat, direction, frequency, life, ballSpeed));
		}
		if (spriteClass.equalsIgnoreCase("mushroom")) {
			if (image == null) image = "mushroom";
			
			int poison = 50;
			if (node.hasAttribute("poison")) poison = Integer.parseInt(node.getAttribute("poison"));
			
			int speed = 30;
			if (node.hasAttribute("speed")) speed = Integer.parseInt(node.getAttribute("speed"));
			
			sprites.add(new Mushroom(getImg(image, tiles, w, h), x, y, delay, parent, poison, speed));
		}
		if (spriteClass.equalsIgnoreCase("spikes")) {
			if (image == null) image = "spikes2";
			int damage = 30;
			if (node.hasAttribute("damage")) damage = Integer.parseInt(node.getAttribute("damage"));
			
			sprites.add(new Spikes(getImg(image, tiles, w, h), x, y, delay, parent, damage));
		}
		if (spriteClass.equalsIgnoreCase("platform")) {
			if (image == null) image = "wall";
			
			double speed = 50;
			if (node.hasAttribute("speed")) speed = Double.parseDouble(node.getAttribute("speed"));
			
			boolean repeat = true;
			if (node.hasAttribute("repeat")) repeat = node.getAttribute("repeat").equalsIgnoreCase("true");
			
			sprites.add(new Platform(getImg(image, tiles, w, h), x, y, delay, parent, paths.get(node.getAttribute("follows")), speed, repeat));
		}
		if (spriteClass.equalsIgnoreCase("shredder")) {
			if (image == null) image = "shredder";
			if (delay == 10000) delay = 10;
			sprites.add(new Shredder(getImg(image, tiles, w, h), x, y, delay, parent));
		}
		if (spriteClass.equalsIgnoreCase("key")) {
			if (image == null) image = "key";
			String target = null;
			if (node.hasAttribute("target")) target = node.getAttribute("target");
			
			sprites.add(new Key(getImg(image, tiles, w, h), x, y, delay, parent, target));
		}
		if (spriteClass.equalsIgnoreCase("Speedfield")) {
			int bx = 0, by = 500;
			if (node.hasAttribute("bx")) bx = Integer.parseInt(node.getAttribute("bx"));
			if (node.hasAttribute("by")) by = Integer.parseInt(node.getAttribute("by"));
			
			if (image == null) {
				if (bx > 0) image = "arrowsr";
				if (bx < 0) image = "arrowsl"; 
				// Up arrows win when y points up and is stronger, or when no side arrow was
				// chosen. For example, bx 20 and by -50 first pick arrowsr, then arrowsu because
				// 50 is greater than 20. With bx 0 and by positive, no image is chosen and the
				// fail images are used.
				if (by < 0 && (image == null || Math.abs(by) > Math.abs(bx))) image = "arrowsu";
			}
			sprites.add(new Speedfield(getImg(image, tiles, w, h), x, y, delay, parent, bx, by));
		}
		
		if (node.hasAttribute("name")) {
			// The last list entry is the sprite that the matching branch above just appended.
			actorIndex.put(node.getAttribute("name"), sprites.get(sprites.size()-1));
		}
		
		// Platforms are left out here because their path was already given to the constructor.
		if (node.hasAttribute("follows") && !spriteClass.equalsIgnoreCase("platform")) {
			double speed = 50;
			if (node.hasAttribute("speed")) speed = Double.parseDouble(node.getAttribute("speed"));
			
			boolean repeat = true;
			if (node.hasAttribute("repeat")) repeat = node.getAttribute("repeat").equalsIgnoreCase("true");
			
			String pname = node.getAttribute("follows");
			Path p = null;
			// follows="sprite" makes this sprite track another sprite's live position. One
			// SpritePath per target is created and cached, so all followers of a target share it.
			// The player, or the named sprite, must have been parsed before this element.
			if (pname.equalsIgnoreCase("sprite")) {
				String fsprite = node.getAttribute("sprite");
				if (!paths.containsKey("sprite_" + fsprite)) {
					if (fsprite.equalsIgnoreCase("player"))
						paths.put("sprite_" + fsprite, new SpritePath(player));
					else
						paths.put("sprite_" + fsprite, new SpritePath(actorIndex.get(fsprite)));
				}
				p = paths.get("sprite_" + fsprite);
			} else {
				p = paths.get(pname);
			}
			
			// If the path name is unknown, p is null when it is passed to setPath.
			sprites.get(sprites.size()-1).setPath(p, speed, repeat);
		}
	}
	
	/**
	 * Tiles the named images when w and h were given, otherwise returns the stored frames as they
	 * are.
	 */
	private BufferedImage[] getImg(String image, boolean tiles, int w, int h) {
		if (tiles)
			return img.tileImages(img.getImagesByName(image), w, h);
		else
			return img.getImagesByName(image);
	}
	
	public ArrayList<Sprite> getActors() {
		// Returns the level's own list, so callers that change it change the level.
		return sprites;
	}
	
	public Hashtable<String, Sprite> getActorIndex() {
		return actorIndex;
	}
	
	public Player getPlayer() {
		return player;
	}
}
