/*
 * Robolectric tests for the delayed alert that asks the user to take the survey. They check the
 * delay, the texts and check box, the stored opt-out, the spacing in days and that a popup counts
 * as a showing. The clock is fixed before the activity exists, and tests move it forward to cross
 * the waiting period. What the code stores carries across new Pritanor instances on the same
 * activity, which lets one test see the effect of an earlier answer.
 */
package com.pritanor.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.CheckBox;

import com.pritanor.android.sdk.core.PritanorConstants;
import com.pritanor.android.sdk.examples.FeedbackDemoActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * showSurveyTriggerAlert as an app's activity calls it. The code reads the time through
 * Robolectric's clock, so the tests set a real date on that clock.
 */
@RunWith(RobolectricTestRunner.class)
public class SurveyTriggerAlertTest {

	private static final String URL = "http://www.survey-host.example/f99";
	/** 2026-12-01 12:00 UTC. */
	private static final long NOW = 1796126400000L;
	/**
	 * Milliseconds in one day.
	 */
	private static final long DAY = 86400000L;

	private FeedbackDemoActivity activity;

	@Before
	public void setUp() {
		// Set before the activity is built, so every time the code records starts from NOW.
		SystemClock.setCurrentTimeMillis(NOW);
		activity = Robolectric.setupActivity(FeedbackDemoActivity.class);
	}

	/** A new Pritanor's alert with no delay, or null when none is shown. */
	private AlertDialog alertOfNewPritanor(int daysToWait) {
		// Clearing the shadow first means an alert from an earlier call can never be returned.
		ShadowAlertDialog.reset();
		new Pritanor(activity, URL).showSurveyTriggerAlert(0, daysToWait);
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void answer(AlertDialog alert, boolean dontShowAgain, int button) {
		((CheckBox) shadowOf(alert).getView()).setChecked(dontShowAgain);
		alert.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void alertAfterTheDelayAndYesShowsTheSurvey() {
		new Pritanor(activity, URL).showSurveyTriggerAlert(5, 3);
		// Nothing appears at 4999 ms and the alert appears at 5000 ms, so a delay of 5 means
		// seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4999));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));

		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals("Feedback", shadowOf(alert).getTitle());
		assertEquals("Please give us your feedback to improve this app for you.", shadowOf(alert).getMessage());
		assertEquals("Please don't show again.", ((CheckBox) shadowOf(alert).getView()).getText());

		// Yes with the box unticked goes on to the popup, whose loading dialog is now the latest
		// alert.
		answer(alert, false, DialogInterface.BUTTON_POSITIVE);

		assertFalse(alert.isShowing());
		assertEquals(PritanorConstants.LOADING_MESSAGE,
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void noAlertOnAnActivityFinishedBeforeTheDelay() {
		new Pritanor(activity, URL).showSurveyTriggerAlert(5, 3);
		// Finishing the activity before the delay runs out means no alert is ever shown.
		activity.finish();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	private void assertTickedBoxStoresTheOptOut(int button) {
		// With daysToWait -1 the alert comes back at the same instant, so only the opt-out can
		// hold back the third one.
		AlertDialog alert = alertOfNewPritanor(-1);
		// An unticked No dismisses the alert but stores nothing, since the next alert still
		// appears.
		answer(alert, false, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(alert.isShowing());

		answer(alertOfNewPritanor(-1), true, button);

		assertNull(alertOfNewPritanor(-1));
	}

	@Test
	public void tickedBoxAndNoStoresTheOptOut() {
		assertTickedBoxStoresTheOptOut(DialogInterface.BUTTON_NEGATIVE);
	}

	@Test
	public void tickedBoxAndYesStoresTheOptOut() {
		assertTickedBoxStoresTheOptOut(DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void alertWaitsMoreThanDaysToWaitSinceLastShown() {
		assertNotNull(alertOfNewPritanor(3));

		// With daysToWait 3, the alert stays hidden 3.5 days later and returns 4 days later.
		SystemClock.setCurrentTimeMillis(NOW + 3 * DAY + DAY / 2);
		assertNull(alertOfNewPritanor(3));

		SystemClock.setCurrentTimeMillis(NOW + 4 * DAY);
		assertNotNull(alertOfNewPritanor(3));
	}

	@Test
	public void popupCountsAsShowingTheAlert() {
		// Showing the popup records a showing too, so an alert asked for straight after, with
		// daysToWait 3, is held back.
		new Pritanor(activity, URL).showSurveyAsPopup();

		assertNull(alertOfNewPritanor(3));
	}
}
