/*
 * Contract for objects updated and moved by an elapsed time in nanoseconds.
 */
package gameobjects;

public interface Movable {
	
	void doLogic(long delta);
	
	void move(long delta);

}
