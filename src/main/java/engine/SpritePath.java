package engine;

import gameobjects.Sprite;

/**
 * A path that always returns the current position of one sprite.
 */
public class SpritePath extends Path {
	private Sprite s;
	
	/**
	 * Creates a SpritePath that will own an instance of a Sprite.
	 * @param s The Sprite whose current position is the path.
	 */
	public SpritePath(Sprite s) {
		this.s = s;
	}
	
	@Override
	public Vector2D get(int i) {
		// The index is ignored, since the path is wherever the sprite is right now.
		return s.getPos();
	}

	@Override
	public int size() {
		// An effectively endless size keeps followers from ever reaching the end.
		return Integer.MAX_VALUE;
	}
}
