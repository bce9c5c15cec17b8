/*
 * Counts phone call state changes and now and then posts a notification with a random title and
 * message that opens MusicHero. Each broadcast received registers one shared call-state listener
 * with the telephony service. Each change of state runs notiAppTimed, which raises a counter
 * stored in default shared preferences; once the counter reaches 45, pushNoti posts the
 * notification and showNotification sets the counter to -45. Starting from 0, the first
 * notification comes on the 46th change and each later one 91 changes after the previous one.
 */
package com.dorlebex.heroplay;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.Random;

public class PhoneCallReceiver extends BroadcastReceiver {

	/**
	 * Static so that one listener lasts across receiver instances. As an inner-class object, it
	 * stays bound to the receiver that created it, and that receiver's context and fields are the
	 * ones used.
	 */
	static PhonecallStartEndDetector listener;
	static NotificationManager mNManager;
	static final int NOTIFY_ID = 1200;
	/**
	 * msg, context, notiCounter and notiStarted belong to each receiver instance, not to the
	 * shared listener.
	 */
	Notification msg;
	Context context;
	int notiCounter = 0;
	boolean notiStarted;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Created once; later broadcasts register the same object again.
		if (listener == null)
			listener = new PhonecallStartEndDetector();

		this.context = context;
		TelephonyManager telephony = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		telephony.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);

	}

	public class PhonecallStartEndDetector extends PhoneStateListener {
		/**
		 * Starting at idle means a first callback reporting idle is not counted.
		 */
		int lastState = TelephonyManager.CALL_STATE_IDLE;

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);

			// Call state changed
			if (lastState != state) {
				notiAppTimed(context);
				switch (state) {
				case TelephonyManager.CALL_STATE_OFFHOOK:
					if (lastState == TelephonyManager.CALL_STATE_RINGING) {
					}
					break;
				default:
					break;
				}
				lastState = state;
			}
		}
	}

	private void notiAppTimed(Context context) {
		// Read from preferences on each change, so the count survives new receiver instances and
		// process restarts.
		notiCounter = PreferenceManager.getDefaultSharedPreferences(context)
				.getInt("prefNotiCounter", 0);
		// Example: the counter goes 0, 1, … 45 over 45 changes; the 46th change finds 45 and posts
		// without incrementing.
		if (notiCounter >= 45)
			pushNoti(context);
		else
			PreferenceManager.getDefaultSharedPreferences(context).edit()
					.putInt("prefNotiCounter", ++notiCounter).commit();
	}

	private void pushNoti(Context context) {
		Resources r = context.getResources();
		Random rand = new Random();
		String title = "";
		// nextInt(7) returns 0 to 6 and every value has a case, so title is always set.
		switch (rand.nextInt(7)) {
		case 0:
			title = r.getString(R.string.feeling_bored);
			break;
		case 1:
			title = r.getString(R.string.its_me);
			break;
		case 2:
			title = r.getString(R.string.your_lovely_friend);
			break;
		case 3:
			title = r.getString(R.string.hi);
			break;
		case 4:
			title = r.getString(R.string.hello);
			break;
		case 5:
			title = r.getString(R.string.hey);
			break;
		case 6:
			title = r.getString(R.string.whats_up);
			break;
		}

		String ns = Context.NOTIFICATION_SERVICE;
		mNManager = (NotificationManager) context.getSystemService(ns);
		msg = new Notification(R.drawable.ic_launcher, title,
				System.currentTimeMillis());
		// notiStarted is per instance, so this only cancels a notification this same receiver
		// posted under NOTIFY_ID.
		if (notiStarted) {
			mNManager.cancel(NOTIFY_ID);
			notiStarted = false;
		}
		showNotification(context, title);
		notiStarted = true;
	}

	public void showNotification(Context context, String title) {
		Resources r = context.getResources();
		// The default message is always replaced, because all seven switch results are handled.
		String message = r.getString(R.string.i_miss_you);
		Random rand = new Random();
		switch (rand.nextInt(7)) {
		case 0:
			message = r.getString(R.string.come_tickle_me);
			break;
		case 1:
			message = r.getString(R.string.i_miss_you);
			break;
		case 2:
			message = r.getString(R.string.lovely_day);
			break;
		case 3:
			message = r.getString(R.string.come_play_with_me);
			break;
		case 4:
			message = r.getString(R.string.im_bored);
			break;
		case 5:
			message = r.getString(R.string.im_lonely);
			break;
		case 6:
			message = r.getString(R.string.theres_no_one);
			break;
		}

		Intent msgIntent = new Intent(context, MusicHero.class);
		// Only the key matters here; its value is empty.
		msgIntent.putExtra("fromNoti", "");
		msgIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// FLAG_CANCEL_CURRENT replaces any earlier pending intent for the same target, so the
		// newest extras are delivered.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				msgIntent, PendingIntent.FLAG_CANCEL_CURRENT);

		// The notification is removed when tapped.
		msg.flags |= Notification.FLAG_AUTO_CANCEL;
		msg.setLatestEventInfo(context, title, message, pendingIntent);

		mNManager.notify(NOTIFY_ID, msg);

		// Going from -45 back to 45 takes 90 increments, so the next notification comes on the
		// 91st state change.
		notiCounter = -45;

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putInt("prefNotiCounter", notiCounter);
		edit.commit();
	}
}
