package com.badlogic.androidgames.framework;

import java.io.IOException;
import java.io.InputStream;

/**
 * Read access to the files bundled with the game.
 */
public interface FileIO {
	/**
	 * The caller owns the returned stream and closes it, as ObjLoader and Texture do.
	 */
	public InputStream readAsset(String fileName) throws IOException;
}
