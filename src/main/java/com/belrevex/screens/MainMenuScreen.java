/*
 * Shows the title menu, plays looping menu music, and turns released touches inside fixed
 * rectangles into actions: opening the song menu or the settings screen, sharing a store link,
 * opening web pages, launching GMSActivity and showing interstitials. The constructor reads the
 * sound, music and high-score preferences through the PreferenceListener that the game implements.
 * update() hit-tests touches in a 480x800 world, and present() draws in that same world with the
 * same camera. pause() and resume() coordinate through stoppedMusic so that only music this screen
 * paused is restarted, and dispose() releases the music.
 */
package com.belrevex.screens;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.badlogic.androidgames.framework.Game;
import com.badlogic.androidgames.framework.Input;
import com.badlogic.androidgames.framework.Music;
import com.badlogic.androidgames.framework.gl.Camera2D;
import com.badlogic.androidgames.framework.gl.SpriteBatcher;
import com.badlogic.androidgames.framework.impl.GLScreen;
import com.badlogic.androidgames.framework.math.OverlapTester;
import com.badlogic.androidgames.framework.math.Rectangle;
import com.badlogic.androidgames.framework.math.Vector2;
import com.dorlebex.heroplay.GMSActivity;
import com.dorlebex.heroplay.JAssets;
import com.dorlebex.heroplay.PreferenceListener;
import com.dorlebex.heroplay.R;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class MainMenuScreen extends GLScreen {
    /**
     * Static, so one listener is shared by every MainMenuScreen and is replaced by each new
     * instance.
     */
    static PreferenceListener pL;
    /**
     * Last event read in update(); present() reuses its coordinates to place the touch pointer
     * while touched is true.
     */
    Input.TouchEvent event;
    boolean soundEnabled;
    boolean musicEnabled;
    Activity activityInstance;
    /**
     * Maps touches and drawing to a fixed 480x800 world, so every bounds and sprite position below
     * is in those units whatever the device resolution.
     */
    Camera2D guiCam;
    SpriteBatcher batcher;
    Vector2 touchPoint;

    /**
     * Hit areas in world units, given as lower-left x, y, then width and height; twitterBounds (8,
     * 639, 62, 62) has its centre at (39, 670), the point where present() draws the 62x62 twitter
     * sprite.
     */
    Rectangle facebookBounds;
    Rectangle twitterBounds;
    Rectangle shareBounds;
    Rectangle playBounds ;
    Rectangle gmsBounds;
    Rectangle settingsBounds;
    Rectangle moreBounds;

    private Music music;
    private boolean touched;
    /**
     * Set only by pause() when it actually pauses playing music, so resume() restarts music the
     * user had playing and nothing else.
     */
    boolean stoppedMusic;
    /**
     * High score read once at construction and printed on the score panel in present().
     */
    int score;


    public MainMenuScreen(Game game) {
        super(game);
        // The game object must also implement PreferenceListener and be an Activity;
        // either cast throws ClassCastException otherwise.
        pL=(PreferenceListener)game;
        soundEnabled = pL.loadSoundEnabled();
        musicEnabled = pL.loadMusicEnabled();
        activityInstance = (Activity) game;
        guiCam = new Camera2D(glGraphics, 480, 800);
        batcher = new SpriteBatcher(glGraphics, 400);
        touchPoint = new Vector2();

         facebookBounds = new Rectangle(86, 639,62,62);
         twitterBounds = new Rectangle(8, 639,62,62);
         shareBounds = new Rectangle(367, 559, 135, 79);
         playBounds = new Rectangle( 10, 422, 449,  137);
         gmsBounds = new Rectangle(22, 291, 430,  111);
         settingsBounds = new Rectangle(39, 161, 395, 113);
         moreBounds = new Rectangle(49, 46, 378, 98);



        // The menu music is created once per screen instance, so each new MainMenuScreen opens its
        // own Music, released in dispose().
        music = game.getAudio().newMusic("technosound.ogg");
        music.setLooping(true);
        music.setVolume(.6f);
        // With music disabled the track is still loaded but not started, so pause(), resume() and
        // dispose() still have an object to act on.
        if (musicEnabled)
            music.play();
        touched=false;
        stoppedMusic = false;
        score=pL.loadHighScore();


    }
// UPDATE
    @Override
    public void update(float deltaTime) {
        // Dismisses the loading dialog held in JAssets on every frame in which it exists; any
        // exception from the dismiss is ignored so the touch loop still runs.
        try {

            if (JAssets.ProgressD!=null)
                JAssets.ProgressD.dismiss();
        } catch (Exception e) {
        }
        List<Input.TouchEvent> events = game.getInput().getTouchEvents();
        int len = events.size();
        for (int i = 0; i < len; i++) {
            try {


                event = events.get(i);

                // A release hides the pointer; any other event type shows it and skips hit-testing
                // through continue, so holding a finger down only moves the pointer.
                if (event.type == Input.TouchEvent.TOUCH_UP)
                    touched = false;

                // only a released touch triggers the buttons
                if (event.type != Input.TouchEvent.TOUCH_UP) {
                    touched = true;
                    continue;
                } else {
                    // Converts the release point from screen pixels to the 480x800 world so it can
                    // be compared with the bounds rectangles.
                    guiCam.touchToWorld(touchPoint.set(event.x, event.y));
                }
            } catch (Exception e) {
            }
            // The checks are separate ifs, not an else chain, so a release inside several
            // rectangles runs each matching action in this order.
            if (OverlapTester.pointInRectangle(playBounds, touchPoint)) {
                if (soundEnabled)
                    JAssets.playSound(JAssets.clickSound);
                if (musicEnabled)
                    music.stop();

                // Hands control to SongMenuScreen, which loads and starts its own track.
                game.setScreen(new SongMenuScreen(game));

            } if (OverlapTester.pointInRectangle(shareBounds, touchPoint)) {

                if (soundEnabled)
                    JAssets.playSound(JAssets.clickSound);

                if (musicEnabled)
                    music.stop();
                // Posted to the UI thread with runOnUiThread rather than started from the game
                // loop; the shared text is the game's store page address.
                activityInstance.runOnUiThread(new Runnable() {
                    public void run() {
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=com.dorlebex.heroplay");
                        activityInstance.startActivity(sharingIntent);

                    }
                });
            }  if (OverlapTester.pointInRectangle(settingsBounds, touchPoint)) {

                if (soundEnabled)
                    JAssets.playSound(JAssets.clickSound);

                if (musicEnabled)
                    music.stop();
                game.setScreen(new SettingsScreen(game));

            } if (OverlapTester.pointInRectangle(facebookBounds, touchPoint)) {
                // These two social buttons stop the music without checking musicEnabled, then
                // request an interstitial before loadUrl opens the page.
                music.stop();
                pL.showInterstitial();
                if (soundEnabled)
                    JAssets.playSound(JAssets.clickSound);
                pL.loadUrl("http://www.facebook.com/samplegames");

            } if (OverlapTester.pointInRectangle(twitterBounds, touchPoint)) {
                music.stop();
                pL.showInterstitial();
                if (soundEnabled)
                    JAssets.playSound(JAssets.clickSound);
                pL.loadUrl("https://twitter.com/samplegames");

            }
            // Starts GMSActivity with a slide transition, then finishes the current activity so it
            // is closed rather than left behind it.
            if (OverlapTester.pointInRectangle(gmsBounds, touchPoint)) {

                if (soundEnabled)
                    JAssets.playSound(JAssets.clickSound);
                pL.showInterstitial();
                if (musicEnabled)
                    music.stop();
                activityInstance.runOnUiThread(new Runnable() {
                    public void run() {
                        activityInstance.startActivity(new Intent(activityInstance, GMSActivity.class));
                        activityInstance.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        activityInstance.finish();

                    }
                });
            }  if (OverlapTester.pointInRectangle(moreBounds, touchPoint)) {

                // Opens the developer's store listing; unlike the other buttons, it leaves the
                // menu music playing.
                if (soundEnabled)
                    JAssets.playSound(JAssets.clickSound);
                activityInstance.runOnUiThread(new Runnable() {
                    public void run() {

                        activityInstance.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000")));

                    }
                });
            }
        }

    }
// PRESENT
    @Override
    public void present(float deltaTime) {
        // Clears the frame and applies the 480x800 camera before any drawing, so sprite positions
        // share the units used for hit-testing.
        GL10 gl = glGraphics.getGL();
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        guiCam.setViewportAndMatrices();
        gl.glEnable(GL10.GL_TEXTURE_2D);

// DRAW ITEMS1
        batcher.beginBatch(JAssets.items1);
        // The full-screen background is added to the batch first so that later sprites land on top
        // of it.
        batcher.drawSprite(240, 400,480,800, JAssets.mainMenuBgRegion);// MAIN MENU BG
        gl.glEnable(GL10.GL_BLEND);
        // Standard alpha blending, so the transparent parts of the icons and the pointer let the
        // background show through.
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        batcher.drawSprite(39, 670, 62, 62, JAssets.twitterRegion);
        batcher.drawSprite(117, 670, 62, 62, JAssets.fbRegion);
        batcher.drawSprite(348.5f, 670,259,80, JAssets.scoreRegion);
        // Score digits are drawn over the score panel, whose centre is at (348.5, 670).
        JAssets.font.drawText(batcher,score+"", 397,662);
        batcher.drawSprite(434.5f, 598.5f,63f,61f, JAssets.shareRegion);

        batcher.drawSprite(240, 280.5f,464,557,JAssets.mainMenuRegion);
        // The pointer follows the last event seen by update(), converted again from its screen
        // coordinates on every frame.
        if (touched) {
            guiCam.touchToWorld(touchPoint.set(event.x, event.y));
            batcher.drawSprite(touchPoint.x,touchPoint.y,162,145.20001f,JAssets.touchPointerRegion);
        }


        // Blending and texturing are switched off after the batch, so present() leaves the GL
        // state as it found it.
        batcher.endBatch();
        gl.glDisable(GL10.GL_BLEND);
        gl.glDisable(GL10.GL_TEXTURE_2D);

    }
// PAUSE
    @Override
    public void pause() {
        try {
            // Pauses only when music is enabled and actually playing, and marks stoppedMusic so
            // resume() knows the restart is its job; any error is ignored.
            if (!stoppedMusic && musicEnabled && music != null) {
                if (music.isPlaying()) {
                    stoppedMusic = true;
                    music.pause();
                }
            }
        } catch (Exception e) {
        }

    }
// RESUME
    @Override
    public void resume() {
        try {
            // Restarts only music that this screen paused, then clears the flag so a second
            // resume() does nothing.
            if (stoppedMusic && musicEnabled && music != null )
            if(!music.isPlaying()) {
                music.play();
                stoppedMusic = false;
            }

        } catch (Exception e) {
        }
    }

// DISPOSE
    @Override
    public void dispose() {
        // Releases the Music created in the constructor; it must not be played after this.
        music.dispose();
    }


}
