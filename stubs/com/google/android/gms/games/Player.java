package com.google.android.gms.games;

/**
 * Stand-in for a Play Games player: a local player with a display name.
 */
public class Player {
	final String displayName;

	public Player(String displayName) {
		this.displayName = displayName;
	}

	public String getDisplayName() {
		return displayName;
	}
}
