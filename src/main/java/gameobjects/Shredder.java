/*
 * A deadly fixed sprite. A Player touching its box, minus the bottom 8 pixels, has its velocity
 * cut to 30 percent, takes lethal damage and spawns a blood splat.
 */
package gameobjects;

import engine.Vector2D;

import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import view.GamePanel;

public class Shredder extends Sprite {

	public Shredder(BufferedImage[] i, double x, double y, long delay,GamePanel p) {
		super(i, x, y, delay,p);
		weight = 1000;
	}
	
	@Override
	public boolean collidedWith(Sprite s) {
		if( s.checkPixelRectangleCollisions(new Rectangle2D.Double(x, y, width, height-8)) ){
			if( s instanceof Player){
				Player p = (Player) s;
				p.dv.scale(0.3);
				p.changeLife(-10000);
				parent.createPlayerBloodSplat();
			}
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
