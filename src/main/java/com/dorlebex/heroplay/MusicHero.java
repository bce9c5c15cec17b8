package com.dorlebex.heroplay;

import android.os.Bundle;

import com.badlogic.androidgames.framework.Screen;
import com.badlogic.androidgames.framework.impl.GLGame;
import com.belrevex.screens.MainMenuScreen;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The launcher: the game activity, starting at the main menu once the assets are loaded.
 */
public class MusicHero extends GLGame {
	/**
	 * Cleared by the first surface, so every later surface reloads the assets instead of loading
	 * them again.
	 */
	boolean firstTimeCreate = true;

	/**
	 * Stores "0" for every built-in track and for the completed count where nothing is stored
	 * yet, since the score readers fail on a missing number.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Whoever reads the scores must open the store with this same name and secure key, since
		// the key names are stored encrypted with it.
		SecurePreferences preferences = new SecurePreferences(getApplicationContext(), "besiPreferences", "SECURE_PREFERENCES_KEY", true);
		for (String track : MHeroTracksActivity.tracks)
			if (preferences.getString(track) == null)
				preferences.put(track, "0");
		// The local and built-in completion counts read this key, so it needs a number from the
		// first launch.
		if (preferences.getString("tracksCompleted") == null)
			preferences.put("tracksCompleted", "0");
	}

	@Override
	public Screen getStartScreen() {
		return new MainMenuScreen(this);
	}

	/**
	 * The first surface loads the assets; later ones follow a lost GL context and reload them.
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		super.onSurfaceCreated(gl, config);
		if (firstTimeCreate) {
			JAssets.load(this);
			firstTimeCreate = false;
		} else {
			JAssets.reload();
		}
	}
}
