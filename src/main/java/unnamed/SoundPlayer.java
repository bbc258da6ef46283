/*
 * Plays one SoundPool sample at equal left and right volume, priority 1 and normal rate. It keeps
 * the stream id so that a looping sound can be stopped.
 */
package unnamed;

import android.media.SoundPool;

public final class SoundPlayer {

	private boolean playing;
	private boolean looping;
	private SoundPool soundPool;
	private int soundId;
	private int streamId;

	public final boolean play(boolean isLoop, float volume)
	{
		if(isLoop)
		{
			// A loop count of -1 repeats the sound until it is stopped; 0 plays it once.
			streamId = soundPool.play(soundId, volume, volume, 1, -1, 1.0F);
			playing = false;
			looping = true;
		}
		else
		{
			streamId = soundPool.play(soundId, volume, volume, 1, 0, 1.0F);
			playing = false;
			looping = false;
		}

		return true;
	}

	public final void stop()
	{
		// Only a looping stream is stopped; a one-shot sound is left to finish.
		if(looping)
			soundPool.stop(streamId);

		playing = false;
		looping = false;
	}
}
