package com.badlogic.androidgames.framework.gl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import com.badlogic.androidgames.framework.FileIO;
import com.badlogic.androidgames.framework.impl.GLGame;
import com.badlogic.androidgames.framework.impl.GLGraphics;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

/**
 * A 2D texture read from an image asset. width and height are the image size in pixels. A
 * mipmapped texture gets every level down to 1x1. After the GL context is lost, reload() uploads
 * the image again.
 */
public class Texture {
	final GLGraphics glGraphics;
	final FileIO fileIO;
	final String fileName;
	final boolean mipmapped;
	int textureId;
	public int width;
	public int height;

	public Texture(GLGame glGame, String fileName, boolean mipmapped) {
		this.glGraphics = glGame.getGLGraphics();
		this.fileIO = glGame.getFileIO();
		this.fileName = fileName;
		this.mipmapped = mipmapped;
		load();
	}

	private void load() {
		Bitmap bitmap;
		InputStream in = null;
		try {
			in = fileIO.readAsset(fileName);
			// decodeStream returns null rather than throwing on undecodable data, which is checked
			// after the stream is closed.
			bitmap = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load texture '" + fileName + "'", e);
		} finally {
			if (in != null)
				try {
					// A failed close is ignored; the bitmap has already been decoded.
					in.close();
				} catch (IOException e) {
				}
		}
		if (bitmap == null)
			throw new RuntimeException("Couldn't decode texture '" + fileName + "'");
		// Read before the mipmap loop replaces bitmap, so these stay the full image size that
		// TextureRegion divides by.
		width = bitmap.getWidth();
		height = bitmap.getHeight();

		GL10 gl = glGraphics.getGL();
		int[] textureIds = new int[1];
		gl.glGenTextures(1, textureIds, 0);
		textureId = textureIds[0];
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		if (mipmapped) {
			// Each level halves both sides, the shorter side staying at 1 once it gets there.
			int level = 0;
			int levelWidth = width;
			int levelHeight = height;
			// Example: 256x64 gives 128x32, 64x16, 32x8, 16x4, 8x2, 4x1, 2x1, 1x1, as levels 1 to
			// 8.
			while (levelWidth > 1 || levelHeight > 1) {
				levelWidth = Math.max(1, levelWidth / 2);
				levelHeight = Math.max(1, levelHeight / 2);
				Bitmap smaller = Bitmap.createScaledBitmap(bitmap, levelWidth, levelHeight, true);
				// Each level is scaled from the previous one, which is recycled at once to free
				// its pixels.
				bitmap.recycle();
				bitmap = smaller;
				GLUtils.texImage2D(GL10.GL_TEXTURE_2D, ++level, bitmap, 0);
			}
		}
		// The mipmap filter samples lower levels, so a mipmapped texture needs every level
		// uploaded above.
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
				mipmapped ? GL10.GL_LINEAR_MIPMAP_NEAREST : GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
		// texImage2D has copied the pixels into GL, so the last bitmap is no longer needed.
		bitmap.recycle();
	}

	/**
	 * Uploads the image again under a new texture id, with the same filters. Call it on the GL
	 * thread once a new context exists.
	 */
	public void reload() {
		load();
	}

	public void bind() {
		glGraphics.getGL().glBindTexture(GL10.GL_TEXTURE_2D, textureId);
	}
}
