/*
 * Lets the user browse audio in the device media store by title, album or artist on external or
 * internal storage, or search external storage by text, and then hands the picked file on.
 * Buttons, tab changes and spinner choices load a first-level list through pullMediaStore or
 * searchTrack. These keep the backing cursor in the cursor field and the list level in the static
 * currentState. A list click reads the tapped row from that same cursor: group rows lead to a
 * track list at STATE_SELECT_SONG, and track rows go to pullSong, which ends the activity. Banner
 * and interstitial ads load at creation.
 */
package com.badlogic.androidgames.framework.impl;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.dorlebex.heroplay.MusicHero;
import com.dorlebex.heroplay.R;

import java.io.IOException;
import java.io.InputStream;

public class AudioBrowser extends ListActivity implements View.OnClickListener {

	/**
	 * Spinner entries, rebuilt from string resources in every onCreate; index 0 is the prompt
	 * entry the spinner returns to after each search.
	 */
	private static String[] searchTypes;
	/**
	 * Cursor behind the current list; list clicks read the tapped row from it by position, so it
	 * must always be replaced together with the list adapter.
	 */
	Cursor cursor;
	Button internalAlbumBrowser;
	Button internalArtistBrowser;
	Button internalTitleBrowser;
	
	Button externalAlbumBrowser;
	Button externalArtistBrowser;
	Button externalTitleBrowser;

	Spinner searchType;
	EditText searchTrackText;
	ListView list;
	Resources resources;
	String state;
	
	/**
	 * Media store tables on internal storage for all tracks, albums and artists; the external set
	 * below mirrors them for the memory card.
	 */
	Uri internalMediaUri = MediaStore.Audio.Media.INTERNAL_CONTENT_URI;
	Uri internalAlbumUri = MediaStore.Audio.Albums.INTERNAL_CONTENT_URI;
	Uri internalArtistsUri = MediaStore.Audio.Artists.INTERNAL_CONTENT_URI;
	
	Uri externalMediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
	Uri externalAlbumUri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
	Uri externalArtistsUri = MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI;
	
	/**
	 * Projections for first-level lists. AlbumsAdapter tells them apart by reference, so callers
	 * must pass these exact array fields, not copies or equal arrays.
	 */
	String[] albumColumns = new String[] {MediaStore.Audio.Albums._ID,MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.ARTIST };
	String[] artistColumns = new String[] {MediaStore.Audio.Artists._ID,MediaStore.Audio.Artists.ARTIST, MediaStore.Audio.Artists.NUMBER_OF_TRACKS };
	String[] titleColumns = new String[] {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,MediaStore.Audio.Media.ARTIST};
	/**
	 * Projection for track lists; pullSong reads the path, display name and duration columns, so
	 * every cursor used at STATE_SELECT_SONG must come from this projection.
	 */
	String[] mediaColumns = new String[] {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media._ID,MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DURATION }; 
	
	/**
	 * Track-table columns that pullTracks and pullSearchExternal filter on with an equality test.
	 */
	String albumWhere = MediaStore.Audio.Media.ALBUM;
	String artistWhere = MediaStore.Audio.Media.ARTIST;
	String titleWhere = MediaStore.Audio.Media.TITLE;
	
	/**
	 * Columns read from the tapped first-level row to get the filter value; they share names with
	 * the filter columns, so a tapped album row's album name becomes the value in ALBUM=?.
	 */
	String albumWhereVal = MediaStore.Audio.Media.ALBUM;
	String artistWhereVal = MediaStore.Audio.Media.ARTIST;
	String titleWhereVal = MediaStore.Audio.Media.TITLE;
	
	/**
	 * Sort columns passed to the media store queries.
	 */
	String orderByTitle = MediaStore.Audio.Media.TITLE;
	String orderByArtist = MediaStore.Audio.Media.ARTIST;
	String orderByAlbum = MediaStore.Audio.Media.ALBUM;
	
	/**
	 * Passed to checkNoTracks, which looks only at their length.
	 */
	String[] displayAlbumFields = new String[] {MediaStore.Audio.Media.ALBUM};
    String[] displayNameFields = new String[] {MediaStore.Audio.Media.DISPLAY_NAME};
    String[] displayArtistFields = new String[] {MediaStore.Audio.Media.ARTIST};
    String[] displayTitleFields = new String[] {MediaStore.Audio.Media.TITLE};
    
