/*
 * Tests each level object's collision and logic rules against the shared panel with level1 loaded
 * and the game loop stopped, so only the test moves anything. Each case builds an object, places a
 * fresh Player with landingOn, and calls collidedWith and doLogic by hand with one 60 fps frame as
 * delta.
 */
package gameobjects;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import engine.Vector2D;
import view.GameFixture;
import view.GamePanel;

/** The rules of each level object, stepped by hand with the game loop stopped. */
class ObjectsTest {
	/**
	 * Nanoseconds in one frame at 60 frames per second.
	 */
	static final long FRAME = 16666667;
	GamePanel p;

	@BeforeEach
	void stopTheLoop() throws Exception {
		p = GameFixture.panel();
		// The loop is stopped before the level starts, and p.delta is set so objects that read the
		// panel's frame time see exactly one frame.
		GameFixture.loop(false);
		p.startLevel("level1");
		p.delta = FRAME;
	}

	BufferedImage[] tile(String name, int w, int h) {
		return p.imgLib.tileImages(p.imgLib.getImagesByName(name), w, h);
	}

	/** A player that has just fallen 2 pixels into the top of s. */
	Player landingOn(Sprite s) {
		// The old position 5 pixels higher and a downward speed of 100 make this a fall from above
		// rather than a hit from the side.
		Player pl = new Player(p.imgLib.player, s.x + 2, s.y - 28, 100, p, 100);
		pl.oldX = pl.x;
		pl.oldY = pl.y - 5;
		pl.dv.y = 100;
		p.player = pl;
		return pl;
	}

	@Test
	void wallsPushBackFromAboveAndFromTheSide() {
		Wall wall = new Wall(tile("wall", 100, 16), 100, 200, 10000, p);
		Player pl = landingOn(wall);
		wall.collidedWith(pl);
		assertEquals(200, pl.y + pl.height, 1e-6);
		assertEquals(0, pl.dv.y);

		// Side case: a 20 wide player at x 85 overlaps the wall's left edge at 100 by 5 pixels
		// after coming from x 75 while moving right, so it is expected back at 80, touching the
		// edge, with its horizontal speed cleared.
		pl.setRect(85, 190, 20, 30);
		pl.oldX = 75;
		pl.oldY = 190;
		pl.dv.x = 100;
		wall.collidedWith(pl);
		assertEquals(80, pl.x, 1e-6);
		assertEquals(0, pl.dv.x);
	}

	@Test
	void platformsCarryWhatStandsOnThem() {
		Platform platform = new Platform(tile("wall", 64, 16), 100, 200, 10000, p, null, 50, true);
		platform.dv = new Vector2D(50, 0);
		Player pl = landingOn(platform);
		platform.collidedWith(pl);
		assertEquals(50, pl.dv.x, "takes on the platform's speed");
		assertEquals(0, pl.dv.y);

		// The platform rose 5 pixels this frame, from 200 to 195; the player standing with its
		// bottom at 200 is expected to rise by the same 5, from 170 to 165.
		platform.oldY = 200;
		platform.y = 195;
		platform.dv = new Vector2D(0, -300);
		pl.setRect(110, 170, 20, 30);
		pl.oldY = 170;
		platform.collidedWith(pl);
		assertEquals(165, pl.y, 1e-6, "lifted with the platform");
	}

	@Test
	void sandstoneWearsAwayUnderThePlayerOnly() {
		// After one landing and one doLogic the frame index is 3; a platform touching it leaves it
		// at 3, and the third player landing sets remove.
		Sandstone stone = new Sandstone(tile("sandstone", 32, 16), 100, 200, 10000, p, 3);
		stone.collidedWith(landingOn(stone));
		stone.doLogic(FRAME);
		assertEquals(3, stone.currentpic);
		Platform platform = new Platform(tile("wall", 32, 16), 100, 195, 10000, p, null, 50, true);
		stone.collidedWith(platform);
		stone.doLogic(FRAME);
		assertEquals(3, stone.currentpic, "platforms do not wear it");
		stone.collidedWith(landingOn(stone));
		assertFalse(stone.remove);
		stone.collidedWith(landingOn(stone));
		assertTrue(stone.remove);
	}

