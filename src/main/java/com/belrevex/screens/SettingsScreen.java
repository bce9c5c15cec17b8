/*
 * Shows the settings panel with sound, music and vibration toggles, two store-page links, and a
 * back button to MainMenuScreen. The constructor loads the three flags and the high score through
 * the PreferenceListener that the game implements. On each release inside a toggle, update() flips
 * the flag and saves it at once, and present() draws each toggle's on or off sprite from the same
 * flags. The screen owns no music, so the music toggle only changes the stored preference, which
 * MainMenuScreen reads when it is built on the way back.
 */
package com.belrevex.screens;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.badlogic.androidgames.framework.Game;
import com.badlogic.androidgames.framework.Input;
import com.badlogic.androidgames.framework.gl.Camera2D;
import com.badlogic.androidgames.framework.gl.SpriteBatcher;
import com.badlogic.androidgames.framework.impl.GLScreen;
import com.badlogic.androidgames.framework.math.OverlapTester;
import com.badlogic.androidgames.framework.math.Rectangle;
import com.badlogic.androidgames.framework.math.Vector2;
import com.dorlebex.heroplay.JAssets;
import com.dorlebex.heroplay.PreferenceListener;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class SettingsScreen extends GLScreen {

    /**
     * Static flag, set true when this screen is constructed and cleared when the back button
     * leaves it, so other code can test whether settings are showing.
     */
    public static boolean SettingsScreenOn ;
    Input.TouchEvent event;
    /**
     * These defaults are overwritten by the stored preferences in the constructor.
     */
    boolean soundEnabled = true;
    boolean musicEnabled = true;
    boolean vibrationEnabled = true;
    PreferenceListener pL;
    Activity activityInstance;
    Camera2D guiCam;
    SpriteBatcher batcher;
    Vector2 touchPoint;
    Rectangle parrotBounds;
    Rectangle removeAdsBounds;
    Rectangle toggleControlBounds;
    Rectangle toggleSoundBounds;
    Rectangle toggleMusicBounds;
    Rectangle toggleVibrateBounds;
    Rectangle prevBounds;



    private boolean touched;
    int score;


    public SettingsScreen(Game game) {
        super(game);
        SettingsScreenOn=true;
        pL = (PreferenceListener) game;
        activityInstance = (Activity) game;
        soundEnabled = pL.loadSoundEnabled();
        musicEnabled = pL.loadMusicEnabled();
        vibrationEnabled = pL.loadVibrationEnabled();
        guiCam = new Camera2D(glGraphics, 480, 800);
        batcher = new SpriteBatcher(glGraphics, 10);
        touchPoint = new Vector2();

        // Lower-left x, y, width and height in the 480x800 world; toggleSoundBounds spans x 267.5
        // to 438.5 and y 413 to 485, with its centre at (353, 449), matching the toggle sprite
        // drawn at (352.5, 449).
        parrotBounds = new Rectangle(17.5f, 633, 74, 74);
        removeAdsBounds = new Rectangle(50.5f, 141, 287, 52);
        toggleSoundBounds = new Rectangle(267.5f, 413, 171, 72);
        toggleMusicBounds = new Rectangle(267.5f,319, 171, 72);
        toggleVibrateBounds = new Rectangle(267.5f, 231, 171, 72);
        // Spans y from -10 to 79, matching the prev sprite drawn 89 high with its centre at (75,
        // 34.5), which reaches 10 units below the bottom edge.
        prevBounds = new Rectangle(4, -10, 142, 89);


        touched = false;
        score = pL.loadHighScore();


    }

    @Override
    public void update(float deltaTime) {

        List<Input.TouchEvent> events = game.getInput().getTouchEvents();
        int len = events.size();

        for (int i = 0; i < len; i++) {

            event = events.get(i);

            // A release hides the pointer and is hit-tested; every other event type only shows the
            // pointer.
            if (event.type == Input.TouchEvent.TOUCH_UP)
                touched = false;

            // only a released touch triggers the buttons
            if (event.type != Input.TouchEvent.TOUCH_UP) {
                touched = true;

            } else {
                guiCam.touchToWorld(touchPoint.set(event.x, event.y));
                // Store links are started through runOnUiThread, so the view intent is launched on
                // the UI thread rather than from update().
                if (OverlapTester.pointInRectangle(removeAdsBounds, touchPoint)) {
                    if (soundEnabled)
                        JAssets.playSound(JAssets.clickSound);
                    activityInstance.runOnUiThread(new Runnable() {
                        public void run() {
                            activityInstance.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=com.belrevex.musicheropro")));

                        }
                    });

                }


                // Flips the flag, then saves it at once; the click plays only if sound is on after
                // the flip, so switching sound off is silent and switching it on confirms with a
                // click.
                if (OverlapTester.pointInRectangle(toggleSoundBounds, touchPoint)) {
                    soundEnabled = !soundEnabled;
                    pL.saveSoundEnabled(soundEnabled);

                    if (soundEnabled) {
                        JAssets.playSound(JAssets.clickSound);
                    }

                }
                // No music is started or stopped here; the new value takes effect when a screen
                // next loads the music preference.
                if (OverlapTester.pointInRectangle(toggleMusicBounds, touchPoint)) {
                    musicEnabled = !musicEnabled;
                    pL.saveMusicEnabled(musicEnabled);

                    if (soundEnabled)
                    JAssets.playSound(JAssets.clickSound);

                }
                if (OverlapTester.pointInRectangle(toggleVibrateBounds, touchPoint)) {
                    vibrationEnabled = !vibrationEnabled;
                    pL.saveVibrationEnabled(vibrationEnabled);

                    if (soundEnabled) {
                        JAssets.playSound(JAssets.clickSound);
                    }

                }
                if (OverlapTester.pointInRectangle(parrotBounds, touchPoint)) {
                    if (soundEnabled)
                        JAssets.playSound(JAssets.clickSound);
                    activityInstance.runOnUiThread(new Runnable() {
                        public void run() {

                            activityInstance.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=com.belrevex.singingtalkingparrot")));

                        }
                    });

                }if (OverlapTester.pointInRectangle(prevBounds, touchPoint)) {
                    pL.showInterstitial();
                    if (soundEnabled) {
                        JAssets.playSound(JAssets.clickSound);
                    }
                    game.setScreen(new MainMenuScreen(game));
                    SettingsScreenOn=false;

                }
            }
        }

    }

    @Override
    public void present(float deltaTime) {
        GL10 gl = glGraphics.getGL();
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        guiCam.setViewportAndMatrices();
        gl.glEnable(GL10.GL_TEXTURE_2D);

//DRAW ITEMS1
        batcher.beginBatch(JAssets.items1);
        batcher.drawSprite(240, 400,480,800, JAssets.mainMenuBgRegion);// MAIN MENU BG
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        batcher.drawSprite(348.5f, 670,259,80, JAssets.scoreRegion);
        JAssets.font.drawText(batcher,score+"", 397,662);
        batcher.endBatch();

//DRAW ITEMS2
        batcher.beginBatch(JAssets.items2);
        batcher.drawSprite(54.5f, 670, 74f, 74f, JAssets.parrotRegion);
        batcher.drawSprite(243, 337,418,534,JAssets.menuBoxRegion);
        batcher.drawSprite(233.5f, 565,223,62, JAssets.settingsRegion);
        batcher.drawSprite(156.5f,357.5f,237,239, JAssets.soundMusicVibrationRegion);
        // Each toggle shows its on or off sprite; the two sprites differ in size (167x72 against
        // 171x67) but share a centre, e.g. (352.5, 449) for sound.
        if(soundEnabled)
            batcher.drawSprite(352.5f,449,167,72, JAssets.toggleOnRegion);
        else
            batcher.drawSprite(352.5f,449,171,67, JAssets.toggleOffRegion);
        if(musicEnabled)
            batcher.drawSprite(352.5f,355,167,72, JAssets.toggleOnRegion);
        else
            batcher.drawSprite(352.5f,355,171,67, JAssets.toggleOffRegion);
        if(vibrationEnabled)
            batcher.drawSprite(352.5f,267,167,72, JAssets.toggleOnRegion);
        else
            batcher.drawSprite(352.5f,267,171,67, JAssets.toggleOffRegion);

        batcher.drawSprite(193.5f,167, 287, 52,JAssets.removeAdsRegion);
        batcher.drawSprite(75, 34.5f, 142, 89, JAssets.prevRegion);

        batcher.endBatch();
//DRAW ITEMS
        if(touched){
            batcher.beginBatch(JAssets.items1);
            guiCam.touchToWorld(touchPoint.set(event.x, event.y));
            batcher.drawSprite(touchPoint.x, touchPoint.y, 162, 145.20001f, JAssets.touchPointerRegion);
            batcher.endBatch();}
        gl.glDisable(GL10.GL_BLEND);
        gl.glDisable(GL10.GL_TEXTURE_2D);


    }

    /**
     * These three methods are empty because this screen holds no Music to pause, restart or
     * release.
     */
    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {

    }


}
