package com.badlogic.androidgames.framework;

/**
 * A running game: gives access to input, files, graphics and audio, and holds the current screen.
 */
public interface Game {
	public Input getInput();

	public FileIO getFileIO();

	public Graphics getGraphics();

	public Audio getAudio();

	public void setScreen(Screen screen);

	public Screen getCurrentScreen();

	/**
	 * This is the screen to show at start-up, separate from whichever screen is current.
	 */
	public Screen getStartScreen();
}
