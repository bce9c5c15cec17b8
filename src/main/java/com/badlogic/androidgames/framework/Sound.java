package com.badlogic.androidgames.framework;

/**
 * A short sound effect that can be played many times.
 */
public interface Sound {
	/**
	 * Volume runs from 0 (silent) to 1 (full).
	 */
	public void play(float volume);
}
