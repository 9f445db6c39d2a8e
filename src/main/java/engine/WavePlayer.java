/*
 * Plays one SoundEffect on its own thread through a new Clip, starting at the effect's frame
 * offset, and closes the clip when playback stops.
 */
package engine;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineUnavailableException;

public class WavePlayer extends Thread {
	private SoundEffect sound;
	
	public WavePlayer(SoundEffect s) {
		sound = s;
	}
	
	public void run() {
		try {
			Clip clip = (Clip) AudioSystem.getLine(sound.info);
			
			// The clip is filled from the bytes already held in memory, so playing does not read
			// the file again.
			clip.open(sound.af, sound.data, 0, sound.size);
			// Skips frameOffset frames at the start, such as 5000 for boing.
			clip.setFramePosition(sound.frameOffset);
			
			// For any nonzero boost, the master gain is set to 6 decibels, on lines that offer
			// that control.
			if (sound.boost != 0 && clip.isControlSupported(FloatControl.Type.MASTER_GAIN)) {
				FloatControl volume = (FloatControl) clip.getControl(FloatControl.Type.MASTER_GAIN);
				volume.setValue(6);
			}
			
			// The clip is closed once it has played, so that its line and memory are given back.
			clip.addLineListener(e -> {
				if (e.getType() == LineEvent.Type.STOP)
					clip.close();
			});
			// start returns at once. The thread ends while the clip plays, and the listener closes
			// it.
			clip.start();
		} catch (LineUnavailableException e) {}
	}
}
