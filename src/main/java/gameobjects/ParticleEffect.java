/*
 * Base for effects that own a list of particles around an origin. doLogic ages each particle and
 * drops flagged ones, move advances every particle, and drawObjects paints the non-null ones.
 * Subclasses add particles and set remove.
 */
package gameobjects;

import engine.Drawable;
import engine.Vector2D;

import java.awt.Graphics;
import java.util.ArrayList;

public abstract class ParticleEffect  implements Drawable,Movable {
	protected ArrayList<Particle> particles;
	protected int maxParticles;
	
	public boolean remove = false;
	protected Vector2D origin;
	
	public ParticleEffect(int maxParticles, Vector2D origin){
		this.maxParticles = maxParticles;
		this.origin = origin;
		particles = new ArrayList<Particle>();
	}
	
	@Override
	public void doLogic(long delta){
		for (int i = 0; i < particles.size(); i++) {
			particles.get(i).doLogic(delta);
			if(particles.get(i).remove == true){
				// Stepping i back after a removal keeps the particle that shifted into slot i from
				// being skipped.
				particles.remove(i);
				i--;
			}
		}
	}

	@Override
	public void move(long delta) {
		for (int i = 0; i < particles.size(); i++) {
			particles.get(i).move(delta);
		}
	}

	@Override
	public void drawObjects(Graphics g) {
		if(particles == null)
			return;
		for (int  i = 0; i <particles.size(); i++) {
			if(particles.get(i)!= null)
				particles.get(i).drawObjects(g);
		}
	}
	
	
}
