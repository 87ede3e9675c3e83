/*
 * Repeats the lifecycle sequence of the game test with every option taken from system properties,
 * and prints the two screens' texts instead of asserting them. Unset string properties are put as
 * null extras, and Boolean.getBoolean is true only for the value "true" in any case, so an unset
 * flag means false.
 */
package com.tordeno.dev.raz0r;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The README's start command, not part of the test run: launches the game with the options given
 * as system properties (title, hint, start, maxLength, password, email, number), types -Dtext into
 * the text input screen, taps Done and prints what the game screen then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample
{
	@Test
	public void run()
	{
		Intent launch = new Intent(RuntimeEnvironment.getApplication(), RazorNativeActivity.class)
				.putExtra(TextEnter.EXTRA_TITLE, System.getProperty("title"))
				.putExtra(TextEnter.EXTRA_HINT, System.getProperty("hint"))
				.putExtra(TextEnter.EXTRA_START_TEXT, System.getProperty("start"))
				.putExtra(TextEnter.EXTRA_IS_PASSWORD, Boolean.getBoolean("password"))
				.putExtra(TextEnter.EXTRA_IS_EMAIL, Boolean.getBoolean("email"))
				.putExtra(TextEnter.EXTRA_IS_NUMBER, Boolean.getBoolean("number"));
		// Integer.getInteger is null when the property is unset or not a number; the extra is then
		// left out and TextEnter keeps its own default.
		if (Integer.getInteger("maxLength") != null)
		{
			launch.putExtra(TextEnter.EXTRA_MAX_LENGTH, Integer.getInteger("maxLength").intValue());
		}
		ActivityController<RazorNativeActivity> game = Robolectric.buildActivity(RazorNativeActivity.class, launch).setup();
		// Same order as Android: pause the game, bring up the screen, then stop the game.
		game.pause();
		ActivityController<TextEnter> screen =
				Robolectric.buildActivity(TextEnter.class, shadowOf(game.get()).getNextStartedActivity()).setup();
		game.stop();

		ViewGroup root = (ViewGroup) ((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0);
		ViewGroup container = (ViewGroup) root.getChildAt(0);
		// The text box is the container's last child, after the game logo that RazorNativeActivity
		// always passes.
		ViewGroup textBox = (ViewGroup) container.getChildAt(container.getChildCount() - 1);
		System.out.println("Screen title: " + ((TextView) textBox.getChildAt(0)).getText());
		EditText edit = (EditText) textBox.getChildAt(1);
		// Inserts at the cursor, which sits after any start text: -Dstart=Ann -Dtext=ie leaves
		// "Annie", and the box's length filter applies to this insert too.
		edit.getText().insert(edit.getSelectionStart(), System.getProperty("text", ""));
		root.getChildAt(root.getChildCount() - 1).performClick();

		// The screen is paused before the game resumes, so the game's onResume can show the stored
		// text; the screen is stopped and destroyed afterwards.
		screen.pause();
		game.restart().resume();
		screen.stop().destroy();
		// Read only after the resume, since onResume is what writes the text.
		TextView gameScreen = (TextView) ((ViewGroup) game.get().findViewById(android.R.id.content)).getChildAt(0);
		System.out.println("Game screen shows: " + gameScreen.getText());
	}
}
