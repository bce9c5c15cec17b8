/*
 * Runs one play session of a three-lane tap game. The constructor picks the track and plate speed,
 * starts the music and builds the World and its renderer, and the framework then calls update and
 * present each frame. update dispatches on the static state to a running, paused or game-over
 * handler. The running handler turns touches in the three bottom lanes into plate hits, score,
 * grade labels and miss recovery, and ends the run on too many misses or when the music stops.
 * present draws the GUI layers, then the 3D world, then a pause or result overlay for the same
 * state, while saveAccomplishments writes the best score and achievement flags through the
 * PreferenceListener on each pause.
 */
package com.belrevex.screens;

import android.app.Activity;

import com.badlogic.androidgames.framework.Game;
import com.badlogic.androidgames.framework.Input.TouchEvent;
import com.badlogic.androidgames.framework.Music;
import com.badlogic.androidgames.framework.gl.Camera2D;
import com.badlogic.androidgames.framework.gl.SpriteBatcher;
import com.badlogic.androidgames.framework.impl.GLGame;
import com.badlogic.androidgames.framework.impl.GLScreen;
import com.badlogic.androidgames.framework.math.OverlapTester;
import com.badlogic.androidgames.framework.math.Rectangle;
import com.badlogic.androidgames.framework.math.Vector2;
import com.dorlebex.heroplay.JAssets;
import com.dorlebex.heroplay.MHeroTracksActivity;
import com.dorlebex.heroplay.Plate;
import com.dorlebex.heroplay.PreferenceListener;
import com.dorlebex.heroplay.World;
import com.dorlebex.heroplay.WorldRenderer;

