/*
 * A one-shot trap. The first Player it touches at pixel level loses damage life and spawns a blood
 * splat, and the spikes switch to their broken frame; later contacts do nothing.
 */
package gameobjects;

import engine.Vector2D;

import java.awt.image.BufferedImage;

import view.GamePanel;

public class Spikes extends Sprite {
	private boolean broken = false;
	private int damage = 30;
	
	public Spikes(BufferedImage[] i, double x, double y, long delay,GamePanel p, int damage) {
		super(i,x,y,delay,p);
		weight = 50;
		this.damage = damage;
	}
	
	@Override
	public boolean collidedWith(Sprite s) {
		if( checkPixelPixelCollisions(s) && !broken && s instanceof Player ){
			Player p = (Player)s;
			p.changeLife(-damage);
			broken = true;
			currentpic = 1;
			parent.createPlayerBloodSplat();
		}
		return false;
	}
	
	@Override
	protected void computeAnimation() {
	}
	
	
	@Override
	public void doAirDrag() {
	}
	
	@Override
	public void doGravity(Vector2D v) {
	}
	
}
