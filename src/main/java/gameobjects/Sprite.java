package gameobjects;

import engine.Drawable;
import engine.Path;
import engine.Vector2D;

import java.awt.Graphics;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import view.GamePanel;

/**
 * Base of every game object: an animated, movable rectangle that may follow a path.
 */
public abstract class Sprite extends Rectangle2D.Double implements Drawable, Movable, AirDrag, Gravity {
	private static final long serialVersionUID = 1L;

	protected BufferedImage[] pics;
	protected int currentpic = 0;
	/**
	 * Milliseconds each animation frame is shown.
	 */
	protected long delay;
	/**
	 * Whether the animation runs back and forth instead of starting over.
	 */
	protected boolean loop_back = false;
	private int animationStep = 1;
	private double animationTime = 0;
	protected GamePanel parent;
	/**
	 * Velocity in pixels per second.
	 */
	protected Vector2D dv = new Vector2D(0, 0);
	/**
	 * Position before the last move.
	 */
	protected double oldX, oldY;
	public boolean remove = false;
	/**
	 * Weightless sprites pass walls and platforms.
	 */
	protected int weight = 0;
	protected Path path;
	private int pathIndex = 0;
	protected double speed;
	protected boolean repeat;

	public Sprite(BufferedImage[] i, double x, double y, long delay, GamePanel p) {
		// Width and height come from the first frame, so i must hold at least one image.
		super(x, y, i[0].getWidth(), i[0].getHeight());
		pics = i;
		this.delay = delay;
		parent = p;
		oldX = x;
		oldY = y;
	}

	public void doLogic(long delta) {
		// delta is in nanoseconds and delay in milliseconds; the reset drops any surplus, so a
		// long frame still advances only one picture.
		animationTime += delta / 1e6;
		if (animationTime >= delay) {
			animationTime = 0;
			computeAnimation();
		}
		// No path, or the last point was reached without repeat: the sprite keeps its velocity and
		// only animates.
		if (path == null || pathIndex >= path.size())
			return;
		Vector2D way = path.get(pathIndex).vecSub(getPos());
		// The step is speed times seconds; at 100 px/s and 0.1 s it is 10. A point farther off
		// than one step is steered toward.
		if (Math.hypot(way.x, way.y) > speed * delta / 1e9) {
			// dv is per second, so its length is speed, not the step; move applies delta later.
			way.scaleTo(speed);
			dv = way;
			return;
		}
		// arrived: stand on the point, then take the next one, start over or stop at the end
		x += way.x;
		y += way.y;
		dv = new Vector2D(0, 0);
		pathIndex++;
		if (pathIndex >= path.size() && repeat)
			pathIndex = 0;
	}

	protected void computeAnimation() {
		if (loop_back && pics.length > 1) {
			// The direction flips before stepping past either end, so three frames run
			// 0,1,2,1,0,1.
			if (currentpic + animationStep < 0 || currentpic + animationStep >= pics.length)
				animationStep = -animationStep;
			currentpic += animationStep;
		} else
			currentpic = (currentpic + 1) % pics.length;
	}

	public void move(long delta) {
		oldX = x;
		oldY = y;
		// delta is in nanoseconds; dividing by 1e9 gives seconds, so 100 px/s over 0.5 s moves 50.
		x += dv.x * (delta / 1e9);
		y += dv.y * (delta / 1e9);
	}

	/**
	 * Moves by v over delta without changing oldX and oldY.
	 */
	public void forceMove(long delta, Vector2D v) {
		x += v.x * (delta / 1e9);
		y += v.y * (delta / 1e9);
	}

	public void setHorizontalSpeed(double d) {
		dv.x = d;
	}

	public void setVerticalSpeed(double d) {
		dv.y = d;
	}

	public void doAirDrag() {
		// Only horizontal speed decays, by 3 percent per call; gravity alone drives the vertical.
		dv.x *= 0.97;
	}

	public void doGravity(Vector2D g) {
		dv.add(g);
	}

	public Vector2D getPos() {
		return new Vector2D(x, y);
	}

	public Vector2D getCenter() {
		return new Vector2D(getCenterX(), getCenterY());
	}

	public void setPath(Path p, double speed, boolean repeat) {
		path = p;
		pathIndex = 0;
		this.speed = speed;
		this.repeat = repeat;
	}

	public void drawObjects(Graphics g) {
		g.drawImage(pics[currentpic], (int) x, (int) y, null);
	}

	public abstract boolean collidedWith(Sprite s);

	/**
	 * @return Whether an opaque pixel of this sprite overlaps an opaque pixel of s.
	 */
	public boolean checkPixelPixelCollisions(Sprite s) {
		return checkPixels(s, s);
	}

	/**
	 * @return Whether an opaque pixel of this sprite lies inside r.
	 */
	public boolean checkPixelRectangleCollisions(Rectangle2D r) {
		return checkPixels(r, null);
	}

	private boolean checkPixels(Rectangle2D r, Sprite s) {
		// The overlap is scanned one pixel at a time in game coordinates. With s null, only this
		// sprite's opacity counts.
		Rectangle2D area = createIntersection(r);
		for (double py = area.getMinY(); py < area.getMaxY(); py++)
			for (double px = area.getMinX(); px < area.getMaxX(); px++)
				if (opaqueAt(px, py) && (s == null || s.opaqueAt(px, py)))
					return true;
		return false;
	}

	private boolean opaqueAt(double px, double py) {
		BufferedImage pic = pics[currentpic];
		int ix = (int) (px - x), iy = (int) (py - y);
		// Alpha is the top byte of ARGB. Points outside the current frame count as transparent.
		return ix >= 0 && iy >= 0 && ix < pic.getWidth() && iy < pic.getHeight() && (pic.getRGB(ix, iy) >>> 24) != 0;
	}
}
