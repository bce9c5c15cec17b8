/*
 * Runs AudioBrowser against a ContentProvider under authority media that answers media, album and
 * artist queries from one in-memory SQLite table. It checks the lists each tab and button shows,
 * searching, the result returned for a picked track, and how the game plays that result. Rows are
 * compared as joined text, and durations in milliseconds show as minutes and seconds, e.g. 200000
 * as "3 min :20 sec".
 */
package com.dorlebex.heroplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.badlogic.androidgames.framework.impl.AudioBrowser;
import com.badlogic.androidgames.framework.impl.GLGame;
import com.belrevex.screens.GameScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/** Job 8: the local audio browser, started from the song menu, and its result played by the game. */
@RunWith(RobolectricTestRunner.class)
public class AudioBrowserTest {
	/** MediaStore stand-in: one table of tracks; albums and artists are queries over it. */
	public static class Media extends ContentProvider {
		/**
		 * Created in onCreate; the setup method inserts the rows through it.
		 */
		SQLiteDatabase db;

		public boolean onCreate() {
			db = SQLiteDatabase.create(null);
			// vol holds the volume name that the URI's first path segment selects, external or
			// internal.
			db.execSQL("create table t(_id integer primary key, vol, _data, title, album, artist, _display_name, duration)");
			return true;
		}

