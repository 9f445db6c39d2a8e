package engine;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;

import javazoom.jl.player.Player;

/**
 * Plays the file over and over on its own thread until stopPlaying is called.
 */
public class MP3Player extends Thread {
	private Player p;
	volatile boolean playing = true;
	String f;
	
	/**
	 * Creates an MP3Player.
	 * @param mp3Filename File to be transformed into an mp3Input stream.
	 */
	public MP3Player(String mp3Filename){
		f = mp3Filename;
	}
	
	public void run(){
		while(playing){
			try{
				// The stream is reopened on every pass because the player consumes it. The flag is
				// checked again under the lock, so stopPlaying cannot come between it and the new player.
				synchronized (this) {
					if (!playing)
						break;
					p = new Player(new BufferedInputStream(new FileInputStream(new File(f))));
				}
				p.play();
			} catch (Exception e) {
				// A file or sound device that fails once fails again, so the loop ends here.
				playing = false;
				System.out.println(e.getLocalizedMessage());
			}
		}
	}
	
	public synchronized void stopPlaying(){
		try{
			// Cleared before closing, so the loop does not open the file again once play returns.
			playing = false;
			if (p != null)
				p.close();
		}catch(Exception e){
			System.err.println("error stop playing music");
		}
	}
}
