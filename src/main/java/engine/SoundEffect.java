package engine;

import java.io.File;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;

/**
 * Reads a whole audio file into memory once, so each playback can reuse the same bytes.
 */
public class SoundEffect {
	public byte[] data;
	public int frameOffset;
	public int size;
	public DataLine.Info info;
	public AudioFormat af;
	public float boost = 0;
	
	public SoundEffect(File f, int offset, float boost) {
		this.boost = boost;
		frameOffset = offset;
		try {
			AudioInputStream audioInputStream = AudioSystem.getAudioInputStream(f);
			af = audioInputStream.getFormat();
			// Frame count times frame size gives the byte length, for example 1000 frames of 4
			// bytes each is 4000 bytes.
			size = (int) (af.getFrameSize() * audioInputStream.getFrameLength());
			data = new byte[size];
			info = new DataLine.Info(Clip.class, af, size);
			// Reads on until all size bytes are in, as a single read call may return fewer.
			audioInputStream.readNBytes(data, 0, size);
			audioInputStream.close();
		} catch (Exception e) {
			// Thrown on, so that SoundLib leaves out a sound it could not read.
			throw new IllegalStateException(e);
		}
	}
}