		/**
		 * The last path segment picks a subquery: media gives all rows, albums gives one row per
		 * album with its lowest _id, and anything else gives one row per artist with its track
		 * count. The caller's projection, selection and order apply over that subquery.
		 */
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			String from = " from t where vol=?", kind = uri.getLastPathSegment();
			from = kind.equals("media") ? "select *" + from : kind.equals("albums")
					? "select min(_id) _id, album, artist" + from + " group by album"
					: "select min(_id) _id, artist, count(*) number_of_tracks" + from + " group by artist";
			// The volume goes first because the subquery's vol=? comes before the caller's
			// selection in the final SQL. With no caller arguments, it is the only one.
			String[] args = new String[a == null ? 1 : a.length + 1];
			args[0] = uri.getPathSegments().get(0);
			if (a != null)
				System.arraycopy(a, 0, args, 1, a.length);
			return db.query("(" + from + ")", p, s, args, null, null, o);
		}

		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues v) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	/**
	 * A real temporary file, given as Song A's _data, so the game can open the picked track.
	 */
	String song;

	@Before
	public void tracks() throws Exception {
		// External lists load only with storage mounted; unmountedStorageShowsToast sets it
		// otherwise.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File file = File.createTempFile("song", ".mp3");
		file.deleteOnExit();
		song = file.getPath();
		SQLiteDatabase db = Robolectric.setupContentProvider(Media.class, "media").db;
		// Three external rows and one internal. Song A's path is bound from song.
		db.execSQL("insert into t values (1, 'external', ?, 'Song A', 'Alpha', 'Ann', 'a.mp3', 200000), "
				+ "(2, 'external', '/x/b.mp3', 'Song B', 'Alpha', 'Bob', 'b.mp3', 3725000), "
				+ "(3, 'external', '/x/c.mp3', 'Tune C', 'Beta', 'Bob', 'c.mp3', 1000), "
				+ "(4, 'internal', '/s/r.ogg', 'Ring', 'Sys', 'Droid', 'r.ogg', 5000)", new Object[] { song });
	}

	/** The list's rows as "text1|text2;". */
	static String rows(AudioBrowser b) {
		ListAdapter adapter = b.getListAdapter();
		StringBuilder all = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Rows are built through the adapter, since no layout pass runs here.
			android.view.View row = adapter.getView(i, null, b.getListView());
			all.append(((TextView) row.findViewById(R.id.text1)).getText()).append('|')
					.append(((TextView) row.findViewById(R.id.text2)).getText()).append(';');
		}
		return all.toString();
	}

	static String pick(AudioBrowser b, int position) {
		// Returns the rows after the browser reacts, such as drilling into an album or artist.
		b.getListView().performItemClick(null, position, 0);
		return rows(b);
	}

	static String click(AudioBrowser b, int id) {
		b.findViewById(id).performClick();
		return rows(b);
	}

	static void search(AudioBrowser b, String text, int type) {
		((EditText) b.findViewById(R.id.editText1)).setText(text);
		((Spinner) b.findViewById(R.id.spinner)).setSelection(type);
		// Idling lets the browser run the search the text and spinner changes trigger. The tests
		// use type 1 for titles, 2 for albums and 3 for artists.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static AudioBrowser open(Intent intent) {
		return Robolectric.buildActivity(AudioBrowser.class, intent).setup().get();
	}

	static AudioBrowser open() {
		return open(new Intent());
	}

	@Test
	public void pickedAlbumTrackIsPlayed() {
		GameDriver run = new GameDriver();
		run.tap(230, 490);
		run.tap(235, 257);
		Intent started = shadowOf(run.game).getNextStartedActivityForResult().intent;
		AudioBrowser b = open(started);
		// The browser opens on the titles of external tracks only.
		assertEquals("Song A|Ann;Song B|Bob;Tune C|Bob;", rows(b));
		assertEquals("Alpha|Ann;Beta|Bob;", click(b, R.id.externalAlbum));
		// Alpha lists its two tracks; 3725000 ms shows as 1 hour, 2 minutes and 5 seconds.
		assertEquals("a.mp3|3 min :20 sec;b.mp3|1hr :2 min :05 sec;", pick(b, 0));
		// Picking a track in an album's list finishes with RESULT_OK and the track's path, name
		// and duration as text.
		pick(b, 0);
		assertTrue(b.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
		Intent data = shadowOf(b).getResultIntent();
		assertEquals(song, data.getStringExtra("audioFilePath"));
		assertEquals("a.mp3", data.getStringExtra("trackName"));
		assertEquals("200000", data.getStringExtra("trackDuration"));

		// These are set to values the result must change, so the checks below show the game acted
		// on it.
		GLGame.IsMHeroTrack = true;
		GameScreen.music = null;
		Plate.trackVel = 0;
		shadowOf(run.game).receiveResult(started, Activity.RESULT_OK, data);
		run.frames(2);
		assertTrue(run.screen() instanceof GameScreen);
		assertFalse(GLGame.IsMHeroTrack);
		assertEquals(song, GLGame.AudioFilePath);
		assertTrue(GameScreen.music.isPlaying());
		// The local track is given one of four plate speeds.
		assertTrue(Arrays.asList(7.5f, 7.6f, 7.7f, 7.9f).contains(Plate.trackVel));
	}

	@Test
	public void browsesByArtistTitleAndInternalTab() {
		AudioBrowser b = open();
		assertEquals("Ann|No of Tracks: 1;Bob|No of Tracks: 2;", click(b, R.id.externalArtists));
		// Picking Bob lists his two tracks by display name.
		assertEquals("b.mp3|1hr :2 min :05 sec;c.mp3|0 min :01 sec;", pick(b, 1));
		click(b, R.id.externalTitle);
		// Picking in the title list shows that single track instead of finishing.
		assertEquals("c.mp3|0 min :01 sec;", pick(b, 2));

		((TabHost) b.findViewById(R.id.tabhost)).setCurrentTab(1);
		// The internal tab lists only the row on the internal volume.
		assertEquals("Ring|Droid;", rows(b));
		assertEquals("r.ogg|0 min :05 sec;", pick(b, 0));
		assertEquals("Sys|Droid;", click(b, R.id.internalAlbum));
		assertEquals("r.ogg|0 min :05 sec;", pick(b, 0));
		assertEquals("Droid|No of Tracks: 1;", click(b, R.id.internalArtist));
		assertEquals("r.ogg|0 min :05 sec;", pick(b, 0));
		assertEquals("Ring|Droid;", click(b, R.id.internalTitle));
	}

	@Test
	public void searchesExternalStorage() {
		AudioBrowser b = open();
		// Matching ignores case, and each search with results shows a toast.
		search(b, "tune", 1);
		assertEquals("Showing results for tune", ShadowToast.getTextOfLatestToast());
		assertEquals("Tune C|Bob;", rows(b));
		assertEquals("c.mp3|0 min :01 sec;", pick(b, 0));
		search(b, "ALP", 2);
		assertTrue(rows(b).startsWith("Alpha|Ann;"));
		assertEquals("a.mp3|3 min :20 sec;b.mp3|1hr :2 min :05 sec;", pick(b, 0));
		search(b, "bo", 3);
		assertEquals("Bob|No of Tracks: 2;", rows(b));
		assertEquals("b.mp3|1hr :2 min :05 sec;c.mp3|0 min :01 sec;", pick(b, 0));

		int toasts = ShadowToast.shownToastCount();
		// An empty search shows no toast and keeps the current list.
		search(b, "", 1);
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertEquals("b.mp3|1hr :2 min :05 sec;c.mp3|0 min :01 sec;", rows(b));
		// A search with no match shows a toast and also keeps the list.
		search(b, "zz", 2);
		assertEquals("No result for zz", ShadowToast.getTextOfLatestToast());
		assertEquals("b.mp3|1hr :2 min :05 sec;c.mp3|0 min :01 sec;", rows(b));
		pick(b, 0);
		assertTrue(b.isFinishing());
	}

	@Test
	public void unmountedStorageShowsToast() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		AudioBrowser b = open();
		String unavailable = b.getString(R.string.memory_card_unavailable);
		// Opening with storage unmounted shows the toast and an empty list. The external album
		// button and search show it again, while internal lists still work.
		assertEquals(unavailable, ShadowToast.getTextOfLatestToast());
		assertEquals(0, b.getListView().getCount());
		ShadowToast.reset();
		b.findViewById(R.id.externalAlbum).performClick();
		assertEquals(unavailable, ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		search(b, "a", 1);
		assertEquals(unavailable, ShadowToast.getTextOfLatestToast());
		assertEquals("Sys|Droid;", click(b, R.id.internalAlbum));
	}
}
