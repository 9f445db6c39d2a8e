/*
 * A field that, when a weighted sprite lies inside it, replaces that sprite's speed with the
 * configured boost and pushes it by the same amount. A Player inside it can also jump again.
 */
package gameobjects;

import engine.Vector2D;

import java.awt.image.BufferedImage;

import view.GamePanel;

public class Speedfield extends Wall {
	private int boostX;
	private int boostY;
	
	public Speedfield(BufferedImage[] i, double x, double y, long delay, GamePanel p, int boostX, int boostY) {
		super(i, x, y, delay, p);
		this.boostX = boostX;
		this.boostY = boostY;
	}
	
	@Override
	public boolean collidedWith(Sprite s) {
		// Weightless sprites pass through unaffected.
		if(s.weight <= 0)
			return false;
		if(contains(s) ){
			if(s instanceof Player)
				((Player)s).resetJump();
			s.setHorizontalSpeed(boostX);
			s.setVerticalSpeed(boostY);
			s.forceMove( parent.delta, new Vector2D(boostX,boostY) );
		}
		return false;
	}
}
