/*
 * A walking poison pickup that starts moving horizontally at the given speed. On pixel contact
 * with a Player, it removes itself, sets the player's poison count and plays a sound.
 */
package gameobjects;

import engine.Vector2D;

import java.awt.image.BufferedImage;

import view.GamePanel;

public class Mushroom extends Sprite {
	private int poison = 50;
	
	public Mushroom(BufferedImage[] i, double x, double y, long delay,GamePanel p, int poison, double speed) {
		super(i,x,y,delay,p);
		this.poison = poison;
		// The speed field keeps only the magnitude, so forceMove can choose the sign, while dv.x
		// keeps the initial direction.
		this.speed = Math.abs(speed);
		dv.x = speed;
		weight = 5;
	}

	@Override
	public boolean collidedWith(Sprite s) {
		if( !remove && s instanceof Player && checkPixelPixelCollisions(s)){
			remove = true;
			((Player)s).setPoison(poison);
			parent.sound("eating");
		}
		return false;
	}
	
	@Override
	public void forceMove(long delta, Vector2D v) {
		super.forceMove(delta,v);
		// A horizontal push sends the mushroom at full speed in the push direction. For example, a
		// negative force x turns it to -speed.
		if(v.x < 0)
			setHorizontalSpeed(-speed);
		if(v.x > 0)
			setHorizontalSpeed(speed);
	}
	
	@Override
	public void doAirDrag() {
	}
	
}
