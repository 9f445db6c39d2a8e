/*
 * Keeps short WAV effects in memory by name and plays each one on its own WavePlayer thread, so
 * sounds can overlap. A per-name minimum gap in milliseconds stops a sound from retriggering too
 * soon. Background music runs on a separate MP3Player thread.
 */
package engine;

import java.io.File;
import java.util.Hashtable;

public class SoundLib {
	Hashtable<String, SoundEffect> sounds = new Hashtable<String, SoundEffect>();
	Hashtable<String, Integer> soundDelay = new Hashtable<String, Integer>();
	Hashtable<String, Long> lastPlayed = new Hashtable<String, Long>();
	private MP3Player music;
	
	public SoundLib() {
		// The arguments are the name, the file under sound/, the minimum gap in milliseconds, the
		// starting frame and the boost.
		loadSound("beep", "life.wav", 50, 0, 0);
		loadSound("boing", "boing.wav", 300, 5000, 6);
		loadSound("key", "key.wav", 3000, 0, 20);
		loadSound("stomp", "stomp.wav", 50, 0, 0);
		loadSound("heart", "heart.wav", 3450, 0, 0);
		loadSound("eating", "eating.wav", 200, 0, 0);
		loadSound("splat", "splat.wav", 300, 2000, 0);
	}
	
	public void loadSound(String name, String file, int delay, int offset, float boost) {
		// A name that is already loaded keeps its first sound. A file that fails to load is only
		// printed, so playSound later ignores its name.
		if (sounds.containsKey(name))
			return;
		try {
			SoundEffect s = new SoundEffect(new File("sound/" + file), offset, boost);
			sounds.put(name, s);
			soundDelay.put(name, delay);
		} catch (Exception e) {System.out.println(e.getLocalizedMessage());}
	}
	
	public void playSound(String name) {
		if (!sounds.containsKey(name))
			return;
		// The sound is ignored until the gap has passed since the last play. With boing's gap of
		// 300, a play at 1000 ms blocks a call at 1200 but allows one at 1300.
		if (lastPlayed.containsKey(name) && System.currentTimeMillis()-lastPlayed.get(name) < soundDelay.get(name))
			return;
		
		lastPlayed.put(name, System.currentTimeMillis());	// update delay counter
		new WavePlayer(sounds.get(name)).start();			// play sound
	}
	
	public void playMusic() {
		try {
			// Each call creates and starts a new music thread.
			music  = new MP3Player("sound/music.mp3");			
			music.start();
		} catch (Exception e) {System.out.println(e.getLocalizedMessage());}
	}
	
	public void stopMusic() {
		if (music.isAlive())	// only stop a running music thread
			music.stopPlaying();
	}
}
