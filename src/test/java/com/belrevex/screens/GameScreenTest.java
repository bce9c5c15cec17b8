/*
 * Plays tracks end to end through GameDriver: each test opens the song menu, hands a chosen track
 * back to the game as an activity result, then moves plates by setting their z and taps their
 * lanes. It checks hit grading, score, misses, pause and resume, game over, and what is saved in
 * the encrypted preferences. Much of the checked state is static on GameScreen (score, state,
 * music), so each test builds a new driver, which also clears the screen flags.
 */
package com.belrevex.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.State.END;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.dorlebex.heroplay.GameDriver;
import com.dorlebex.heroplay.MHeroTracksActivity;
import com.dorlebex.heroplay.Plate;
import com.dorlebex.heroplay.SecurePreferences;
import com.dorlebex.heroplay.World;

import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 9, 10 and 11: playing a track, finishing it, and the progress it saves. */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
	/**
	 * Set by each test; start replaces g and w every time a track is chosen, so they always belong
	 * to the current GameScreen.
	 */
	GameDriver run;
	GameScreen g;
	World w;

	/** Opens the song menu's built-in (y 407) or local (y 257) list and hands back its result. */
	void start(float listY, Intent result) {
		// The first tap opens the song menu from the main menu. The second picks the list at
		// listY, which starts an activity for a result.
		run.tap(230, 490);
		run.tap(235, listY);
		// Delivers the given intent as that started activity's RESULT_OK result, which makes the
		// game switch to a new GameScreen.
		shadowOf(run.game).receiveResult(shadowOf(run.game).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
		g = (GameScreen) run.screen();
		w = g.world;
		// Sending all nine note plates far back keeps them out of the hit and miss windows, so
		// only the plates a test moves can score or be missed.
		for (Plate p : new Plate[] { w.blueOne, w.blueTwo, w.blueThree, w.greenOne, w.greenTwo, w.greenThree, w.yellowOne, w.yellowTwo, w.yellowThree })
			p.position.z = -60;
	}

	void track(int i) {
		start(407, new Intent().putExtra("trackName", MHeroTracksActivity.tracks[i]));
	}

	/** Puts the plate at z and taps its lane at x. */
	void hit(Plate plate, float z, float x) {
		plate.position.z = z;
		run.tap(x, 60);
	}

	/**
	 * While a track runs, this pauses the game; on the game-over screen it returns to the song
	 * menu.
	 */
	void back() {
		run.game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	void resume() {
		// The resume button sets isResumed but leaves the game paused. Moving resumeStartTime
		// three seconds back lets the next frame treat the resume delay as over.
		run.tap(140, 400);
		assertTrue(GameScreen.isResumed);
		assertEquals(GameScreen.GAME_PAUSED, GameScreen.state);
		g.resumeStartTime -= 3000000000L;
		run.frames(1);
		assertEquals(GameScreen.GAME_RUNNING, GameScreen.state);
	}

	@Test
	public void playsATrack() throws Exception {
		run = new GameDriver();
		track(3);
		assertTrue(GameScreen.music.isPlaying());
		float z = w.blueOne.position.z;
		// The pause gives the next frame elapsed time, so the plates visibly move toward the
		// player.
		Thread.sleep(30);
		run.frames(1);
		assertTrue(w.blueOne.position.z > z);

		Vibrator vibrator = (Vibrator) run.game.getSystemService(Context.VIBRATOR_SERVICE);
		// At z -0.5 a plate grades good, worth 2, with no vibration. At -0.35 it grades perfect,
		// worth 2 more, and vibrates. A star adds 4 (4 to 8) and is sent back to z -54.
		hit(w.yellowTwo, -0.5f, 400);
		assertEquals(1, g.good);
		assertEquals(2, GameScreen.score);
		assertFalse(shadowOf(vibrator).isVibrating());
		hit(w.greenOne, -0.35f, 240);
		assertEquals(1, g.perfect);
		assertEquals(4, GameScreen.score);
		assertTrue(shadowOf(vibrator).isVibrating());
		hit(w.blueStar, -0.5f, 80);
		assertEquals(8, GameScreen.score);
		assertEquals(-54, w.blueStar.position.z, 0);

		// Just past -0.3 the plate counts as missed on the next frame. Misses reach 3 and the
		// score drops from 8 to 7, while plate speed rises to trackVel plus 0.6.
		w.greenTwo.position.z = -0.2999f;
		run.frames(1);
		assertEquals(3, w.misses);
		assertEquals("7", g.scoreString);
		assertEquals(Plate.trackVel + 0.6f, w.blueOne.blueOneVel, 1e-4f);

		// The pause button at (430, 700) also pauses the music.
		run.tap(430, 700);
		assertEquals(GameScreen.GAME_PAUSED, GameScreen.state);
		assertFalse(GameScreen.isResumed);
		assertFalse(GameScreen.music.isPlaying());
		resume();
		assertTrue(GameScreen.music.isPlaying());

		// Back while running pauses too. Restart at (340, 395) builds a new GameScreen with score
		// 0, and the old screen's player ends up released.
		back();
		assertEquals(GameScreen.GAME_PAUSED, GameScreen.state);
		run.tap(340, 395);
		assertTrue(run.screen() instanceof GameScreen && run.screen() != g);
		assertEquals(GameScreen.GAME_RUNNING, GameScreen.state);
		assertEquals(0, GameScreen.score);
		assertEquals(END, GameDriver.musicState(g, "trackMusic"));
		assertTrue(GameScreen.music.isPlaying());

		g = (GameScreen) run.screen();
		// Pause, then quit at (245, 390), leads to the song menu and releases this screen's
		// player.
		run.tap(430, 700);
		run.tap(245, 390);
		assertTrue(run.screen() instanceof SongMenuScreen);
		assertEquals(END, GameDriver.musicState(g, "trackMusic"));
	}

	@Test
	public void platesDrawWithBlending() {
		run = new GameDriver();
		track(8);
		w.blueOne.position.z = w.greenOne.position.z = -10;
		final boolean[] blend = { false };
		final List<Boolean> plates = new ArrayList<Boolean>();
		// The GL proxy records, for each glDrawArrays, whether GL_BLEND is on at that moment.
		run.game.getGLGraphics().setGL((GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> {
					if (method.getName().matches("gl(En|Dis)able") && (Integer) args[0] == GL10.GL_BLEND)
						blend[0] = method.getName().equals("glEnable");
					if (method.getName().equals("glDrawArrays"))
						plates.add(blend[0]);
					// A proxy must return a non-null value for a primitive return type, or the
					// call fails with a NullPointerException on unboxing.
					return method.getReturnType() == int.class ? 0 : method.getReturnType() == boolean.class ? false : null;
				}));
		run.frames(1);
		// Exactly two draw calls are expected in the frame, one for each plate moved to z -10, and
		// both with blending on.
		assertEquals(Arrays.asList(true, true), plates);
	}

	@Test
	public void gameOverReturnsToTheSongMenu() {
		run = new GameDriver();
		track(4);
		// Each miss here adds 3: after 79, the first miss (82) keeps the game running and the
		// second (85) ends it, without completing the track.
		w.misses = 79;
		w.yellowOne.position.z = -0.2999f;
		run.frames(1);
		assertEquals(GameScreen.GAME_RUNNING, GameScreen.state);
		w.yellowTwo.position.z = -0.2999f;
		run.frames(1);
		assertEquals(85, w.misses);
		assertEquals(GameScreen.GAME_OVER, GameScreen.state);
		assertFalse(GameScreen.IsGameCompleted);
		back();
		assertTrue(run.screen() instanceof SongMenuScreen);

		GameScreen.GameScreenOn = SongMenuScreen.SongMenuScreenOn = false;
		run = new GameDriver();
		track(4);
		// With misses already at 90, one frame brings the game-over screen, and its tap at (240,
		// 780) returns to the song menu.
		w.misses = 90;
		run.frames(1);
		run.tap(240, 780);
		assertTrue(run.screen() instanceof SongMenuScreen);
	}

	@Test
	public void finishedTrackSavesProgress() throws Exception {
		GameDriver.scores().put("tracksCompleted", "9");
		run = new GameDriver();
		// The track lasts 3 seconds. Fifty perfect hits at 2 each plus one good hit at -0.6 give
		// 102.
		GameDriver.mediaLasts(3000);
		track(5);
		for (int i = 0; i < 50; i++)
			hit(w.greenOne, -0.35f, 240);
		hit(w.blueTwo, -0.6f, 80);
		// After 2 seconds the track still runs. After 3.5 seconds it has ended, so the next frame
		// completes it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		run.frames(1);
		assertEquals(GameScreen.GAME_RUNNING, GameScreen.state);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		run.frames(1);
		assertTrue(GameScreen.IsGameCompleted);
		assertEquals(GameScreen.GAME_OVER, GameScreen.state);
		assertEquals("102", g.scoreString);

		// A pause, resume and new surface come before the tap at (240, 500), so the saved result
		// is checked after a lifecycle round trip.
		run.withGLThread(() -> run.controller.pause());
		run.controller.resume();
		run.game.onSurfaceCreated(run.gl, null);
		run.tap(240, 500);
		assertTrue(run.screen() instanceof SongMenuScreen);
		SecurePreferences saved = GameDriver.scores();
		assertEquals("102", saved.getString(MHeroTracksActivity.tracks[5]));
		// Completing a built-in track raises tracksCompleted from 9 to 10.
		assertEquals("10", saved.getString("tracksCompleted"));
		assertEquals("true", saved.getString("survivor"));
		assertEquals("true", saved.getString("fastfingers"));
		assertEquals("true", saved.getString("isHero"));
		assertEquals("false", saved.getString("isVeteran"));
	}

	@Test
	public void bestScoreKeptAndLocalTracksApart() throws Exception {
		GameDriver.scores().put(MHeroTracksActivity.tracks[6], "10");
		run = new GameDriver();
		track(6);
		// The best score is saved on quitting. 12 beats the stored 10, and the later 11 does not
		// replace it.
		GameScreen.score = 12;
		run.tap(430, 700);
		resume();
		GameScreen.score = 11;
		run.tap(430, 700);
		run.tap(245, 390);
		assertEquals("12", GameDriver.scores().getString(MHeroTracksActivity.tracks[6]));

		GameDriver.mediaLasts(500);
		File song = File.createTempFile("song", ".mp3");
		// A local track from the list at y 257 carries a file path and lasts 0.5 seconds, so
		// idling 0.6 seconds ends it.
		start(257, new Intent().putExtra("audioFilePath", song.getPath()).putExtra("trackName", "song"));
		GameScreen.score = 6;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		run.frames(1);
		assertTrue(GameScreen.IsGameCompleted);
		run.tap(240, 500);
		SecurePreferences saved = GameDriver.scores();
		assertEquals("6", saved.getString("localTrack"));
		assertNull(saved.getString("song"));
		// Its score goes under localTrack, not under its own name, and tracksCompleted keeps the 0
		// written at launch.
		assertEquals("0", saved.getString("tracksCompleted"));
	}

	@Test
	public void laneWindowRules() {
		run = new GameDriver();
		track(7);
		// z -0.63 grades good, while -0.4 and -0.3 grade perfect.
		hit(w.greenOne, -0.63f, 240);
		hit(w.greenOne, -0.4f, 240);
		hit(w.greenOne, -0.3f, 240);
		assertEquals(1, g.good);
		assertEquals(2, g.perfect);
		// With the plate's speed at zero its z stays exact through the tap's frames, so -0.64 is
		// shown to be outside the good window.
		w.greenOne.greenOneVel = 0;
		hit(w.greenOne, -0.64f, 240);
		assertEquals(1, g.good);
		w.greenOne.position.z = -60;
		// At -0.29 the plate is already missed on the tap's frame, so no grade changes and misses
		// reach 3.
		hit(w.greenTwo, -0.29f, 240);
		assertEquals(1, g.good);
		assertEquals(2, g.perfect);
		assertEquals(3, w.misses);

		w.greenStar.position.z = -0.5f;
		w.greenTwo.greenTwoVel = 0;
		w.greenTwo.position.z = -0.35f;
		int score = GameScreen.score;
		// A single touch down with the star and a perfect plate in the same lane scores only the
		// star's 4, and leaves the plate where it was.
		run.touch(MotionEvent.ACTION_DOWN, 240, 60);
		assertEquals(score + 4, GameScreen.score);
		assertEquals(2, g.perfect);
		assertEquals(-0.35f, w.greenTwo.position.z, 0);
		w.greenTwo.position.z = -60;
		run.touch(MotionEvent.ACTION_UP, 240, 60);

		// A hit lowers misses by one, from 3 to 2, but a hit at 0 misses leaves them at 0.
		hit(w.yellowOne, -0.35f, 400);
		assertEquals(2, w.misses);
		w.misses = 0;
		hit(w.yellowTwo, -0.35f, 400);
		assertEquals(0, w.misses);
	}
}
