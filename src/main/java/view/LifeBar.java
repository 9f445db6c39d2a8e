package view;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Basic life bar in red. (Drawn on in-level GUI.)
 *
 */
public class LifeBar extends GUIElement {

	/**
	 * Bar geometry is fixed: a 501x8 outline, with a fill up to 500 px wide.
	 */
	private int maxLife;
	private int life;

	private Color col1 = new Color(150, 20, 20);
	private Color col2 = new Color(190, 20, 20);

	/**
	 * Constructor. Creates a new LifeBar based on a given life/maxLife ratio.
	 * 
	 * @param life
	 *            Current life
	 * @param maxLife
	 *            Maximum amount of life
	 */
	public LifeBar(int life, int maxLife) {
		this.x = 153;
		this.y = 4;

		this.maxLife = maxLife;
		this.life = life;
	}

	/**
	 * Allows to change the life by a given delta.
	 * 
	 * @param deltaL
	 *            The amount of life the relevant unit gains or loses.
	 * @return The new life
	 */
	public int changeLife(int deltaL) {
		// Once life reaches 0, changeLife has no further effect. It is not clamped to the range,
		// unlike setLife.
		if (life <= 0)
			return 0;
		life += deltaL;
		return life;
	}

	/**
	 * Implementation of GUIElement.drawObjects.
	 */
	public void drawObjects(Graphics g) {

		g.setColor(Color.black);

		g.drawRect(x, y, 501, 8);

		g.setColor(col1);

		// The fill width is proportional to life, capped at full. Example: life 50, maxLife 200
		// gives 125 px. A negative life gives a negative width.
		g.fillRect(x + 1, y + 1, (int) (500f * Math.min(life, maxLife) / maxLife), 7);
		g.setColor(col2);
		// A thinner, brighter stripe is drawn over the middle of the bar.
		g.fillRect(x + 1, y + 3, (int) (500f * Math.min(life, maxLife) / maxLife), 3);

	}

	public int getLife() {
		return life;
	}

	public void setLife(int newLife) {
		life = newLife;
		if (life < 0)
			life = 0;
		if (life > maxLife)
			life = maxLife;
	}

}
