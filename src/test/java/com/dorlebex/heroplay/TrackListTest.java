/*
 * Opens MHeroTracksActivity from the song menu through two taps and reads its list rows built
 * fresh from the adapter. Child 0 of a row is the star image, and child 1 holds the name line
 * followed by the score line. The tests check scores and star bands, searching by name or score,
 * back navigation and menu store links. The picked track goes back to the game through the same
 * request intent, which is kept in started.
 */
package com.dorlebex.heroplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.badlogic.androidgames.framework.impl.GLGame;
import com.belrevex.screens.GameScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 7: the built-in track list, opened from the song menu, its pick handed back to the game. */
@RunWith(RobolectricTestRunner.class)
public class TrackListTest {
	GameDriver run = new GameDriver();
	/**
	 * Kept so a test can hand the list's result back to the game as the answer to this request.
	 */
	Intent started;

	/**
	 * The first tap opens the song menu and the second starts the track list for a result.
	 */
	MHeroTracksActivity open() {
		run.tap(230, 490);
		run.tap(235, 407);
		started = shadowOf(run.game).getNextStartedActivityForResult().intent;
		shadowOf(run.game).clearNextStartedActivities();
		return Robolectric.buildActivity(MHeroTracksActivity.class, started).setup().get();
	}

	/**
	 * Builds the row view from the adapter instead of reading a view drawn on screen.
	 */
	static ViewGroup row(Activity list, int position) {
		ListView lv = list.findViewById(android.R.id.list);
		return (ViewGroup) lv.getAdapter().getView(position, null, lv);
	}

	static String text(Activity list, int position, int line) {
		return ((TextView) ((ViewGroup) row(list, position).getChildAt(1)).getChildAt(line)).getText().toString();
	}

	static int count(Activity list) {
		return ((ListView) list.findViewById(android.R.id.list)).getAdapter().getCount();
	}

	static void search(Activity list, String query) {
		((EditText) list.findViewById(R.id.search_rec_edit)).setText(query);
		list.findViewById(R.id.search_rec_button).performClick();
	}

	@Test
	public void rowsShowSavedScoresWithStarsByBand() {
		GLGame.IsMHeroTrack = true;
		// Each score is paired with the star expected for it: 100 gives none, 101 and 800 give
		// one, 801 and 1500 give two, and 1501 gives three. So the bands start just above 100, 800
		// and 1500.
		int[] scores = { 100, 101, 800, 801, 1500, 1501 };
		int[] stars = { R.drawable.no_star, R.drawable.one_star, R.drawable.one_star,
				R.drawable.two_stars, R.drawable.two_stars, R.drawable.three_stars };
		for (int i = 0; i < scores.length; i++)
			run.game.saveScores(MHeroTracksActivity.tracks[i], scores[i]);
		MHeroTracksActivity list = open();
		// 33 built-in tracks.
		assertEquals(33, count(list));
		for (int i = 0; i < scores.length; i++) {
			assertEquals(MHeroTracksActivity.tracks[i], text(list, i, 0));
			assertEquals(String.valueOf(scores[i]), text(list, i, 1));
			ImageView star = (ImageView) row(list, i).getChildAt(0);
			assertEquals(stars[i], shadowOf(star.getDrawable()).getCreatedFromResId());
		}
		// The last track has no saved score and shows 0.
		assertEquals("0", text(list, 32, 1));
	}

	@Test
	public void searchFiltersByNameOrScoreAndBackShowsAllAgain() {
		// A saved name that is not a built-in track can still show up in a search.
		GameDriver.scores().put("Again", "4321");
		MHeroTracksActivity list = open();
		search(list, "BEYONCE");
		// An empty search leaves the last filter in place: still the two Beyonce rows, matched
		// from an upper-case query.
		search(list, "");
		assertEquals(2, count(list));
		assertEquals("Crazy in Love - Beyonce", text(list, 0, 0));
		assertEquals("Halo - Beyonce", text(list, 1, 0));
		// A query can match the score: "432" finds 4321.
		search(list, "432");
		assertEquals(1, count(list));
		assertEquals("Again", text(list, 0, 0));
		EditText field = list.findViewById(R.id.search_rec_edit);
		// Typing HALO then Enter runs the search without the button.
		for (int key : new int[] { KeyEvent.KEYCODE_H, KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_L, KeyEvent.KEYCODE_O, KeyEvent.KEYCODE_ENTER }) {
			field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
			field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
		}
		assertEquals(1, count(list));
		assertEquals("Halo - Beyonce", text(list, 0, 0));
		search(list, "no such song");
		assertEquals(1, count(list));
		// No match leaves one placeholder row, and clicking it does not close the list.
		assertEquals(list.getString(R.string.no_match), text(list, 0, 0));
		ListView lv = list.findViewById(android.R.id.list);
		lv.performItemClick(row(list, 0), 0, 0);
		assertFalse(list.isFinishing());

		// Back restarts the list with FORWARD_RESULT set, so a later pick still reaches the game,
		// and finishes this copy.
		list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Intent restart = shadowOf(list).getNextStartedActivity();
		assertEquals(MHeroTracksActivity.class.getName(), restart.getComponent().getClassName());
		assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
		assertTrue(list.isFinishing());
	}

	@Test
	public void pickedTrackStartsInTheGame() {
		MHeroTracksActivity list = open();
		ListView lv = list.findViewById(android.R.id.list);
		// Row 11 is "Halo - Beyonce".
		lv.performItemClick(row(list, 11), 11, 11);
		assertTrue(list.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		Intent result = shadowOf(list).getResultIntent();
		assertEquals("Halo - Beyonce", result.getStringExtra("trackName"));

		// Delivering the result to the game opens GameScreen and sets the static TrackName.
		shadowOf(run.game).receiveResult(started, Activity.RESULT_OK, result);
		assertTrue(run.screen() instanceof GameScreen);
		assertEquals("Halo - Beyonce", GLGame.TrackName);
	}

	@Test
	public void menuOpensStorePages() {
		MHeroTracksActivity list = open();
		// Each menu item opens a store page.
		shadowOf(list).clickMenuItem(MHeroTracksActivity.GET_PRO);
		assertEquals("http://play.google.com/store/apps/details?id=com.samplelabs.musicheropro",
				shadowOf(list).getNextStartedActivity().getDataString());
		shadowOf(list).clickMenuItem(MHeroTracksActivity.RATE);
		assertEquals("http://play.google.com/store/apps/details?id=com.dorlebex.heroplay",
				shadowOf(list).getNextStartedActivity().getDataString());
	}
}
