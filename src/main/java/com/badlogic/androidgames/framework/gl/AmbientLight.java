package com.badlogic.androidgames.framework.gl;

/**
 * Colour of an ambient light as red, green, blue and alpha. It only holds the values; nothing
 * passes them to GL.
 */
public class AmbientLight {
	/**
	 * A dim grey at full alpha until setColor is called.
	 */
	final float[] color = { 0.2f, 0.2f, 0.2f, 1 };

	public void setColor(float r, float g, float b, float a) {
		color[0] = r;
		color[1] = g;
		color[2] = b;
		color[3] = a;
	}
}
