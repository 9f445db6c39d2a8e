/*
 * Contract for objects that apply a given gravity vector to themselves.
 */
package gameobjects;

import engine.Vector2D;

public interface Gravity {
	public void doGravity(Vector2D g);
}
