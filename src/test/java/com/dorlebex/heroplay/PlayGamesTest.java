/*
 * Opens GMSActivity from the main menu and checks what it shows and starts. The first test signs
 * in and out, and it checks the scores and achievements uploaded from saved progress. The second
 * stays signed out and checks alerts, store and back navigation. Games keeps uploads in static
 * collections and GLGame keeps static flags, so a test clears or sets them before opening the
 * screen. open() rebuilds the activity from the intent the game started, so the new activity gets
 * the same extras a real launch would.
 */
package com.dorlebex.heroplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.badlogic.androidgames.framework.impl.GLGame;
import com.google.android.gms.games.Games;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/** Job 12 (issues 4 and 7): the Play Games screen opened from the main menu, with scores the game saved. */
@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {
	/**
	 * JUnit makes a new instance for each test, so every test gets a freshly launched game.
	 */
	GameDriver run = new GameDriver();

	/**
	 * Taps the Play Games button, takes the intent it started and clears the game's queue, so
	 * later reads on the game's shadow start empty.
	 */
	GMSActivity open() {
		run.tap(237, 346);
		Intent started = shadowOf(run.game).getNextStartedActivity();
		shadowOf(run.game).clearNextStartedActivities();
		return Robolectric.buildActivity(GMSActivity.class, started).setup().get();
	}

	static String text(GMSActivity gms, int id) {
		return ((TextView) gms.findViewById(id)).getText().toString();
	}

	static int shown(GMSActivity gms, int id) {
		return gms.findViewById(id).getVisibility();
	}

	@Test
	public void signInGreetsAndUploadsTheSavedProgress() {
		// A static flag outlives a single test, so it is set here before any score is saved.
		GLGame.IsMHeroTrack = true;
		run.game.saveScores("Halo - Beyonce", 1234);
		run.game.saveScores("UFO", 321);
		// Written to the same score store as the track scores: the two "true" flags should unlock
		// achievements, and "false" should unlock none.
		GameDriver.scores().put("survivor", "true");
		GameDriver.scores().put("isKing", "true");
		GameDriver.scores().put("fastfingers", "false");
		// These collections are static and keep entries from earlier tests, so they are emptied
		// before counting.
		Games.Achievements.unlocked.clear();
		Games.Leaderboards.submitted.clear();
		GMSActivity gms = open();
		// The best saved score is shown: 1234 beats 321.
		assertEquals("1234", text(gms, R.id.highScore));
		assertEquals(View.GONE, shown(gms, R.id.sign_out_bar));

		// In this setup sign-in takes effect at once with a player named "Player", so the greeting
		// and bars change within the click.
		gms.findViewById(R.id.sign_in_button).performClick();
		assertEquals("Hello, Player", text(gms, R.id.hello));
		assertEquals(View.GONE, shown(gms, R.id.sign_in_bar));
		assertEquals(View.VISIBLE, shown(gms, R.id.sign_out_bar));
		// unlocked is a LinkedHashSet that keeps insertion order, so survivor must be unlocked
		// before king, and fastfingers stays out.
		assertEquals(Arrays.asList("achievement_survivor", "achievement_king"),
				Arrays.asList(Games.Achievements.unlocked.toArray()));
		// Every leaderboard gets a score, even for tracks with no saved score, which go in as 0,
		// as we_wish shows.
		assertEquals(34, Games.Leaderboards.submitted.size());
		assertEquals(1234L, (long) Games.Leaderboards.submitted.get("leaderboard_highscore"));
		assertEquals(1234L, (long) Games.Leaderboards.submitted.get("leaderboard_halo"));
		assertEquals(321L, (long) Games.Leaderboards.submitted.get("leaderboard_ufo"));
		assertEquals(0L, (long) Games.Leaderboards.submitted.get("leaderboard_we_wish"));

		ShadowActivity shadow = shadowOf(gms);
		gms.findViewById(R.id.leaderboards).performClick();
		assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS",
				shadow.getNextStartedActivityForResult().intent.getAction());
		gms.findViewById(R.id.achievements).performClick();
		assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS",
				shadow.getNextStartedActivityForResult().intent.getAction());

		gms.findViewById(R.id.sign_out_button).performClick();
		assertEquals(gms.getString(R.string.signed_out_greeting), text(gms, R.id.hello));
		assertEquals(View.VISIBLE, shown(gms, R.id.sign_in_bar));
		assertEquals(View.GONE, shown(gms, R.id.sign_out_bar));
	}

	/**
	 * Without a sign-in, both buttons show an alert and start nothing for a result.
	 */
	@Test
	public void signedOutScreenAlertsOpensStoreAndGoesBack() {
		GMSActivity gms = open();
		ShadowActivity shadow = shadowOf(gms);
		gms.findViewById(R.id.leaderboards).performClick();
		assertEquals(gms.getString(R.string.leaderboards_not_available),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		gms.findViewById(R.id.achievements).performClick();
		assertEquals(gms.getString(R.string.achievements_not_available),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// This confirms that neither alert came with a started activity.
		assertEquals(null, shadow.getNextStartedActivityForResult());

		gms.findViewById(R.id.iV).performClick();
		assertTrue(shadow.getNextStartedActivity().getDataString()
				.startsWith("http://play.google.com/store/apps/details?id=com.belrevex."));

		// Leaving through the back button starts MusicHero and finishes this activity.
		gms.findViewById(R.id.back).performClick();
		assertEquals(MusicHero.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		assertTrue(gms.isFinishing());
		// Clears the whole score file, so UFO's 321 is the only score left. The activity is then
		// built with no intent from the game.
		run.game.getSharedPreferences("besiPreferences", 0).edit().clear().commit();
		GameDriver.scores().put("UFO", "321");
		gms = Robolectric.buildActivity(GMSActivity.class).setup().get();
		assertEquals("321", text(gms, R.id.highScore));
		// The hardware back key behaves the same as the back button.
		gms.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(MusicHero.class.getName(), shadowOf(gms).getNextStartedActivity().getComponent().getClassName());
		assertTrue(gms.isFinishing());
	}
}
