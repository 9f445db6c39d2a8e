/*
 * A health pickup that ignores drag and gravity and is flagged for removal once it leaves the
 * panel on any side. On pixel contact with a Player, it adds its life amount to that player and
 * plays a sound.
 */
package gameobjects;

import engine.Vector2D;

import java.awt.image.BufferedImage;

import view.GamePanel;

public class HPBall extends Sprite {
	int life = 20;
	public HPBall(BufferedImage[] i, double x, double y, long delay, GamePanel p, int life) {
		super(i,x,y, delay,p);
		this.life = life;
		loop_back = true;
	}
	
	@Override
	public void doLogic(long delta) {
		super.doLogic(delta);
		// Each edge test uses the sprite's full extent, so removal waits until the ball is wholly
		// outside.
		if( x > parent.getWidth()){
			remove = true;
		}
		if(x + getWidth() < 0){
			remove = true;
		}
		
		if(y > parent.getHeight()){
			remove = true;
		}
		if(y + getHeight() < 0){
			remove = true;
		}
	}
	
	@Override
	public boolean collidedWith(Sprite s) {
		// A ball already consumed gives nothing, so each ball heals at most once.
		if(remove)
			return false;
		if(s instanceof Player && checkPixelPixelCollisions(s) ){
			remove = true;
			((Player)s).changeLife(life);
			parent.sound("beep");
		}
		return false;
	}
	
	@Override
	public void doAirDrag() {
	}
	
	@Override
	public void doGravity(Vector2D v) {
	}
	
}
