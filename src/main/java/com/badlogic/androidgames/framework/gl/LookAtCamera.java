package com.badlogic.androidgames.framework.gl;

import android.opengl.GLU;

import com.badlogic.androidgames.framework.math.Vector3;

import javax.microedition.khronos.opengles.GL10;

/**
 * Perspective camera at a position looking at a point, with +y up. Move it through the vectors
 * returned by getPosition and getLookAt.
 */
public class LookAtCamera {
	final Vector3 position = new Vector3();
	final Vector3 lookAt = new Vector3();
	final float fieldOfView;
	final float aspectRatio;
	final float near;
	final float far;

	/**
	 * fieldOfView is the vertical angle in degrees; aspectRatio is width over height.
	 */
	public LookAtCamera(float fieldOfView, float aspectRatio, float near, float far) {
		this.fieldOfView = fieldOfView;
		this.aspectRatio = aspectRatio;
		this.near = near;
		this.far = far;
	}

	/**
	 * Returns the live vector; changes take effect at the next setMatrices call.
	 */
	public Vector3 getPosition() {
		return position;
	}

	public Vector3 getLookAt() {
		return lookAt;
	}

	/**
	 * Overwrites both the projection and the modelview matrix, so call it before drawing each
	 * frame.
	 */
	public void setMatrices(GL10 gl) {
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		GLU.gluPerspective(gl, fieldOfView, aspectRatio, near, far);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		// Up is fixed at +y, so a view direction straight up or down leaves the orientation
		// undefined.
		GLU.gluLookAt(gl, position.x, position.y, position.z, lookAt.x, lookAt.y, lookAt.z, 0, 1, 0);
	}
}
