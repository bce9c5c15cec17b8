/*
 * Sprites are collected in a plain float array between beginBatch and endBatch, and endBatch then
 * copies them into a direct native-order buffer and draws them with one glDrawElements call. Each
 * sprite uses a fixed index buffer built once in the constructor. beginBatch binds the texture and
 * resets the counters, each drawSprite works out four corners that addSprite and put append, and
 * endBatch uploads and draws. Calls must run in that order, with no drawing before beginBatch.
 */
package com.badlogic.androidgames.framework.gl;

import com.badlogic.androidgames.framework.impl.GLGraphics;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws many textured quads of one texture with a single draw call. Sprites are centred on the
 * given point; those past maxSprites in one batch are dropped.
 */
public class SpriteBatcher {
	// x, y, u, v per vertex, four vertices per sprite
	static final int VERTEX_FLOATS = 4;
	/**
	 * Four bytes per float gives a 16-byte stride between vertices.
	 */
	static final int VERTEX_BYTES = VERTEX_FLOATS * 4;

	final GLGraphics glGraphics;
	final int maxSprites;
	final float[] verticesBuffer;
	final FloatBuffer vertices;
	final ShortBuffer indices;
	/**
	 * Next free float slot in verticesBuffer, so it is 16 times numSprites after each added
	 * sprite.
	 */
	int bufferIndex;
	int numSprites;

	public SpriteBatcher(GLGraphics glGraphics, int maxSprites) {
		this.glGraphics = glGraphics;
		this.maxSprites = maxSprites;
		// Four vertices of four floats per sprite, so 100 sprites need 1600 floats.
		this.verticesBuffer = new float[maxSprites * 4 * VERTEX_FLOATS];

		ByteBuffer buffer = ByteBuffer.allocateDirect(maxSprites * 4 * VERTEX_BYTES);
		buffer.order(ByteOrder.nativeOrder());
		vertices = buffer.asFloatBuffer();

		// Each quad is two triangles, (j, j+1, j+2) and (j+2, j+3, j). For the third sprite, j is
		// 8, giving 8, 9, 10, 10, 11, 8.
		short[] indexArray = new short[maxSprites * 6];
		for (int i = 0, j = 0; i < indexArray.length; i += 6, j += 4) {
			indexArray[i] = (short) j;
			indexArray[i + 1] = (short) (j + 1);
			indexArray[i + 2] = (short) (j + 2);
			indexArray[i + 3] = (short) (j + 2);
			indexArray[i + 4] = (short) (j + 3);
			indexArray[i + 5] = (short) j;
		}
		buffer = ByteBuffer.allocateDirect(indexArray.length * 2);
		buffer.order(ByteOrder.nativeOrder());
		indices = buffer.asShortBuffer();
		indices.put(indexArray);
		// flip puts the position back at 0 and the limit at the filled length; the indices never
		// change after this.
		indices.flip();
	}

	public void beginBatch(Texture texture) {
		// The texture bound here is used for every sprite until endBatch, whatever texture each
		// region belongs to.
		texture.bind();
		numSprites = 0;
		bufferIndex = 0;
	}

	public void endBatch() {
		// Only the bufferIndex floats written in this batch are copied, and flip limits the buffer
		// to them.
		vertices.clear();
		vertices.put(verticesBuffer, 0, bufferIndex);
		vertices.flip();

		GL10 gl = glGraphics.getGL();
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		// Positions start at float 0 and texture coordinates at float 2 of each vertex.
		vertices.position(0);
		gl.glVertexPointer(2, GL10.GL_FLOAT, VERTEX_BYTES, vertices);
		vertices.position(2);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, VERTEX_BYTES, vertices);
		indices.position(0);
		// Six indices per sprite; a batch with no sprites draws nothing.
		gl.glDrawElements(GL10.GL_TRIANGLES, numSprites * 6, GL10.GL_UNSIGNED_SHORT, indices);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	}

	public void drawSprite(float x, float y, float width, float height, TextureRegion region) {
		// With x 10 and width 4, the corners fall at x 8 and 12.
		float halfWidth = width / 2;
		float halfHeight = height / 2;
		float x1 = x - halfWidth;
		float y1 = y - halfHeight;
		float x2 = x + halfWidth;
		float y2 = y + halfHeight;
		addSprite(x1, y1, x2, y1, x2, y2, x1, y2, region);
	}

	/**
	 * The sprite is turned counter-clockwise by angle degrees about its centre.
	 */
	public void drawSprite(float x, float y, float width, float height, float angle, TextureRegion region) {
		float halfWidth = width / 2;
		float halfHeight = height / 2;
		float rad = (float) Math.toRadians(angle);
		float cos = (float) Math.cos(rad);
		float sin = (float) Math.sin(rad);

		// Each corner is its offset from the centre turned by angle, (dx cos - dy sin, dx sin + dy
		// cos); at angle 0 these are the unturned corners.
		float x1 = -halfWidth * cos + halfHeight * sin + x;
		float y1 = -halfWidth * sin - halfHeight * cos + y;
		float x2 = halfWidth * cos + halfHeight * sin + x;
		float y2 = halfWidth * sin - halfHeight * cos + y;
		float x3 = halfWidth * cos - halfHeight * sin + x;
		float y3 = halfWidth * sin + halfHeight * cos + y;
		float x4 = -halfWidth * cos - halfHeight * sin + x;
		float y4 = -halfWidth * sin + halfHeight * cos + y;
		addSprite(x1, y1, x2, y2, x3, y3, x4, y4, region);
	}

	// Corners go lower-left, lower-right, upper-right, upper-left. The region's v1 is its top row.
	private void addSprite(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4,
			TextureRegion region) {
		// A full batch drops the sprite and leaves both counters as they are.
		if (numSprites == maxSprites)
			return;
		put(x1, y1, region.u1, region.v2);
		put(x2, y2, region.u2, region.v2);
		put(x3, y3, region.u2, region.v1);
		put(x4, y4, region.u1, region.v1);
		numSprites++;
	}

	private void put(float x, float y, float u, float v) {
		// Each call moves bufferIndex four floats on.
		verticesBuffer[bufferIndex++] = x;
		verticesBuffer[bufferIndex++] = y;
		verticesBuffer[bufferIndex++] = u;
		verticesBuffer[bufferIndex++] = v;
	}
}
