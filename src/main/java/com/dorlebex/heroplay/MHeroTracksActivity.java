/*
 * A full-screen list from which the player picks a track from the fixed tracks array; the chosen
 * name goes back to the caller as the "trackName" extra with RESULT_OK. onCreate builds the
 * layout, a banner ad and a full-screen ad, wires both the search button and the Enter key to
 * searchTrack, and fills the list with listTracks. listTracks and searchTrack both rebuild the
 * shared items list that the CustomAdapter shows. Each row pairs a track name with a second string
 * read from SecurePreferences under that name, and search matches against either one. backToMain
 * records whether the list is filtered, which changes what Back does.
 */
package com.dorlebex.heroplay;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.badlogic.androidgames.framework.impl.CustomAdapter;
import com.badlogic.androidgames.framework.impl.Item;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

public class MHeroTracksActivity extends ListActivity {
	/**
	 * Menu ids are shared by onCreateOptionsMenu and the switch in onOptionsItemSelected, so each
	 * must stay unique.
	 */
	public static final int TALKING_CAT = 1;
	public static final int PERFECT_PIANO = 2;
	public static final int TALKING_BABY = 3;
	public static final int TALKING_PARROT = 4;
	public static final int GET_PRO = 5;
	public static final int TALKING_MONKEY = 6;
	public static final int RATE = 7;
	public static final int MORE_APPS = 8;
	/**
	 * Backing list held by lvAdapter; it is changed in place so the adapter keeps seeing the same
	 * object.
	 */
	ArrayList<Item> items = new ArrayList<Item>();
	ListView lv;
	EditText enterRec;
	ImageButton searchRecButton;
	/**
	 * Becomes true once searchTrack has filtered the list; onKeyDown reads it.
	 */
	boolean backToMain;
	Resources r;
	SecurePreferences prefs;
	CustomAdapter lvAdapter;
	
	/**
	 * Each name is shown as a row, used as the preference key for that row's second string, and
	 * returned to the caller; array order sets list order.
	 */
	public static String tracks[] = {"UFO", "Techno Music", "Seventh Level",
		"Classic Rock", "Harsh Times", "Road of Fate", "Twinkle Twinkle Little Star",
		"Again", "Don't matter - Akon", "My Happy Ending - Avril Lavigne",
		"Crazy in Love - Beyonce", "Halo - Beyonce", "One Love - Bob Marley",
		"No Woman no cry - Bob Marley", "I'm alive - Celine Dion", "Oh - Ciara",
		"1 2 Step - Ciara", "Goodies - Ciara", "Survivor - Destiny's Child",
		"Cleaning out my closet - Eminem", "Mocking Bird - Eminem",
		"Encore - Linking Park ft Jay-Z", "Beethoven Fur Elise", "Canon in D-Johann Pachelbel",
		"Eine Kleine Nachtmusik-Mozart", "Happy Birthday", "Jingle Bells-James Pierpont",
		"Pachelbel Canon in D", "Silent Night", "Super Mario Theme", "Symphony Fate No.1-Beethoven",
		"Turkish March-Mozart", "We Wish You a Merry Christmas"};
	
