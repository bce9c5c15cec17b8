/*
 * Checks through Robolectric's package manager that the manifest declares the launcher and the
 * other activities, and routes the shortcut broadcast to InstallShortcutReceiver. The second test
 * sends phone-state broadcasts to PhoneCallReceiver, which keeps one static call listener across
 * broadcasts. It then drives the telephony shadow through a ring, answer and hang-up, checking the
 * stored counter and the single reminder notification posted at the end.
 */
package com.dorlebex.heroplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.badlogic.androidgames.framework.impl.AudioBrowser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Jobs 13 and 14: the two receivers get their broadcasts through the manifest, which declares every activity. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
	Application app = RuntimeEnvironment.getApplication();

	@Test
	public void manifestDeclaresTheActivitiesAndReceivers() {
		PackageManager pm = app.getPackageManager();
		// The launcher intent of the package resolves to MusicHero.
		assertEquals(MusicHero.class.getName(), pm.getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName());
		// Resolving fails, returning null, for an activity the manifest does not declare.
		for (Class<?> activity : Arrays.asList(MHeroTracksActivity.class, AudioBrowser.class, GMSActivity.class))
			assertNotNull(pm.resolveActivity(new Intent(app, activity), 0));
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		// Exactly one receiver is registered for the shortcut action.
		assertEquals(1, shadowOf(app).getReceiversForIntent(shortcut).size());
		assertTrue(shadowOf(app).getReceiversForIntent(shortcut).get(0) instanceof InstallShortcutReceiver);
		// Delivering the broadcast and idling the looper runs the receiver, which must not throw.
		app.sendBroadcast(shortcut);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void callStateChangesPostTheReminderAt45() {
		// The listener is static and may survive an earlier test, so it is reset to see the one
		// the first broadcast creates.
		PhoneCallReceiver.listener = null;
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("prefNotiCounter", 43).commit();
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		Intent phoneState = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		app.sendBroadcast(phoneState);
		shadowOf(Looper.getMainLooper()).idle();
		PhoneCallReceiver.PhonecallStartEndDetector first = PhoneCallReceiver.listener;
		// A second broadcast keeps the same listener instead of making another.
		app.sendBroadcast(phoneState);
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(first, PhoneCallReceiver.listener);

		// Ringing raises the counter from 43 to 44.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertEquals(44, PreferenceManager.getDefaultSharedPreferences(app).getInt("prefNotiCounter", 0));
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Nothing is posted while a call rings or is off hook.
		assertEquals(0, shadowOf(notifications).size());
		// Returning to idle posts the reminder.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);

		assertEquals(1, shadowOf(notifications).size());
		Notification reminder = shadowOf(notifications).getNotification(PhoneCallReceiver.NOTIFY_ID);
		// The title is any one of these seven greetings.
		String[] titles = { app.getString(R.string.feeling_bored), app.getString(R.string.its_me), app.getString(R.string.your_lovely_friend),
				app.getString(R.string.hi), app.getString(R.string.hello), app.getString(R.string.hey), app.getString(R.string.whats_up) };
		assertTrue(Arrays.asList(titles).contains(shadowOf(reminder).getContentTitle().toString()));
		assertNotNull(shadowOf(reminder).getContentText());
		// Tapping the reminder opens MusicHero.
		Intent opens = shadowOf(reminder.contentIntent).getSavedIntent();
		assertEquals(new ComponentName(app, MusicHero.class), opens.getComponent());
		// After posting, the counter is set to -45.
		assertEquals(-45, PreferenceManager.getDefaultSharedPreferences(app).getInt("prefNotiCounter", 0));
	}
}
