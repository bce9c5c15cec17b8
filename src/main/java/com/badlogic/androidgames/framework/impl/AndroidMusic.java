package com.badlogic.androidgames.framework.impl;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.badlogic.androidgames.framework.Music;

import java.io.FileDescriptor;
import java.io.IOException;

/**
 * Music on a MediaPlayer, prepared once on construction. Stopping, and reaching the end of a
 * track that does not loop, leave it unprepared, and the next play() prepares it again and
 * starts from the beginning. Positions and durations are in milliseconds. Completion is reported
 * on a looper thread (the main thread when the GL thread builds the player) while play() may run
 * on the GL thread, so isPrepared is guarded by this object's lock.
 */
public class AndroidMusic implements Music, MediaPlayer.OnCompletionListener {
	final MediaPlayer mediaPlayer;
	boolean isPrepared = false;

	public AndroidMusic(AssetFileDescriptor assetDescriptor) {
		mediaPlayer = new MediaPlayer();
		try {
			// Offset and length pick this asset out of the packed file the descriptor points into.
			mediaPlayer.setDataSource(assetDescriptor.getFileDescriptor(), assetDescriptor.getStartOffset(),
					assetDescriptor.getLength());
			prepare();
		} catch (Exception e) {
			// Releasing on failure frees the native player, which nothing else refers to.
			mediaPlayer.release();
			throw new RuntimeException("Couldn't load music", e);
		}
	}

	public AndroidMusic(FileDescriptor fileDescriptor) {
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(fileDescriptor);
			prepare();
		} catch (Exception e) {
			mediaPlayer.release();
			throw new RuntimeException("Couldn't load music", e);
		}
	}

	private void prepare() throws IOException {
		mediaPlayer.prepare();
		isPrepared = true;
		mediaPlayer.setOnCompletionListener(this);
	}

	@Override
	public void play() {
		if (mediaPlayer.isPlaying())
			return;
		try {
			synchronized (this) {
				// Preparing happens synchronously on the calling thread.
				if (!isPrepared) {
					mediaPlayer.prepare();
					isPrepared = true;
				}
				mediaPlayer.start();
			}
		} catch (Exception e) {
			throw new RuntimeException("Couldn't play music", e);
		}
	}

	@Override
	public void stop() {
		synchronized (this) {
			// A player that is not prepared is not stopped, but isPrepared is cleared either way.
			if (isPrepared)
				mediaPlayer.stop();
			isPrepared = false;
		}
	}

	@Override
	public void pause() {
		// Pause applies only while playing; a stopped or completed player is left as it is.
		if (mediaPlayer.isPlaying())
			mediaPlayer.pause();
	}

	/**
	 * Drops the data source as well, so the music cannot be played again afterwards.
	 */
	@Override
	public void reset() {
		synchronized (this) {
			// After this, play() throws RuntimeException, since prepare fails with no data source.
			mediaPlayer.reset();
			isPrepared = false;
		}
	}

	@Override
	public boolean isStopped() {
		synchronized (this) {
			return !isPrepared;
		}
	}

	@Override
	public void setLooping(boolean looping) {
		mediaPlayer.setLooping(looping);
	}

	@Override
	public void setVolume(float volume) {
		// The same volume goes to both channels, from 0 to 1.
		mediaPlayer.setVolume(volume, volume);
	}

	@Override
	public boolean isPlaying() {
		return mediaPlayer.isPlaying();
	}

	@Override
	public boolean isLooping() {
		return mediaPlayer.isLooping();
	}

	/**
	 * Releases the player; a screen's button handled after it is disposed may still stop it, which
	 * then does nothing.
	 */
	@Override
	public void dispose() {
		if (mediaPlayer.isPlaying())
			mediaPlayer.stop();
		synchronized (this) {
			// Clearing isPrepared is what lets a later stop() skip the released player.
			mediaPlayer.release();
			isPrepared = false;
		}
	}

	@Override
	public int getCurrentPosition() {
		return mediaPlayer.getCurrentPosition();
	}

	@Override
	public int getDuration() {
		return mediaPlayer.getDuration();
	}

	/**
	 * A completed player cannot be prepared again until it is stopped, so it is stopped here,
	 * which play() then undoes.
	 */
	@Override
	public void onCompletion(MediaPlayer player) {
		synchronized (this) {
			// Holding the lock keeps play() from preparing while this stop is in progress.
			mediaPlayer.stop();
			isPrepared = false;
		}
	}
}
