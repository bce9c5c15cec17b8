/*
 * Launches the game with a chosen value in the stored rate counter and picks out the rate prompt
 * from the dialogs shown during that launch. Each launch raises the counter. Once the counter
 * reaches five, the prompt appears, but only when a network is active. The prompt's buttons store
 * different counter values and open different store pages.
 */
package com.dorlebex.heroplay;

import static android.app.AlertDialog.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Job 2: the rate prompt on the fifth launch while online. */
@RunWith(RobolectricTestRunner.class)
public class RatePromptTest {
	/**
	 * Same application as the game's, so both read and write the same default preferences.
	 */
	final Context app = RuntimeEnvironment.getApplication();
	GameDriver run;

	int counter() {
		return PreferenceManager.getDefaultSharedPreferences(app).getInt("prefRateCounter", 0);
	}

	/** Launches with the stored counter at the given value; returns the rate prompt shown, or null. */
	AlertDialog launchAt(int counter) {
		// commit() finishes writing before the game is built, so the launch reads this value.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("prefRateCounter", counter).commit();
		// The shown-dialog list keeps dialogs from earlier launches; only those past its current
		// size belong to this launch.
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		int before = shown.size();
		run = new GameDriver();
		for (Dialog d : shown.subList(before, shown.size()))
			if (!(d instanceof ProgressDialog)) {
				assertEquals(app.getString(R.string.rate_title), shadowOf((AlertDialog) d).getTitle());
				return (AlertDialog) d;
			}
		return null;
	}

	Intent press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Runs work the click posted to the main looper before the started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(run.game).getNextStartedActivity();
	}

	@Test
	public void buttonsOfThePrompt() {
		Intent store = press(launchAt(5), BUTTON_POSITIVE);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("http://play.google.com/store/apps/details?id=com.dorlebex.heroplay", store.getDataString());
		// Rate sets the counter to -80, so the count must climb back a long way before the prompt
		// can show again.
		assertEquals(-80, counter());
		// No thanks resets the counter to 0.
		press(launchAt(5), BUTTON_NEGATIVE);
		assertEquals(0, counter());
		assertTrue(press(launchAt(5), BUTTON_NEUTRAL).getDataString().startsWith("https://play.google.com/store/apps/dev?id="));
	}

	@Test
	public void countsUntilFifthLaunchOnline() {
		// At 3, the launch only counts up to 4.
		assertNull(launchAt(3));
		assertEquals(4, counter());
		ShadowConnectivityManager net = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
		NetworkInfo online = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		assertTrue(online.isConnected());
		// Offline at 5, no prompt is shown, yet the counter still rises to 6.
		net.setActiveNetworkInfo(null);
		assertNull(launchAt(5));
		assertEquals(6, counter());
		net.setActiveNetworkInfo(online);
		// Online again at 6, the prompt shows, so it is not tied to exactly five.
		assertNotNull(launchAt(6));
	}
}
