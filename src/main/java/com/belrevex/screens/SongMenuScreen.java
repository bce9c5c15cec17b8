/*
 * Song-source menu: plays its own quieter looping track and, on released touches, launches a track
 * list or a local audio browser for a result, opens a store page, or returns to MainMenuScreen.
 * Unlike the other screens, it reads the music preference from PreferenceListener each time it
 * needs it instead of keeping a copy. pause(), resume() and dispose() act on the Music created in
 * the constructor, with stoppedMusic recording whether pause() stopped it.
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
import com.badlogic.androidgames.framework.impl.AudioBrowser;
import com.badlogic.androidgames.framework.impl.GLScreen;
import com.badlogic.androidgames.framework.math.OverlapTester;
import com.badlogic.androidgames.framework.math.Rectangle;
import com.badlogic.androidgames.framework.math.Vector2;
import com.dorlebex.heroplay.JAssets;
import com.dorlebex.heroplay.MHeroTracksActivity;
import com.dorlebex.heroplay.PreferenceListener;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class SongMenuScreen extends GLScreen {
    /**
     * Static flag, true from construction until the back button leaves this screen.
     */
    public static boolean SongMenuScreenOn ;
    /**
     * Static, so one listener is shared across instances and reassigned by each constructor.
     */
    static  PreferenceListener pL;
    Input.TouchEvent event;
    boolean soundEnabled ;
    Activity activityInstance;
    Camera2D guiCam;
    SpriteBatcher batcher;
    Vector2 touchPoint;
    Rectangle catBounds;
    Rectangle mHeroSongsBounds;
    Rectangle localSongsBounds;
    Rectangle prevBounds;
    private Music music;


    private boolean touched;
    boolean stoppedMusic;
    int score;


    public SongMenuScreen(Game game) {
        super(game);
        SongMenuScreenOn=true;
        pL = (PreferenceListener) game;
        soundEnabled = pL.loadSoundEnabled();
        activityInstance = (Activity) game;
        guiCam = new Camera2D(glGraphics, 480, 800);
        batcher = new SpriteBatcher(glGraphics, 400);
        touchPoint = new Vector2();
        // Lower-left x, y, width and height in world units; mHeroSongsBounds (81, 360, 308, 95)
        // has its centre at (235, 407.5), where present() draws the 308x95 track-list button.
        catBounds = new Rectangle(16.5f, 637.5f, 76, 65);
        mHeroSongsBounds = new Rectangle(81, 360, 308, 95);
        localSongsBounds = new Rectangle(81, 210, 308, 95);
        prevBounds = new Rectangle(4, -10, 142, 89);







        music = game.getAudio().newMusic("road_of_fate.ogg");
        music.setLooping(true);
        // Quieter than the main menu track (0.6), and started only when music is enabled.
        music.setVolume(.2f);
        if (pL.loadMusicEnabled())
            music.play();

        touched = false;
        stoppedMusic = false;
        score = pL.loadHighScore();


    }

    @Override
    public void update(float deltaTime) {
        // Dismisses the loading dialog on every frame in which it exists; unlike in
        // MainMenuScreen, this call has no surrounding try.
        if (JAssets.ProgressD != null)
            JAssets.ProgressD.dismiss();
        List<Input.TouchEvent> events = game.getInput().getTouchEvents();
        int len = events.size();
        for (int i = 0; i < len; i++) {
            try {


                event = events.get(i);

                if (event.type == Input.TouchEvent.TOUCH_UP)
                    touched = false;

                // only a released touch triggers the buttons
                if (event.type != Input.TouchEvent.TOUCH_UP) {
                    touched = true;
                    continue;
                } else {
                    guiCam.touchToWorld(touchPoint.set(event.x, event.y));
                }
            } catch (Exception e) {
            }


            // Each rectangle is tested separately, not as an else chain, so a release inside
            // overlapping areas would fire each of them.
            if (OverlapTester.pointInRectangle(catBounds, touchPoint)) {

                if (soundEnabled) {
                    JAssets.playSound(JAssets.clickSound);
                }
                if (pL.loadMusicEnabled())
                    music.stop();
                // The store link is posted with runOnUiThread so the view intent starts on the UI
                // thread.
                activityInstance.runOnUiThread(new Runnable() {
                    public void run() {

                        activityInstance.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=com.belrevex.amazingpiano")));

                    }
                });

            }
            if (OverlapTester.pointInRectangle(mHeroSongsBounds, touchPoint)) {


                if (soundEnabled) {
                    JAssets.playSound(JAssets.clickSound);
                }
                if (pL.loadMusicEnabled())
                    music.stop();
                // Android returns the request codes 1 and 2 to the activity's result callback, so
                // it can tell the track list from the local audio browser.
                activityInstance.startActivityForResult(new Intent(activityInstance, MHeroTracksActivity.class), 1);


            }
            if (OverlapTester.pointInRectangle(localSongsBounds, touchPoint)) {


                if (soundEnabled)

                    JAssets.playSound(JAssets.clickSound);

                if (pL.loadMusicEnabled())
                    music.stop();
                activityInstance.startActivityForResult(new Intent(activityInstance, AudioBrowser.class), 2);


            }


            if (OverlapTester.pointInRectangle(prevBounds, touchPoint)) {

                pL.showInterstitial();

                if (soundEnabled)
                    JAssets.playSound(JAssets.clickSound);
                if (pL.loadMusicEnabled())
                    music.stop();
                // The music is stopped before this point because MainMenuScreen creates and starts
                // its own track.
                game.setScreen(new MainMenuScreen(game));
                SongMenuScreenOn=false;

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

        batcher.drawSprite(54.5f, 670, 76f, 65f, JAssets.catRegion);
        batcher.drawSprite(243, 337,418,534,JAssets.menuBoxRegion);
        batcher.drawSprite(237, 557,306,48, JAssets.selectSongRegion);
        batcher.drawSprite(235, 407.5f,308,95, JAssets.mHeroSongsRegion);
         batcher.drawSprite(235, 257.5f,308,95, JAssets.localSongsRegion);
        batcher.drawSprite(75, 34.5f, 142, 89, JAssets.prevRegion);

        batcher.endBatch();
//DRAW ITEMS3
        if(touched){
            // The pointer is drawn in its own items1 batch after items2 so it sits above the menu
            // box.
            batcher.beginBatch(JAssets.items1);
            guiCam.touchToWorld(touchPoint.set(event.x, event.y));
            batcher.drawSprite(touchPoint.x, touchPoint.y, 162, 145.20001f, JAssets.touchPointerRegion);
            batcher.endBatch();}
        gl.glDisable(GL10.GL_BLEND);
        gl.glDisable(GL10.GL_TEXTURE_2D);

    }

    @Override
    public void pause() {
        // There is no isPlaying check: whenever music is enabled and this screen has not already
        // paused it, the track is paused and flagged for resume().
        if (!stoppedMusic && pL.loadMusicEnabled()) {

            stoppedMusic = true;
            music.pause();

        }
    }

    @Override
    public void resume() {
        // Restarts only after pause() has set the flag, and clears it so there is one restart per
        // pause.
        if (stoppedMusic && pL.loadMusicEnabled()) {

            music.play();
            stoppedMusic = false;

        }
    }

    @Override
    public void dispose() {
        // Frees the track loaded in the constructor.
        music.dispose();
    }


}
