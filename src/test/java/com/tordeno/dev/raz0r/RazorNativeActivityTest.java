/*
 * Runs the game activity and the text screen in the lifecycle order Android uses when one activity
 * starts another that later finishes, and checks that typed text ends up in the game's TextView.
 */
package com.tordeno.dev.raz0r;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RazorNativeActivityTest
{
	@Test
	public void textTypedBeforeDoneReachesTheGameScreenOnPause()
	{
		Intent launch = new Intent(RuntimeEnvironment.getApplication(), RazorNativeActivity.class)
				.putExtra(TextEnter.EXTRA_TITLE, "Your name");
		// setup runs create, start and resume; onCreate with no saved state starts TextEnter,
		// which the shadow only records.
		ActivityController<RazorNativeActivity> game = Robolectric.buildActivity(RazorNativeActivity.class, launch).setup();
		Intent started = shadowOf(game.get()).getNextStartedActivity();
		assertEquals(TextEnter.class.getName(), started.getComponent().getClassName());
		// The launch extras are copied into the started intent alongside the drawable ids the game
		// adds.
		assertEquals("Your name", started.getStringExtra(TextEnter.EXTRA_TITLE));
		assertEquals(R.drawable.game_logo, started.getIntExtra(TextEnter.EXTRA_RES_GAME_LOGO, 0));

		// Android pauses the game, creates and resumes the new screen, and only then stops the
		// game.
		game.pause();
		ActivityController<TextEnter> screen = Robolectric.buildActivity(TextEnter.class, started).setup();
		game.stop();
		TextEnter textEnter = screen.get();
		ViewGroup root = (ViewGroup) ((ViewGroup) textEnter.findViewById(android.R.id.content)).getChildAt(0);
		// With a game logo the container has two children, so child 1 is the text box and its
		// child 1 is the edit box.
		ViewGroup container = (ViewGroup) root.getChildAt(0);
		((TextView) ((ViewGroup) container.getChildAt(1)).getChildAt(1)).setText("Ann");
		// The Done button is the root's last child.
		root.getChildAt(root.getChildCount() - 1).performClick();
		assertTrue(textEnter.isFinishing());

		// Android pauses the closing screen, then resumes the game before it stops the screen.
		screen.pause();
		// onResume copies the stored text into the TextView, so "Ann" must already be stored once
		// the screen is paused.
		game.restart().resume();
		assertEquals("Ann", ((TextView) ((ViewGroup) game.get().findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
		screen.stop().destroy();
	}
}
