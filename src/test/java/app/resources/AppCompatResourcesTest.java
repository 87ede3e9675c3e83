/*
 * Checks that AppCompatResources returns a usable drawable and colour state lists under
 * Robolectric, and that with SDK_INT forced to 22 a state-list colour is cached for each
 * configuration while a single colour still resolves. Tests change Build.VERSION.SDK_INT by
 * reflection, so the level captured when the test instance is built is written back after every
 * test.
 */
package app.resources;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import com.tordeno.dev.raz0r.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppCompatResourcesTest
{
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Read at construction, before any test body changes it, so restoreSdk puts back the real
	 * level and not a forced one.
	 */
	private final int sdk = Build.VERSION.SDK_INT;

	@After
	public void restoreSdk()
	{
		// JUnit runs this after each test even when it fails, so a forced level of 22 never leaks
		// into later tests.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
	}

	@Test
	public void getsDrawableAndColorStateLists()
	{
		BitmapDrawable logo = (BitmapDrawable) AppCompatResources.getDrawable(context, R.drawable.game_logo);
		// The top-left pixel of the decoded logo must equal this exact colour.
		assertEquals(0xFFE6781E, logo.getBitmap().getPixel(0, 0));
		// primary_text_dark is a state list, so the result is stateful; black is a single colour,
		// so its default colour is black.
		assertTrue(AppCompatResources.getColorStateList(context, android.R.color.primary_text_dark).isStateful());
		assertEquals(Color.BLACK, AppCompatResources.getColorStateList(context, android.R.color.black).getDefaultColor());
	}

	@Test
	public void below23XmlListsAreCachedPerConfigurationAndPlainColorsLeftToContextCompat()
	{
		// Forces the below-23 branch for the rest of this test.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
		assertEquals(Color.BLACK, AppCompatResources.getColorStateList(context, android.R.color.black).getDefaultColor());

		ColorStateList list = AppCompatResources.getColorStateList(context, android.R.color.primary_text_dark);
		assertTrue(list.isStateful());
		// Asking twice in one configuration returns the very same object, which shows the cache
		// hit.
		assertSame(list, AppCompatResources.getColorStateList(context, android.R.color.primary_text_dark));

		// Adding the night qualifier changes the configuration, so a new list object is expected,
		// which is then cached for the new configuration.
		RuntimeEnvironment.setQualifiers("+night");
		ColorStateList again = AppCompatResources.getColorStateList(context, android.R.color.primary_text_dark);
		assertNotSame(list, again);
		assertSame(again, AppCompatResources.getColorStateList(context, android.R.color.primary_text_dark));
	}
}
