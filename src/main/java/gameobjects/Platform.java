/*
 * A heavy sprite that follows a waypoint path and carries or blocks lighter movers. On contact it
 * undoes one axis at a time, on itself and on the mover, to tell which motion caused the overlap.
 * It then cancels the mover's speed on those axes or adds its own velocity, and applies the result
 * through forceMove.
 */
package gameobjects;

import engine.Path;
import engine.Vector2D;

import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import view.GamePanel;

public class Platform extends Sprite {
	
	public Platform(BufferedImage[] i, double x, double y, long delay,GamePanel p,Path waypoints, double speed, boolean repeat) {
		super(i, x, y, delay,p);
		weight = 500;
		this.speed = speed; 	// necessary at pathing
		this.repeat = repeat;	// necessary at pathing
		path = waypoints;		// necessary at pathing
	}
	
	@Override
	public boolean collidedWith(Sprite s) {
		// Only sprites with nonzero weight no heavier than this platform react. Walls and
		// shredders at 1000 are skipped.
		if(s.weight != 0 && s.weight <= weight ){
			boolean pushX = false;
			boolean pushY = false;
			boolean resetX = false;
			boolean resetY = false;
			// xbox and ybox are this platform moved back on one axis. If the mover misses such a
			// box, the platform's own motion on that axis caused the overlap, so that axis pushes.
			Rectangle2D.Double xbox = new Rectangle2D.Double(oldX, y, width, height);
			Rectangle2D.Double ybox = new Rectangle2D.Double(x, oldY, width, height);
			
			pushX = !s.intersects(xbox);
			
			pushY = !s.intersects(ybox);
			
			double tmpX = s.x;
			s.x = s.oldX; 
			// If undoing the mover's x step clears the overlap, its own x motion caused the
			// contact, so x is reset.
			resetX = !s.intersects(this);
			
			if(!pushX && !resetX && !s.intersects(xbox)){
				resetX = true;
				pushX = true;
			}
			s.x = tmpX;
			double tmpY = s.y;
			s.y = s.oldY;
			resetY = !s.intersects(this);
			
			if(!pushY && !resetY && !s.intersects(ybox)){
				resetY = true;
				pushY = true;
			}
			s.y = tmpY;
			
			if(!resetX && !resetY){
				// no easy fix found, so reset both axes
				if(!pushX && !pushY){
					resetY = true;
					resetX = true;
				}
			}
			
			Vector2D force = new Vector2D(0.0,0.0);
			
			if(resetY){
				// A mover landing from above rides along at the platform's horizontal speed. A
				// Player also gets its jump reset and its horizontal control target cleared.
				if(s.dv.y > 0 ){
					if(s instanceof Player){
						((Player) s).resetJump();
						((Player)s).cvo.x = 0;
					}
					s.dv.x = dv.x;
				}
				force.y = -s.dv.y;
				s.setVerticalSpeed( 0.0 );
			}
			if(resetX){
				force.x = -s.dv.x;
				s.setHorizontalSpeed( 0.0 );
			}
			if(pushY)
				force.y += dv.y;
			if(pushX)
				force.x += dv.x;
			if(pushX || pushY || resetX || resetY)
				s.forceMove( parent.delta, force );
			
			return false;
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
