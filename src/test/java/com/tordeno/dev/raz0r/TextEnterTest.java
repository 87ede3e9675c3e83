/*
 * Checks the text screen that TextEnter builds from intent extras: title, hint, start text and
 * cursor, cutting to the maximum length, the input type for each mode, and where Done sits with
 * and without a game logo. The helpers walk one view tree: the content view's first child is a
 * RelativeLayout root, whose child 0 is a container with the text box as its last child.
 */
package com.tordeno.dev.raz0r;

import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextEnterTest
{
	private static Intent intent()
	{
		// No extras, so every option takes its default.
		return new Intent(RuntimeEnvironment.getApplication(), TextEnter.class);
	}

	private static RelativeLayout start(Intent intent)
	{
		// setup runs create, start and resume, so focus and layout are in place before the checks.
		TextEnter activity = Robolectric.buildActivity(TextEnter.class, intent).setup().get();
		return (RelativeLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** The box holding the title (child 0) and the edit box (child 1). */
	private static ViewGroup textBox(RelativeLayout root)
	{
		ViewGroup container = (ViewGroup) root.getChildAt(0);
		// The last child, not a fixed index: with a game logo the container holds two children, so
		// the box's position depends on the extras.
		return (ViewGroup) container.getChildAt(container.getChildCount() - 1);
	}

	private static TordenoEditText editBox(Intent intent)
	{
		// Child 1 of the text box is the edit box; child 0 is the title.
		return (TordenoEditText) textBox(start(intent)).getChildAt(1);
	}

	@Test
	public void showsTitleHintAndStartTextWithCursorAfterIt()
	{
		ViewGroup box = textBox(start(intent().putExtra(TextEnter.EXTRA_TITLE, "Your name")
				.putExtra(TextEnter.EXTRA_HINT, "Player").putExtra(TextEnter.EXTRA_START_TEXT, "Ann")));
		TordenoEditText edit = (TordenoEditText) box.getChildAt(1);
		assertEquals("Your name", ((TextView) box.getChildAt(0)).getText().toString());
		assertEquals("Player", edit.getHint().toString());
		assertEquals("Ann", edit.getText().toString());
		// The cursor sits after the start text: "Ann" has length 3.
		assertEquals(3, edit.getSelectionStart());
		assertTrue(edit.hasFocus());

		// A ten-letter start text with a maximum length of 4 comes out as "abcd", and the cursor
		// goes to its end, 4.
		edit = editBox(intent().putExtra(TextEnter.EXTRA_START_TEXT, "abcdefghij").putExtra(TextEnter.EXTRA_MAX_LENGTH, 4));
		assertEquals("abcd", edit.getText().toString());
		assertEquals(4, edit.getSelectionEnd());
	}

	@Test
	public void withoutTitleExtraTheTitleIsTextInput()
	{
		// Without a title extra the title falls back to "Text input".
		assertEquals("Text input", ((TextView) textBox(start(intent())).getChildAt(0)).getText().toString());
	}

	@Test
	public void eachModeGivesItsInputType()
	{
		assertEquals(InputType.TYPE_CLASS_TEXT, editBox(intent()).getInputType());
		// Asking for both password and email yields only the password variation; the email
		// variation is dropped.
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
				editBox(intent().putExtra(TextEnter.EXTRA_IS_PASSWORD, true).putExtra(TextEnter.EXTRA_IS_EMAIL, true)).getInputType());
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
				editBox(intent().putExtra(TextEnter.EXTRA_IS_EMAIL, true)).getInputType());
		// Number mode without password adds no variation to the number class.
		assertEquals(InputType.TYPE_CLASS_NUMBER,
				editBox(intent().putExtra(TextEnter.EXTRA_IS_NUMBER, true)).getInputType());
		assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD, editBox(intent()
				.putExtra(TextEnter.EXTRA_IS_NUMBER, true).putExtra(TextEnter.EXTRA_IS_PASSWORD, true)).getInputType());
	}

	@Test
	public void doneSitsBesideCompanyLogoWithGameLogoAndCentredWithout()
	{
		RelativeLayout root = start(intent().putExtra(TextEnter.EXTRA_RES_GAME_LOGO, R.drawable.game_logo)
				.putExtra(TextEnter.EXTRA_RES_BACKGROUND, R.drawable.background)
				.putExtra(TextEnter.EXTRA_RES_TORDENO_LOGO, R.drawable.tordeno_logo));
		// With a game logo the root holds three children: the container, an image view and Done.
		assertEquals(3, root.getChildCount());
		// A background resource id gives a bitmap background.
		assertTrue(root.getBackground() instanceof BitmapDrawable);
		assertEquals(2, ((ViewGroup) root.getChildAt(0)).getChildCount());
		assertNotNull(((ImageView) root.getChildAt(1)).getDrawable());
		Button done = (Button) root.getChildAt(2);
		assertEquals("Done", done.getText().toString());
		// A CENTER_HORIZONTAL rule of 0 means it is not set, so Done is not centred here.
		assertEquals(0, ((RelativeLayout.LayoutParams) done.getLayoutParams()).getRules()[RelativeLayout.CENTER_HORIZONTAL]);

		root = start(intent().putExtra(TextEnter.EXTRA_RES_TORDENO_LOGO, R.drawable.tordeno_logo));
		// Without a game logo the root holds only the container and Done, even though the company
		// logo extra is given.
		assertEquals(2, root.getChildCount());
		// Without a background extra the root falls back to this solid colour.
		assertEquals(0xFF202020, ((ColorDrawable) root.getBackground()).getColor());
		done = (Button) root.getChildAt(1);
		// Here the rule is TRUE, so Done is centred.
		assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) done.getLayoutParams()).getRules()[RelativeLayout.CENTER_HORIZONTAL]);
	}
}
