package com.badlogic.androidgames.framework.gl;

import com.badlogic.androidgames.framework.math.Vector3;

/**
 * Direction a directional light shines in. It only holds the value; nothing passes it to GL.
 */
public class DirectionalLight {
	/**
	 * Points along negative z until setDirection is called.
	 */
	final Vector3 direction = new Vector3(0, 0, -1);

	public void setDirection(float x, float y, float z) {
		direction.set(x, y, z);
	}
}
