/*
 * Robolectric tests for the floating feedback button. They check that a click opens the survey
 * popup and that each of the nine locations sets the button's left and top margins. The helper
 * adds the wrapper to the activity's content with its own layout params and hands back its first
 * child.
 */
package com.pritanor.android.sdk.examples;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pritanor.android.sdk.core.PritanorConstants;
import com.pritanor.android.sdk.examples.FeedbackButton.Location;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FeedbackButtonTest {

	private static final String URL = "http://www.survey-host.example/f99";

	private FeedbackDemoActivity activity;

	@Before
	public void setUp() {
		activity = Robolectric.setupActivity(FeedbackDemoActivity.class);
	}

	/** The button of a FeedbackButton added to the activity's content. */
	private Button addFeedbackButton(String url, Location location) {
		FeedbackButton feedbackButton = new FeedbackButton(activity, activity, url, location);
		activity.addContentView(feedbackButton, feedbackButton.getLayoutParams());
		// This assumes the Button is the wrapper's first child; the cast fails otherwise.
		return (Button) feedbackButton.getChildAt(0);
	}

	@Test
	public void clickShowsTheSurveyPopup() {
		Button button = addFeedbackButton(URL, Location.TOP_LEFT);
		assertEquals("Feedback", button.getText());

		button.performClick();

		assertEquals(PritanorConstants.LOADING_MESSAGE,
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void marginsPlaceTheButtonAtEachLocation() {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		int left = 0;
		// The expected margins redo the placement arithmetic in pixels: center takes 40 dp from
		// half the width, middle takes 22 dp from half the height, and right and bottom take 81 dp
		// and 45 dp from the full size. For example, at density 1.0 and a 320-pixel width, center
		// is 160 - 40 = 120.
		int center = metrics.widthPixels / 2 - (int) (40 * metrics.density);
		int right = metrics.widthPixels - (int) (81 * metrics.density);
		int top = 0;
		int middle = metrics.heightPixels / 2 - (int) (22 * metrics.density);
		int bottom = metrics.heightPixels - (int) (45 * metrics.density);
		Object[][] expected = {
				{ Location.TOP_LEFT, left, top }, { Location.TOP_CENTER, center, top },
				{ Location.TOP_RIGHT, right, top }, { Location.CENTER_LEFT, left, middle },
				{ Location.CENTER, center, middle }, { Location.CENTER_RIGHT, right, middle },
				{ Location.BOTTOM_LEFT, left, bottom }, { Location.BOTTOM_CENTER, center, bottom },
				{ Location.BOTTOM_RIGHT, right, bottom } };

		for (Object[] row : expected) {
			LinearLayout.LayoutParams params =
					(LinearLayout.LayoutParams) addFeedbackButton(URL, (Location) row[0]).getLayoutParams();
			assertEquals(row[0] + " left", row[1], params.leftMargin);
			assertEquals(row[0] + " top", row[2], params.topMargin);
		}
	}
}
