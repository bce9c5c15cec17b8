package com.badlogic.androidgames.framework.impl;

import android.media.SoundPool;

import com.badlogic.androidgames.framework.Sound;

/**
 * A sound loaded into a SoundPool, played once per call at the same volume on both channels.
 */
public class AndroidSound implements Sound {
	final SoundPool soundPool;
	final int soundId;

	public AndroidSound(SoundPool soundPool, int soundId) {
		this.soundPool = soundPool;
		this.soundId = soundId;
	}

	@Override
	public void play(float volume) {
		// Priority 0, no loop, normal rate; the stream id is not kept, so a play cannot be
		// stopped.
		soundPool.play(soundId, volume, volume, 0, 0, 1);
	}
}
