package com.google.android.gms.common.api;

import com.google.android.gms.games.Player;

/**
 * Stand-in for the Play services client: it only knows which local player, if any, is signed in.
 */
public class GoogleApiClient {
	public Player player;
}
