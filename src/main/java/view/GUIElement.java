package view;

import engine.Drawable;

/**
 * Base of the elements drawn on screen outside the physics: menu decorations, cursor, life bar.
 */
public abstract class GUIElement implements Drawable {
	/**
	 * Only y has a setter; x is left to subclasses.
	 */
	protected int x, y;

	public void setY(int y) {
		this.y = y;
	}
}
