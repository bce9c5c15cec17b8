/*
 * Drives the menu screens with taps and the back key. It checks that back navigation releases each
 * screen's music player, what the quit dialog's three buttons do, and that the three settings
 * toggles are written to the default shared preferences at once and read back by the menu. It also
 * checks the store links and which activity and request code each song list starts.
 */
package com.belrevex.screens;

import static android.app.AlertDialog.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.State.*;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import com.badlogic.androidgames.framework.Screen;
import com.badlogic.androidgames.framework.impl.AudioBrowser;
import com.dorlebex.heroplay.GameDriver;
import com.dorlebex.heroplay.MHeroTracksActivity;
import com.dorlebex.heroplay.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 4, 5 and 6: the back key and quit dialog, the settings screen and the song menu. */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {
	static AlertDialog back(GameDriver run) {
		// onKeyDown must return true for the key to count as handled. The latest alert dialog is
		// the quit dialog only after back on the main menu.
		assertTrue(run.game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling runs work the click posted before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void backKeyAndQuitDialog() throws Exception {
		GameDriver run = new GameDriver();
		Screen first = run.screen();
		run.tap(230, 490);
		Screen songs = run.screen();
		back(run);
		assertTrue(run.screen() instanceof MainMenuScreen);
		// Back from the song menu builds a new main menu, and the players of both the first menu
		// and the song menu end up released.
		assertEquals(END, GameDriver.musicState(first, "music"));
		assertEquals(END, GameDriver.musicState(songs, "music"));
		// (236, 217) opens settings, and back returns to a main menu.
		run.tap(236, 217);
		back(run);
		Screen menu = run.screen();
		assertTrue(menu instanceof MainMenuScreen);

		AlertDialog exit = back(run);
		assertEquals(run.game.getString(R.string.exit), shadowOf(exit).getTitle());
		// The neutral button opens a store page, and the negative one closes the dialog while
		// keeping the game and screen.
		press(exit, BUTTON_NEUTRAL);
		assertTrue(shadowOf(run.game).getNextStartedActivity().getDataString().endsWith("id=com.belrevex.musicheropro"));
		press(exit = back(run), BUTTON_NEGATIVE);
		assertFalse(exit.isShowing());
		assertFalse(run.game.isFinishing());
		assertSame(menu, run.screen());
		press(back(run), BUTTON_POSITIVE);
		assertTrue(run.game.isFinishing());
		// Quitting finishes the activity but keeps the menu music started until the GL-thread
		// pause releases it.
		assertEquals(STARTED, GameDriver.musicState(menu, "music"));
		run.withGLThread(() -> run.controller.pause());
		assertEquals(END, GameDriver.musicState(menu, "music"));
	}

	@Test
	public void settingsSavedAtOnceAndRead() {
		GameDriver run = new GameDriver();
		ShadowActivity activity = shadowOf(run.game);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(run.game);
		run.tap(236, 217);
		SettingsScreen settings = (SettingsScreen) run.screen();
		String[] keys = { "soundEnabled", "musicEnabled", "vibrationEnabled" };
		int[] toggleY = { 449, 355, 267 };
		for (int i = 0; i < 3; i++) {
			// Each toggle turns its own key off and leaves the keys after it, which default to
			// true, still on.
			run.tap(353, toggleY[i]);
			for (int j = 0; j < 3; j++)
				assertEquals(keys[j], j > i, prefs.getBoolean(keys[j], true));
		}
		assertFalse(settings.soundEnabled || settings.musicEnabled || settings.vibrationEnabled);
		// These two taps each open a store page for a different app id.
		run.tap(194, 167);
		assertTrue(activity.getNextStartedActivity().getDataString().endsWith("id=com.belrevex.musicheropro"));
		run.tap(47, 670);
		assertTrue(activity.getNextStartedActivity().getDataString().endsWith("id=com.belrevex.singingtalkingparrot"));

		run.tap(75, 30);
		MainMenuScreen menu = (MainMenuScreen) run.screen();
		// The new main menu reads sound and music as off.
		assertFalse(menu.soundEnabled || menu.musicEnabled);
	}

	@Test
	public void songMenuButtons() {
		GameDriver run = new GameDriver();
		ShadowActivity activity = shadowOf(run.game);
		run.tap(230, 490);
		// The built-in list starts MHeroTracksActivity with request code 1, and the local list
		// starts AudioBrowser with code 2.
		run.tap(235, 407);
		IntentForResult started = activity.getNextStartedActivityForResult();
		assertEquals(1, started.requestCode);
		assertEquals(MHeroTracksActivity.class.getName(), started.intent.getComponent().getClassName());
		run.tap(235, 257);
		started = activity.getNextStartedActivityForResult();
		assertEquals(2, started.requestCode);
		assertEquals(AudioBrowser.class.getName(), started.intent.getComponent().getClassName());
		activity.clearNextStartedActivities();
		run.tap(48, 670);
		assertTrue(activity.getNextStartedActivity().getDataString().contains("play.google.com/store/apps/details?id="));
		run.tap(75, 30);
		assertTrue(run.screen() instanceof MainMenuScreen);
	}
}