    /**
     * List levels stored in currentState; onListItemClick picks its next query by them.
     */
    private static int STATE_SELECT_INTERNAL_ALBUM = 0;
    private static int STATE_SELECT_INTERNAL_ARTIST = 1;
    private static int STATE_SELECT_INTERNAL_TITLE = 2;
    private static int STATE_SELECT_EXTERNAL_ALBUM = 3;
    private static int STATE_SELECT_EXTERNAL_ARTIST = 4;
    private static int STATE_SELECT_EXTERNAL_TITLE = 5;
    private static int STATE_SELECT_SONG = 7;
    private static int STATE_SEARCH_EXTERNAL_TITLE = 8;
    private static int STATE_SEARCH_EXTERNAL_ALBUM = 9;
    private static int STATE_SEARCH_EXTERNAL_ARTIST = 10;
    /**
     * Static, so the level is shared by every instance of this activity and outlives it; the load
     * at the end of onCreate overwrites it when external storage is mounted.
     */
    private static int currentState = STATE_SEARCH_EXTERNAL_ALBUM;
	
    /**
     * Full-screen ad shown on Back; a new load is requested each time it is shown.
     */
    private InterstitialAd interstitial;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because a window feature can only be requested before
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tablayout);

		// The banner gets one request; the interstitial is loaded now so it can be ready by the
		// time Back is pressed.
		AdView	mAdView = (AdView) findViewById(R.id.ad);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		AdRequest adRequest1 = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest1);
		
		resources = getResources();
		searchTypes = new String[4];
		searchTypes[0] = resources.getString(R.string.search_by);
		searchTypes[1] = resources.getString(R.string.track_title);
		searchTypes[2] = resources.getString(R.string.album_title);
		searchTypes[3] = resources.getString(R.string.artist_name);
		// The background is a 480x800 crop from the top-left of an asset image; the same crop is
		// decoded again for the list background below.
		Bitmap image = getBitmapFromAsset("items1.png", 0, 0, 480, 800);
		findViewById(R.id.parent_layout).setBackgroundDrawable(new BitmapDrawable(getResources(), image ));
		
		TabHost tabs = (TabHost) findViewById(R.id.tabhost);
		// setup must run before tabs are added, because this host is found by id and not set up by
		// a TabActivity.
		tabs.setup();

		TabHost.TabSpec spec = tabs.newTabSpec("tag1");
		spec.setContent(R.id.externalLL);
		spec.setIndicator(resources.getString(R.string.external_storage),
				getResources().getDrawable(android.R.drawable.stat_notify_sdcard));
		tabs.addTab(spec);

		spec = tabs.newTabSpec("tag2");
		spec.setContent(R.id.internalLL);
		spec.setIndicator(resources.getString(R.string.internal_storage),
				getResources().getDrawable(android.R.drawable.star_on));
		tabs.addTab(spec);
		
		// Tab 0 is external storage, which matches the external title list loaded at the end of
		// onCreate.
		tabs.setCurrentTab(0);

		// Changing tab reloads the title list for that tab's storage, which also resets
		// currentState to the matching title level.
		tabs.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			public void onTabChanged(String tabId) {
				if(tabs.getCurrentTabTag() == "tag2") {
					pullMediaStore(false, internalMediaUri, titleColumns, orderByTitle, displayTitleFields,
							STATE_SELECT_INTERNAL_TITLE);
				}
				else if(tabs.getCurrentTabTag() == "tag1") {
					pullMediaStore(true, externalMediaUri, titleColumns, orderByTitle, displayTitleFields,
							STATE_SELECT_EXTERNAL_TITLE);
				}
			}
		});

		searchType = (Spinner) findViewById(R.id.spinner);
		ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_entry, searchTypes);
		mAdapter.setDropDownViewResource(R.layout.spinner_entry);
		searchType.setAdapter(mAdapter);
		searchType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Each branch runs a search over external storage and then resets the
						// spinner to the prompt entry, so the same type can be chosen again; the
						// prompt runs no search as long as its text differs from the other three.
						if (resources.getString(R.string.track_title)
								.equals(searchType.getSelectedItem())) {
							searchTrack(externalMediaUri, titleColumns, orderByTitle,titleWhere, 								displayTitleFields, STATE_SEARCH_EXTERNAL_TITLE);
							searchType.setSelection(0);
						} else if (resources.getString(R.string.album_title)
								.equals(searchType.getSelectedItem())) {
							// Album search queries the track table, not the album table, and uses
							// albumColumns for display.
							searchTrack(externalMediaUri, albumColumns, orderByAlbum,	albumWhere, 								displayAlbumFields, STATE_SEARCH_EXTERNAL_ALBUM);
							searchType.setSelection(0);
						} else if (resources.getString(R.string.artist_name)
								.equals(searchType.getSelectedItem())) {
							// Artist search queries the artist table, whose rows carry the artist
							// name later read as the filter value.
							searchTrack(externalArtistsUri, artistColumns, orderByArtist,artistWhere, 								displayArtistFields, STATE_SEARCH_EXTERNAL_ARTIST);
							searchType.setSelection(0);
						}
						// Hides the keyboard only when text was entered; any failure here is
						// ignored because the search has already run.
						String search_value =  searchTrackText.getText().toString();
						try {
							if(!search_value.equals("")) {
							InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
							imm.hideSoftInputFromWindow(searchTrackText.getWindowToken(), 0); 
							}
						} catch (Exception e) {
							
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
		
		internalAlbumBrowser = (Button) findViewById(R.id.internalAlbum);
		externalAlbumBrowser = (Button) findViewById(R.id.externalAlbum);
		internalArtistBrowser = (Button) findViewById(R.id.internalArtist);
		externalArtistBrowser = (Button) findViewById(R.id.externalArtists);
		internalTitleBrowser = (Button) findViewById(R.id.internalTitle);
		externalTitleBrowser = (Button) findViewById(R.id.externalTitle);
		
		searchTrackText = (EditText) findViewById(R.id.editText1);
		list=getListView();
	    list.setBackgroundDrawable(new BitmapDrawable(getResources(), getBitmapFromAsset("items1.png", 0, 0, 480, 800 )));
		
		// All six buttons share onClick, which tells them apart by identity.
		internalAlbumBrowser.setOnClickListener(this);
		externalAlbumBrowser.setOnClickListener(this);
		internalArtistBrowser.setOnClickListener(this);
		externalArtistBrowser.setOnClickListener(this);
		internalTitleBrowser.setOnClickListener(this);
		externalTitleBrowser.setOnClickListener(this);
		
		// Loads the external title list first; if it throws, the list is left without an adapter.
		try {
			   pullMediaStore(true, externalMediaUri, titleColumns, orderByTitle, displayTitleFields,
						STATE_SELECT_EXTERNAL_TITLE);
			} catch (Exception e) {
			   
			}
	}
	
	private void displayInterstitial() {
	   
	    // Shows the interstitial only once its load has finished, then at once requests the next
	    // one so a later Back press can show an ad again; if it is not loaded, nothing is shown.
	    if (interstitial!=null && interstitial.isLoaded()) { 

	        interstitial.show();
	        interstitial.loadAd(new  AdRequest.Builder().build());

	    }
	}

	// Method called when item from list selected
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Group levels narrow to the tracks that match the tapped row, search levels do the same
		// on external storage, and the track level returns the picked file; title levels also go
		// through pullTracks and filter by the tapped track's title.
		if (currentState == STATE_SELECT_INTERNAL_ALBUM) {
			pullTracks(position, internalMediaUri, orderByAlbum, albumWhere, albumWhereVal);
		}
		else if (currentState == STATE_SELECT_INTERNAL_ARTIST) {
			pullTracks(position, internalMediaUri, orderByArtist, artistWhere, artistWhereVal);
		}
		else if (currentState == STATE_SELECT_INTERNAL_TITLE) {
			pullTracks(position, internalMediaUri, orderByTitle, titleWhere, titleWhereVal);
		}
		else if (currentState == STATE_SELECT_EXTERNAL_ALBUM) {
			pullTracks(position, externalMediaUri, orderByAlbum, albumWhere, albumWhereVal);
		}
		else if (currentState == STATE_SELECT_EXTERNAL_ARTIST) {
			pullTracks(position, externalMediaUri, orderByArtist, artistWhere, artistWhereVal);
		}
		else if (currentState == STATE_SELECT_EXTERNAL_TITLE) {
			pullTracks(position, externalMediaUri, orderByTitle, titleWhere, titleWhereVal);
		}
		else if (currentState == STATE_SEARCH_EXTERNAL_TITLE) {
			pullSearchExternal(position, externalMediaUri, titleWhere, titleWhereVal, orderByTitle);
		}
		else if (currentState == STATE_SEARCH_EXTERNAL_ALBUM) {
			pullSearchExternal(position, externalMediaUri, albumWhere, albumWhereVal, orderByAlbum);
		}
		else if (currentState == STATE_SEARCH_EXTERNAL_ARTIST) {
			pullSearchExternal(position, externalMediaUri, artistWhere, artistWhere, orderByArtist);
		} else if (currentState == STATE_SELECT_SONG) {
			pullSong(position);
		}
	}
	
	/**
	 * Queries a whole media store table with no filter and shows it through AlbumsAdapter,
	 * updating the cursor, adapter and currentState together. For external storage the card must
	 * be mounted; otherwise it only shows a toast and leaves the list, cursor and state as they
	 * were. It returns the cursor field, which holds the previous cursor if no query ran.
	 */
	private Cursor pullMediaStore(boolean externalStorage, Uri mediaStoreUri, String[] columns ,
			String orderBy, String[] displayFields, int state) {
		String externalState = Environment.getExternalStorageState();
		if(externalStorage && !externalState.equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(getBaseContext(),
					resources.getString(R.string.memory_card_unavailable),
					Toast.LENGTH_SHORT).show();
		}		
		else {
			if (!checkNoTracks(displayFields)) {
				// managedQuery ties the cursor to the activity lifecycle, so it is not closed
				// here.
				cursor = managedQuery(mediaStoreUri, columns, null, null, orderBy);	
				AlbumsAdapter mAdapter = new AlbumsAdapter(this, cursor ,columns);
				setListAdapter(mAdapter);
				currentState = state;
			}		
		}
		
		return cursor;
	}
	
	/**
	 * Reads the whereValString column from the current cursor at the tapped position, then queries
	 * the track table for rows whose where column equals it. For example, tapping an album row for
	 * "Blue" runs ALBUM=? with ["Blue"]. If the cursor cannot move to that position, nothing
	 * happens.
	 */
	private void pullTracks(int position, Uri mediaStoreUri, String orderBy, String where, String whereValString ) {
		if (!checkNoTracks(displayNameFields)) {
			if (cursor.moveToPosition(position)) {
				String[] whereVal = { cursor.getString(cursor.getColumnIndex(whereValString)) };
				cursor = managedQuery(mediaStoreUri, mediaColumns ,
						where + "=?" , whereVal, orderBy);
				TrackAdapter tAdapter = new TrackAdapter(this,
						cursor);
				setListAdapter(tAdapter);
				currentState = STATE_SELECT_SONG;
			}
		}
	}
	
	/**
	 * Does the same narrowing as pullTracks for a search result list, without the checkNoTracks
	 * step.
	 */
	private void pullSearchExternal(int position, Uri mediaStoreUri, String where, String whereValString,
			String orderBy) {
		if (cursor.moveToPosition(position)) {
			String[] whereVal = { cursor.getString(cursor.getColumnIndex(whereValString)) };
			cursor = managedQuery(mediaStoreUri, mediaColumns ,
					where + "=?" , whereVal, orderBy);
			TrackAdapter tAdapter = new TrackAdapter(this,
					cursor);
			setListAdapter(tAdapter);
			currentState = STATE_SELECT_SONG;
		}
	}
	private void pullSong(int position) {
		// Needs a cursor built with mediaColumns; only pullTracks and pullSearchExternal create
		// one before they set STATE_SELECT_SONG.
		if (cursor.moveToPosition(position)) {
			int fileColumn = cursor
					.getColumnIndex(MediaStore.Audio.Media.DATA);
			String audioFilePath = cursor.getString(fileColumn);
			String trackName = cursor
					.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
			String trackDuration = cursor.getString(cursor
					.getColumnIndex(MediaStore.Audio.Media.DURATION));
			// An empty path does nothing and keeps the list open.
			if (!audioFilePath.equals("")) {
				Intent intent = getIntent();
				// With a genre extra, the activity starts MusicHero with the genre and path and
				// closes; without one, it returns the path, plus the name and duration when
				// present, to its caller as RESULT_OK.
				if (intent.hasExtra("genre")) {
					String genre = intent.getStringExtra("genre");
					Intent audioBrowserIntent = new Intent(this, MusicHero.class);
					audioBrowserIntent.putExtra("genre", genre);
					audioBrowserIntent.putExtra("audioFilePath", audioFilePath);
					startActivity(audioBrowserIntent);
					finish();
				} else {
					if (trackName != null)
						intent.putExtra("trackName", trackName);
					if (trackDuration != null) {
						intent.putExtra("trackDuration", trackDuration);
					}
					intent.putExtra("audioFilePath", audioFilePath);
					// The extras are added to the intent this activity was started with, and that
					// intent is passed back as the result data.
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		}
	}
	/**
	 * Shows the no-track toast and returns true only when the given array is empty; it does not
	 * query the media store.
	 */
	private boolean checkNoTracks(String[] songs) {
		boolean noTracks = false; 
		if (songs.length == 0) {
			Toast.makeText(getBaseContext(),
					resources.getString(R.string.no_track_exists),
					Toast.LENGTH_SHORT).show();
			noTracks = true;
		}
		
		return noTracks;
	}
	
	/**
	 * Runs a LIKE search over external storage and shows any match through AlbumsAdapter. It needs
	 * the card mounted and non-empty text; otherwise it shows a toast or does nothing, and the
	 * current list stays.
	 */
	private void searchTrack(Uri mediaStoreUri, String[] columns ,
			String orderBy, String where, String[] displayFields, int state) {
		
		String extState = Environment.getExternalStorageState();
		String textEntered = searchTrackText.getText().toString();
		// Wraps the text in wildcards for a contains match: "love" becomes "%love%", so "Lovesong"
		// matches; a % or _ typed by the user also acts as a wildcard.
		String searchValue = "%".concat(textEntered.concat("%"));
		String[] searchedValue = {searchValue};
		
		if(!extState.equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(getBaseContext(),
					resources.getString(R.string.memory_card_unavailable),
					Toast.LENGTH_SHORT).show();
		}		
		else {
			if (!checkNoTracks(displayFields) && !textEntered.equals("")) {
				// No sort order is given, so rows come in the provider's default order.
				Cursor found = managedQuery(mediaStoreUri, columns, where + " like?", searchedValue, null);	
				// An empty result keeps the previous adapter, cursor and state, so the old list
				// stays clickable.
				if(found.getCount() == 0) {
					Toast.makeText(getBaseContext(),
							resources.getString(R.string.no_result_for) + " "+
									textEntered,
							Toast.LENGTH_SHORT).show();
				}
				else {
					try {
					Toast.makeText(getBaseContext(),
									resources.getString(R.string.showing_results_for) + " "+
									textEntered,
							Toast.LENGTH_SHORT).show();
					AlbumsAdapter mAdapter = new AlbumsAdapter(this, found ,columns);
					setListAdapter(mAdapter);
					// The cursor and state change only after the adapter is set, so a failure
					// there leaves the old list, cursor and state still paired.
					cursor = found;
					currentState = state;
					} catch(Exception e) {
						Toast.makeText(getBaseContext(),
								resources.getString(R.string.cannot_find_track),
								Toast.LENGTH_SHORT).show();
					}
				}				
			}		
		}
		
		
	}
	@Override
	public void onClick(View v) {
		// Each button loads the whole album, artist or title table for its storage; the external
		// ones need the card mounted.
		if(v == internalAlbumBrowser) {
			pullMediaStore(false, internalAlbumUri, albumColumns, orderByAlbum, displayAlbumFields,
					STATE_SELECT_INTERNAL_ALBUM);
		}
		else if(v == externalAlbumBrowser) {
			pullMediaStore(true, externalAlbumUri, albumColumns, orderByAlbum, displayAlbumFields,
					STATE_SELECT_EXTERNAL_ALBUM);
		}
		else if(v == internalArtistBrowser) {
			pullMediaStore(false, internalArtistsUri, artistColumns, orderByArtist, displayArtistFields,
					STATE_SELECT_INTERNAL_ARTIST);
		}
		else if(v == externalArtistBrowser) {
			pullMediaStore(true, externalArtistsUri, artistColumns, orderByArtist, displayArtistFields,
					STATE_SELECT_EXTERNAL_ARTIST);
		}
		else if(v == internalTitleBrowser) {
			pullMediaStore(false, internalMediaUri, titleColumns, orderByTitle, displayTitleFields,
					STATE_SELECT_INTERNAL_TITLE);
		}
		else if(v == externalTitleBrowser) {
			pullMediaStore(true, externalMediaUri, titleColumns, orderByTitle, displayTitleFields,
					STATE_SELECT_EXTERNAL_TITLE);
		}
		
		
	}
	
    /**
     * Decodes an asset and crops the width-by-height region that starts at srcx, srcy. Returns
     * null if the asset cannot be opened or read; the crop throws if the region goes past the
     * decoded image.
     */
    private Bitmap getBitmapFromAsset(String strName, int srcx, int srcy, int width, int height)
    {
        AssetManager assetManager = getAssets();
        Bitmap bitmap = null;
        try
        {   
            InputStream istr = assetManager.open(strName);
            Bitmap bitmapSrc = BitmapFactory.decodeStream(istr);
            istr.close();
            bitmap=Bitmap.createBitmap(bitmapSrc, srcx, srcy, width, height,
            		null, false);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return bitmap;
    }
	/**
	 * Shows first-level rows in listrow views with two text fields, filled according to which
	 * projection array it was given.
	 */
	class AlbumsAdapter extends CursorAdapter {

		String[] columnsFromPull;
		private final LayoutInflater mInflater;

		public AlbumsAdapter(Context context, Cursor c, String[] columnsFromPull) {
			super(context, c);
			mInflater = LayoutInflater.from(context);
			this.columnsFromPull = columnsFromPull;

		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			TextView trackTitle = (TextView) view.findViewById(R.id.text1);
			TextView artistName = (TextView) view.findViewById(R.id.text2);

			// Assign values to list
			if (columnsFromPull == titleColumns) {
				trackTitle.setText(cursor.getString(cursor
						.getColumnIndex(MediaStore.Audio.Media.TITLE)));
				artistName.setText(cursor.getString(cursor
						.getColumnIndex(MediaStore.Audio.Media.ARTIST)));
			} else if (columnsFromPull == albumColumns) {
				trackTitle.setText(cursor.getString(cursor
						.getColumnIndex(MediaStore.Audio.Albums.ALBUM)));
				artistName.setText(cursor.getString(cursor
						.getColumnIndex(MediaStore.Audio.Albums.ARTIST)));
			} else if (columnsFromPull == artistColumns) {
				trackTitle.setText(cursor.getString(cursor
						.getColumnIndex(MediaStore.Audio.Artists.ARTIST)));
				// The second line shows the artist's track count instead of a name.
				artistName.setText("No of Tracks: "
						+ cursor.getString(cursor
								.getColumnIndex(MediaStore.Audio.Artists.NUMBER_OF_TRACKS)));
			}
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			// attachToRoot is false because the list attaches the row itself.
			final View view = mInflater.inflate(R.layout.listrow, parent, false);
			return view;
		}
	}
	
	/**
	 * Shows track rows in trackrow views: the display name and a duration text.
	 */
	class TrackAdapter extends CursorAdapter {

		private final LayoutInflater mInflater;

		public TrackAdapter(Context context, Cursor c) {
			super(context, c);
			mInflater = LayoutInflater.from(context);

		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) { 
			TextView trackTitle = (TextView) view.findViewById(R.id.text1);
			TextView duration = (TextView) view.findViewById(R.id.text2);

			// Assign values to list
			trackTitle.setText(cursor.getString(cursor
					.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME)));
			
			String finalTimerString = "";
			// DURATION is in milliseconds; it is split into hours, minutes within the hour and
			// seconds within the minute.
			long trackDuration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
			
			// For 3,725,000 ms: hours is 1, and the remainder of 125,000 gives minutes 2 and
			// seconds 5, shown as "1hr :2 min :05 sec"; for 65,000 ms the hour part is left out,
			// giving "1 min :05 sec".
			int hours = (int) (trackDuration / (1000 * 60 * 60));
			int minutes = (int) (trackDuration % (1000 * 60 * 60)) / (1000 * 60);
			int seconds = (int) ((trackDuration % (1000 * 60 * 60)) % (1000 * 60) / 1000);
			
			// Hours appear only when nonzero; seconds are padded to two digits, but minutes are
			// not.
			if(hours > 0) {
				finalTimerString = hours + "hr :";
			}
			String secondsString;
			if (seconds < 10) {
				secondsString = "0" + seconds;
			} else {
				secondsString = "" + seconds;
			}
			finalTimerString = finalTimerString + minutes + " min :" + secondsString +" sec" ;
			duration.setText(finalTimerString);
			
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			final View view = mInflater.inflate(R.layout.trackrow, parent, false);
			return view;
		}
	}
	
	@Override
	protected void onResume() {	
		super.onResume();
		
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		  // Back shows the interstitial if it is ready and finishes the activity; the event still
		  // goes to the superclass afterwards.
		  if (keyCode == KeyEvent.KEYCODE_BACK ) {
			 
			   displayInterstitial();
			   finish();
		  }
		  return super.onKeyDown(keyCode, event);
	}	
}
