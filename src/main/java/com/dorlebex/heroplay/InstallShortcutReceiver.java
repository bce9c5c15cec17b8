/*
 * A broadcast receiver whose onReceive is empty, so every broadcast it receives is ignored.
 */
package com.dorlebex.heroplay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class InstallShortcutReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent data) {
	}
}
