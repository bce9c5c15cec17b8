package com.badlogic.androidgames.framework.gl;

import com.badlogic.androidgames.framework.impl.GLGraphics;
import com.badlogic.androidgames.framework.math.Vector2;

import javax.microedition.khronos.opengles.GL10;

/**
 * Orthographic camera showing frustumWidth by frustumHeight world units, origin bottom-left,
 * stretched over the whole view. position is the centre of what is shown.
 */
public class Camera2D {
	public final Vector2 position;
	public float zoom;
	public final float frustumWidth;
	public final float frustumHeight;
	final GLGraphics glGraphics;

	public Camera2D(GLGraphics glGraphics, float frustumWidth, float frustumHeight) {
		this.glGraphics = glGraphics;
		this.frustumWidth = frustumWidth;
		this.frustumHeight = frustumHeight;
		// Starting at the frustum's centre puts world (0, 0) at the view's bottom-left corner.
		this.position = new Vector2(frustumWidth / 2, frustumHeight / 2);
		this.zoom = 1;
	}

	public void setViewportAndMatrices() {
		GL10 gl = glGraphics.getGL();
		gl.glViewport(0, 0, glGraphics.getWidth(), glGraphics.getHeight());
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Zoom 2 shows twice the width and height, so everything drawn looks half size.
		float halfWidth = frustumWidth * zoom / 2;
		float halfHeight = frustumHeight * zoom / 2;
		// Near 1 and far -1 keep z = 0, where 2D geometry lies, inside the clip volume.
		gl.glOrthof(position.x - halfWidth, position.x + halfWidth, position.y - halfHeight, position.y + halfHeight,
				1, -1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}

	/**
	 * Turns a point in view pixels, origin top-left, into world units in place.
	 */
	public void touchToWorld(Vector2 touch) {
		// Example: a 480 px view, frustum 320, zoom 1, position.x 160: touch x 240 gives
		// 240/480*320 + 160 - 160 = 160.
		touch.x = (touch.x / glGraphics.getWidth()) * frustumWidth * zoom + position.x - frustumWidth * zoom / 2;
		// The y fraction is flipped because touches count down from the top while world y counts
		// up.
		touch.y = (1 - touch.y / glGraphics.getHeight()) * frustumHeight * zoom + position.y - frustumHeight * zoom / 2;
	}
}
