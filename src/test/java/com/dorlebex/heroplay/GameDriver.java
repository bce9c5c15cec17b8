package com.dorlebex.heroplay;

import android.content.Intent;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.androidgames.framework.Screen;
import com.belrevex.screens.GameScreen;
import com.belrevex.screens.SettingsScreen;
import com.belrevex.screens.SongMenuScreen;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;

import javax.microedition.khronos.opengles.GL10;

import gl.NullGL10;

/**
 * Starts the game from its launcher intent and plays its GL thread and its user: frames, and
 * touches on the GL view at the pixels of points in the screens' 480x800 world.
 */
public class GameDriver {
	public final ActivityController<MusicHero> controller;
	public final MusicHero game;
	public final GL10 gl = NullGL10.create();
	public final View glView;

	public GameDriver() {
		// The screen flags are static, so they are cleared before each launch.
		GameScreen.GameScreenOn = SongMenuScreen.SongMenuScreenOn = SettingsScreen.SettingsScreenOn = false;
		// Media last 30 s unless a test sets another length.
		mediaLasts(30000);
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		controller = Robolectric.buildActivity(MusicHero.class, launch).setup();
		game = controller.get();
		glView = findGLView(game.getWindow().getDecorView());
		// The driver calls the renderer itself, with the null GL, to load the assets and draw the
		// first frame.
		game.onSurfaceCreated(gl, null);
		frames(1);
	}

	/** Every media file the player opens from now on lasts this long. */
	public static void mediaLasts(int durationMs) {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(durationMs, 0));
	}

	static View findGLView(View view) {
		if (view instanceof GLSurfaceView)
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findGLView(((ViewGroup) view).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	public Screen screen() {
		return game.getCurrentScreen();
	}

	public void frames(int count) {
		for (int i = 0; i < count; i++)
			game.onDrawFrame(gl);
	}

	/** Sends one touch action at a world point, then runs a frame. */
	public void touch(int action, float worldX, float worldY) {
		// y is flipped, since world y counts up from the bottom. On an 800-pixel-tall view, world
		// y 60 is pixel 740.
		float x = worldX / 480 * glView.getWidth(), y = (1 - worldY / 800) * glView.getHeight();
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		glView.dispatchTouchEvent(event);
		event.recycle();
		// The game reads touches in its frame, so each touch needs one.
		frames(1);
	}

	public void tap(float worldX, float worldY) {
		touch(MotionEvent.ACTION_DOWN, worldX, worldY);
		touch(MotionEvent.ACTION_UP, worldX, worldY);
	}

	/** Runs the action, such as a pause, while another thread plays the GL thread's frames. */
	public void withGLThread(Runnable action) throws InterruptedException {
		final boolean[] done = { false };
		// Frames keep coming until the action returns, so whatever the action waits for on the GL
		// thread can happen.
		Thread glThread = new Thread(() -> {
			while (!done[0])
				game.onDrawFrame(gl);
		});
		glThread.start();
		try {
			action.run();
		} finally {
			done[0] = true;
			// Joining makes the frames stop before the test goes on.
			glThread.join();
		}
	}

	/** The state of the player behind the music in an object's field, such as END once released. */
	public static ShadowMediaPlayer.State musicState(Object owner, String field) throws ReflectiveOperationException {
		// Follows the named field, then that object's "mediaPlayer" field.
		for (String name : new String[] { field, "mediaPlayer" }) {
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			owner = f.get(owner);
		}
		return Shadows.shadowOf((MediaPlayer) owner).getState();
	}

	public static SecurePreferences scores() {
		return new SecurePreferences(RuntimeEnvironment.getApplication(), "besiPreferences", "SECURE_PREFERENCES_KEY", true);
	}
}