import java.util.List;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class GameScreen extends GLScreen {
	
	/**
	 * Set true by the constructor and false just before this screen hands control to
	 * SongMenuScreen, either from the pause menu's quit button or from the game-over tap.
	 */
	public static boolean GameScreenOn;

	/**
	 * Screen x of the sliding grade label and of the star bonus label. Each is parked at a value
	 * outside its drawn range while idle (230 and 205), and a hit sets it to 240 or 199 to start
	 * the slide.
	 */
	public static int gradeX, starX;
	/**
	 * Is -1 until the first hit, then 1 after a good hit and 2 after a perfect one; present draws
	 * the miss label when it is 0.
	 */
	public static int Grade;
	public static int score;
	/**
	 * Counts of perfect and good hits for this run, shown on the completed panel; perfect also
	 * feeds the fifty-perfect achievement.
	 */
	int perfect;
	int good;
	/**
	 * Static, so each new GameScreen resets it to GAME_RUNNING; both update and present branch on
	 * it.
	 */
	public static int state;
	
	public static final int GAME_RUNNING = 0;
    public static final int GAME_PAUSED = 1;
    public static final int GAME_OVER = 2;
    
    /**
     * Set only when the music has stopped without the world being over. It selects the completed
     * panel over the game-over one and lets saveAccomplishments count the track.
     */
    public static boolean IsGameCompleted;
    /**
     * True from the resume tap until the three second countdown ends; while it is set,
     * presentPaused draws the traffic lights instead of the pause menu.
     */
    public static boolean isResumed;
    
    /**
     * Guards pL.setTracksCompleted so that repeated saves of one completed run count it once.
     */
    boolean isTrackCompletedSaved;
	/**
	 * Best score already stored for this track; saveAccomplishments raises it each time it writes
	 * a new best.
	 */
	int oldScore;
    
    /**
     * Zero means the countdown has not started; otherwise it holds the System.nanoTime reading
     * taken on the first paused frame after the resume tap.
     */
    long resumeStartTime;
    /**
     * Seconds since resumeStartTime, read by presentPaused to pick which light to draw.
     */
    float timeElapsed;
    World world;
    WorldRenderer renderer;
    World.WorldListener worldListener;
    public static Music music;
    // This screen's own track, which music stops pointing at once a restart builds the next screen.
    Music trackMusic;
    /**
     * Read once at construction, so a settings change takes effect with the next GameScreen.
     */
    boolean soundEnabled;
    
    /**
     * Hit areas in the 480 by 800 GUI camera space that each touch is mapped into before testing.
     */
    Rectangle pauseBounds;
	Rectangle resumeBounds;
	Rectangle restartBounds;
	Rectangle gameOverBounds;
	Rectangle quitBounds;
	
	/**
	 * The lanes split the bottom strip, 119 units high, into 160-wide columns: x 0 to 160 is blue,
	 * 160 to 320 is green and 320 to 480 is yellow.
	 */
	Rectangle bluePlateBounds;
	Rectangle greenPlateBounds;
	Rectangle yellowPlateBounds;
	
	Vector2 touchPoint;
	
	SpriteBatcher batcher;
	Camera2D guiCam;
	/**
	 * Bezel rotation in degrees, incremented once per present call, so the spin rate follows the
	 * frame rate.
	 */
	int angle;
	
	String scoreString;
	
	/**
	 * Set by a TOUCH_DOWN in a lane and all cleared by any TOUCH_UP; present draws a highlight
	 * under each lane that is set.
	 */
	boolean isBlueShadow, isGreenShadow, isYellowShadow;
	
	PreferenceListener pL;
	Activity activityInstance;
    
	/**
	 * Builds one run from scratch: settings, shared statics, the track and its speed, the world
	 * and renderer, hit areas, and finally the stored best score for GLGame.TrackName.
	 */
	public GameScreen(Game game) {
		super(game);
		
		// The game object must implement PreferenceListener and be an Activity, or these casts
		// throw ClassCastException.
		pL = (PreferenceListener)game;
		activityInstance = (Activity)game;
		
		soundEnabled = pL.loadSoundEnabled();
		
		state = GAME_RUNNING;
		
		guiCam = new Camera2D(glGraphics, 480, 800);
		touchPoint = new Vector2();
		batcher = new SpriteBatcher(glGraphics, 100);
		
		// With Grade at -1 and these label positions, nothing is drawn until the first hit. On its
		// first frame, updateRunning moves gradeX from 0 to 230 and starX from -200 to 205.
		Grade = -1;
		perfect = 0;
		good = 0;
		
		gradeX = 0;
		starX = -200;
		
		resumeStartTime = 0;
		timeElapsed = 0;
		
		angle = 0;
		
		GameScreenOn = true;
		
		IsGameCompleted = false;
		isTrackCompletedSaved = false;
		
		isResumed = false;
		
		// Each built-in track index maps to one asset and one plate speed; tracks[1] and tracks[17]
		// take Plate's starting speed of 7.5.
		if (GLGame.IsMHeroTrack) {
			
			// Track names are compared in order against MHeroTracksActivity.tracks. The first
			// match loads that asset and sets the speed this screen gives the plates it resets.
			if (GLGame.TrackName.equals(MHeroTracksActivity.tracks[0])) {
				music = game.getAudio().newMusic("ufo.mp3");
				Plate.trackVel = 7.6f;
				
			} else if (GLGame.TrackName.equals(MHeroTracksActivity.tracks[1])) {
				music = game.getAudio().newMusic("technosound.ogg");
				Plate.trackVel = 7.5f;
			} else if (GLGame.TrackName.equals(MHeroTracksActivity.tracks[2])) {
				music = game.getAudio().newMusic("seventh_level.ogg");
				Plate.trackVel = 7.6f;
				
			} else if (GLGame.TrackName.equals(MHeroTracksActivity.tracks[3])) {
				music = game.getAudio().newMusic("classic_rock.ogg");
				Plate.trackVel = 7.6f;
				
			} else if (GLGame.TrackName.equals(MHeroTracksActivity.tracks[4])) {
				music = game.getAudio().newMusic("harsh_times.ogg");
				Plate.trackVel = 7.8f;
				
			} else if (GLGame.TrackName.equals(MHeroTracksActivity.tracks[5])) {
				music = game.getAudio().newMusic("road_of_fate.ogg");
				Plate.trackVel = 7.7f;
				
			} else if (GLGame.TrackName.equals(MHeroTracksActivity.tracks[6])) {
				music = game.getAudio().newMusic("twinkle.mid");
				Plate.trackVel = 7.8f;
				
			} else if (GLGame.TrackName.equals(MHeroTracksActivity.tracks[7])) {
				music = game.getAudio().newMusic("again.mid");
				Plate.trackVel = 7.3f;
				
			} else if (GLGame.TrackName.equals(MHeroTracksActivity.tracks[8])) {
				music = game.getAudio().newMusic("akon-dont_matter.mid");
				Plate.trackVel = 7.4f;
				
			} else if (GLGame.TrackName.equals(MHeroTracksActivity.tracks[9])) {
				music = game.getAudio().newMusic("avril_lavigne-my_happy_ending.mid");
				Plate.trackVel = 7.6f;
				
			} else if (GLGame.TrackName.equals(MHeroTracksActivity.tracks[10])) {
				music = game.getAudio().newMusic("beyonce-crazy_in_love.mid");
				Plate.trackVel = 7.7f;
				
			} else if (GLGame.TrackName.equals(MHeroTracksActivity.tracks[11])) {
				music = game.getAudio().newMusic("beyonce-halo.mid");
				Plate.trackVel = 7.3f;
				
			} else if (GLGame.TrackName.equals(MHeroTracksActivity.tracks[12])) {
				music = game.getAudio().newMusic("bob marley - one love.mid");
				Plate.trackVel = 7.4f;
				
			} else if (GLGame.TrackName.equals(MHeroTracksActivity.tracks[13])) {
				music = game.getAudio().newMusic("bobnowomennocry.mid");
				Plate.trackVel = 7.4f;
				
			} else if (GLGame.TrackName.equals(MHeroTracksActivity.tracks[14])) {
				music = game.getAudio().newMusic("celine dion - im alive.mid");
				Plate.trackVel = 7.7f;
				
			} else if (GLGame.TrackName.equals(MHeroTracksActivity.tracks[15])) {
				music = game.getAudio().newMusic("ciara_-_oh.mid");
				Plate.trackVel = 7.7f;
				
			} else if (GLGame.TrackName.equals(MHeroTracksActivity.tracks[16])) {
				music = game.getAudio().newMusic("ciara-1_2_step.mid");
				Plate.trackVel = 7.6f;
				
			} else if (GLGame.TrackName.equals(MHeroTracksActivity.tracks[17])) {
				music = game.getAudio().newMusic("ciara-goodies.mid");
				Plate.trackVel = 7.5f;
			} else if (GLGame.TrackName.equals(MHeroTracksActivity.tracks[18])) {
				music = game.getAudio().newMusic("destinys_child-survivor.mid");
				Plate.trackVel = 7.8f;
				
			} else if (GLGame.TrackName.equals(MHeroTracksActivity.tracks[19])) {
				music = game.getAudio().newMusic("eminem - cleaning out my closet.mid");
				Plate.trackVel = 7.6f;
				
			} else if (GLGame.TrackName.equals(MHeroTracksActivity.tracks[20])) {
				music = game.getAudio().newMusic("Eminem - Mocking Bird.mid");
				Plate.trackVel = 7.6f;
				
			} else if (GLGame.TrackName.equals(MHeroTracksActivity.tracks[21])) {
				music = game.getAudio().newMusic("encore.mid");
				Plate.trackVel = 7.7f;
				
			} else if (GLGame.TrackName.equals(MHeroTracksActivity.tracks[22])) {
				music = game.getAudio().newMusic("Beethoven_Fur_Elise.mid");
				Plate.trackVel = 7.8f;
				
			} else if (GLGame.TrackName.equals(MHeroTracksActivity.tracks[23])) {
				music = game.getAudio().newMusic("Canon in D-Johann Pachelbel.mid");
				Plate.trackVel = 7.3f;
				
			} else if (GLGame.TrackName.equals(MHeroTracksActivity.tracks[24])) {
				music = game.getAudio().newMusic("Eine Kleine Nachtmusik-Mozart.mid");
				Plate.trackVel = 7.8f;
				
			} else if (GLGame.TrackName.equals(MHeroTracksActivity.tracks[25])) {
				music = game.getAudio().newMusic("Happy Birthday.mid");
				Plate.trackVel = 7.3f;
				
			} else if (GLGame.TrackName.equals(MHeroTracksActivity.tracks[26])) {
				music = game.getAudio().newMusic("Jingle Bells-James Pierpont.mid");
				Plate.trackVel = 7.9f;
				
			} else if (GLGame.TrackName.equals(MHeroTracksActivity.tracks[27])) {
				music = game.getAudio().newMusic("Pachelbel_Canon_in_D.mid");
				Plate.trackVel = 7.4f;
				
			} else if (GLGame.TrackName.equals(MHeroTracksActivity.tracks[28])) {
				music = game.getAudio().newMusic("Silent Night.mid");
				Plate.trackVel = 7.3f;
				
			} else if (GLGame.TrackName.equals(MHeroTracksActivity.tracks[29])) {
				music = game.getAudio().newMusic("Super Mario Theme.mid");
				Plate.trackVel = 7.7f;
				
			} else if (GLGame.TrackName.equals(MHeroTracksActivity.tracks[30])) {
				music = game.getAudio().newMusic("Symphony Fate No.1-Beethoven.mid");
				Plate.trackVel = 7.8f;
				
			} else if (GLGame.TrackName.equals(MHeroTracksActivity.tracks[31])) {
				music = game.getAudio().newMusic("Turkish March-Mozart.mid");
				Plate.trackVel = 7.8f;
				
			} else if (GLGame.TrackName.equals(MHeroTracksActivity.tracks[32])) {
				music = game.getAudio().newMusic("We Wish You a Merry Christmas.mid");
				Plate.trackVel = 7.4f;
			}
			
		} else if (!GLGame.AudioFilePath.equals("")) {
			// A track chosen outside the built-in list is opened through newMusicViaFDescrip with
			// the stored path and gets a random speed.
			music = game.getAudio().newMusicViaFDescrip(GLGame.AudioFilePath);
			
			// nextInt(4) returns 0 to 3, so each of the four speeds below is equally likely.
			int randVel = new Random().nextInt(4);
			switch (randVel) {
			case 0:
				Plate.trackVel = 7.5f;
				break;
			case 1:
				Plate.trackVel = 7.6f;
				break;
			case 2:
				Plate.trackVel = 7.7f;
				break;
			case 3:
				Plate.trackVel = 7.9f;
				break;
			}
		}
		
		// The track is started in the constructor, so it is already playing when the first update
		// checks music.isStopped to detect the end.
		music.setVolume(1f);
		music.play();
		trackMusic = music;
	    
	    world = new World();
	    // Only the star hit has a side effect here, a click when sound is on; the three plain
	    // plate callbacks do nothing.
	    worldListener = new World.WorldListener() {
			
			@Override
			public void hitYellowPlate() {
				
			}
			
			@Override
			public void hitStarPlate() {
				if (soundEnabled) JAssets.playSound(JAssets.clickSound);
			}
			
			@Override
			public void hitGreenPlate() {
				
			}
			
			@Override
			public void hitBluePlate() {
				
			}
		};
		
		world.setWorldListener(worldListener);
		renderer = new WorldRenderer (glGraphics);
	    
	    // The pause button sits in the top right corner. Resume, quit and restart are the buttons
	    // of the pause menu drawn around (240, 420).
	    pauseBounds = new Rectangle (400, 667, 73, 90);
	    resumeBounds = new Rectangle (100, 368, 89, 64);
	    restartBounds = new Rectangle (300, 361, 87, 70);
	    // The game-over tap target covers the whole screen from y 240 up to 800.
	    gameOverBounds = new Rectangle(0, 240, 480, 560);
	    quitBounds = new Rectangle(204, 356, 85, 74);
	    
	    bluePlateBounds = new Rectangle(0, 0, 480/3, 119);
	    greenPlateBounds = new Rectangle(480/3, 0, 480/3, 119);
	    yellowPlateBounds = new Rectangle((2*480)/3, 0, 480/3, 119);
	    
	    score = 0;
	    // Loaded once, so saveAccomplishments writes only when this run beats the stored best.
	    oldScore = pL.loadScore(GLGame.TrackName);
	    
	}

	@Override
	public void update(float deltaTime) {
		// Only the handler for the current state runs, so each frame's touch events are read by
		// one of them.
		switch (state) {
        case GAME_RUNNING:
            updateRunning(deltaTime);
            break;
       
        case GAME_PAUSED:
            updatePaused();
            break;

        case GAME_OVER:
            updateGameOver();
            break;
		}
	}
	
	private void updatePaused() {
		// Menu buttons react on TOUCH_UP. Each event is wrapped in its own try, so an exception
		// skips only that event.
		List<TouchEvent> events = game.getInput().getTouchEvents();
	    int len = events.size();
	    for (int i = 0; i < len; i++)
	    {
	      try {
	    	  
	        TouchEvent event = events.get(i);
	        
	        if (event.type == TouchEvent.TOUCH_UP)
	        {
	          guiCam.touchToWorld(touchPoint.set(event.x, event.y));
	          if (OverlapTester.pointInRectangle(resumeBounds, touchPoint)) 
	          {
	        	  if(soundEnabled)
	            JAssets.playSound(JAssets.clickSound); 
	        	  
	        	  // Resume only arms the countdown; the state stays GAME_PAUSED until three
	        	  // seconds have passed below.
	        	  isResumed = true;	        	  
	          }
	          
	          if(OverlapTester.pointInRectangle(quitBounds, touchPoint)) 
	          {
	        	  if(soundEnabled)
		            JAssets.playSound(JAssets.clickSound);
	        	  
	        	  pL.showInterstitial();
	        	  
	        	  GameScreenOn = false;
	        	  game.setScreen(new SongMenuScreen(game));        	  
	          }
	          
	          if(OverlapTester.pointInRectangle(restartBounds, touchPoint)) 
	          {
	        	  if(soundEnabled)
		            JAssets.playSound(JAssets.clickSound);
	        	  
	        	  pL.showInterstitial();
	        	  // The old track is stopped first. Building the new GameScreen then loads its
	        	  // track, resets the static score and state, and points music at the new track,
	        	  // so the lines after it act on that shared state.
	        	  music.stop();
	        	  game.setScreen(new GameScreen(game)); 
	        	  score = 0;
		          state = GAME_RUNNING;
		          music.play();
	          }	          
	        }
	        
	      } catch (Exception e) {
	      }
	      
	    }
	    
	    // Resume after a three second countdown
	    if (isResumed) {
	    	// Example: 1.5 seconds after the first paused frame, timeElapsed is 1.5 and
	    	// presentPaused shows the yellow light. At 3.0 the counters reset and play continues.
	    	if (resumeStartTime == 0) resumeStartTime = System.nanoTime();
	    	
	    	timeElapsed = ((float)(System.nanoTime() - resumeStartTime) / 1000000000.0f);
	    	
	    	if (timeElapsed >= 3f) {
	    		resumeStartTime = 0;
	    		timeElapsed = 0;
	    		
	    		isResumed = false;
	    		
	    		// Music restarts only when the countdown ends, so the plates and the track start
	    		// moving again on the same frame.
	    		resumeMusic();
	    		state = GAME_RUNNING;
	    	}
	    }
	}
	
	/**
	 * Both helpers check isPlaying first and ignore any exception thrown by the player.
	 */
	private void resumeMusic() {
		try {
			if (!music.isPlaying()) music.play();
		} catch (Exception e) {}
	}
	
	private void pauseMusic() {
		try {
			if (music.isPlaying()) music.pause();
		} catch (Exception e) {}
	}

	/**
	 * Handles pause and lane taps on TOUCH_DOWN, then advances the label animations and the world,
	 * then checks both ways a run can end.
	 */
	private void updateRunning(float deltaTime) {
		List<TouchEvent> events = game.getInput().getTouchEvents();
	    int len = events.size();
	    for (int i = 0; i < len; i++)
	    {
	      try {
	    	  
	        TouchEvent event = events.get(i);
	        
	        if (event.type == TouchEvent.TOUCH_DOWN)
	        {
	          guiCam.touchToWorld(touchPoint.set(event.x, event.y));
	          if( OverlapTester.pointInRectangle(pauseBounds, touchPoint) ) 
	          {
	        	  if(soundEnabled)
		            JAssets.playSound(JAssets.clickSound);
	        	  
		          // Accomplishments are saved at each pause, so a run abandoned from the pause
		          // menu still keeps its best score.
		          music.pause();
		          state = GAME_PAUSED;
		          
		          saveAccomplishments();
	          } 
	          	          
	          if( OverlapTester.pointInRectangle(bluePlateBounds, touchPoint) ) 
	          {
	        	  isBlueShadow = true;
	        	  
	        	  // A star in the good window takes the tap first. It fires the star callback,
	        	  // adds 4 points and starts the star label, with no change to the grade;
	        	  // otherwise the tap goes to the plates.
	        	  if ((world.blueStar.position.z >= -0.63f) && (world.blueStar.position.z <= -0.3)) world.hitStarPlate();
        		  else world.hitBluePlate();
	        	  
	        	  // Only one object is taken per tap. The checks run the star first, then each
	        	  // plate in the perfect window from -0.4 to -0.3, then each plate in the wider
	        	  // good window from -0.63 to -0.3. Example: blueTwo at z -0.35 is perfect, giving
	        	  // +2 and a vibrate; at -0.5 it is good, giving +2 without a vibrate; at -0.7
	        	  // nothing happens.
	        	  if ((world.blueStar.position.z >= -0.63f) && (world.blueStar.position.z <= -0.3)) {
        			  // A hit object is sent back up its lane to its own start depth (-54 for a
        			  // star; -20, -24.5 or -30.5 for the plates) at the lane's x, and is given
        			  // Plate.trackVel again.
        			  world.blueStar.position.z = -54f;
        			  world.blueStar.position.x = -2.7f;
        			  world.blueStar.position.y = -4f;
        			  world.blueStar.starVel = Plate.trackVel;
        			  score += 4;
        			  starX = 199;
        		  }
        		  
	        	  else if (world.blueOne.position.z >= -0.4f && world.blueOne.position.z <= -0.3) {
        			  world.blueOne.position.z = -20f;
        			  world.blueOne.position.x = -2.7f;
        			  world.blueOne.position.y = -4f;
        			  world.blueOne.blueOneVel = Plate.trackVel;
        			  Grade = 2;
        			  perfect++;
        			  
        			  pL.vibrate();
        			  
        			  gradeX = 240;
        			  score += 2;
        			  
        			  // A hit in either window earns back one miss, never going below zero, which
        			  // moves the misses indicator back toward the centre.
        			  if (world.misses > 0) world.misses--;
        		  }
        		  
	        	  else if (world.blueTwo.position.z >= -0.4f && world.blueTwo.position.z <= -0.3) {
        			  world.blueTwo.position.z = -24.5f;
        			  world.blueTwo.position.x = -2.7f;
        			  world.blueTwo.position.y = -4f;
        			  world.blueTwo.blueTwoVel = Plate.trackVel;
        			  Grade = 2;
        			  perfect++;
        			  
        			  pL.vibrate();
        			  
        			  gradeX = 240;
        			  score += 2;
        			  
        			  if (world.misses > 0) world.misses--;
        		  }
        		  
	        	  else if (world.blueThree.position.z >= -0.4f && world.blueThree.position.z <= -0.3) {
        			  world.blueThree.position.z = -30.5f;
        			  world.blueThree.position.x = -2.7f;
        			  world.blueThree.position.y = -4f;
        			  world.blueThree.blueThreeVel = Plate.trackVel;
        			  Grade = 2;
        			  perfect++;
        			  
        			  pL.vibrate();
        			  
        			  gradeX = 240;
        			  score += 2;
        			  
        			  if (world.misses > 0) world.misses--;
        		  }
	        	  
	        	  else if (world.blueOne.position.z >= -0.63f && world.blueOne.position.z <= -0.3) {
        			  world.blueOne.position.z = -20f;
        			  world.blueOne.position.x = -2.7f;
        			  world.blueOne.position.y = -4f;
        			  world.blueOne.blueOneVel = Plate.trackVel;
        			  // Good hits score the same 2 points as perfect ones. Only the Grade, the
        			  // counter and the missing vibrate differ.
        			  Grade = 1;
        			  good++;
        			  
        			  gradeX = 240;
        			  score += 2;
        			  
        			  if (world.misses > 0) world.misses--;
        		  }
        		  
	        	  else if (world.blueTwo.position.z >= -0.63f && world.blueTwo.position.z <= -0.3) {
        			  world.blueTwo.position.z = -24.5f;
        			  world.blueTwo.position.x = -2.7f;
        			  world.blueTwo.position.y = -4f;
        			  world.blueTwo.blueTwoVel = Plate.trackVel;
        			  Grade = 1;
        			  good++;
        			  
        			  gradeX = 240;
        			  score += 2;
        			  
        			  if (world.misses > 0) world.misses--;
        		  }
        		  
	        	  else if (world.blueThree.position.z >= -0.63f && world.blueThree.position.z <= -0.3) {
        			  world.blueThree.position.z = -30.5f;
        			  world.blueThree.position.x = -2.7f;
        			  world.blueThree.position.y = -4f;
        			  world.blueThree.blueThreeVel = Plate.trackVel;
        			  Grade = 1;
        			  good++;
        			  
        			  gradeX = 240;
        			  score += 2;
        			  
        			  if (world.misses > 0) world.misses--;
        		  }
	        	  
	          }
	          
	          if( OverlapTester.pointInRectangle(greenPlateBounds, touchPoint) ) 
	          {
	        	  // The green and yellow lanes repeat the blue lane's order and windows, using x 0
	        	  // and 2.7 in place of -2.7.
	        	  isGreenShadow = true;
	        			  
	        	  if ((world.greenStar.position.z >= -0.63f) && (world.greenStar.position.z <= -0.3)) world.hitStarPlate();
        		  else world.hitGreenPlate();
	        			  
	        	  if ((world.greenStar.position.z >= -0.63f) && (world.greenStar.position.z <= -0.3)) {
        			  world.greenStar.position.z = -54f;
        			  world.greenStar.position.x = 0f;
        			  world.greenStar.position.y = -4f;
        			  world.greenStar.starVel = Plate.trackVel;
        			  score += 4;
        			  starX = 199;
	        	  }
	        			  
	        	  else if (world.greenOne.position.z >= -0.4f && world.greenOne.position.z <= -0.3) {
        			  world.greenOne.position.z = -20f;
        			  world.greenOne.position.x = 0f;
        			  world.greenOne.position.y = -4f;
        			  world.greenOne.greenOneVel = Plate.trackVel;
        			  Grade = 2;
        			  perfect++;
        			  
        			  pL.vibrate();
        			  
        			  gradeX = 240;
        			  score += 2;
        			  
        			  if (world.misses > 0) world.misses--;
        		  }
        		  
	        	  else if (world.greenTwo.position.z >= -0.4f && world.greenTwo.position.z <= -0.3) {
        			  world.greenTwo.position.z = -24.5f;
        			  world.greenTwo.position.x = 0f;
        			  world.greenTwo.position.y = -4f;
        			  world.greenTwo.greenTwoVel = Plate.trackVel;
        			  Grade = 2;
        			  perfect++;
        			  
        			  pL.vibrate();
        			  
        			  gradeX = 240;
        			  score += 2;
        			  
        			  if (world.misses > 0) world.misses--;
        		  }
        		  
	        	  else if (world.greenThree.position.z >= -0.4f && world.greenThree.position.z <= -0.3) {
        			  world.greenThree.position.z = -30.5f;
        			  world.greenThree.position.x = 0f;
        			  world.greenThree.position.y = -4f;
        			  world.greenThree.greenThreeVel = Plate.trackVel;
        			  Grade = 2;
        			  perfect++;
        			  
        			  pL.vibrate();
        			  
        			  gradeX = 240;
        			  score += 2;
        			  
        			  if (world.misses > 0) world.misses--;
        		  }
	        	  
	        	  else if (world.greenOne.position.z >= -0.63f && world.greenOne.position.z <= -0.3) {
        			  world.greenOne.position.z = -20f;
        			  world.greenOne.position.x = 0f;
        			  world.greenOne.position.y = -4f;
        			  world.greenOne.greenOneVel = Plate.trackVel;
        			  Grade = 1;
        			  good++;
        			  
        			  gradeX = 240;
        			  score += 2;
        			  
        			  if (world.misses > 0) world.misses--;
        		  }
        		  
	        	  else if (world.greenTwo.position.z >= -0.63f && world.greenTwo.position.z <= -0.3) {
        			  world.greenTwo.position.z = -24.5f;
        			  world.greenTwo.position.x = 0f;
        			  world.greenTwo.position.y = -4f;
        			  world.greenTwo.greenTwoVel = Plate.trackVel;
        			  Grade = 1;
        			  good++;
        			  
        			  gradeX = 240;
        			  score += 2;
        			  
        			  if (world.misses > 0) world.misses--;
        		  }
        		  
	        	  else if (world.greenThree.position.z >= -0.63f && world.greenThree.position.z <= -0.3) {
        			  world.greenThree.position.z = -30.5f;
        			  world.greenThree.position.x = 0f;
        			  world.greenThree.position.y = -4f;
        			  world.greenThree.greenThreeVel = Plate.trackVel;
        			  Grade = 1;
        			  good++;
        			  
        			  gradeX = 240;
        			  score += 2;
        			  
        			  if (world.misses > 0) world.misses--;
        		  }
	        	  
	          }
	          
	          if( OverlapTester.pointInRectangle(yellowPlateBounds, touchPoint) ) 
	          {
	        	  isYellowShadow = true;
	        	  
	        	  if ((world.yellowStar.position.z >= -0.63f) && (world.yellowStar.position.z <= -0.3)) world.hitStarPlate();
        		  else world.hitYellowPlate();
	        			  
	        	  if ((world.yellowStar.position.z >= -0.63f) && (world.yellowStar.position.z <= -0.3)) {
        			  world.yellowStar.position.z = -54f;
        			  world.yellowStar.position.x = 2.7f;
        			  world.yellowStar.position.y = -4f;
        			  world.yellowStar.starVel = Plate.trackVel;
        			  score += 4;
        			  starX = 199;
	        	  }
	        			  
	        	  else if (world.yellowOne.position.z >= -0.4f && world.yellowOne.position.z <= -0.3) {
        			  world.yellowOne.position.z = -20f;
        			  world.yellowOne.position.x = 2.7f;
        			  world.yellowOne.position.y = -4f;
        			  world.yellowOne.yellowOneVel = Plate.trackVel;
        			  Grade = 2;
        			  perfect++;
        			  
        			  pL.vibrate();
        			  
        			  gradeX = 240;
        			  score += 2;
        			  
        			  if (world.misses > 0) world.misses--;
        		  }
        		  
	        	  else if (world.yellowTwo.position.z >= -0.4f && world.yellowTwo.position.z <= -0.3) {
        			  world.yellowTwo.position.z = -24.5f;
        			  world.yellowTwo.position.x = 2.7f;
        			  world.yellowTwo.position.y = -4f;
        			  world.yellowTwo.yellowTwoVel = Plate.trackVel;
        			  Grade = 2;
        			  perfect++;
        			  
        			  pL.vibrate();
        			  
        			  gradeX = 240;
        			  score += 2;
        			  
        			  if (world.misses > 0) world.misses--;
        		  }
        		  
	        	  else if (world.yellowThree.position.z >= -0.4f && world.yellowThree.position.z <= -0.3) {
        			  world.yellowThree.position.z = -30.5f;
        			  world.yellowThree.position.x = 2.7f;
        			  world.yellowThree.position.y = -4f;
        			  world.yellowThree.yellowThreeVel = Plate.trackVel;
        			  Grade = 2;
        			  perfect++;
        			  
        			  pL.vibrate();
        			  
        			  gradeX = 240;
        			  score += 2;
        			  
        			  if (world.misses > 0) world.misses--;
        		  }
	        	  
	        	  else if (world.yellowOne.position.z >= -0.63f && world.yellowOne.position.z <= -0.3) {
        			  world.yellowOne.position.z = -20f;
        			  world.yellowOne.position.x = 2.7f;
        			  world.yellowOne.position.y = -4f;
        			  world.yellowOne.yellowOneVel = Plate.trackVel;
        			  Grade = 1;
        			  good++;
        			  
        			  gradeX = 240;
        			  score += 2;
        			  
        			  if (world.misses > 0) world.misses--;
        		  }
        		  
	        	  else if (world.yellowTwo.position.z >= -0.63f && world.yellowTwo.position.z <= -0.3) {
        			  world.yellowTwo.position.z = -24.5f;
        			  world.yellowTwo.position.x = 2.7f;
        			  world.yellowTwo.position.y = -4f;
        			  world.yellowTwo.yellowTwoVel = Plate.trackVel;
        			  Grade = 1;
        			  good++;
        			  
        			  gradeX = 240;
        			  score += 2;
        			  
        			  if (world.misses > 0) world.misses--;
        		  }
        		  
	        	  else if (world.yellowThree.position.z >= -0.63f && world.yellowThree.position.z <= -0.3) {
        			  world.yellowThree.position.z = -30.5f;
        			  world.yellowThree.position.x = 2.7f;
        			  world.yellowThree.position.y = -4f;
        			  world.yellowThree.yellowThreeVel = Plate.trackVel;
        			  Grade = 1;
        			  good++;
        			  
        			  gradeX = 240;
        			  score += 2;
        			  
        			  if (world.misses > 0) world.misses--;
        		  }
	        	  
	          }
	        	          
	        } else if (event.type == TouchEvent.TOUCH_UP) {
	        	// Any lifted finger clears all three highlights, even while another finger stays
	        	// down.
	        	isYellowShadow = isGreenShadow = isBlueShadow = false;
	        }
	        
	      } catch (Exception e) {
	        
	      }
	    }
	    
	    // gradeX is an int, so the compound assignment truncates the float step. With deltaTime
	    // 0.02, 240 + 2.4 truncates to 242. At 370 or beyond it parks at 230, outside the drawn
	    // range of 240 to 370.
	    if (gradeX > 230 && gradeX < 370) gradeX += 120 * deltaTime;
	    else gradeX = 230;
	    
	    // The star label slides left from 199 in the same way: 199 - 100 × 0.02 truncates to 197.
	    // At -140 or below it parks at 205 and stays there, because the test needs starX under
	    // 200.
	    if (starX > -140 && starX < 200) starX -= 100 * deltaTime;
	    else starX = 205;
	    
	    world.update(deltaTime);
	    
	    // The game ends when the world has too many misses, and music is stopped here; it ends as
	    // completed when the track has played to its end, read from IsGameCompleted when drawing.
	    if (world.isGameOver()) {
	    	// isGameOver is tested first, so a run that reaches its miss limit on the frame the
	    	// track ends counts as a loss.
	    	state = GAME_OVER;
	    	
	    	if(music.isPlaying()) music.stop();
	    } else if (music.isStopped()) {
	    	IsGameCompleted = true;
	    	state = GAME_OVER;
	    }
	    
	    // Rebuilt only while running, so the paused and result screens show the score from the
	    // last running frame.
	    scoreString = new StringBuilder().append(score).toString();
		
	}
	
	private void updateGameOver() {
		// A TOUCH_UP inside gameOverBounds returns to the song menu. The return skips the
		// remaining events, since this screen has been replaced.
		List<TouchEvent> events = game.getInput().getTouchEvents();
	    int len = events.size();
	    for (int i = 0; i < len; i++)
	    {
	      try {
	    	  
	        TouchEvent event = events.get(i);
	        
	        if (event.type == TouchEvent.TOUCH_UP)
	        {
	          guiCam.touchToWorld(touchPoint.set(event.x, event.y));
	          if( OverlapTester.pointInRectangle(gameOverBounds, touchPoint) ) 
	          {
	        	  if(soundEnabled)
		            JAssets.playSound(JAssets.clickSound);
	        	  
	        	  pL.showInterstitial();
	        	  GameScreenOn = false;
	        	  
	        	  game.setScreen(new SongMenuScreen(game));
	        	  return;
	          }	          
	        }
	        
	      } catch (Exception e) {
	        
	      }
	    }
	}

	@Override
	public void present(float deltaTime) {
		// Draws the GUI layers with one texture bound per beginBatch, so sprites are grouped by
		// texture. Blending and texturing are turned off before renderer.render draws the 3D world
		// on top.
		GL10 gl = glGraphics.getGL();
	    gl.glClear(GL10.GL_COLOR_BUFFER_BIT
	             | GL10.GL_DEPTH_BUFFER_BIT);
	    guiCam.setViewportAndMatrices();
	    gl.glEnable(GL10.GL_BLEND);
	    gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	    gl.glEnable(GL10.GL_TEXTURE_2D);
	    
	    //Background image
	    batcher.beginBatch(JAssets.items1);
	    batcher.drawSprite(240, 400, 480, 800, JAssets.mainMenuBgRegion);
	    batcher.endBatch();
	    
	    //Bezel
	    batcher.beginBatch(JAssets.items4);
	    batcher.drawSprite(240, 400, 674, 650, angle++, JAssets.bezelRegion);
	    batcher.endBatch();
	    
	    //Plate panel, top panel and misses indicator
	    batcher.beginBatch(JAssets.items3);
	    batcher.drawSprite(240, 345.5f, 495, 693, JAssets.platePanelRegion);
	    batcher.drawSprite(240, 732f, 487, 149, JAssets.gameTopPanelRegion);
	    // The misses indicator slides left 6 units per miss: 5 misses draw it at x 210.
	    batcher.drawSprite(240 - (world.misses * 6), 670f, 481, 23, JAssets.missesIndicatorRegion);
	    
	    //Shadows
	    if (isBlueShadow) batcher.drawSprite(92.5f, 92.5f, 317.9f, 171.70001f, JAssets.blueShadowRegion);
	    if (isGreenShadow) batcher.drawSprite(242f, 89.5f, 323f, 181.90001f, JAssets.greenShadowRegion);
	    if (isYellowShadow) batcher.drawSprite(395.5f, 89.5f, 331.5f, 181.90001f, JAssets.yellowShadowRegion);
	    
	    //Text indicators
	    if(gradeX >= 240 && gradeX <= 370) {
	    	// Labels are drawn only while gradeX is inside 240 to 370, the slide that
	    	// updateRunning sets up.
	    	if (Grade == 0) batcher.drawSprite(gradeX, 584f, 145.18518f, 68.14815f, JAssets.missRegion);
	    	
	    	else if (Grade == 1) { 
	    		// The combo badge appears on a good hit when the score is even, and on a perfect
	    		// hit when the score is a multiple of 3. For example, a perfect leaving score 12
	    		// shows it and one leaving 14 does not.
	    		if (score % 2 == 0) 
	    			batcher.drawSprite(gradeX + 10, 539f, 128.33333f, 50.833332f, JAssets.comboRegion);
	    		batcher.drawSprite(gradeX, 589f, 161.78862f, 66.666664f, JAssets.goodRegion);
	    	}
	    	
	    	else if (Grade == 2) { 
	    		if (score % 3 == 0) 
	    			batcher.drawSprite(gradeX + 7, 539f, 128.33333f, 50.833332f, JAssets.comboRegion);
	    		batcher.drawSprite(gradeX, 582f, 273.6f, 91.200005f, JAssets.perfectRegion);
	    	}
	    }
	    
	    if (starX >= -140 && starX <= 200)
	    	batcher.drawSprite(starX, 520.5f, 111f, 171f, JAssets.starPlusRegion);
	    
	    batcher.endBatch();
	    
	    // Progress is getCurrentPosition divided by getDuration, truncated: position 30000 of
	    // duration 120000 shows 25%. The try keeps a player error from breaking the frame, and the
	    // progress text is skipped after game over.
	    try {
	    	batcher.beginBatch(JAssets.items1);
	    	JAssets.font.drawText(batcher, scoreString, 120, 694);
	    	if (state != GAME_OVER) JAssets.font.drawText(batcher, new StringBuilder().append((int)(((float)music.getCurrentPosition()/music.getDuration()) * 100f)).append('%').toString(), 310, 694);
	    	batcher.endBatch();
	    } catch (Exception e) {
	    }
	    
	    gl.glDisable(GL10.GL_TEXTURE_2D);	
	    gl.glDisable(GL10.GL_BLEND);
	    
	    renderer.render(world, deltaTime);
	    
	    // Overlays are drawn last, so they sit above the world.
	    switch (state) 
	    {
	    case GAME_PAUSED:
	    	presentPaused();
	        break;
	    case GAME_OVER:
	        presentGameOver();
	        break;
	    }
	}
	
	/**
	 * Re-applies the GUI camera and blend state after the world render, before drawing the
	 * overlay.
	 */
	private void presentPaused() {
		GL10 gl = glGraphics.getGL();
	    guiCam.setViewportAndMatrices();
	    gl.glEnable(GL10.GL_BLEND);
	    gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	    gl.glEnable(GL10.GL_TEXTURE_2D);
	    
	    if (!isResumed) {
	    	batcher.beginBatch(JAssets.items3);
	    	batcher.drawSprite(240, 420f, 307, 224f, JAssets.pausedMenuRegion);
	    	batcher.endBatch();
	    } else {
	    	batcher.beginBatch(JAssets.items2);
	    	// Red for the first second of the countdown, then yellow for the next, then green
	    	// until three seconds.
	    	if (timeElapsed < 1f) batcher.drawSprite(240, 400f, 170, 400f, JAssets.trafficRedRegion);
	    	else if (timeElapsed < 2f) batcher.drawSprite(240, 400f, 171, 400f, JAssets.trafficYellowRegion);
	    	else if (timeElapsed < 3f) batcher.drawSprite(240, 400f, 171, 400f, JAssets.trafficGreenRegion);
	    	else batcher.drawSprite(240, 400f, 171, 400f, JAssets.trafficYellowRegion);
	    	batcher.endBatch();
	    }
	    gl.glDisable(GL10.GL_TEXTURE_2D);	
	    gl.glDisable(GL10.GL_BLEND);	
	}
	
	/**
	 * A completed run gets the completed panel with the score, a 100% value over the progress
	 * slot, and the perfect and good counts. A lost run gets only the game-over panel.
	 */
	private void presentGameOver() {
		GL10 gl = glGraphics.getGL();
	    guiCam.setViewportAndMatrices();
	    gl.glEnable(GL10.GL_BLEND);
	    gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	    gl.glEnable(GL10.GL_TEXTURE_2D);
	    
	    batcher.beginBatch(JAssets.items4);
	    if (IsGameCompleted) batcher.drawSprite(240, 400f, 409f, 408f, JAssets.completedRegion);
	    else batcher.drawSprite(240, 400f, 465f, 334f, JAssets.gameOverRegion);
	    batcher.endBatch();
	    
	    if (IsGameCompleted) {
		    batcher.beginBatch(JAssets.items1);
		    JAssets.font.drawText(batcher, scoreString, 204, 379);
		    JAssets.font.drawText(batcher, "100%", 310, 694);
		    JAssets.font.drawText(batcher, new StringBuilder().append(perfect).toString(), 310, 302);
		    JAssets.font.drawText(batcher, new StringBuilder().append(good).toString(), 300, 250);
		    batcher.endBatch();
	    }
	    
	    gl.glDisable(GL10.GL_TEXTURE_2D);	
	    gl.glDisable(GL10.GL_BLEND);
	}

	@Override
	public void pause() {
		// A running game moves to GAME_PAUSED, so the player comes back to the pause menu; a
		// finished game keeps GAME_OVER.
		if (state == GAME_RUNNING) state = GAME_PAUSED;
		pauseMusic();
		saveAccomplishments();
	}

	/**
	 * Nothing restarts here; play continues only through the pause menu's resume countdown.
	 */
	@Override
	public void resume() {
		
	}

	@Override
	public void dispose() {
		// Uses trackMusic rather than music, so each screen releases only its own track.
		trackMusic.dispose();
	}
	
	private void saveAccomplishments() {
		// The best score is written only when it is beaten, and a later save of the same run
		// compares against the score saved last.
		if (score > oldScore) pL.saveScores(GLGame.TrackName, oldScore = score);
		
		// A completed track is counted once per run by setTracksCompleted.
		if (IsGameCompleted && !isTrackCompletedSaved) {
			pL.setTracksCompleted();
			isTrackCompletedSaved = true;
		}
		
		// The flags are rewritten on every save. The first is always true, then come 50 or more
		// perfect hits, and at least 10, 20 and 33 completed tracks; 33 equals the number of
		// built-in tracks matched in the constructor.
		pL.saveAchievements(true, 
				perfect >= 50,
					pL.getTracksCompleted() >= 10,
					pL.getTracksCompleted() >= 20,
					pL.getTracksCompleted() >= 33);
	}

}
