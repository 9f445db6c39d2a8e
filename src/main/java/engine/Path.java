package engine;

/**
 * A sequence of positions that a sprite can follow, looked up by index.
 */
public abstract class Path {
	/**
	 * Returns the position on the path of a certain index.
	 * @param i The index of the point on the path log.
	 * @return The position at which the actor was at index i.
	 */
	public abstract Vector2D get(int i);
	
	/**
	 * @return How many points there are worth logging
	 * on the path.
	 */
	public abstract int size();
}
