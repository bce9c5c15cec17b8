/*
 * Controls playback of one loaded music track: play, pause, stop, reset, looping, volume, state
 * checks, position and duration, and release through dispose.
 */
package com.badlogic.androidgames.framework;

public interface Music {
	public void play();
	
	public void stop();
	
	public void pause();
	
	public void reset();
	
	public boolean isStopped();

	public void setLooping(boolean looping);

	public void setVolume(float volume);

	public boolean isPlaying();

	public boolean isLooping();

	public void dispose();

	int getCurrentPosition();

	int getDuration();
}
