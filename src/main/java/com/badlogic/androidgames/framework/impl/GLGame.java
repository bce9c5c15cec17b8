/*
 * Hosts an OpenGL game loop inside an Activity, together with banner and interstitial ads,
 * back-key navigation and the game's saved data. onCreate layers a banner sized to the screen
 * diagonal over a GLSurfaceView, starts loading an interstitial, and creates the graphics, file,
 * audio and input services. The GL thread drives the current Screen from onSurfaceCreated and
 * onDrawFrame. onPause records Paused or Finished under the stateChanged lock and blocks until the
 * next frame pauses the screen (and disposes it when finishing), then sets Idle. setScreen and
 * each frame's update and present synchronize on the activity, and scores go through
 * SecurePreferences while settings and counters use the default SharedPreferences.
 */
package com.badlogic.androidgames.framework.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.androidgames.framework.Audio;
import com.badlogic.androidgames.framework.FileIO;
import com.badlogic.androidgames.framework.Game;
import com.badlogic.androidgames.framework.Graphics;
import com.badlogic.androidgames.framework.Input;
import com.badlogic.androidgames.framework.Screen;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.belrevex.screens.GameScreen;
import com.belrevex.screens.MainMenuScreen;
import com.belrevex.screens.SettingsScreen;
import com.belrevex.screens.SongMenuScreen;
import com.dorlebex.heroplay.MHeroTracksActivity;
import com.dorlebex.heroplay.MusicHero;
import com.dorlebex.heroplay.PreferenceListener;
import com.dorlebex.heroplay.R;
import com.dorlebex.heroplay.SecurePreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public abstract class GLGame extends Activity implements Game, GLSurfaceView.Renderer, PreferenceListener {

	// game states
	enum GLGameState {
		/**
		 * Initialized holds only until the first surface is created; Paused and Finished are
		 * requests from onPause, and Idle is the GL thread's acknowledgement that wakes it.
		 */
		Initialized, Running, Paused, Finished, Idle
	}

	// our variables
	GLSurfaceView glView;
	GLGraphics glGraphics;
	Audio audio;
	View rootView;
	Input input;
	FileIO fileIO;
	Screen screen;
	/**
	 * Read and written only inside synchronized(stateChanged), because the UI thread and the GL
	 * thread both touch it.
	 */
	GLGameState state = GLGameState.Initialized;
	Object stateChanged = new Object();
	/**
	 * Nanosecond time of the previous frame, used to compute each frame's delta.
	 */
	long startTime = System.nanoTime();
	int rateCounter;
	/**
	 * Chooses the key used by loadScore and saveScores, and whether setTracksCompleted counts; set
	 * by onActivityResult and reset to true in onCreate.
	 */
	public static boolean IsMHeroTrack;
	public static String AudioFilePath = "";
	public static String TrackName;
	String duration;
	public InterstitialAd interstitial;
	 /**
	  * Rebuilt by every score and achievement method before use, so no value carries over between
	  * calls.
	  */
	 SecurePreferences preferences;
	public AdView adView1;
	Resources r;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		glView = new GLSurfaceView(this);
		// 8 bits for each of red, green, blue and alpha, a 16-bit depth buffer and no stencil
		// buffer.
		glView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		glView.setRenderer(this);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		r = getResources();
		GLGame.IsMHeroTrack = true;
		RelativeLayout layout = new RelativeLayout(this);
		WindowManager.LayoutParams rparams = new WindowManager.LayoutParams(

		WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(rparams);

		layout.addView(glView);

		AdSize adSize = AdSize.SMART_BANNER;

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// density times 160 gives pixels per inch; for example, density 2.0 gives 320, so a
		// 1080x1920 screen is 3.375 by 6 inches with a diagonal of sqrt(11.39 + 36), about 6.88
		// inches.
		double density = dm.density * 160; // Actual device density
		double x = Math.pow(dm.widthPixels / density, 2);
		double y = Math.pow(dm.heightPixels / density, 2);
		double screenInches = Math.sqrt(x + y); // Diagonal of the display in
												// inches.

		if (screenInches > 8.0) {
			// Over 8 inches gets a leaderboard and over 6 a medium rectangle, so the 6.88-inch
			// example gets a medium rectangle; 6.0 or less gets a standard banner.
			adSize = AdSize.LEADERBOARD;
		} else {
			if (screenInches > 6.0) {
				adSize = AdSize.MEDIUM_RECTANGLE;
			} else {
				adSize = AdSize.BANNER;
			}

		}

		// Create the AdView and load a request.
		adView1 = new AdView(this);
		adView1.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
		adView1.setAdSize(adSize);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView1.loadAd(adRequest);
		adView1.setBackgroundColor(Color.TRANSPARENT);

		adView1.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();

			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				// The field now points at a new smart-banner view with a fresh request, so the
				// later resume, pause and destroy calls act on it.
				adView1 = new AdView(getApplicationContext());
				adView1.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
				adView1.setAdSize(AdSize.SMART_BANNER);
				AdRequest adRequest = new AdRequest.Builder().build();
				adView1.loadAd(adRequest);

			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();
			}

			@Override
			public void onAdClosed() {
				super.onAdClosed();
			}

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();

			}

		});

		// Add the AdView to the view hierarchy.
		RelativeLayout.LayoutParams adViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Added after the GL view, the banner is drawn above the game in the top-right corner.
		adViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		adViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		layout.addView(adView1, adViewParams);
		setContentView(layout);

		// create interstitial ad
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		// The listeners are attached before the first load so that a failure on this request
		// already triggers a retry.
		loadInterCallBacks();

		AdRequest adRequest2 = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest2);

		glGraphics = new GLGraphics(glView);
		fileIO = new AndroidFileIO(getAssets());
		audio = new AndroidAudio(this);
		input = new AndroidInput(this, glView, 1, 1);
		// Both run on every create: the rating counter advances or its dialog appears, and the
		// launcher shortcut is requested once.
		rateAppTimed();
		doShortcutThing();

		// API 11+: dim the system bars, and dim them again whenever they come back
		if (Build.VERSION.SDK_INT >= 11) {
			rootView = getWindow().getDecorView();
			rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
			rootView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
				@Override
				public void onSystemUiVisibilityChange(int visibility) {
					// A visibility of 0 means the system bars have returned, so low-profile mode
					// is applied again.
					if (visibility == 0) {
						rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
					}
				}
			});
		}
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	private void loadInterCallBacks() {
		interstitial.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {

				super.onAdLoaded();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {

				super.onAdFailedToLoad(errorCode);

				// Each failure or close replaces the interstitial with a new instance, attaches
				// these same callbacks again and loads it, so the field always points at the
				// newest ad; failures retry at once with no delay.
				interstitial = new InterstitialAd(GLGame.this);
				interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
				AdRequest adRequest2 = new AdRequest.Builder().build();
				interstitial.loadAd(adRequest2);
				loadInterCallBacks();
			}

			@Override
			public void onAdOpened() {

				super.onAdOpened();
			}

			@Override
			public void onAdClosed() {

				super.onAdClosed();
				interstitial = new InterstitialAd(GLGame.this);
				interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

				loadInterCallBacks();
				AdRequest adRequest2 = new AdRequest.Builder().build();
				interstitial.loadAd(adRequest2);

			}

			@Override
			public void onAdLeftApplication() {

				super.onAdLeftApplication();
			}

		});

	}

	private void doShortcutThing() {
		// The default of true installs the shortcut on first run; createShortCut then stores
		// false, so later launches skip it.
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("prefInstallShortcut", true)) {
			createShortCut();
		}
	}

	public void createShortCut() {
		// This is the legacy launcher broadcast; the duplicate extra set to false asks the
		// launcher not to add a second copy.
		final Intent shortcutintent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcutintent.putExtra("duplicate", false);
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
		final Parcelable icon = Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.drawable.ic_launcher);
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(getApplicationContext(), MusicHero.class));
		sendBroadcast(shortcutintent);
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean("prefInstallShortcut", false);
		edit.commit();

	}

	@Override
	protected void onDestroy() {
		adView1.destroy();
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// In the game screen an interstitial shows only when the game is paused. Everywhere
		// else it shows on every resume.
		if (GameScreen.GameScreenOn) {
			// GameScreen.state is compared only while GameScreenOn is set.
			if (GameScreen.state == GameScreen.GAME_PAUSED) {
				displayInterstitial();
			}

		} else {
			displayInterstitial();
		}
		glView.onResume();
		adView1.resume();
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// The GL context is handed over again on every creation, because a recreated surface
		// brings a new context.
		glGraphics.setGL(gl);
		synchronized (stateChanged) {
			// Only the first surface creation picks the start screen; later ones resume the screen
			// already current.
			if (state == GLGameState.Initialized)
				screen = getStartScreen();
			state = GLGameState.Running;
			screen.resume();
			// Resetting the clock here keeps the time spent paused out of the next frame's delta.
			startTime = System.nanoTime();
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		// The state is copied under the lock and the work is done outside it, so onPause is not
		// blocked during update and present. Update and present hold this activity's lock, as
		// setScreen does, so a screen set from the UI thread never swaps one in mid-frame.
		GLGameState state = null;

		synchronized (stateChanged) {
			state = this.state;
		}

		if (state == GLGameState.Running) {
			// Converts nanoseconds to seconds: 16,666,667 ns gives about 0.0167 s, one frame at 60
			// fps.
			float deltaTime = (System.nanoTime() - startTime) / 1000000000.0f;
			startTime = System.nanoTime();

			// Any gap above 0.1 s counts as zero, so a 250 ms stall moves the game by nothing
			// instead of 0.25 s.
			if (deltaTime > 0.1f)// should stop massive jumps in time...
				deltaTime = 0;

			synchronized (this) {
				screen.update(deltaTime);
				screen.present(deltaTime);
			}
		}

		// The screen is paused on the GL thread, and notifyAll then releases onPause, which is
		// waiting on the same lock.
		if (state == GLGameState.Paused) {
			screen.pause();
			synchronized (stateChanged) {
				this.state = GLGameState.Idle;
				stateChanged.notifyAll();
			}
		}

		if (state == GLGameState.Finished) {
			screen.pause();
			screen.dispose();
			synchronized (stateChanged) {
				this.state = GLGameState.Idle;
				stateChanged.notifyAll();
			}
		}
	}

	@Override
	public void onPause() {
		synchronized (stateChanged) {

			// A finishing activity requests disposal of the screen; otherwise the screen is only
			// paused.
			if (isFinishing())
				state = GLGameState.Finished;
			else
				state = GLGameState.Paused;
			// The UI thread waits here until onDrawFrame sets Idle; an interrupt just waits again.
			while (true) {
				try {
					stateChanged.wait();

					break;
				} catch (InterruptedException e) {
				}
			}
		}
		// The GL view is paused only after the handshake, because the GL thread has to run one
		// more frame to acknowledge the request.
		glView.onPause();
		adView1.pause();
		super.onPause();
	}

	public GLGraphics getGLGraphics() {
		return glGraphics;
	}

	@Override
	public Input getInput() {
		return input;
	}

	@Override
	public FileIO getFileIO() {
		return fileIO;
	}

	@Override
	public Graphics getGraphics() {
		// Only OpenGL rendering exists here; callers use getGLGraphics instead.
		throw new IllegalStateException("We are using OpenGL!");
	}

	@Override
	public Audio getAudio() {
		return audio;
	}

	@Override
	public synchronized void setScreen(Screen screen) {
		// Synchronized on the activity like the frame's update and present, so a call from the UI
		// thread never replaces the screen in the middle of a frame.
		if (screen == null)
			throw new IllegalArgumentException("Screen must not be null");

		// The old screen is paused and disposed before the new one is resumed and given a
		// zero-length update; the field changes last.
		this.screen.pause();
		this.screen.dispose();
		screen.resume();
		screen.update(0);
		this.screen = screen;
	}

	@Override
	public Screen getCurrentScreen() {
		return screen;
	}

	/** Called when back button pressed - show quit message */
	private void returnToMenu() {

		// Yes finishes the activity, the neutral button opens the pro version's store page, and No
		// only closes the dialog.
		AlertDialog.Builder d = new AlertDialog.Builder(this);
		d.setIcon(R.drawable.ic_launcher);
		d.setTitle(r.getString(R.string.exit));
		d.setMessage(r.getString(R.string.quit));
		d.setPositiveButton(r.getString(R.string.yes_plain), new DialogInterface.OnClickListener() {

			// The activity finishes, and its pause has the GL thread pause and dispose the screen,
			// before the interstitial is tried. Any exception from showing it is ignored.
			public void onClick(DialogInterface dialog, int which) {

				finish();
				try {
					displayInterstitial();
				} catch (Exception e) {

				}
			}
		});
		d.setNeutralButton(r.getString(R.string.get_pro), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				GLGame.this.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id=com.belrevex.musicheropro")));
			}
		});
		d.setNegativeButton(r.getString(R.string.no_plain), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
			}
		});
		d.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed on every path; other keys fall through to the Activity's default
		// handling.
		boolean returnValue = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Back from the song menu or settings returns to the main menu. In the game, a paused
			// game sets isResumed, a finished one returns to the song menu, and a running one
			// pauses the music and the game. Anywhere else it shows the quit dialog.
			if (SongMenuScreen.SongMenuScreenOn) {
				displayInterstitial();
				SongMenuScreen.SongMenuScreenOn = false;
				setScreen(new MainMenuScreen(this));
			} else if (SettingsScreen.SettingsScreenOn) {
				displayInterstitial();
				SettingsScreen.SettingsScreenOn = false;
				setScreen(new MainMenuScreen(this));
			} else if (GameScreen.GameScreenOn) {
				if (GameScreen.state == GameScreen.GAME_PAUSED) {
					// A paused game only sets the isResumed flag here; the state does not change
					// on this path.
					GameScreen.isResumed = true;
				}

				else if (GameScreen.state == GameScreen.GAME_OVER) {
					displayInterstitial();
					GameScreen.GameScreenOn = false;
					setScreen(new SongMenuScreen(this));
				} else {
					// Any exception from the music object is ignored, so the game still pauses.
					try {
						if (GameScreen.music.isPlaying())
							GameScreen.music.pause();
					} catch (Exception e) {

					}
					if (GameScreen.state != GameScreen.GAME_PAUSED) {
						GameScreen.state = GameScreen.GAME_PAUSED;
						displayInterstitial();
					}
				}
			} else {
				displayInterstitial();
				returnToMenu();

			}

		} else
			returnValue = super.onKeyDown(keyCode, event);

		return returnValue;
	}

	@Override
	public boolean loadSoundEnabled() {
		// Sound, music and vibration settings all default to enabled when never saved.
		return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("soundEnabled", true);
	}

	@Override
	public boolean loadMusicEnabled() {
		return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("musicEnabled", true);
	}
	@Override
	public boolean loadVibrationEnabled() {
		return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("vibrationEnabled", true);
	}
	@Override
	public void showInterstitial() {
		// Posting to the UI thread lets code on the GL thread request an ad; displayInterstitial
		// itself runs on whichever thread calls it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				displayInterstitial();
			}
		});

	}

	public void displayInterstitial() {
		try {
			// An ad that has not finished loading is skipped, and any exception from showing it is
			// ignored.
			if (interstitial.isLoaded()) {
				interstitial.show();

			}
		} catch (Exception e) {
		}
	}

	@Override
	public int loadScore(String trackName) {
		// A missing key gives parseInt a null, which throws; the catch then leaves the result at
		// 0.
		int score = 0;
		try {
			 preferences = new SecurePreferences(getApplicationContext(), "besiPreferences", "SECURE_PREFERENCES_KEY", true);
			if (IsMHeroTrack) {
				score = Integer.parseInt(preferences.getString(trackName));

			} else
				score = Integer.parseInt(preferences.getString("localTrack"));
		} catch (Exception e) {

		}
		return score;

	}

	@Override
	public int loadHighScore() {
		// The maximum over the built-in tracks that have a stored score. With none stored, or one
		// that does not parse, the exception leaves the result at 0.
		int hS = 0;
		try {
			 preferences = new SecurePreferences(getApplicationContext(), "besiPreferences", "SECURE_PREFERENCES_KEY", true);
			final List<Integer> list = new ArrayList<Integer>();
			// Only the built-in track names are checked; the localTrack score is never part of the
			// maximum.
			for (int i = 0; i < MHeroTracksActivity.tracks.length; i++) {
				String stored = preferences.getString(MHeroTracksActivity.tracks[i]);
				if (stored != null)
					list.add(Integer.parseInt(stored));
			}
			// For stored values "1200" and "850" the result is 1200; an empty list makes max
			// throw, which leaves 0.
			hS = Collections.max(list);
		} catch (Exception e) {

		}

		return hS;
	}

	@SuppressLint("NewApi")
	@Override
	public void saveScores(String trackName, int score) {
		try {
			 preferences = new SecurePreferences(getApplicationContext(), "besiPreferences", "SECURE_PREFERENCES_KEY", true);

			// Every call overwrites the stored score; it is not compared with the previous one.
			if (IsMHeroTrack) 
				preferences.put(trackName, Integer.toString(score));
			else
				preferences.put("localTrack", Integer.toString(score));
			
		} catch (Exception e) {

		}

	}

	@Override
	public void setTracksCompleted() {
		try {
			 preferences = new SecurePreferences(getApplicationContext(), "besiPreferences", "SECURE_PREFERENCES_KEY", true);
			if (IsMHeroTrack) {
				// A stored "3" becomes "4"; if the key holds no parsable number, the exception is
				// swallowed and nothing is written.
				int current = Integer.parseInt(preferences.getString("tracksCompleted"));
				current++;
				preferences.put("tracksCompleted", String.valueOf(current));

			}
		} catch (Exception e) {

		}
	}

	@Override
	public int getTracksCompleted() {
		int returnInt = 0;
		try {
			 preferences = new SecurePreferences(getApplicationContext(), "besiPreferences", "SECURE_PREFERENCES_KEY", true);

			returnInt = Integer.parseInt(preferences.getString("tracksCompleted"));
		} catch (Exception e) {

		}
		return returnInt;
	}

	@Override
	public void saveAchievements(boolean isSurvivor, boolean isFastFingers, boolean isHero, boolean isVeteran, boolean isKing) {
		try {
			 preferences = new SecurePreferences(getApplicationContext(), "besiPreferences", "SECURE_PREFERENCES_KEY", true);
			// Each flag is stored as the text "true" or "false" under its own key.
			preferences.put("survivor", Boolean.toString(isSurvivor));
			preferences.put("fastfingers", Boolean.toString(isFastFingers));
			preferences.put("isHero", Boolean.toString(isHero));
			preferences.put("isVeteran", Boolean.toString(isVeteran));
			preferences.put("isKing", Boolean.toString(isKing));

		} catch (Exception e) {

		}

	}

	@SuppressLint("NewApi")
	@Override
	public void saveSoundEnabled(boolean enabled) {
		final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		editor.putBoolean("soundEnabled", enabled);
		// apply writes in the background on API 10 and later; earlier versions use the blocking
		// commit.
		if (Build.VERSION.SDK_INT > 9) {
			editor.apply();
		} else {
			// Do something for Pre API 10 version
			editor.commit();
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void saveMusicEnabled(boolean enabled) {
		final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		editor.putBoolean("musicEnabled", enabled);
		if (Build.VERSION.SDK_INT > 9) {
			editor.apply();
		} else {// Do something for Pre API 10 version
			editor.commit();
		}

	}

	@Override
	public void vibrate() {
		boolean doIt = loadVibrationEnabled();
		if (doIt) {
			Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			// Vibrates for 80 ms, and only when the vibration setting is on.
			v.vibrate(80);
		}
	
	}

	@SuppressLint("NewApi")
	@Override
	public void saveVibrationEnabled(boolean enabled) {
		final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		editor.putBoolean("vibrationEnabled", enabled);
		if (Build.VERSION.SDK_INT > 9) {
			editor.apply();
		} else {// Do something for Pre API 10 version
			editor.commit();
		}

	}

	@Override
	public void loadUrl(String address) {
		try {
			// If no app can open the address, the exception is ignored and nothing happens.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(address)));
		} catch (ActivityNotFoundException e) {

		}
	}

	private void rateAppTimed() {
		rateCounter = PreferenceManager.getDefaultSharedPreferences(this).getInt("prefRateCounter", 0);
		// From a fresh install the launches read 0 to 4 and store 1 to 5; the sixth launch reads 5
		// and shows the dialog if a network is connected. While offline the counter keeps growing.
		if (rateCounter >= 5 && connectedToNet()) {
			rateApp();
		} else {
			rateCounter++;
			PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("prefRateCounter", rateCounter).commit();

		}

	}

	// check if online
	private boolean connectedToNet() {
		ConnectivityManager conMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
		// Online means an active network exists and reports it is connected; a null network info
		// counts as offline.
		if (netInfo != null && netInfo.isConnected()) {

			return true;
		}
		return false;
	}

	// nag about rating
	private void rateApp() {
		// Closing the dialog without a button leaves the counter at 5 or more, so it shows again
		// on the next launch with a connection.
		AlertDialog.Builder d = new AlertDialog.Builder(this);
		d.setTitle(r.getString(R.string.rate_title));
		d.setMessage(r.getString(R.string.rate_descrip));
		d.setPositiveButton(r.getString(R.string.yes), new DialogInterface.OnClickListener() {
			@SuppressLint("NewApi")
			public void onClick(DialogInterface dialog, int which) {

				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.dorlebex.heroplay")));
				// From -80 the counter takes 85 launches to reach 5, so the dialog returns on the
				// 86th launch after this.
				int dontShowForThisManyTimes = -80;
				PreferenceManager.getDefaultSharedPreferences(GLGame.this).edit().putInt("prefRateCounter", dontShowForThisManyTimes).commit();
			}
		});
		d.setNegativeButton(r.getString(R.string.no), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Resetting to 0 brings the dialog back on the sixth launch after this.
				PreferenceManager.getDefaultSharedPreferences(GLGame.this).edit().putInt("prefRateCounter", 0).commit();

			}
		});
		d.setNeutralButton(r.getString(R.string.more_apps), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				GLGame.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("https://play.google.com/store/apps/dev?id=" + "0000000000000000000")));
			}
		});
		d.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// request 1 returns a built-in MHero track, request 2 a local track
		if (resultCode == RESULT_OK) {
			// The extras are read only when present, so a built-in track with no trackName keeps
			// the previous TrackName.
			if (requestCode == 1) {
				GLGame.IsMHeroTrack = true;
				if (data.hasExtra("trackName")) {
					Bundle extras = data.getExtras();
					TrackName = extras.getString("trackName");
				}

				setScreen(new GameScreen(this));
				SongMenuScreen.SongMenuScreenOn = false;

				// local track
			} else if (requestCode == 2) {
				// Scores for local tracks share the single localTrack key.
				GLGame.IsMHeroTrack = false;
				if (data.hasExtra("audioFilePath")) {
					Bundle extras = data.getExtras();
					GLGame.AudioFilePath = extras.getString("audioFilePath");
				}
				if (data.hasExtra("trackName")) {
					Bundle extras = data.getExtras();
					GLGame.TrackName = extras.getString("trackName");
				}
				if (data.hasExtra("trackDuration")) {
					Bundle extras = data.getExtras();
					duration = extras.getString("trackDuration");

				}

				setScreen(new GameScreen(this));
				SongMenuScreen.SongMenuScreenOn = false;
			}
		}

		// The superclass receives every result, including cancelled ones and unknown request
		// codes.
		super.onActivityResult(requestCode, resultCode, data);
	}

}
