package engine;

import java.awt.Graphics2D;
import java.awt.TexturePaint;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Hashtable;

import javax.imageio.ImageIO;

public class ImageLib {
	private Hashtable<String, BufferedImage[]> byName = new Hashtable<String, BufferedImage[]>();
	
	public BufferedImage[] player;
	/**
	 * Field initializers run before the constructor body, so these load before player and fail.
	 */
	public BufferedImage background = loadPics("pics/background.jpg", 1)[0];
	public BufferedImage[] fail;
	public BufferedImage particleRed = loadPics("pics/particle_red.png", 1)[0];
	
	/**
	 * Constructs an ImageLib, which loads all the images
	 * from the pics folder of the application.
	 * 
	 */
	public ImageLib() {
		// The player sheet is split into 18 equal-width frames laid side by side.
		player = loadPics("pics/player.png", 18);
		byName.put("player", player);
		
		// Every entry is keyed by a lower-case name that level files and getImagesByName look up.
		BufferedImage[] data = null;
		data = loadPics("pics/on.png", 1);
			byName.put("on", data);
		data = loadPics("pics/off.png", 1);
			byName.put("off", data);
		data = loadPics("pics/playerdead.png", 1);
			byName.put("playerdead", data);
		data = loadPics("pics/spikes1.png", 2);
			byName.put("spikes1", data);
		data = loadPics("pics/spikes2.png", 2);
			byName.put("spikes2", data);
		data = loadPics("pics/spikes1d.png", 2);
			byName.put("spikes1d", data);
		data = loadPics("pics/spikes2d.png", 2);
			byName.put("spikes2d", data);
		data = loadPics("pics/spikes2l.png", 2);
			byName.put("spikes2l", data);
		data = loadPics("pics/spikes2r.png", 2);
			byName.put("spikes2r", data);
		data = loadPics("pics/wall.jpg", 1);
			byName.put("wall", data);
		data = loadPics("pics/sandstone.gif", 10);
			byName.put("sandstone", data);
		// Kept in a field as well, because getImagesByName returns it for any unknown name.
		fail = loadPics("pics/fail.gif", 1);
			byName.put("fail", fail);
		data = loadPics("pics/shredder.png", 9);
			byName.put("shredder", data);
		data = loadPics("pics/hpball.png", 6);
			byName.put("hpball", data);
		data = loadPics("pics/hpgend.png", 1);
			byName.put("hpgend", data);
		data = loadPics("pics/hpgenl.png", 1);
			byName.put("hpgenl", data);
		data = loadPics("pics/hpgenr.png", 1);
			byName.put("hpgenr", data);
		data = loadPics("pics/hpgenu.png", 1);
			byName.put("hpgenu", data);
		data = loadPics("pics/key.png", 1);
			byName.put("key", data);
		data = loadPics("pics/rustybar.png", 1);
			byName.put("rustybar", data);
		data = loadPics("pics/rustybarh.png", 1);
			byName.put("rustybarh", data);
		data = loadPics("pics/arrowsu.png", 1);
			byName.put("arrowsu", data);
		data = loadPics("pics/arrowsr.png", 1);
			byName.put("arrowsr", data);
		data = loadPics("pics/arrowsl.png", 1);
			byName.put("arrowsl", data);
		data = loadPics("pics/cage.png", 1);
			byName.put("cage", data);
		data = loadPics("pics/cagenb.png", 1);
			byName.put("cagenb", data);
		data = loadPics("pics/mushroom.png", 1);
			byName.put("mushroom", data);
		data = loadPics("pics/cursor.png", 1);
			byName.put("cursor", data);
		data = loadPics("pics/youare.png", 1);
			byName.put("youare", data);
		data = loadPics("pics/dead.png", 1);
			byName.put("dead", data);
		data = loadPics("pics/stage.png", 1);
			byName.put("stage", data);
		data = loadPics("pics/wanna.png", 1);
			byName.put("wanna", data);
	}
	
	/**
	 * Returns a BufferedImage array corresponding to a name.
	 * 
	 * @param name The descriptive identifier of a BufferedImage array.
	 * 
	 * @return A BufferedImage array, or the fail images if the name is unknown.
	 */
	public BufferedImage[] getImagesByName(String name) {
		// An unknown or missing (null) name falls back to the fail images rather than returning null.
		if (name != null && byName.containsKey(name))
			return byName.get(name);
		else
			return fail;
	}
	
	/**
	 * Takes multiple BufferedImages as inputs and returns an
	 * equal length BufferedImage array with each image repeated
	 * as a tile to fill the desired width and height.
	 * 
	 * @param tile An array of BufferedImages.
	 * @param w Desired width of each BufferedImage.
	 * @param h Desired heigth of each BufferedImage.
	 * 
	 * @return The updated array of BufferedImages.
	 */
	public BufferedImage[] tileImages(BufferedImage[] tile, int w, int h) {
		// this method scales the images using tiling
		BufferedImage[] img = new BufferedImage[tile.length];
		
		for (int l = 0; l < tile.length; l++) {
			// Anchoring at the tile's own size makes the texture repeat at its natural size,
			// without scaling.
			Rectangle2D anchor = new Rectangle2D.Double(0,0,tile[l].getWidth(),tile[l].getHeight());
			TexturePaint tex = new TexturePaint(tile[l], anchor);
			
			// Each output frame has exactly the requested w by h size and keeps per-pixel alpha.
			img[l] = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = img[l].createGraphics();
			g.setPaint(tex);
			g.fillRect(0, 0, w, h);
			g.dispose();
		}
		return img;
	}
	
	/**
	 * Splits one horizontal strip image into pics frames of equal width.
	 */
	private BufferedImage[] loadPics(String path, int pics) {
		BufferedImage[] anim = new BufferedImage[pics];
		BufferedImage source = null;
		File pic = new File(path);
		try {
			// If reading fails, source stays null and the loop below throws a
			// NullPointerException.
			source = ImageIO.read(pic);
		} catch (IOException e) {
			System.out.println(e.getLocalizedMessage());
		}
		
		// split the source horizontally into equally wide frames
		for (int x = 0; x < pics; x++) {
			// Integer division drops any leftover columns, for example a width of 100 split into 3
			// gives frames 33 pixels wide starting at 0, 33 and 66.
			anim[x] = source.getSubimage(x*source.getWidth()/pics, 0, source.getWidth()/pics, source.getHeight());
		}
		
		return anim;
	}
}
