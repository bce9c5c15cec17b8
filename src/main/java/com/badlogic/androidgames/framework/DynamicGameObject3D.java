package com.badlogic.androidgames.framework;

import com.badlogic.androidgames.framework.math.Sphere;
import com.badlogic.androidgames.framework.math.Vector3;

/**
 * A moving object in 3D space with a bounding sphere. The sphere starts at the position; callers
 * move it along with bounds.center.set(position).
 */
public class DynamicGameObject3D {
	public final Vector3 position;
	public final Vector3 velocity;
	public final Sphere bounds;

	public DynamicGameObject3D(float x, float y, float z, float radius) {
		position = new Vector3(x, y, z);
		velocity = new Vector3();
		// The sphere builds its own centre vector, so moving position later leaves bounds where it
		// was until it is set again.
		bounds = new Sphere(x, y, z, radius);
	}
}
