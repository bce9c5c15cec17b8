package com.badlogic.androidgames.framework.impl;

import com.badlogic.androidgames.framework.Game;
import com.badlogic.androidgames.framework.Screen;

/**
 * A screen drawn with OpenGL. The game must be a GLGame, or the constructor throws
 * ClassCastException.
 */
public abstract class GLScreen extends Screen {
	protected final GLGraphics glGraphics;
	protected final GLGame glGame;

	public GLScreen(Game game) {
		super(game);
		// The cast comes before the graphics are read, so a game that is not a GLGame fails here
		// rather than when drawing.
		glGame = (GLGame) game;
		glGraphics = glGame.getGLGraphics();
	}
}
