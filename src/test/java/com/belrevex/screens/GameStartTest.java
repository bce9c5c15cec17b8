/*
 * Launches the game through GameDriver and checks startup and the activity lifecycle. It covers
 * the hidden loading dialog, the best score read from encrypted preferences, and a single
 * install-shortcut broadcast across two launches. It also checks that a pause and resume keep the
 * current screen, regenerate textures on the new surface without replacing the asset objects, and
 * deliver a tap made while paused.
 */
package com.belrevex.screens;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;

import com.dorlebex.heroplay.GameDriver;
import com.dorlebex.heroplay.JAssets;
import com.dorlebex.heroplay.MHeroTracksActivity;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/** Jobs 1 and 15: starting the game, and pausing and resuming it. */
@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
	@Test
	public void launchLoadsAndShowsBestScore() {
		// The main menu shows the score stored for track 5.
		GameDriver.scores().put(MHeroTracksActivity.tracks[5], "57");
		GameDriver run = new GameDriver();
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading instanceof ProgressDialog);
		assertFalse(loading.isShowing());
		assertEquals(57, ((MainMenuScreen) run.screen()).score);
		assertEquals(1, shortcuts());
		// A second launch must not broadcast another shortcut.
		new GameDriver();
		assertEquals(1, shortcuts());
	}

	static long shortcuts() {
		return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).count();
	}

	@Test
	public void pauseAndResumeKeepTheScreen() throws Exception {
		GameDriver run = new GameDriver();
		MainMenuScreen menu = (MainMenuScreen) run.screen();
		Object sheet = JAssets.items1;
		int shown = InterstitialAd.shown;
		// The pause runs while another thread draws frames; it stops the menu's music.
		run.withGLThread(() -> run.controller.pause());
		assertTrue(menu.stoppedMusic);
		// The tap is queued while no frame handles it, so the screen is unchanged until a frame
		// runs after resuming.
		run.tap(236, 217); // idle frames leave the tap for later
		assertSame(menu, run.screen());

		run.controller.resume();
		// Resuming shows one interstitial ad.
		assertEquals(shown + 1, InterstitialAd.shown);
		Map<String, Integer> calls = new HashMap<>();
		run.game.onSurfaceCreated((GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(p, m, a) -> { calls.merge(m.getName(), 1, Integer::sum); return m.invoke(run.gl, a); }), null);
		assertFalse(menu.stoppedMusic);
		assertSame(sheet, JAssets.items1);
		assertSame(menu, run.screen());
		// The new surface regenerates 8 textures, yet JAssets.items1 stays the same object.
		assertEquals((Integer) 8, calls.get("glGenTextures"));
		run.frames(1);
		assertTrue(calls.containsKey("glClear"));
		// The first frame after resuming clears the screen and handles the queued tap, opening
		// settings.
		assertTrue(run.screen() instanceof SettingsScreen);
	}
}
