package com.pritanor.android.sdk.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.pritanor.android.sdk.core.interfaces.ISurveyView;

/**
 * Callbacks used to know when a given event related to the survey WebView has
 * occurred. This class is used to set our handler as the survey WebView's web
 * view client.
 */
public class SurveyDialogWebViewClient extends WebViewClient {

	/**
	 * The survey view this web view client is applied to.
	 */
	private ISurveyView surveyView = null;

	/**
	 * Activity used as the parent of dialogs and to start intents.
	 */
	private Activity activity = null;

	/**
	 * The progress dialog object holding a reference to the dialog shown while
	 * the web view is loading a new URL.
	 */
	private ProgressDialog progressDialog = null;

	/**
	 * Loading state of the survey page.
	 */
	private SurveyStatusEnum surveyStatus = SurveyStatusEnum.INITIAL;

	/**
	 * Flag that indicates whether we have been requested to show the survey
	 * view.
	 */
	private boolean showViewRequested = false;

	/**
	 * Whether an error was received while loading the current page.
	 */
	private boolean lastUrlFailed = false;

	/**
	 * Constructor.
	 * 
	 * @param activity
	 * @param surveyView
	 */
	public SurveyDialogWebViewClient(Activity activity, ISurveyView surveyView) {
		this.activity = activity;
		this.surveyView = surveyView;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit.WebView
	 * , java.lang.String)
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true tells the WebView the URL has been handled here and must not be loaded in
		// the view.
		boolean overridingUrlLoadingFinished = true;
		Log.i(PritanorConstants.PRITANOR_SDK_NAME, "shouldOverrideUrlLoading()" + url);
		// The match is against the whole website URL, including its trailing slash; any other
		// address on the site loads inside the WebView.
		if (url.equalsIgnoreCase(PritanorConstants.PRITANOR_WEBSITE_URL)) {
			// Open the website outside of the survey view.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			this.activity.startActivity(intent);
		} else if (url.contains(PritanorConstants.PRITANOR_THANKS_URL)) {
			// Show the thank you dialog, whose Ok closes the survey view.
			this.showSubmittedDialog();
		} else {
			overridingUrlLoadingFinished = false;
		}
		return overridingUrlLoadingFinished;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.webkit.WebViewClient#onPageStarted(android.webkit.WebView,
	 * java.lang.String, android.graphics.Bitmap)
	 */
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		Log.i(PritanorConstants.PRITANOR_SDK_NAME, "onPageStarted()" + url);
		// The settings URL already has the query appended, so only an exact match of the full URL,
		// ignoring case, marks the survey as loading.
		if (url.equalsIgnoreCase(this.surveyView.getSettings().getSurveyUrl())) {
			this.surveyStatus = SurveyStatusEnum.LOADING;
		}
		// A page ending in the feedbacks path means the form is being submitted, so a sending
		// message is shown until the page finishes.
		if (url.endsWith(PritanorConstants.PRITANOR_FEEDBACKS_URL)) {
			this.showSubmittingMessage();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.webkit.WebViewClient#onPageFinished(android.webkit.WebView,
	 * java.lang.String)
	 */
	@Override
	public void onPageFinished(WebView view, String url) {
		Log.i(PritanorConstants.PRITANOR_SDK_NAME, "onPageFinished()" + url);

		// contains is used here while onPageStarted uses an exact match, so a longer URL that
		// includes the survey URL also counts as finished.
		if (url.contains(this.surveyView.getSettings().getSurveyUrl())) {
			if (this.lastUrlFailed) {
				this.surveyStatus = SurveyStatusEnum.FAILED_TO_LOAD;
			} else {
				this.surveyStatus = SurveyStatusEnum.READY;
				this.showViewIfRequested();
			}
		}

		// Dismissed on every finished page, which also closes the submitting message.
		this.dismissProgressDialog();

		// reset flag
		this.lastUrlFailed = false;
	}

	/**
	 * When the thanks page is requested after the feedback was submitted, this
	 * function shows a message to the user indicating the feedback was
	 * successfully submitted and closes the survey view.
	 */
	private void showSubmittedToast() {
		Toast.makeText(this.activity, this.surveyView.getSettings().getThankYouDialogMessage(), Toast.LENGTH_LONG).show();
		this.finishActivity();
	}

	private void showViewIfRequested() {
		// The view is shown only if show() asked for it while loading; otherwise it waits until
		// show() is called.
		if (this.showViewRequested && this.surveyStatus.equals(SurveyStatusEnum.READY)) {
			this.surveyView.showView();
		}
	}

	private void dismissProgressDialog() {
		if (this.progressDialog != null) {
			this.progressDialog.dismiss();
			this.progressDialog = null;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.webkit.WebViewClient#onReceivedError(android.webkit.WebView,
	 * int, java.lang.String, java.lang.String)
	 */
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// indicate an error was found
		this.lastUrlFailed = true;

		// remove loading dialog (if running)
		this.dismissProgressDialog();

		// inform the user about the possible causes
		this.logInternetPermissionRequired();

		// If we were to show the view, show the error dialog instead.
		if (this.showViewRequested) {
			// An error during a background load only marks the failure; the dialog appears only
			// once the user has asked to see the survey.
			this.showErrorDialog();
		}
	}

	/**
	 * Logs a message indicating the SDK requires the INTERNET permission to be
	 * defined in the project's application's AndroidManifest.xml.
	 */
	private void logInternetPermissionRequired() {
		Log.e(PritanorConstants.PRITANOR_SDK_NAME,
				PritanorConstants.INTERNET_PERMISSIONS_REQUIRED_EXPLANATION_MSG);
	}

	/**
	 * Shows an error dialog that closes the survey view when dismissed.
	 */
	private void showErrorDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this.activity);
		dialog.setTitle(PritanorConstants.ERROR_DIALOG_TITLE);
		dialog.setMessage(PritanorConstants.ERROR_DIALOG_MESSAGE);
		dialog.setPositiveButton(PritanorConstants.ERROR_DIALOG_BUTTON_TEXT, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
				finishActivity();
			}
		});
		dialog.show();
	}

	/**
	 * Shows the thank you dialog that closes the survey view when dismissed.
	 */
	private void showSubmittedDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this.activity);
		dialog.setTitle(this.surveyView.getSettings().getThankYouDialogTitle());
		dialog.setMessage(this.surveyView.getSettings().getThankYouDialogMessage());
		dialog.setPositiveButton(PritanorConstants.THANK_YOU_DIALOG_BUTTON_TEXT, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
				finishActivity();
			}
		});
		dialog.show();
	}

	private void showLoadingMessage() {
		this.progressDialog = ProgressDialog.show(this.activity, null, PritanorConstants.LOADING_MESSAGE, true, false);
	}

	private void showSubmittingMessage() {
		this.progressDialog = ProgressDialog.show(this.activity, null, PritanorConstants.SENDING_MESSAGE, true, false);
	}

	private void finishActivity() {
		// reset flag
		this.showViewRequested = false;
		// Clearing the request first stops a later page finish from reopening the view.
		this.surveyView.closeView();
	}

	/**
	 * Shows the survey view if it is ready; otherwise shows a loading message
	 * and retries loading if the previous attempt failed.
	 */
	public void show() {
		this.showViewRequested = true;

		if (this.surveyStatus.equals(SurveyStatusEnum.READY)) {
			this.surveyView.showView();
		} else {
			// The loading dialog is dismissed by the next onPageFinished or onReceivedError.
			this.showLoadingMessage();
			if (this.surveyStatus.equals(SurveyStatusEnum.FAILED_TO_LOAD)) {
				// The status is set to LOADING before reloading so that a repeat show() does not
				// start a second reload.
				this.resetFlags();
				this.surveyView.tryReloadingSurvey();
			}
		}
	}

	private void resetFlags() {
		this.surveyStatus = SurveyStatusEnum.LOADING;
		this.lastUrlFailed = false;
	}

	private enum SurveyStatusEnum {
		INITIAL, LOADING, READY, FAILED_TO_LOAD
	}
}
