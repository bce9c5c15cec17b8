/*
 * Draws the world's plates in 3D with OpenGL ES 1.0. The constructor builds a perspective look-at
 * camera, lights and a sprite batcher. Each frame, render loads the camera matrices and enables
 * depth testing, texturing and color material. It then draws every nearby plate as a translated,
 * textured model with alpha blending, and turns those states off again.
 */
package com.dorlebex.heroplay;

import com.badlogic.androidgames.framework.gl.AmbientLight;
import com.badlogic.androidgames.framework.gl.DirectionalLight;
import com.badlogic.androidgames.framework.gl.LookAtCamera;
import com.badlogic.androidgames.framework.gl.SpriteBatcher;
import com.badlogic.androidgames.framework.impl.GLGraphics;

import javax.microedition.khronos.opengles.GL10;

public class WorldRenderer {

	GLGraphics glGraphics;
	LookAtCamera camera;
	DirectionalLight directionalLight;
	AmbientLight ambientLight;
	SpriteBatcher batcher;
	float invaderAngle = 0;

	public WorldRenderer(GLGraphics glGraphics) {
		this.glGraphics = glGraphics;
		// Casting before dividing keeps the aspect fractional, e.g. 800/480 gives about 1.67
		// instead of 1.
		camera = new LookAtCamera(67,
				(float) glGraphics.getWidth() / glGraphics.getHeight(), 0.1f,
				100);
		// The camera sits 6 units up and 2 forward, looking down toward z = -4.
		camera.getPosition().set(0, 6, 2);
		camera.getLookAt().set(0, 0, -4);
		ambientLight = new AmbientLight();
		ambientLight.setColor(0.2f, 0.2f, 0.2f, 1);
		directionalLight = new DirectionalLight();
		directionalLight.setDirection(-1, -0.5f, 0);
		batcher = new SpriteBatcher(glGraphics, 10);
	}
	public void render(World world, float deltaTime) {
		GL10 gl = glGraphics.getGL();
		// Resetting x each frame keeps the camera centred horizontally.
		camera.getPosition().x = 0;
		camera.getLookAt().x = 0;
		camera.setMatrices(gl);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_COLOR_MATERIAL);
		renderPlates(gl, deltaTime, world);
		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glDisable(GL10.GL_COLOR_MATERIAL);
		
		gl.glDisable(GL10.GL_DEPTH_TEST);
	}
	private void renderPlates(GL10 gl,float deltaTime,World world){
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glPushMatrix();
		gl.glPopMatrix();
		for (int i = 0; i < world.plates.size(); i++) {
			// Plates deeper than z = -20 are skipped, e.g. one at z = -25 is not drawn.
			if(world.plates.get(i).position.z<-20.0f)
				continue;
			JAssets.plateModel.bind();
			// The first set flag wins in the order yellow, blue, green, star; with none set, the
			// previously bound texture stays active.
			if (world.plates.get(i).isYellow)
				JAssets.yellowPlateTexture.bind();
			else if (world.plates.get(i).isBlue)
				JAssets.bluePlateTexture.bind();
			else if (world.plates.get(i).isGreen)
				JAssets.greenPlateTexture.bind();
			else if(world.plates.get(i).isStar)
				JAssets.starPlateTexture.bind();
			// The push/pop pair keeps this plate's translation from affecting later plates.
			gl.glPushMatrix();
			gl.glTranslatef(world.plates.get(i).position.x,
					world.plates.get(i).position.y,
					world.plates.get(i).position.z);
			JAssets.plateModel.draw(GL10.GL_TRIANGLES, 0,
					JAssets.plateModel.getNumVertices());
			gl.glPopMatrix();
			JAssets.plateModel.unbind();
		}
		gl.glDisable(GL10.GL_BLEND);
	}
}
