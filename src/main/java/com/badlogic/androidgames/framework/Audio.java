/*
 * Creates Music and Sound objects from a file name or a file path.
 */
package com.badlogic.androidgames.framework;

public interface Audio {
	public Music newMusic(String filename);
	public Sound newSound(String filename);
	public Music newMusicViaFDescrip(String filepath);
}
