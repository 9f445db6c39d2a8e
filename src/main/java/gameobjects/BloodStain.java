/*
 * Emits red particles from a fixed origin along one direction of random length until a millisecond
 * countdown runs out, and then flags itself for removal. The base class ages, moves and draws the
 * particles.
 */
package gameobjects;

import engine.Vector2D;

import view.GamePanel;

public class BloodStain extends ParticleEffect {
	
	private double duration;
	private GamePanel p;
	private Vector2D direction;

	public BloodStain(int maxParticles, Vector2D origin,Vector2D direction,GamePanel p) {
		super(maxParticles, origin);
		this.direction = direction;
		// The direction length becomes a random value between 30 and 60.
		this.direction.scaleTo(30.0 + 30.0*Math.random());
		this.p = p;
		// The countdown is in milliseconds and grows with the particle count. For example, 100
		// particles give 400 ms.
		duration = 300 + maxParticles;
	}
	
	@Override
	public void doLogic(long delta) {
		// delta is in nanoseconds; dividing by a double keeps the sub-millisecond part.
		double dt = delta/1000000.0;
		duration -= dt;
		if (duration < 0)
			remove = true;
		else if(particles.size() < maxParticles )
			particles.add(new Particle(p.imgLib.particleRed, 500, origin.x, origin.y, direction.x,direction.y, true));
		
		super.doLogic(delta);
		
	}

}
