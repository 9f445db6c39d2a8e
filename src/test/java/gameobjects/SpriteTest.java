/*
 * Tests Vector2D arithmetic and Sprite movement, path following, pixel collisions and animation on
 * anonymous sprites with no panel. Times are nanoseconds, and run() takes steps of a tenth of a
 * second.
 */
package gameobjects;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

import engine.SpritePath;
import engine.Vector2D;
import engine.WaypointPath;

class SpriteTest {
	static final long SECOND = 1000000000L;

	/** Frames of 10x10 pixels, opaque only in their left half. */
	static BufferedImage[] halfOpaque(int frames) {
		// In TYPE_INT_ARGB untouched pixels keep zero alpha, so only the filled left five columns
		// count as opaque.
		BufferedImage[] pics = new BufferedImage[frames];
		for (int i = 0; i < frames; i++) {
			pics[i] = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB);
			pics[i].getGraphics().fillRect(0, 0, 5, 10);
		}
		return pics;
	}

	static Sprite sprite(double x, double y) {
		// Three frames with a 100 ms delay; the null panel is never used by the methods tested
		// here.
		return new Sprite(halfOpaque(3), x, y, 100, null) {
			public boolean collidedWith(Sprite s) {
				return false;
			}
		};
	}

	@Test
	void vectorsAddSubtractScaleAndCap() {
		Vector2D v = new Vector2D(3, 4);
		// Length 5 scaled to 10 multiplies by 2, giving (6, 8).
		v.scaleTo(10);
		assertEquals(6, v.x, 1e-9);
		assertEquals(8, v.y, 1e-9);
		Vector2D d = v.vecSub(new Vector2D(1, 1));
		assertEquals(6, v.x, 1e-9);
		assertEquals(5, d.x, 1e-9);
		assertEquals(7, d.y, 1e-9);
		d.capValues(2, 3);
		assertEquals(2, d.x, 1e-9);
		assertEquals(3, d.y, 1e-9);
		// (2, 3) times -2 is (-4, -6), which the cap clamps to (-3, -5).
		d.scale(-2);
		d.capValues(3, 5);
		assertEquals(-3, d.x, 1e-9);
		assertEquals(-5, d.y, 1e-9);
	}

	@Test
	void moveScalesVelocityByDeltaAndForceMoveKeepsTheOldPosition() {
		Sprite s = sprite(10, 20);
		s.dv = new Vector2D(100, -50);
		// Half a second at (100, -50) moves by (50, -25); move records the old position (10, 20)
		// and forceMove keeps it.
		s.move(SECOND / 2);
		assertEquals(60, s.x, 1e-9);
		assertEquals(-5, s.y, 1e-9);
		assertEquals(10, s.oldX, 1e-9);
		s.forceMove(SECOND, new Vector2D(-10, 5));
		assertEquals(50, s.x, 1e-9);
		assertEquals(0, s.y, 1e-9);
		assertEquals(10, s.oldX, 1e-9);
		assertEquals(20, s.oldY, 1e-9);
		// (100, -50) plus (0, 25) is (100, -25), and drag multiplies x by 0.97 to 97.
		s.doGravity(new Vector2D(0, 25));
		s.doAirDrag();
		assertEquals(97, s.dv.x, 1e-9);
		assertEquals(-25, s.dv.y, 1e-9);
	}

	/**
	 * move runs before doLogic, so a velocity chosen in one step moves the sprite only in the
	 * next.
	 */
	static void run(Sprite s, int frames) {
		for (int i = 0; i < frames; i++) {
			s.move(SECOND / 10);
			s.doLogic(SECOND / 10);
		}
	}

	@Test
	void pathIsFollowedAndEitherRepeatsOrStops() {
		WaypointPath path = new WaypointPath();
		path.addPoint(0, 0);
		path.addPoint(20, 0);
		Sprite once = sprite(0, 0);
		// Speed 100 over 0.1 s steps is 10 pixels per step: step 1 reaches point (0, 0), step 2
		// sets the speed, step 3 moves to 10 and snaps onto (20, 0), ending the path.
		once.setPath(path, 100, false);
		run(once, 3);
		assertEquals(20, once.x, 1e-9);
		run(once, 3);
		assertEquals(20, once.x, 1e-9);
		assertEquals(0, once.dv.x, 1e-9);

		Sprite again = sprite(0, 0);
		again.setPath(path, 100, true);
		// With repeat the index wraps after (20, 0) at step 3, steps 4 and 5 head back, and the
		// snap puts it at 0.
		run(again, 5);
		assertEquals(0, again.x, 1e-9);

		Sprite follower = sprite(0, 0);
		Sprite leader = sprite(0, 50);
		follower.setPath(new SpritePath(leader), 100, false);
		// Because the first step only sets the velocity, three steps toward the leader cover 20
		// pixels.
		run(follower, 3);
		assertEquals(20, follower.y, 1e-9);
		leader.y = -50;
		run(follower, 3);
		assertTrue(follower.y < 20, "follows the sprite where it goes");
	}

	@Test
	void pixelCollisionsNeedOpaquePixels() {
		Sprite a = sprite(0, 0);
		// They overlap at x 6 to 10, where a is transparent.
		Sprite b = sprite(6, 0);
		assertTrue(a.intersects(b));
		assertFalse(a.checkPixelPixelCollisions(b), "transparent half over opaque half");
		b.x = 3;
		// At x 3, columns 3 and 4 are opaque in a and are columns 0 and 1 of b, also opaque.
		assertTrue(a.checkPixelPixelCollisions(b));
		assertFalse(a.checkPixelRectangleCollisions(new Rectangle2D.Double(6, 0, 10, 10)));
		// Pixel (4, 9) is the only overlap and is opaque in a.
		assertTrue(a.checkPixelRectangleCollisions(new Rectangle2D.Double(4, 9, 10, 10)));
	}

	@Test
	void animationStepsEachDelayAndLoopsBack() {
		Sprite s = sprite(0, 0);
		// 50 ms is half the 100 ms delay, so the frame stays at 0.
		s.doLogic(SECOND / 20);
		assertEquals(0, s.currentpic);
		int[] frames = new int[5];
		for (int i = 0; i < 5; i++) {
			s.doLogic(SECOND / 10);
			frames[i] = s.currentpic;
		}
		assertArrayEquals(new int[] { 1, 2, 0, 1, 2 }, frames);
		s.loop_back = true;
		for (int i = 0; i < 5; i++) {
			s.doLogic(SECOND / 10);
			frames[i] = s.currentpic;
		}
		// Loop-back from frame 2: 3 is out of range so the step turns to -1, giving 1 and 0, then
		// -1 is out so it turns back, giving 1, 2, and 1 again.
		assertArrayEquals(new int[] { 1, 0, 1, 2, 1 }, frames);
	}
}
