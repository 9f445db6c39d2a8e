package gameobjects;

import engine.Vector2D;

import java.awt.image.BufferedImage;

import view.GamePanel;

public class Slime extends Wall {
	
	/** A wall that sets the horizontal speed of everything touching it.
	 * 
	 * @param i an Array of all the images that should be displayed
	 */
	public Slime(BufferedImage[] i, double x, double y, long delay,GamePanel p) {
		super(i, x, y, delay,p);
		weight = 20;
	}

	@Override
	public boolean collidedWith(Sprite s) {
		// The regular wall push-back happens first, then horizontal speed is set to 100 on every
		// touching sprite, even those the wall skipped.
		super.collidedWith(s);
		s.setHorizontalSpeed(100);
		return false;
	}

	@Override
	public void doAirDrag() {
	}

	@Override
	public void doGravity(Vector2D v) {
	}
	
	
}
