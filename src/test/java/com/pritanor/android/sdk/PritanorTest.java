/*
 * Robolectric tests that drive the survey popup through the demo activity. Each test builds a new
 * Pritanor over the activity, pulls its private survey dialog and that dialog's WebView out by
 * reflection, and captures the WebViewClient the code installed. Since the WebView fetches nothing
 * here, tests send page events by calling that client's onPageStarted, onPageFinished,
 * onReceivedError and shouldOverrideUrlLoading directly. They then check which dialogs the shadows
 * report as showing. In several tests the thing under test is the order of the show call and the
 * page events.
 */
package com.pritanor.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pritanor.android.sdk.core.PritanorConstants;
import com.pritanor.android.sdk.core.SurveySettings;
import com.pritanor.android.sdk.core.views.SurveyDialog;
import com.pritanor.android.sdk.examples.FeedbackDemoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The survey popup as an app's activity uses it. The WebView loads nothing under Robolectric, so
 * the tests call its client's callbacks with the URLs a real survey page gives.
 */
@RunWith(RobolectricTestRunner.class)
public class PritanorTest {

	private static final String URL = "http://www.survey-host.example/f99";
	/** The query the demo app's manifest (version 1.0) and the default en-US locale give. */
	private static final String LOADED_URL = URL + "?country=USA&app_version_name=1.0";

	private FeedbackDemoActivity activity;
	private Pritanor pritanor;
	private SurveyDialog surveyDialog;
	private WebView webView;
	private WebViewClient client;

	@Before
	public void createPritanor() {
		activity = Robolectric.setupActivity(FeedbackDemoActivity.class);
		pritanor = new Pritanor(activity, URL);
		// Reflection ties setup to the private field names surveyDialog and webView, so renaming
		// either breaks every test here.
		surveyDialog = ReflectionHelpers.getField(pritanor, "surveyDialog");
		webView = ReflectionHelpers.getField(surveyDialog, "webView");
		// The client is read after the constructor has run, so the tests call the same client the
		// code registered.
		client = shadowOf(webView).getWebViewClient();
	}

	/**
	 * Plays one complete load of url as a start followed by a finish, the order a real WebView
	 * reports them in.
	 */
	private void pageLoads(String url) {
		client.onPageStarted(webView, url, null);
		client.onPageFinished(webView, url);
	}

	@Test
	public void constructorFillsSettingsAndLoadsTheSurveyWithItsQuery() {
		// The constructor alone has already started the load, with the country and app version
		// name query appended.
		assertEquals(LOADED_URL, shadowOf(webView).getLastLoadedUrl());
		SurveySettings settings = surveyDialog.getSettings();
		assertEquals(Build.VERSION.SDK, settings.getSdk());
		assertEquals(Build.MODEL, settings.getModel());
		assertEquals(Build.VERSION.RELEASE, settings.getRelease());
		assertEquals(Build.BRAND, settings.getBrand());
		assertEquals(1, settings.getAppVersionCode());
	}

	@Test
	public void nullOrBlankUrlShowsTheInvalidUrlToastAndNoSurvey() {
		for (String url : new String[] { null, "  " }) {
			// Resetting the toast shadow on each pass keeps the blank URL's check from passing on
			// the null URL's toast.
			ShadowToast.reset();
			new Pritanor(activity, url).showSurveyAsPopup();
			assertEquals(PritanorConstants.INVALID_SURVEY_URL_ERROR_MESSAGE, ShadowToast.getTextOfLatestToast());
			// Not even the loading dialog may appear.
			assertNull(ShadowDialog.getLatestDialog());
		}
	}

