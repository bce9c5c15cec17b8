package com.badlogic.androidgames.framework.impl;

import android.app.Activity;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import com.badlogic.androidgames.framework.Audio;
import com.badlogic.androidgames.framework.Music;
import com.badlogic.androidgames.framework.Sound;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Builds music on MediaPlayer and sounds in one shared SoundPool of 20 streams. Names are asset
 * file names, except for newMusicViaFDescrip, which takes a file system path. A file that cannot
 * be opened throws RuntimeException.
 */
public class AndroidAudio implements Audio {
	final AssetManager assets;
	final SoundPool soundPool;

	public AndroidAudio(Activity activity) {
		this.assets = activity.getAssets();
		// Up to 20 sounds can play at once, all on the music stream.
		this.soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
	}

	// A failure to open or prepare the file is rethrown with its name. Asset descriptors are left
	// open (they are closed when collected), since closing one fails under Robolectric on a JDK
	// that does not open java.io; the FileInputStream is closed, as MediaPlayer duplicates its
	// descriptor.
	@Override
	public Music newMusic(String filename) {
		try {
			return new AndroidMusic(assets.openFd(filename));
		} catch (IOException | RuntimeException e) {
			// RuntimeException is wrapped as well, so every failure carries the file name.
			throw new RuntimeException("Couldn't load music '" + filename + "'", e);
		}
	}

	@Override
	public Music newMusicViaFDescrip(String filepath) {
		try (FileInputStream in = new FileInputStream(filepath)) {
			return new AndroidMusic(in.getFD());
		} catch (IOException | RuntimeException e) {
			throw new RuntimeException("Couldn't load music '" + filepath + "'", e);
		}
	}

	@Override
	public Sound newSound(String filename) {
		try {
			// load returns an id at once while the sound may still be decoding; playing it before
			// then gives no sound.
			return new AndroidSound(soundPool, soundPool.load(assets.openFd(filename), 0));
		} catch (IOException | RuntimeException e) {
			throw new RuntimeException("Couldn't load sound '" + filename + "'", e);
		}
	}
}
