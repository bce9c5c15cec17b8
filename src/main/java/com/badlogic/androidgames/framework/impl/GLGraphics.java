package com.badlogic.androidgames.framework.impl;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.opengles.GL10;

/**
 * Holds the GL handle of the current surface and reports the size of the GL view in pixels. The
 * handle is set again each time the surface is created.
 */
public class GLGraphics {
	final GLSurfaceView glView;
	/**
	 * Null until setGL is first called, so getGL before the surface exists returns null.
	 */
	GL10 gl;

	public GLGraphics(GLSurfaceView glView) {
		this.glView = glView;
	}

	public GL10 getGL() {
		return gl;
	}

	public void setGL(GL10 gl) {
		this.gl = gl;
	}

	public int getWidth() {
		return glView.getWidth();
	}

	public int getHeight() {
		return glView.getHeight();
	}
}
