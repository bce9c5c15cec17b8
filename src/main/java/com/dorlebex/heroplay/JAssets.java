/*
 * Loads the game's shared graphics, mesh and sounds into static fields that other code reads
 * directly, then opens the main menu. load first queues a progress dialog on the UI thread. It
 * then decodes four atlas textures and cuts rectangular TextureRegions out of them, loads the
 * plate mesh with its four plate textures and two sounds, dismisses the dialog if it exists, and
 * sets MainMenuScreen. reload calls reload on every Texture field that has been created. playSound
 * plays any Sound at one fixed volume.
 */
package com.dorlebex.heroplay;

import android.app.Activity;
import android.app.ProgressDialog;

import com.badlogic.androidgames.framework.Sound;
import com.badlogic.androidgames.framework.gl.Font;
import com.badlogic.androidgames.framework.gl.ObjLoader;
import com.badlogic.androidgames.framework.gl.Texture;
import com.badlogic.androidgames.framework.gl.TextureRegion;
import com.badlogic.androidgames.framework.gl.Vertices3;
import com.badlogic.androidgames.framework.impl.GLGame;
import com.belrevex.screens.MainMenuScreen;

public class JAssets {
	/**
	 * All these statics stay null until load has run, so reading them before load yields null.
	 */
	public static TextureRegion comboRegion, blueShadowRegion, yellowShadowRegion, greenShadowRegion;
	public static TextureRegion bezelRegion, platePanelRegion, mainMenuRegion, mainMenuBgRegion, touchPointerRegion;
	public static TextureRegion gameTopPanelRegion, pausedMenuRegion, gameOverRegion, completedRegion;
	public static TextureRegion missRegion, goodRegion, perfectRegion;
	public static TextureRegion blueLongPressRegion, greenLongPressRegion;
	public static Sound clickSound, applauseSound;
	public static Vertices3 plateModel;
	public static Texture yellowPlateTexture, greenPlateTexture, bluePlateTexture, starPlateTexture;
	public static TextureRegion missesIndicatorRegion;
	public static TextureRegion trafficRedRegion, trafficYellowRegion, trafficGreenRegion, catRegion;
	public static Font font;
	public static Texture items1, items2, items3, items4;
	public static TextureRegion twitterRegion, fbRegion, shareRegion, scoreRegion,
	starPlateRegion, selectSongRegion, mHeroSongsRegion, localSongsRegion, prevRegion, starPlusRegion,
	parrotRegion, soundMusicVibrationRegion, settingsRegion, removeAdsRegion, toggleOnRegion, toggleOffRegion,
	menuBoxRegion;
	/**
	 * Set from the GLGame passed to load so the UI-thread runnable below can reach it.
	 */
	static Activity activity;
	/**
	 * Volatile because it is written inside the UI-thread runnable and read on the thread running
	 * load at the dismiss check.
	 */
	public static volatile ProgressDialog ProgressD;
	
