package com.badlogic.androidgames.framework;

/**
 * One screen of a game, updated and drawn each frame and told when the game pauses, resumes or
 * drops it.
 */
public abstract class Screen {
	/**
	 * Subclasses reach input, files and audio through this field; GLScreen also casts it to
	 * GLGame.
	 */
	protected final Game game;

	public Screen(Game game) {
		this.game = game;
	}

	public abstract void update(float deltaTime);

	public abstract void present(float deltaTime);

	public abstract void pause();

	public abstract void resume();

	public abstract void dispose();
}
