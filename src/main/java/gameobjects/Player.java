/*
 * The player sprite. accelerate builds a capped control velocity cv and adds only its change since
 * the last call, tracked in cvo, to the real velocity dv, so gravity, walls and drag can alter dv
 * independently. Jumps are limited by a step counter, damage slows movement, and poison drains one
 * life per tick. At zero life the player switches once to the dead images and ends the game.
 */
package gameobjects;

import engine.Vector2D;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import view.GamePanel;
import view.LifeBar;

public class Player extends Sprite {
	
	/**
	 * jumpStep counts jump boosts from 0 up to maxJumpStep. A negative value is a landing cooldown
	 * that move counts back to 0, blocking new jumps.
	 */
	int jumpStep = 0;
	int maxJumpStep = 5;
	private LifeBar life;
	int pain = 0;
	int walkPic = 1;
	int walkPicStep = 1;
	public Vector2D cv = new Vector2D(0,0);
	public Vector2D cvo = new Vector2D(0,0);
	boolean picStop = false;
	
	boolean dead = false;
	int poisoned = 0;
	
	public Player(BufferedImage[] i, double x, double y, long delay,GamePanel p, int life ) {
		super(i,x,y,delay,p);
		weight = 10;
		this.life = new LifeBar(life, life*2);
	}
	
	public void resetJump(){
		// Only a player mid-jump gets the ten-move cooldown. One already cooling down or standing
		// keeps its value.
		if(jumpStep > 0 )
			jumpStep = -10;
	}
	
	@Override
	public void move(long delta) {
		if(jumpStep < 0)
			jumpStep++;
		
		if(pain > 0 ){
			pain--;
			// While pain lasts, each move covers a third of the elapsed time.
			delta /= 3;
		}
		super.move(delta);
	}
	
	public void accelerate(Vector2D v){
		if( v.y < 0 && jumpStep < maxJumpStep && jumpStep >= 0){
			if(jumpStep == 0)
				parent.sound("boing");
			// Each successive boost is smaller. With v.y -10, the five steps add -50, -40, -30,
			// -20 and -10.
			cv.y += (maxJumpStep - jumpStep) * v.y;
			jumpStep++;
		}
		cv.x += v.x;
		cv.capValues(250,1000);
		
		// Residues below 5 snap to zero so the walk animation can stop.
		if(Math.abs(cv.x) < 5)
			cv.x = 0;
		if(Math.abs(cv.y) < 5)
			cv.y = 0;
		
		
		// Only the change since the last call enters dv. For example, cv.x going from 100 to 150
		// adds 50.
		Vector2D a = cv.vecSub(cvo);
		dv.add(a);
		cvo.x = cv.x;
		cvo.y = cv.y; 
	}
	
	@Override
	public void doLogic(long delta) {
		if( poisoned > 0){
			poisoned--;
			life.changeLife(-1);
		}
		// Death is handled once, and after it the base logic no longer runs.
		if( life.getLife() <= 0 ){
			if( !dead ){
				dead = true;
				parent.setGameover();
				pics = parent.imgLib.getImagesByName("playerdead");
				currentpic = 0;
				picStop = true;
				setRect(x-13,y+15,getWidth(),pics[0].getHeight());
			}
		} else
			super.doLogic(delta);
	}
	
	@Override
	protected void computeAnimation() {
		if(cv.x != 0)
			picStop = false;
		if(!picStop ){
			walkPic = walkPic + walkPicStep;
			// walkPic bounces between 1 and 4, giving frames 1 to 4 facing right and 5 to 8
			// facing left.
			if(walkPic == 4 || walkPic == 1)
				walkPicStep *= -1;
			currentpic = 0;
			if (cv.x < 0)
				currentpic = 4;
			currentpic = currentpic + walkPic;
		}
		if(walkPic == 1 && cv.x == 0){
			currentpic = 0;
			picStop = true;
		}
		// Poisoned frames sit 9 places after the normal ones.
		if (poisoned > 0)
			currentpic += 9;
	}

	@Override
	public boolean collidedWith(Sprite s) {
		return false;
	}
	
	public void setPoison(int poison){
		poisoned = poison;
	}
	
	public int getLife(){
		return life.getLife();
	}
	
	public void changeLife(int deltaL){
		if( deltaL < 0)
			pain = 30;
		life.changeLife(deltaL);
	}
	
	public void setLife(int l){
		life.setLife(l);
	}
	
	public boolean isDead(){
		return dead;
	}

	@Override
	public void setVerticalSpeed (double d){
		// sets the vertical speed and resets the acceleration target
		dv.y = d;
		cvo.y = cv.y = 0;
	}
	
	@Override
	public void setHorizontalSpeed (double d){
		// sets the horizontal speed and resets the acceleration target
		dv.x = d;
		cvo.x = cv.x = 0;
	}
	
	@Override
	public void doAirDrag() {
		super.doAirDrag();
		// Decaying cvo makes the next accelerate add the gap back to dv, so held input keeps
		// pushing against drag.
		cvo.x *= 0.97;
		if(Math.abs(cvo.x) < 5)
			cvo.x = 0;
	}
	
	@Override
	public void doGravity(Vector2D v) {
		// Gravity goes straight into dv and leaves the control velocity untouched.
		dv.x += v.x;
		dv.y += v.y;
	}
	
	@Override
	public void drawObjects(Graphics g) {
		super.drawObjects(g);
		life.drawObjects(g);
	}
}
