/*
 * A single image that drifts at dv pixels per second and counts its lifetime down in milliseconds,
 * flagging removal when that reaches zero. Randomized particles get a random velocity nudge about
 * every 50 ms.
 */
package gameobjects;

import engine.Drawable;
import engine.Vector2D;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

public class Particle implements Drawable, Movable {
	private BufferedImage pic;
	public double x, y;
	public boolean remove = false;
	protected Vector2D dv;
	private boolean randomized = false;
	double animation = 0;
	double lifetime;
	
	public Particle(BufferedImage pic, double lifetime, double x, double y, double dx, double dy, boolean randomized){
		this.x = x;
		this.y = y;
		this.pic = pic;
		this.lifetime = lifetime;
		this.randomized = randomized;
		dv = new Vector2D(dx, dy);
	}
	
	@Override
	public void doLogic(long delta) {
		double dt = delta/1000000.0;
		lifetime -= dt;
		if(lifetime < 0)
			remove = true;
		if(!randomized)
			return;
		animation += dt;
		if(animation > 50){
			animation = 0;
			// Each axis shifts by the difference of two draws in 0 to 20, which lands between -20
			// and 20.
			dv.x += Math.random()*20 - Math.random()*20;
			dv.y += Math.random()*20 - Math.random()*20;
		}
	}

	@Override
	public void move(long delta) {
		// delta is in nanoseconds, so dividing by 1e9 gives seconds. For example, dv.x 40 over 16
		// ms moves 0.64 pixels.
		if(	dv.x != 0)
			x += dv.x * ( delta / 1000000000.0);
		if(	dv.y != 0)
			y += dv.y * ( delta / 1000000000.0);
	}

	@Override
	public void drawObjects(Graphics g) {
		g.drawImage(pic, (int) x, (int) y, null);
	}

}
