package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad service's full-screen ad: loadAd marks it loaded without any network, and
 * show uses up the load, telling the listener it opened and closed.
 */
public class InterstitialAd {
	/** How many ads were shown, for a run to read. */
	public static int shown;
	AdListener listener;
	boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		loaded = true;
		if (listener != null)
			listener.onAdLoaded();
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded)
			return;
		loaded = false;
		shown++;
		if (listener != null) {
			listener.onAdOpened();
			// Closes at once, unlike real ads awaiting dismissal.
			listener.onAdClosed();
		}
	}
}
