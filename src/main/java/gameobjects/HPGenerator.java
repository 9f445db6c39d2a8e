/*
 * A path-following platform that also launches health balls. Each tick it moves along its path
 * first, then counts ticks and, once past the frequency, spawns an HPBall from one side, moving in
 * the configured direction at ballSpeed.
 */
package gameobjects;

import engine.Path;
import engine.Vector2D;

import java.awt.image.BufferedImage;

import view.GamePanel;

public class HPGenerator extends Platform {
	
	private int direction;
	private int frequency;
	private int frequencyCounter;
	private int life;
	private int ballSpeed;

	public HPGenerator(BufferedImage[] i, double x, double y, long delay,GamePanel p,Path waypoints, double speed, boolean repeat,int direction,int frequency,int life,int ballSpeed) {
		super(i, x, y, delay,p,waypoints,speed, repeat);
		this.direction = direction;
		this.frequency = frequency;
		this.life = life;
		// Starting at frequency-1 makes the first ball appear on the second tick, because a ball
		// fires only when the counter exceeds frequency.
		frequencyCounter = frequency-1;
		this.ballSpeed = ballSpeed;
	}
	
	@Override
	public void doLogic(long delta) {
		super.doLogic(delta);
		frequencyCounter++;
		// The counter restarts at 0, so later balls come every frequency+1 ticks. For example,
		// frequency 10 gives a ball every 11 ticks.
		if(frequencyCounter > frequency){
			frequencyCounter = 0;
			generateHPBall();
		}
	}
	
	private void generateHPBall(){
		int offX=0, offY=0;
		Vector2D dir = new Vector2D(0.0,0.0);
		// Values 1 to 4 launch left, up, right and down. Any other value leaves zero offset and
		// zero velocity.
		switch (direction) {
		case 1:
			 offX=1;
			 offY=5;
			 dir.x = -1.0;
			break;
		case 2:
			 offX=5;
			 offY=1;
			 dir.y = -1.0;
			break;
		case 3:
			 offX=29;
			 offY=5;
			 dir.x = 1.0;
			break;
		case 4:
			 offX=5;
			 offY=29;
			 dir.y = 1.0;
			break;
		default:
			break;
		}
		HPBall b = new HPBall(parent.imgLib.getImagesByName("hpball"),  x+offX, y+offY,50,parent,life);
		b.dv = dir;
		b.dv.scale(ballSpeed);
		parent.addActor(b);
	}
	
	
	
}
