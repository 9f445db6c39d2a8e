/*
 * An immovable blocker. For a weighted sprite overlapping it, it finds which axis of the sprite's
 * last step caused the overlap and computes a force that puts the sprite flush with the wall's
 * edge on that axis. It then zeroes that speed, applies the force through forceMove and runs a
 * hook for subclasses.
 */
package gameobjects;

import engine.Vector2D;

import java.awt.image.BufferedImage;

import view.GamePanel;

public class Wall extends Sprite {
	
	public Wall(BufferedImage[] i, double x, double y, long delay,GamePanel p){
		super(i,x,y,delay,p);
		weight = 1000;
	}

	@Override
	public boolean collidedWith(Sprite s) {
		if(s.weight == 0)
			return false;
		if( !s.intersects(this) )
			return false;
		boolean resetX = false;
		boolean resetY = false;
		double tmpX = s.x;
		s.x = s.oldX; 
		resetX = !s.intersects(this);
		s.x = tmpX ;
		double tmpY = s.y;
		s.y = s.oldY;
		resetY = !s.intersects(this);
		s.y = tmpY ;
		// When undoing either axis alone would clear the overlap, only x is corrected.
		if(resetX && resetY){
			resetY = false;
		}
		
		boolean realReset = false;
		// If no single axis explains the overlap, both axes reset and the force just cancels the
		// current speed.
		if( !(resetX || resetY )){
			resetY = true;
			resetX = true;
			realReset = true;
		}
		
		Vector2D force = new Vector2D(0.0,0.0);
		
		if(resetY){
			if(s.dv.y > 0 ){
				if(s instanceof Player)
					((Player)s).resetJump();
				// Dividing by the frame time turns the overlap distance into a speed that closes
				// it in one frame. For example, a 4 px overlap at 16 ms gives -250 px/s.
				force.y = -(1e9/parent.delta) * ( s.y - y + s.getHeight() + 1e-10 );
			} else {
				force.y = 1e9/parent.delta * ( y+getHeight() + 1e-10 - s.y );
			}
			if(realReset)
				force.y = -s.dv.y;
			s.setVerticalSpeed( 0.0 );
		}
		if(resetX){
			if(s.dv.x > 0 ){
				force.x = -(1e9/parent.delta) * ( s.x - x + s.getWidth() + 1e-10 );
			} else {
				force.x = 1e9/parent.delta * ( x+getWidth() + 1e-10 - s.x );
			}
			if(realReset)
				force.x = -s.dv.x;
			s.setHorizontalSpeed( 0.0 );
		}
		if(resetX || resetY)
			s.forceMove( parent.delta, force );
		
		additionalCollisionAction(s);
		
		return false;
	}
	
	/**
	 * Hook run after every handled collision; empty here.
	 */
	protected void additionalCollisionAction(Sprite s) {
	}

	@Override
	public void doAirDrag() {
	}

	@Override
	public void doGravity(Vector2D v) {
	}

}
