/*
 * Holds fixed banner sizes as width and height. Unlike the library's class, this stub's
 * constructor is package-private and it has no width or height getters.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's banner sizes.
 */
public final class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);
	public static final AdSize SMART_BANNER = new AdSize(-1, -2);
	public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
	public static final AdSize LEADERBOARD = new AdSize(728, 90);

	final int width, height;

	AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
