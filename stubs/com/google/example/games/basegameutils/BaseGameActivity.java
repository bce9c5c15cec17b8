package com.google.example.games.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Player;

/**
 * Stand-in for the Play Games sign-in helper activity: it starts signed out, and a sign-in the
 * user starts signs a local player in at once.
 */
public abstract class BaseGameActivity extends Activity {
	GoogleApiClient client;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		client = new GoogleApiClient();
	}

	protected GoogleApiClient getApiClient() {
		return client;
	}

	protected boolean isSignedIn() {
		return client.player != null;
	}

	protected void beginUserInitiatedSignIn() {
		// Succeeds at once; the real helper signs in asynchronously.
		client.player = new Player("Player");
		onSignInSucceeded();
	}

	protected void signOut() {
		client.player = null;
	}

	protected void showAlert(String message) {
		new AlertDialog.Builder(this).setMessage(message).setNeutralButton(android.R.string.ok, null).create().show();
	}

	public abstract void onSignInSucceeded();

	public abstract void onSignInFailed();
}
