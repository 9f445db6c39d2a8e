package gameobjects;

import java.awt.image.BufferedImage;

import view.GamePanel;

public class Sandstone extends Wall {

	private int disappearingAfter = 100;
	private int hits = 0;
	
	public Sandstone(BufferedImage[] i, double x, double y, long delay,GamePanel p, int disappearingAfter) {
		super(i, x, y, delay,p);
		weight = 400;
		this.disappearingAfter = disappearingAfter;
	}
	
	@Override
	protected void computeAnimation() {
		// No self-animation: the disappearing frame is chosen in doLogic from the collision count.
	}
	
	@Override
	public void doLogic(long delta) {
		super.doLogic(delta);
		// Frame index rises linearly with the hits taken, e.g. 5 frames, disappearingAfter 100,
		// hits 50 gives frame 2.
		currentpic = (int) ( (pics.length-1) * (1.0 * hits) / disappearingAfter);
	}
	
	@Override
	protected void additionalCollisionAction(Sprite s) {
		// Only hits from movable, non-static actors wear the stone down.
		if( s instanceof Wall)
			return;
		if( s instanceof Platform )
			return;
		if( s instanceof HPBall )
			return;
		hits++;
		// The stone is removed once the hit count reaches disappearingAfter.
		if( hits >= disappearingAfter)
			remove = true;
	}

}
