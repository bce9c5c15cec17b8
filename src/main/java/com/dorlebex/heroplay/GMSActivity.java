/*
 * A screen that shows the player's best track score, a randomly picked promotional image that
 * opens a store page, and sign-in controls for Google Play Games services. It also syncs saved
 * progress to those services. onCreate first reads every per-track score through loadScore to get
 * hS, then loads the achievement flags with checkForAchievements. It then takes the signed-in or
 * signed-out path. When sign-in succeeds, pushAccomplishments unlocks the flagged achievements and
 * submits hS and each track score. The interstitial ad is requested in onCreate and shown from
 * onResume or the back key if it has loaded. Both the back button and the back key open MusicHero
 * and finish this activity.
 */
package com.dorlebex.heroplay;

import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.example.games.basegameutils.BaseGameActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class GMSActivity extends BaseGameActivity implements OnClickListener {

	RelativeLayout parentLayout;
	Button lead, achv;
	ImageButton back;
	TextView hello;
	SecurePreferences preferences;

	TextView highScore;

	LinearLayout signInBar;
	LinearLayout signOutBar;

	Resources resources;

	/**
	 * Set only by checkForAchievements from the saved strings, and false until then.
	 * pushAccomplishments reads them, so they must be loaded before sign-in success is handled.
	 */
	private boolean isSurvivor, isFastFingers, isHero, isVeteran, isKing;

	/**
	 * RC_UNUSED is the request code for the leaderboard and achievement screens started from
	 * onClick.
	 */
	final int RC_RESOLVE = 5000;
	final int RC_UNUSED = 5001;

	/**
	 * hS is the best track score, computed once in onCreate. It is both displayed and submitted to
	 * the high-score leaderboard.
	 */
	int hS = 0, boredSteps = 0;
	AdView adView1;
	private InterstitialAd interstitial;
	/**
	 * Ranges from 1 to 7. It is picked in onCreate and mapped to a store package in onClick, and
	 * its initial 1 matches onClick's default package.
	 */
	int houseAdType = 1;

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		// Hide title and status bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Both window features are set before super.onCreate and setContentView, because Android
		// rejects requestWindowFeature once content has been added.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.gms);

		resources = getResources();

		lead = (Button) findViewById(R.id.leaderboards);
		achv = (Button) findViewById(R.id.achievements);
		back = (ImageButton) findViewById(R.id.back);
		// Crops a 142x89 region starting at (429, 299) out of the items2.png sheet.
		back.setImageDrawable(new BitmapDrawable(getResources(),
				getBitmapFromAsset("items2.png", 429, 299, 142, 89)));
		highScore = (TextView) findViewById(R.id.highScore);

		hS = loadHighScore();
		highScore.setText(String.valueOf(hS));

		ImageButton iV = (ImageButton) findViewById(R.id.iV);

		Random rand = new Random();
		// nextInt(7) yields 0 to 6, and each case stores its value plus one together with the
		// matching image. For example, a roll of 2 sets type 3 and the talking cat image.
		switch (rand.nextInt(7)) {
		case 0:
			houseAdType = 0x01;
			iV.setImageResource(R.drawable.funny_talking_boy);
			break;
		case 1:
			houseAdType = 0x02;
			iV.setImageResource(R.drawable.funny_talking_girl);
			break;
		case 2:
			houseAdType = 0x03;
			iV.setImageResource(R.drawable.talking_cat_deluxe);
			break;
		case 3:
			houseAdType = 0x04;
			iV.setImageResource(R.drawable.talking_monkey_deluxe);
			break;
		case 4:
			houseAdType = 0x05;
			iV.setImageResource(R.drawable.talking_parrot_deluxe);
			break;
		case 5:
			houseAdType = 0x06;
			iV.setImageResource(R.drawable.amazing_girl);
			break;
		case 6:
			houseAdType = 0x07;
			iV.setImageResource(R.drawable.amazing_boy);
			break;
		}

		hello = (TextView) findViewById(R.id.hello);
		findViewById(R.id.sign_in_button).setOnClickListener(this);
		findViewById(R.id.sign_out_button).setOnClickListener(this);

		parentLayout = (RelativeLayout) findViewById(R.id.parentLayout);
		// The background is the 480x800 region at the top-left of items1.png.
		parentLayout.setBackgroundDrawable(new BitmapDrawable(getResources(),
				getBitmapFromAsset("items1.png", 0, 0, 480, 800)));

		iV.setOnClickListener(this);
		back.setOnClickListener(this);
		lead.setOnClickListener(this);
		achv.setOnClickListener(this);

		signInBar = (LinearLayout) findViewById(R.id.sign_in_bar);
		signOutBar = (LinearLayout) findViewById(R.id.sign_out_bar);

		adView1 = (AdView) findViewById(R.id.ad);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView1.loadAd(adRequest);

		// Create the interstitial.
		interstitial = new InterstitialAd(GMSActivity.this);
		// The interstitial is requested here so that displayInterstitial, called from onResume or
		// the back key, has a chance to find it loaded.
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		// Create ad request.
		AdRequest adRequest2 = new AdRequest.Builder().build();

		// Begin loading your interstitial.
		interstitial.loadAd(adRequest2);

		// This must come before the sign-in branch, because onSignInSucceeded calls
		// pushAccomplishments, which reads these flags.
		checkForAchievements();

		if (isSignedIn()) {
			onSignInSucceeded();
		} else {
			onSignInFailed();
		}

		// Keeps the screen on when the preference is absent, because the default is true.
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
				"prefKeepScreenOn", true)) {
			this.getWindow()
					.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	/**
	 * Returns null when the asset cannot be opened; a null decode result from a valid stream would
	 * make createBitmap throw instead.
	 */
	private Bitmap getBitmapFromAsset(String strName, int srcx, int srcy,
			int width, int height) {
		AssetManager assetManager = getAssets();
		Bitmap bitmap = null;
		InputStream istr = null;
		try {
			istr = assetManager.open(strName);
			Bitmap bitmapSrc = BitmapFactory.decodeStream(istr);
			istr.close();
			// The crop rectangle must lie inside the decoded image, or createBitmap throws
			// IllegalArgumentException, which is not caught here.
			bitmap = Bitmap.createBitmap(bitmapSrc, srcx, srcy, width, height,
					null, false);
		} catch (IOException e) {

			e.printStackTrace();
		}
		return bitmap;
	}

	// Invoke displayInterstitial() when you are ready to display an
	// interstitial.
	private void displayInterstitial() {
		// If the ad is still loading, nothing happens and no retry is scheduled.
		if (interstitial != null && interstitial.isLoaded()) {
			interstitial.show();
		}

	}

	@Override
	protected void onDestroy() {
		adView1.destroy();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		adView1.resume();
		// Every resume tries to show the interstitial, including the first one after onCreate if
		// the ad finished loading in time.
		displayInterstitial();
	}

	@Override
	public void onPause() {
		adView1.pause();
		super.onPause();
	}

	@Override
	public void onClick(View v) {

		// Buttons held in fields are matched by reference, and the rest are matched by view id.
		if (v == lead) {
			if (isSignedIn()) {
				// Both game screens require a connected client, so a signed-out user gets an alert
				// instead.
				startActivityForResult(Games.Leaderboards
						.getAllLeaderboardsIntent(getApiClient()), RC_UNUSED);
			} else {
				showAlert(getString(R.string.leaderboards_not_available));
			}
		} else if (v == achv) {
			if (isSignedIn()) {
				startActivityForResult(Games.Achievements
						.getAchievementsIntent(getApiClient()), RC_UNUSED);
			} else {
				showAlert(getString(R.string.achievements_not_available));
			}
		} else if (v.getId() == R.id.iV) {
			Intent i;
			// The default equals case 1, so an unexpected houseAdType still produces a usable
			// store URL.
			String houseAdTypePName = "com.belrevex.funnytalkingboy";
			switch (houseAdType) {
			case 0x01:
				houseAdTypePName = "com.belrevex.funnytalkingboy";
				break;
			case 0x02:
				houseAdTypePName = "com.belrevex.funnytalkinggirl";
				break;
			case 0x03:
				houseAdTypePName = "com.belrevex.talkingcatdeluxe";
				break;
			case 0x04:
				houseAdTypePName = "com.belrevex.talkignmonkeydeluxe";
				break;
			case 0x05:
				houseAdTypePName = "com.belrevex.talkingparrotdeluxe";
				break;
			case 0x06:
				houseAdTypePName = "com.belrevex.amazinggirl";
				break;
			case 0x07:
				houseAdTypePName = "com.belrevex.amazingboy";
				break;
			default:
				break;
			}
			// An ACTION_VIEW intent on the details URL lets the system pick the store app or a
			// browser.
			i = new Intent(Intent.ACTION_VIEW, Uri
					.parse("http://play.google.com/store/apps/details?id="
							+ houseAdTypePName));
			startActivity(i);
		} else if (v.getId() == R.id.sign_in_button) {
			// The outcome arrives later through onSignInSucceeded or onSignInFailed.
			beginUserInitiatedSignIn();
		} else if (v.getId() == R.id.sign_out_button) {
			// The signed-out UI is set here directly, mirroring onSignInFailed.
			signOut();
			hello.setText(getString(R.string.signed_out_greeting));
			signInBar.setVisibility(View.VISIBLE);
			signOutBar.setVisibility(View.GONE);
		} else if (v == back) {
			// finish removes this screen from the back stack after switching to MusicHero with a
			// slide animation.
			startActivity(new Intent(this,
					MusicHero.class));
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
			finish();
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onSignInFailed() {
		hello.setText(getString(R.string.signed_out_greeting));
		signInBar.setVisibility(View.VISIBLE);
		signOutBar.setVisibility(View.GONE);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onSignInSucceeded() {
		signInBar.setVisibility(View.GONE);
		signOutBar.setVisibility(View.VISIBLE);
		Player p = Games.Players.getCurrentPlayer(getApiClient());
		String displayName;
		// A null player leaves the greeting as just "Hello, ".
		if (p == null) {
			displayName = "";
		} else {
			displayName = p.getDisplayName();
		}
		hello.setText("Hello, " + displayName);
		// Runs on each successful sign-in, so achievements and scores are sent again every time.
		pushAccomplishments();
		Toast.makeText(this, getString(R.string.your_progress_will_be_uploaded),
				Toast.LENGTH_LONG).show();
	}

	/**
	 * Boolean.parseBoolean is true only for the text "true", ignoring case, so a missing or other
	 * value gives false. If an exception is thrown, the flags not yet read keep their earlier
	 * values.
	 */
	void checkForAchievements() {
		try {
			SecurePreferences preferences = new SecurePreferences(
					getApplicationContext(), "besiPreferences",
					"SECURE_PREFERENCES_KEY", true);
			isSurvivor = Boolean
					.parseBoolean(preferences.getString("survivor"));

			isFastFingers = Boolean.parseBoolean(preferences
					.getString("fastfingers"));
			isHero = Boolean.parseBoolean(preferences.getString("isHero"));
			isVeteran = Boolean
					.parseBoolean(preferences.getString("isVeteran"));
			isKing = Boolean.parseBoolean(preferences.getString("isKing"));
		} catch (Exception e) {

		}

	}

	/**
	 * Unlocks each achievement whose flag is set, then submits hS and one score for each track
	 * index from 0 to 32. This needs MHeroTracksActivity.tracks to have at least 33 entries, or an
	 * ArrayIndexOutOfBoundsException escapes.
	 */
	void pushAccomplishments() {
		if (isSurvivor) {
			Games.Achievements.unlock(getApiClient(),
					getString(R.string.achievement_survivor));
		}
		if (isFastFingers) {
			Games.Achievements.unlock(getApiClient(),
					getString(R.string.achievement_fast_fingers));
		}
		if (isHero) {
			Games.Achievements.unlock(getApiClient(),
					getString(R.string.achievement_hero));
		}
		if (isVeteran) {
			Games.Achievements.unlock(getApiClient(),
					getString(R.string.achievement_veteran));
		}
		if (isKing) {
			Games.Achievements.unlock(getApiClient(),
					getString(R.string.achievement_king));
		}

		// hS is the value computed in onCreate and is not recomputed here.
		Games.Leaderboards.submitScore(getApiClient(),
				getString(R.string.leaderboard_highscore), hS);

		// Each track score is reread from preferences at this point, so a change saved after
		// onCreate is picked up.
		Games.Leaderboards.submitScore(getApiClient(),
				getString(R.string.leaderboard_ufo),
				loadScore(MHeroTracksActivity.tracks[0]));
		Games.Leaderboards.submitScore(getApiClient(),
				getString(R.string.leaderboard_techno_music),
				loadScore(MHeroTracksActivity.tracks[1]));
		Games.Leaderboards.submitScore(getApiClient(),
				getString(R.string.leaderboard_seventh_level),
				loadScore(MHeroTracksActivity.tracks[2]));
		Games.Leaderboards.submitScore(getApiClient(),
				getString(R.string.leaderboard_classic_rock),
				loadScore(MHeroTracksActivity.tracks[3]));
		Games.Leaderboards.submitScore(getApiClient(),
				getString(R.string.leaderboard_harsh_times),
				loadScore(MHeroTracksActivity.tracks[4]));
		Games.Leaderboards.submitScore(getApiClient(),
				getString(R.string.leaderboard_road_of_fate),
				loadScore(MHeroTracksActivity.tracks[5]));
		Games.Leaderboards.submitScore(getApiClient(),
				getString(R.string.leaderboard_twinkle),
				loadScore(MHeroTracksActivity.tracks[6]));
		Games.Leaderboards.submitScore(getApiClient(),
				getString(R.string.leaderboard_again),
				loadScore(MHeroTracksActivity.tracks[7]));
		Games.Leaderboards.submitScore(getApiClient(),
				getString(R.string.leaderboard_dont_matter),
				loadScore(MHeroTracksActivity.tracks[8]));
		Games.Leaderboards.submitScore(getApiClient(),
				getString(R.string.leaderboard_my_happy_ending),
				loadScore(MHeroTracksActivity.tracks[9]));
		Games.Leaderboards.submitScore(getApiClient(),
				getString(R.string.leaderboard_crazy_in_love),
				loadScore(MHeroTracksActivity.tracks[10]));
		Games.Leaderboards.submitScore(getApiClient(),
				getString(R.string.leaderboard_halo),
				loadScore(MHeroTracksActivity.tracks[11]));
		Games.Leaderboards.submitScore(getApiClient(),
				getString(R.string.leaderboard_one_love),
				loadScore(MHeroTracksActivity.tracks[12]));
		Games.Leaderboards.submitScore(getApiClient(),
				getString(R.string.leaderboard_no_woman),
				loadScore(MHeroTracksActivity.tracks[13]));
		Games.Leaderboards.submitScore(getApiClient(),
				getString(R.string.leaderboard_im_alive),
				loadScore(MHeroTracksActivity.tracks[14]));
		Games.Leaderboards.submitScore(getApiClient(),
				getString(R.string.leaderboard_oh_ciara),
				loadScore(MHeroTracksActivity.tracks[15]));
		Games.Leaderboards.submitScore(getApiClient(),
				getString(R.string.leaderboard_one_two_step),
				loadScore(MHeroTracksActivity.tracks[16]));
		Games.Leaderboards.submitScore(getApiClient(),
				getString(R.string.leaderboard_goodies),
				loadScore(MHeroTracksActivity.tracks[17]));
		Games.Leaderboards.submitScore(getApiClient(),
				getString(R.string.leaderboard_survivor),
				loadScore(MHeroTracksActivity.tracks[18]));
		Games.Leaderboards.submitScore(getApiClient(),
				getString(R.string.leaderboard_cleaning_out),
				loadScore(MHeroTracksActivity.tracks[19]));
		Games.Leaderboards.submitScore(getApiClient(),
				getString(R.string.leaderboard_mocking_bird),
				loadScore(MHeroTracksActivity.tracks[20]));
		Games.Leaderboards.submitScore(getApiClient(),
				getString(R.string.leaderboard_encore),
				loadScore(MHeroTracksActivity.tracks[21]));
		Games.Leaderboards.submitScore(getApiClient(),
				getString(R.string.leaderboard_beethoven),
				loadScore(MHeroTracksActivity.tracks[22]));
		Games.Leaderboards.submitScore(getApiClient(),
				getString(R.string.leaderboard_canon_in_d),
				loadScore(MHeroTracksActivity.tracks[23]));
		Games.Leaderboards.submitScore(getApiClient(),
				getString(R.string.leaderboard_eine),
				loadScore(MHeroTracksActivity.tracks[24]));
		Games.Leaderboards.submitScore(getApiClient(),
				getString(R.string.leaderboard_happy_birthday),
				loadScore(MHeroTracksActivity.tracks[25]));
		Games.Leaderboards.submitScore(getApiClient(),
				getString(R.string.leaderboard_jingle_bells),
				loadScore(MHeroTracksActivity.tracks[26]));
		Games.Leaderboards.submitScore(getApiClient(),
				getString(R.string.leaderboard_pachelbel_canon),
				loadScore(MHeroTracksActivity.tracks[27]));
		Games.Leaderboards.submitScore(getApiClient(),
				getString(R.string.leaderboard_silent_night),
				loadScore(MHeroTracksActivity.tracks[28]));
		Games.Leaderboards.submitScore(getApiClient(),
				getString(R.string.leaderboard_super_mario),
				loadScore(MHeroTracksActivity.tracks[29]));
		Games.Leaderboards.submitScore(getApiClient(),
				getString(R.string.leaderboard_symphony),
				loadScore(MHeroTracksActivity.tracks[30]));
		Games.Leaderboards.submitScore(getApiClient(),
				getString(R.string.leaderboard_turkish),
				loadScore(MHeroTracksActivity.tracks[31]));
		Games.Leaderboards.submitScore(getApiClient(),
				getString(R.string.leaderboard_we_wish),
				loadScore(MHeroTracksActivity.tracks[32]));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key tries the interstitial, opens MusicHero through a class lookup by name, and
		// finishes. A failed lookup is only logged, and finish still runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			displayInterstitial();
			try {
				startActivity(new Intent(this, Class
						.forName("com.dorlebex.heroplay.MusicHero")));
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_right);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			finish();

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * A track whose value is missing or not a number counts as 0, as in loadScore. For example,
	 * scores 120, 0 and 340 give 340.
	 */
	public int loadHighScore() {
		// This local shadows the field, and onCreate assigns the returned value to the field.
		int hS = 0;

		try {
			List<Integer> list = new ArrayList<Integer>();
			for (int i = 0; i < MHeroTracksActivity.tracks.length; i++) {
				list.add(loadScore(MHeroTracksActivity.tracks[i]));
			}

			// Collections.max throws NoSuchElementException on an empty list, so an empty tracks
			// array yields 0 through the catch.
			hS = Collections.max(list);

		} catch (Exception e) {

		}
		return hS;
	}

	/**
	 * Builds a new SecurePreferences on each call and keeps it in the preferences field.
	 */
	public int loadScore(String trackName) {
		int score = 0;

		try {
			preferences = new SecurePreferences(getApplicationContext(),
					"besiPreferences", "SECURE_PREFERENCES_KEY", true);
			// Integer.parseInt throws on null or non-numeric text, and the catch leaves score at
			// 0. For example, "250" gives 250 and "abc" gives 0.
			score = Integer.parseInt(preferences.getString(trackName));

		} catch (Exception e) {

		}
		return score;
	}
}
