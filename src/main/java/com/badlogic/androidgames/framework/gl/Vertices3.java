/*
 * The vertex floats are copied once into a direct native-order buffer. bind points the GL
 * position, texture-coordinate and normal arrays into that buffer at float offsets 0, 3 and 5, all
 * with the same stride. draw runs glDrawArrays, and unbind turns the three arrays off again. Calls
 * go bind, then any number of draws, then unbind.
 */
package com.badlogic.androidgames.framework.gl;

import com.badlogic.androidgames.framework.impl.GLGraphics;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Unindexed 3D vertices, each x, y, z, then u, v, then the normal's x, y, z. Draw them between
 * bind() and unbind() with the texture bound.
 */
public class Vertices3 {
	static final int VERTEX_FLOATS = 8;
	/**
	 * Eight floats of four bytes make a 32-byte stride.
	 */
	static final int VERTEX_BYTES = VERTEX_FLOATS * 4;

	final GLGraphics glGraphics;
	final FloatBuffer vertices;
	final int numVertices;

	public Vertices3(GLGraphics glGraphics, float[] vertices) {
		this.glGraphics = glGraphics;
		// Integer division, so 24 floats give 3 vertices.
		this.numVertices = vertices.length / VERTEX_FLOATS;
		ByteBuffer buffer = ByteBuffer.allocateDirect(vertices.length * 4);
		buffer.order(ByteOrder.nativeOrder());
		this.vertices = buffer.asFloatBuffer();
		this.vertices.put(vertices);
		this.vertices.flip();
	}

	public void bind() {
		GL10 gl = glGraphics.getGL();
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		// The buffer's position sets where GL starts reading this attribute.
		vertices.position(0);
		gl.glVertexPointer(3, GL10.GL_FLOAT, VERTEX_BYTES, vertices);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		vertices.position(3);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, VERTEX_BYTES, vertices);
		gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
		vertices.position(5);
		gl.glNormalPointer(GL10.GL_FLOAT, VERTEX_BYTES, vertices);
	}

	/**
	 * offset and numVertices count vertices, not floats.
	 */
	public void draw(int primitiveType, int offset, int numVertices) {
		glGraphics.getGL().glDrawArrays(primitiveType, offset, numVertices);
	}

	public void unbind() {
		GL10 gl = glGraphics.getGL();
		gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	}

	public int getNumVertices() {
		return numVertices;
	}
}