	InterstitialAd interstitial;	// Full screen ad

	
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this runs ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.music_hero_tracks);
	        
	        backToMain = false;	// Go back to main
	        // prefs must be open before listTracks, which reads it for every track.
	        prefs = new SecurePreferences(this.getApplicationContext(), "besiPreferences", "SECURE_PREFERENCES_KEY", true);
	        View topPanel = findViewById(R.id.top_panel);
	        // The panel background is the 410 by 82 block at (10, 13) of items2.png, the same
	        // atlas JAssets loads.
	        topPanel.setBackgroundDrawable(new BitmapDrawable(
					getResources(), getBitmapFromAsset("items2.png", 10, 13, 410, 82)));
			
			// Create the full screen ad
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
			
			// Create ad request
			AdRequest adRequest2 = new AdRequest.Builder().build();

			// Begin load full screen ad
			interstitial.loadAd(adRequest2);
			
	        // Cached for the string lookups in the click listener, searchTrack and the options
	        // menu, all of which run after this point.
	        r = getResources();
	        
	        AdView adView = (AdView)this.findViewById(R.id.ad);
	        AdRequest adRequest = new AdRequest.Builder()
			.build();
	        adView.loadAd(adRequest);
			
	        lv = getListView();
	        
	        enterRec = (EditText)findViewById(R.id.search_rec_edit);
	        searchRecButton = (ImageButton)findViewById(R.id.search_rec_button);
	        
	        searchRecButton.setOnClickListener(new View.OnClickListener() {						
				@Override
				public void onClick(View v) {
					// Empty input is ignored; otherwise the keyboard is hidden and the field
					// cleared before the list is filtered.
					String input = enterRec.getText().toString();
					try {
						if (!input.equals("")) {
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					        imm.hideSoftInputFromWindow(enterRec.getWindowToken(), 0);
							enterRec.setText("");
							searchTrack(input);
						}
					} catch (Exception e) {
					}
				}
			});
	        
	        enterRec.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
					// Only key-down runs the search, so one Enter press does not filter twice.
					if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
						if (keyCode == KeyEvent.KEYCODE_BACK)
							return false;
						String input = enterRec.getText().toString();
						try {
							if (!input.equals("")) {
								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						        imm.hideSoftInputFromWindow(enterRec.getWindowToken(), 0);
						        enterRec.setText("");
								searchTrack(input);
							}
						} catch (Exception e) {
						}
					}
					// Returning false even after a search lets the key event continue to default
					// handling.
					return false;
				}
			});
	        
	        // The adapter wraps items itself, so the clears and adds in listTracks and searchTrack
	        // reach the ListView through it.
	        lvAdapter = new CustomAdapter(this, items); 
	        lv.setAdapter(lvAdapter);
			listTracks();
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	
	// Invoke displayInterstitial() when you are ready to display an interstitial.
	private void displayInterstitial() {
	  // If Ads are loaded, show Interstitial else show nothing.
		if (interstitial != null && interstitial.isLoaded()) {
			// A new request starts right after showing, so a later Back can show another ad.
			interstitial.show();

		// Reload the interstitial
		interstitial.loadAd(new AdRequest.Builder().build());
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) 
	 {
	    if (keyCode == KeyEvent.KEYCODE_BACK)
	    {
	    	// Tried on every Back before the screen closes; nothing shows if no ad has finished
	    	// loading.
	    	displayInterstitial();
	    	// After a search, Back restarts this activity to show the unfiltered list instead of
	    	// leaving; the restarted list hands its pick on to this one's caller.
	    	if (backToMain) {
					Intent in = new Intent(MHeroTracksActivity.this, MHeroTracksActivity.class);
					// The new instance starts with backToMain false, so Back there simply finishes
					// it.
					in.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
					startActivity(in);    
					finish();
	    	}
	    	else
	        finish();
	    }
	    // The super call runs after finish, so default Back handling still happens.
	    return super.onKeyDown(keyCode, event);
	 }
	
	private void listTracks() {
		// Clearing first keeps repeated calls from duplicating rows.
		items.clear();
		for (int i = 0; i < tracks.length; i++) {
			items.add(new Item(getApplicationContext(),
					tracks[i], prefs.getString(tracks[i])));
        }	
		// One listener serves both the full and the filtered list because both live in items.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The placeholder row added by searchTrack cannot be picked; any row whose name
				// equals that string is ignored.
				if (!items.get(position).getItemName().equals(r.getString(R.string.no_match))) { 
					// The starting intent is reused as the result, so extras passed in come back
					// along with trackName.
					Intent i = getIntent();
					i.putExtra("trackName", items.get(position).getItemName());
					//set the data to pass back
					setResult(RESULT_OK, i);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					finish(); 
				}
			}
		});
	}
	
	/**
	 * Case-insensitive substring match on the track name or its stored string. Example: input
	 * "cIARa" keeps "Oh - Ciara", "1 2 Step - Ciara" and "Goodies - Ciara". No match leaves one
	 * placeholder row.
	 */
	private void searchTrack(String input) {
		// Set before filtering so that Back brings back the full list.
		backToMain = true;
		items.clear();
		for (int i = 0; i < tracks.length; i++) {
			if (tracks[i].toLowerCase(Locale.getDefault()).contains(
					input.toLowerCase(Locale.getDefault())) ||
					prefs.getString(tracks[i]).toLowerCase(Locale.getDefault()).contains(
					input.toLowerCase(Locale.getDefault()))) {
				items.add(new Item(getApplicationContext(),
							tracks[i], prefs.getString(tracks[i])));
			}
		}
		if (items.size() == 0) {
			items.add(new Item(getApplicationContext(), r.getString(R.string.no_match), ""));
		}
		// Needed because items was changed in place behind the adapter.
		lvAdapter.notifyDataSetChanged();
	}
	
	@SuppressLint("NewApi")
	@Override
	 public boolean onCreateOptionsMenu(Menu menu) {
		   super.onCreateOptionsMenu(menu); 
		   menu.add(0, TALKING_CAT, 0, r.getString(R.string.talking_cat)); 
		   menu.add(0, PERFECT_PIANO, 0, r.getString(R.string.perfect_piano));
		   menu.add(0, TALKING_BABY, 0, r.getString(R.string.talking_baby));
		   menu.add(0, TALKING_PARROT, 0, r.getString(R.string.talking_parrot));
		   menu.add(0, GET_PRO, 0, r.getString(R.string.get_pro));
		   menu.add(0, TALKING_MONKEY, 0, r.getString(R.string.talking_monkey));
		   menu.add(0, RATE, 0, r.getString(R.string.rate));
		   menu.add(0, MORE_APPS, 0, r.getString(R.string.more_apps));
		  return true;
	 }

	@Override
	 public boolean onOptionsItemSelected(MenuItem item) {
	  super.onOptionsItemSelected(item); 
	  // Known ids return true; any other id falls to default and returns false.
	  boolean result = true; 
	   switch (item.getItemId())
	     {
		   case TALKING_CAT: 
			   startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.examplegames.galaxy.flipper.pinball")));
		   break;
		   case PERFECT_PIANO: 
			   startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.examplegames.piano.tiles.tiny.piano")));
		   break;
		   case TALKING_BABY: 
			   startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.examplegames.galaxy.flipper.pinball")));
		   break;
	       case TALKING_PARROT: 
	     	  startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.samplelabs.talkingparrotdeluxe")));
	     	break;
	       case GET_PRO: 
		       	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.samplelabs.musicheropro" )));
		   break;
	       case TALKING_MONKEY:
			   startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.samplelabs.talkingmonkeydeluxe")));
		   break;
	       case RATE:
	    	   startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.dorlebex.heroplay")));
		   break;
	       case MORE_APPS:
	    	   startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:Example+Games")));
		   break;
	       default:
	    	   result = false;
		   break;
	     } 
	   return result;
	 }
	
	/**
	 * Decodes the whole asset, then copies out the rectangle at (srcx, srcy) of size width by
	 * height. Returns null if the asset cannot be opened; a rectangle reaching past the image
	 * makes Bitmap.createBitmap throw.
	 */
	private Bitmap getBitmapFromAsset(String strName, int srcx, int srcy, int width, int height)
    {
        AssetManager assetManager = getAssets();
        InputStream istr = null;
        Bitmap bitmap = null;
        Bitmap bitmapSrc = null;
        try
        {
            istr = assetManager.open(strName);
            bitmapSrc = BitmapFactory.decodeStream(istr);
            istr.close();
            // A null matrix with filtering off gives a plain pixel copy of the rectangle.
            bitmap = Bitmap.createBitmap(bitmapSrc, srcx, srcy, width, height, null, false);
           
        }
        catch (IOException e)
        {
        	 e.printStackTrace();
        }
      
        return bitmap;
    }
}
