package engine;

import java.util.ArrayList;

/**
 * An ordered list of fixed waypoints, in the order they were added.
 */
public class WaypointPath extends Path {
	public ArrayList<Vector2D> points = new ArrayList<Vector2D>();
	
	/**
	 * Appends a point to the current path.
	 * 
	 * @param v The Vector 2D position of a point to be added.
	 */
	public void addPoint(Vector2D v) {
		points.add(v);
	}
	
	/**
	 * See {@link #addPoint(Vector2D v)}
	 * 
	 * @param x The x position of the point to be added.
	 * @param y The y position of the point to be added.
	 */
	public void addPoint(double x, double y) {
		addPoint(new Vector2D(x, y));
	}
	
	@Override
	public Vector2D get(int i) {
		// An index outside 0 to size()-1 throws IndexOutOfBoundsException.
		return points.get(i);
	}

	@Override
	public int size() {
		return points.size();
	}
}
