package com.badlogic.androidgames.framework.math;

/**
 * A mutable 3D point or direction. The setters return this so calls can be chained.
 */
public class Vector3 {
	public float x, y, z;

	public Vector3() {
	}

	public Vector3(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Vector3 set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
		return this;
	}

	/**
	 * Copies the three components, so later changes to other do not reach this vector.
	 */
	public Vector3 set(Vector3 other) {
		return set(other.x, other.y, other.z);
	}

	/**
	 * Adds in place and returns this.
	 */
	public Vector3 add(float x, float y, float z) {
		this.x += x;
		this.y += y;
		this.z += z;
		return this;
	}
}