	@Test
	public void popupShowsLoadingUntilThePageIsReadyThenTheSurvey() {
		pritanor.showSurveyAsPopup();
		// The cast fails the test if the latest alert is anything but a progress dialog.
		ProgressDialog loading = (ProgressDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(PritanorConstants.LOADING_MESSAGE, shadowOf(loading).getMessage());
		assertTrue(loading.isShowing());
		assertFalse(surveyDialog.isShowing());

		// Finishing the load swaps the loading dialog for the survey dialog.
		pageLoads(LOADED_URL);

		assertTrue(surveyDialog.isShowing());
		assertFalse(loading.isShowing());
	}

	@Test
	public void pageReadyBeforeShowShowsTheSurveyAtOnce() {
		// The page is ready before anyone asked for the survey, so the dialog stays hidden until
		// the show call.
		pageLoads(LOADED_URL);
		assertFalse(surveyDialog.isShowing());

		pritanor.showSurveyAsPopup();

		assertTrue(surveyDialog.isShowing());
		// With the page already loaded, showing skips the loading dialog and no alert dialog is
		// ever created.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void setSurveyUrlIsTheSurveyThePopupWaitsFor() {
		pritanor.setSurveyUrl("http://www.survey-host.example/f42");
		// The getter returns the new URL with the same country and version query appended.
		String url = "http://www.survey-host.example/f42?country=USA&app_version_name=1.0";
		assertEquals(url, pritanor.getSurveyUrl());

		pritanor.showSurveyAsPopup();
		// A finished load of the old URL does not count; only a load of the URL set last brings
		// the survey up.
		pageLoads(LOADED_URL);
		assertFalse(surveyDialog.isShowing());
		pageLoads(url);
		assertTrue(surveyDialog.isShowing());
	}

	@Test
	public void loadErrorWhileRequestedShowsTheErrorDialogWhoseCloseClosesTheSurvey() {
		pritanor.showSurveyAsPopup();
		client.onPageStarted(webView, LOADED_URL, null);
		// The error arrives between start and finish, while the show call is still waiting on the
		// page.
		client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "host lookup", LOADED_URL);

		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(PritanorConstants.ERROR_DIALOG_TITLE, shadowOf(error).getTitle());
		assertTrue(error.isShowing());
		error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the click's dismissal run before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(error.isShowing());

		// The survey is no longer requested: a later good load does not bring it up.
		pageLoads(LOADED_URL);
		assertFalse(surveyDialog.isShowing());
	}

	@Test
	public void showAfterAFailedLoadReloadsTheSurvey() {
		// This load fails before any show request, so no error dialog may appear for it.
		client.onPageStarted(webView, LOADED_URL, null);
		client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "host lookup", LOADED_URL);
		client.onPageFinished(webView, LOADED_URL);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// Pointing the WebView elsewhere lets the next check prove that the show call reloaded the
		// survey URL itself.
		webView.loadUrl("about:blank");

		pritanor.showSurveyAsPopup();

		assertEquals(LOADED_URL, shadowOf(webView).getLastLoadedUrl());
		assertEquals(PritanorConstants.LOADING_MESSAGE, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		pageLoads(LOADED_URL);
		assertTrue(surveyDialog.isShowing());
	}

	@Test
	public void websiteOpensOutsideAndOtherPagesLoadInTheView() {
		// True means the client handled the address itself, here by starting an ACTION_VIEW intent
		// for it.
		assertTrue(client.shouldOverrideUrlLoading(webView, PritanorConstants.PRITANOR_WEBSITE_URL));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse(PritanorConstants.PRITANOR_WEBSITE_URL), intent.getData());

		// Any other address returns false, so the WebView loads it and no activity is started.
		assertFalse(client.shouldOverrideUrlLoading(webView, "http://www.survey-host.example/f99/page2"));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void submittingShowsTheSendingMessageUntilThePageFinishes() {
		// The test puts a host in front of the constant; starting this address raises the sending
		// dialog and finishing it takes that dialog down.
		String feedbacks = "http://www.survey-host.example" + PritanorConstants.PRITANOR_FEEDBACKS_URL;
		client.onPageStarted(webView, feedbacks, null);
		ProgressDialog sending = (ProgressDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(PritanorConstants.SENDING_MESSAGE, shadowOf(sending).getMessage());
		assertTrue(sending.isShowing());

		client.onPageFinished(webView, feedbacks);
		assertFalse(sending.isShowing());
	}

	@Test
	public void thanksPageShowsTheAppsThankYouDialogWhoseOkClosesTheSurvey() {
		// These custom texts are what the thank-you dialog must show.
		pritanor.setThankYouDialogTitle("Thanks!");
		pritanor.setThankYouDialogMessage("We read every answer.");
		pageLoads(LOADED_URL);
		pritanor.showSurveyAsPopup();
		assertTrue(surveyDialog.isShowing());

		// The thanks address is handled by the client instead of being loaded, and it opens the
		// thank-you dialog.
		assertTrue(client.shouldOverrideUrlLoading(webView,
				"http://www.survey-host.example" + PritanorConstants.PRITANOR_THANKS_URL));

		AlertDialog thanks = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Thanks!", shadowOf(thanks).getTitle());
		assertEquals("We read every answer.", shadowOf(thanks).getMessage());
		// Its OK button closes both the thank-you dialog and the survey behind it.
		thanks.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(thanks.isShowing());
		assertFalse(surveyDialog.isShowing());
	}
}