	public static void load(final GLGame game){
		activity = game;
		
		// The runnable is only queued, so load goes straight on decoding assets without waiting
		// for the dialog to appear.
		activity.runOnUiThread(new Runnable() {
			
			
			public void run() {
				ProgressD = ProgressDialog.show(activity, activity.getResources().getString(R.string.loading) + "....",
						activity.getResources().getString(R.string.just_a_moment), true);
					ProgressD .setCancelable(true);
	
			}
		});
		
		// Atlases must exist before any region is cut from them; each region below is x, y, width,
		// height in pixels inside its atlas.
		items1 = new Texture(game, "items1.png", true);
		items2 = new Texture(game, "items2.png", true);
		items3 = new Texture(game, "items3.png", true);
		items4 = new Texture(game, "items4.png", true);
		
		// Example: mainMenuBgRegion is the top-left 480 by 800 pixel block of items1.
		mainMenuBgRegion = new TextureRegion(items1, 0, 0, 480, 800);
		
		twitterRegion = new TextureRegion(items1, 579, 7, 62, 62);
		fbRegion = new TextureRegion(items1, 497, 7, 62, 62);
		shareRegion = new TextureRegion(items1, 661, 8, 63, 61);
		
		scoreRegion = new TextureRegion(items1, 746, 11, 259, 80);
		touchPointerRegion = new TextureRegion(items1, 517, 690, 135, 121);
		
		mainMenuRegion = new TextureRegion(items1, 502, 104, 464, 557);
		
		menuBoxRegion = new TextureRegion(items2, 10, 11, 418, 534);
		catRegion = new TextureRegion(items2, 583, 310, 76, 65);
		selectSongRegion = new TextureRegion(items2, 436, 22, 306, 48);
		
		mHeroSongsRegion = new TextureRegion(items2, 427, 81, 308, 95);
		localSongsRegion = new TextureRegion(items2, 428, 196, 308, 95);
		prevRegion = new TextureRegion(items2, 429, 299, 142, 89);
		
		soundMusicVibrationRegion = new TextureRegion(items2, 766, 101, 237, 239);
		settingsRegion = new TextureRegion(items2, 769, 11, 223, 62);
		removeAdsRegion = new TextureRegion(items2, 431, 405, 287, 52);
		
		toggleOnRegion = new TextureRegion(items2, 760, 442, 167, 72);
		toggleOffRegion = new TextureRegion(items2, 754, 354, 171, 67);
		parrotRegion = new TextureRegion(items2, 672, 305, 74, 74);
		
		gameTopPanelRegion = new TextureRegion(items3, 0, 0, 480, 149);
		platePanelRegion = new TextureRegion(items3, 0, 146, 495, 693);
		pausedMenuRegion = new TextureRegion(items3, 496, 5, 307, 224);
		gameOverRegion = new TextureRegion(items3, 444, 5, 465, 334);
		completedRegion = new TextureRegion(items3, 13, 2, 409, 408);
	
		yellowShadowRegion = new TextureRegion(items3, 514, 239, 195, 107);
		blueShadowRegion = new TextureRegion(items3, 18, 839, 187, 101);
		greenShadowRegion = new TextureRegion(items3, 228, 842, 190, 107);
		
		// The font's glyphs come from items1, starting at pixel offset 693, 698.
		font = new Font(items1, 693, 698, 16, 16, 20);
		
		missRegion = new TextureRegion(items3, 518, 453, 196, 92);
		goodRegion = new TextureRegion(items3, 777, 338, 199, 82);
		perfectRegion = new TextureRegion(items3, 505, 361, 228, 76);
		comboRegion = new TextureRegion(items3, 788, 424, 154, 61);
		missesIndicatorRegion = new TextureRegion(items3, 512, 554, 481, 23);
		starPlusRegion = new TextureRegion(items3, 503, 595, 111, 177);
		blueLongPressRegion = new TextureRegion(items3, 640, 620, 108, 349);
		greenLongPressRegion = new TextureRegion(items3, 789, 596, 70, 356);
		
		// The three traffic-light regions sit side by side on one row of items2, each about 170 by
		// 400 pixels.
		trafficRedRegion = new TextureRegion(items2, 27, 572, 170, 400);
		trafficYellowRegion = new TextureRegion(items2, 244, 571, 171, 400);
		trafficGreenRegion = new TextureRegion(items2, 455, 571, 171, 400);
		
		bezelRegion = new TextureRegion(items4, 0, 425, 574, 550);
		
		// One mesh is loaded once; the four textures after it are the separate plate skins.
		plateModel = ObjLoader.load(game, "plate.obj");
		yellowPlateTexture = new Texture(game, "yellow_plate.png", true);
		greenPlateTexture = new Texture(game, "green_plate.png", true);
		bluePlateTexture = new Texture(game, "blue_plate.png", true);
		starPlateTexture = new Texture(game, "star_plate.png", true);
		
		// clickSound is loaded from star3.ogg, so its field name and file name differ.
		clickSound = game.getAudio().newSound("star3.ogg");
		applauseSound = game.getAudio().newSound("applause.ogg");
		
		// The null check covers the case where the queued runnable has not yet created the dialog
		// when loading ends.
		if (ProgressD != null)
			ProgressD.dismiss();
		
		// The screen switch comes last, so the menu starts only after every asset above is loaded.
		game.setScreen(new MainMenuScreen(game));
	}
	
	/**
	 * Null checks let this run before load without failing. Only Texture fields are touched;
	 * regions, the font, the mesh and sounds are left as they are.
	 */
	public static void reload() {
		if(items1 != null)
			items1.reload();
		if(items2 != null)
			items2.reload();
		if(items3 != null)
			items3.reload();
		if(items4 != null)
			items4.reload();
		if(yellowPlateTexture != null)
			yellowPlateTexture.reload();
		if(greenPlateTexture != null)
			greenPlateTexture.reload();
		if(bluePlateTexture != null)
			bluePlateTexture.reload();
		if (starPlateTexture != null)
			starPlateTexture.reload();
	}
	
	/**
	 * Every call uses volume 0.2; sound must not be null.
	 */
	public static void playSound(Sound sound) {
		sound.play(0.2f);
	}
}
