/*
 * Checks that constructing an AboutDialog over an activity is enough to show it, with no separate
 * show call, and that its close view dismisses it once the main looper has run the click.
 */
package com.yv.ganesh_aarti;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.pritanor.android.sdk.examples.FeedbackDemoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AboutDialogTest {

	@Test
	public void showsAtOnceAndItsCloseButtonDismissesIt() {
		Activity activity = Robolectric.setupActivity(FeedbackDemoActivity.class);

		new AboutDialog(activity);

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// R resolves in this test's own package, not the demo's.
		dialog.findViewById(R.id.closeaboutdialog).performClick();
		// Idling the looper lets the dismissal finish before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}
}
