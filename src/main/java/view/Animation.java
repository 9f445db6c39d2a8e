package view;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

/**
 * This class houses an array of pictures that are drawn consecutively.
 *
 */
public class Animation extends GUIElement {

	/**
	 * Creates a new Animation based on a given image set, displayed at (x, y).
	 * 
	 * @param img
	 *            An image set (array) that should be displayed consecutively
	 * @param x
	 *            x coordinate
	 * @param y
	 *            y coordinate
	 */
	public Animation(BufferedImage[] img, int x, int y) {
		this.x = x;
		this.y = y;
		pics = img;
	}

	/**
	 * Each entry is one frame. The array must hold at least currentpic + 1 images, so an empty
	 * array fails on the first draw.
	 */
	BufferedImage[] pics;

	/**
	 * Index of the current picture in the image set.
	 */
	int currentpic = 0;

	@Override
	public void drawObjects(Graphics g) {
		// Only the frame at currentpic is drawn. Nothing shown here advances currentpic, so it
		// stays at frame 0.
		g.drawImage(pics[currentpic], x, y, null);
	}
}
