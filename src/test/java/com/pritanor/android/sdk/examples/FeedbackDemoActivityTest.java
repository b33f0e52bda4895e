/*
 * A Robolectric test that starts the demo activity through its lifecycle, picks the Feedback menu
 * item and expects the survey's loading dialog to show with the loading message.
 */
package com.pritanor.android.sdk.examples;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;

import com.pritanor.android.sdk.core.PritanorConstants;
import com.pritanor.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the demo app as Android would and chooses its Feedback menu item.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackDemoActivityTest {

	@Test
	public void feedbackMenuItemShowsTheSurveyLoadingDialog() {
		FeedbackDemoActivity activity = Robolectric.setupActivity(FeedbackDemoActivity.class);

		// clickMenuItem is true only when the activity handled the item.
		assertTrue(shadowOf(activity).clickMenuItem(R.id.feedback_dialog_menu_item));

		// The cast fails the test if the latest alert is not a progress dialog.
		ProgressDialog loading = (ProgressDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(loading.isShowing());
		assertEquals(PritanorConstants.LOADING_MESSAGE, shadowOf(loading).getMessage());
	}
}
