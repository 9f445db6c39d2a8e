package engine;

/**
 * A two dimensional vector of doubles, used for positions, velocities and forces.
 */
public class Vector2D {
	public double x, y;

	public Vector2D(double x, double y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Adds v to this vector in place.
	 */
	public void add(Vector2D v) {
		x += v.x;
		y += v.y;
	}

	/**
	 * @return A new vector holding this vector minus v.
	 */
	public Vector2D vecSub(Vector2D v) {
		return new Vector2D(x - v.x, y - v.y);
	}

	/**
	 * Multiplies both components by f in place.
	 */
	public void scale(double f) {
		x *= f;
		y *= f;
	}

	/**
	 * Keeps the direction and sets the length to l in place.
	 */
	public void scaleTo(double l) {
		// The factor is l divided by the current length: (3,4) with l = 10 gives 2, so (6,8). A
		// zero vector divides by zero, so callers must pass a nonzero one.
		scale(l / Math.sqrt(x * x + y * y));
	}

	/**
	 * Clamps x to [-maxX, maxX] and y to [-maxY, maxY].
	 */
	public void capValues(double maxX, double maxY) {
		// Both limits are expected non-negative; min then max maps -7 with maxX 3 to -3.
		x = Math.max(-maxX, Math.min(maxX, x));
		y = Math.max(-maxY, Math.min(maxY, y));
	}
}
