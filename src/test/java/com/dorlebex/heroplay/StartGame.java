/*
 * Launches the package's launcher activity under Robolectric and then plays the GL thread's part
 * itself. It calls onSurfaceCreated once and onDrawFrame three times with a GL10 that draws
 * nothing. Finally it prints the resulting screen and best score, and it asserts nothing.
 */
package com.dorlebex.heroplay;

import android.content.Intent;

import com.badlogic.androidgames.framework.impl.GLGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import javax.microedition.khronos.opengles.GL10;

import gl.NullGL10;

/** Starts the game here: the launcher activity under Robolectric, with this run as its GL thread. */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
	@Test
	public void start() throws Exception {
		// Gives every media source 30000 ms of duration and no preparation delay, so players can
		// be prepared without real audio files.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The class comes from the manifest's launcher entry and must extend GLGame, or asSubclass
		// throws ClassCastException.
		Class<? extends GLGame> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(GLGame.class);
		GLGame game = Robolectric.buildActivity(launcher, launch).setup().get();
		GL10 gl = NullGL10.create();
		// No GL thread runs under Robolectric, so the renderer callbacks are called here directly,
		// with a null EGLConfig.
		game.onSurfaceCreated(gl, null);
		for (int frame = 0; frame < 3; frame++)
			game.onDrawFrame(gl);
		System.out.println("Screen: " + game.getCurrentScreen().getClass().getSimpleName());
		System.out.println("Best score: " + game.loadHighScore());
	}
}
