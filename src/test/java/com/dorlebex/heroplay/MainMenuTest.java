/*
 * Taps the main menu at fixed screen points through GameDriver and checks what each tap starts or
 * shows. The first test reads started activities one per tap from the game's shadow queue, so
 * every tap needs its own read in the same order. The second test sends separate down and up
 * touches to show that the song menu opens on release, not on press.
 */
package com.dorlebex.heroplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belrevex.screens.MainMenuScreen;
import com.belrevex.screens.SettingsScreen;
import com.belrevex.screens.SongMenuScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Job 3: the main menu's buttons, tapped as a user taps them. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
	@Test
	public void linksOpenTheirPages() {
		GameDriver run = new GameDriver();
		ShadowActivity activity = shadowOf(run.game);
		// Empties the queue of activities started during launch, so the first read after a tap
		// returns that tap's intent.
		activity.clearNextStartedActivities();

		run.tap(434, 598);
		Intent share = activity.getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("com.dorlebex.heroplay"));
		run.tap(117, 670);
		assertTrue(activity.getNextStartedActivity().getDataString().contains("facebook.com"));
		run.tap(39, 670);
		assertTrue(activity.getNextStartedActivity().getDataString().contains("twitter.com"));
		run.tap(238, 95);
		assertTrue(activity.getNextStartedActivity().getDataString().contains("play.google.com/store/apps/dev"));
		// None of the link taps leaves the main menu.
		assertTrue(run.screen() instanceof MainMenuScreen);

		// The Play Games tap both starts GMSActivity and finishes the game activity.
		run.tap(237, 346);
		assertEquals(GMSActivity.class.getName(), activity.getNextStartedActivity().getComponent().getClassName());
		assertTrue(run.game.isFinishing());
	}

	@Test
	public void playAndSettingsOpenTheirScreens() {
		GameDriver run = new GameDriver();
		run.tap(236, 217);
		assertTrue(run.screen() instanceof SettingsScreen);

		// A fresh driver, because the settings tap left the first one on another screen.
		run = new GameDriver();
		run.touch(android.view.MotionEvent.ACTION_DOWN, 230, 490);
		assertTrue(run.screen() instanceof MainMenuScreen);
		run.touch(android.view.MotionEvent.ACTION_UP, 230, 490);
		assertTrue(run.screen() instanceof SongMenuScreen);
	}
}
