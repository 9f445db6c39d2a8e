/*
 * A pickup that, on pixel contact with a Player, removes itself and flags the actor registered
 * under its target name for removal. It plays the sound only when that name is registered.
 */
package gameobjects;

import java.awt.image.BufferedImage;

import view.GamePanel;

public class Key extends Sprite {
	private String target;
	
	public Key(BufferedImage[] i, double x, double y, long delay,GamePanel p, String target) {
		super(i,x,y,delay,p);
		this.target = target;
		weight = 1;
	}
	
	@Override
	public boolean collidedWith(Sprite s) {
		if( !remove && s instanceof Player && checkPixelPixelCollisions(s)){
			remove = true;
			if(parent.actorIndex.containsKey(target)){
				parent.actorIndex.get(target).remove = true;
				parent.sound("key");
			}
		}
		return false;
	}
}
