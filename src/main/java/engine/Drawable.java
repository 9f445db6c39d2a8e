package engine;

import java.awt.Graphics;

public interface Drawable {
	/**
	 * Renders all the GameObjects. Should be called continuously.
	 * @param g The Graphics 2d object to be rendered on, usually given
	 *  by the OS.
	 */
	void drawObjects(Graphics g);
}
