/*
 * Tests two helpers outside any activity flow. One is the image-failure dialog, built on a bare
 * Activity with a reload callback counted in an AtomicInteger. The other is Rescale's conversion
 * from dp to pixels.
 */
package com.bellefen.joke.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PartsForCallersTest {

	@Test
	public void loadImageFailDialogBlocksAndOnlyReloadCallsBack() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AtomicInteger reloads = new AtomicInteger();
		DialogLoadImageFail dialogLoadImageFail = new DialogLoadImageFail(activity, new Res(activity), reloads::incrementAndGet);

		dialogLoadImageFail.show();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Connection failed.", shadowOf(dialog).getMessage());
		assertFalse(shadowOf(dialog).isCancelable());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Reload runs the callback exactly once.
		assertEquals(1, reloads.get());

		// The buttons are clicked on the object fetched earlier, so the second show must reuse the
		// same dialog.
		dialogLoadImageFail.show();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertEquals(1, reloads.get());
	}

	@Test
	@Config(qualifiers = "hdpi")
	public void rescaleTruncatesDpTimesDensity() {
		// hdpi has density 1.5, so 3 dp gives 4.5, which is truncated to 4.
		assertEquals(4, new Rescale(RuntimeEnvironment.getApplication()).dp(3));
	}
}