	@Test
	void hazardsHurtOnceKillAndPoison() {
		// With 30 damage the life goes from 100 to 70 even after two contacts, and the spikes
		// switch to their second frame.
		Spikes spikes = new Spikes(p.imgLib.getImagesByName("spikes2"), 100, 200, 10000, p, 30);
		Player pl = landingOn(spikes);
		spikes.collidedWith(pl);
		spikes.collidedWith(pl);
		assertEquals(70, pl.getLife(), "spikes hurt once");
		assertEquals(1, spikes.currentpic);

		Shredder shredder = new Shredder(p.imgLib.getImagesByName("shredder"), 100, 200, 10000, p);
		pl = landingOn(shredder);
		// The player's top sits 6 pixels above the shredder's bottom edge, a contact that costs no
		// life; moving it to the shredder's top kills it on the player's next doLogic.
		pl.y = shredder.y + shredder.height - 6;
		shredder.collidedWith(pl);
		assertEquals(100, pl.getLife(), "the shredder's bottom edge is harmless");
		pl.y = shredder.y;
		shredder.collidedWith(pl);
		pl.doLogic(FRAME);
		assertTrue(pl.isDead());
		assertTrue(p.gameover > 0);
		// gameover is cleared so the death does not carry into the rest of the test on the shared
		// panel.
		p.gameover = 0;

		Mushroom mushroom = new Mushroom(p.imgLib.getImagesByName("mushroom"), 100, 200, 10000, p, 50, 30);
		// A leftward push is expected to set the mushroom's horizontal speed to -30.
		mushroom.forceMove(FRAME, new Vector2D(-10, 0));
		assertEquals(-30, mushroom.dv.x, "turns when pushed");
		pl = landingOn(mushroom);
		mushroom.collidedWith(pl);
		assertTrue(mushroom.remove);
		// 60 steps of six frames each are 6 seconds of player time, enough for the poison to take
		// its full 50 from a life of 100.
		for (int i = 0; i < 60; i++)
			pl.doLogic(FRAME * 6);
		assertEquals(50, pl.getLife(), "poison drains its amount");
	}

	@Test
	void pickupsHealOnceAndKeysRemoveTheirTarget() {
		// A heal of 20 lifts the life from 100 to 120 once, and the ball is marked for removal.
		HPBall ball = new HPBall(p.imgLib.getImagesByName("hpball"), 100, 200, 50, p, 20);
		Player pl = landingOn(ball);
		ball.collidedWith(pl);
		ball.collidedWith(pl);
		assertEquals(120, pl.getLife());
		assertTrue(ball.remove);

		Wall door = new Wall(tile("cage", 16, 80), 300, 100, 10000, p);
		// The key finds its target by this name in actorIndex; a key naming nothing is still used
		// up.
		p.actorIndex.put("door", door);
		Key key = new Key(p.imgLib.getImagesByName("key"), 100, 200, 10000, p, "door");
		key.collidedWith(landingOn(key));
		assertTrue(key.remove);
		assertTrue(door.remove);
		Key unused = new Key(p.imgLib.getImagesByName("key"), 100, 200, 10000, p, "nothing");
		unused.collidedWith(landingOn(unused));
		assertTrue(unused.remove);
	}

	@Test
	void fieldsSetTheSpeedOfWhatTheyHold() {
		Speedfield field = new Speedfield(p.imgLib.getImagesByName("arrowsu"), 100, 200, 10000, p, 0, -500);
		Player pl = landingOn(field);
		// Only partly inside, the player keeps the downward 100 set by landingOn.
		field.collidedWith(pl);
		assertEquals(100, pl.dv.y, "only partly inside");
		pl.y = 201;
		field.collidedWith(pl);
		assertEquals(-500, pl.dv.y);
		// At y 201 the field sets the speed to -500 and also moves the player one frame by it: 201
		// - 500 * 0.0167 ≈ 192.67.
		assertEquals(201 - 500 * FRAME / 1e9, pl.y, 1e-6);

		Slime slime = new Slime(tile("wall", 32, 16), 100, 200, 10000, p);
		pl = landingOn(slime);
		slime.collidedWith(pl);
		// Slime is expected to set the horizontal speed to 100 while still holding the player on
		// its top like a wall.
		assertEquals(100, pl.dv.x);
		assertEquals(200, pl.y + pl.height, 1e-6, "and stands on it like a wall");
	}

	@SuppressWarnings("unchecked")
	@Test
	void generatorsShootBallsInTheirDirection() throws Exception {
		// The live actors list is read through reflection so the balls a generator adds can be
		// seen.
		List<Sprite> actors = (List<Sprite>) GameFixture.field("actors");
		// Expected ball velocity for directions 1 to 4: left, up, right and down, each at 60.
		double[][] dirs = { { -60, 0 }, { 0, -60 }, { 60, 0 }, { 0, 60 } };
		for (int direction = 1; direction <= 4; direction++) {
			// With these arguments the first frame adds nothing and the second adds one HPBall at
			// the end of the list.
			HPGenerator gen = new HPGenerator(p.imgLib.getImagesByName("hpgenr"), 100, 200, 10000, p, null, 50, true, direction, 2, 20, 60);
			int before = actors.size();
			gen.doLogic(FRAME);
			assertEquals(before, actors.size());
			gen.doLogic(FRAME);
			Sprite ball = actors.get(actors.size() - 1);
			assertTrue(ball instanceof HPBall);
			assertEquals(dirs[direction - 1][0], ball.dv.x, 1e-9);
			assertEquals(dirs[direction - 1][1], ball.dv.y, 1e-9);
		}
	}
}
