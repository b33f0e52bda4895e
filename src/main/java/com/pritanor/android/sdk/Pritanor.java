package com.pritanor.android.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.widget.CheckBox;
import android.widget.Toast;

import com.pritanor.android.sdk.core.PritanorConstants;
import com.pritanor.android.sdk.core.SurveySettings;
import com.pritanor.android.sdk.core.SurveyTriggerAlertManager;
import com.pritanor.android.sdk.core.interfaces.IPritanor;
import com.pritanor.android.sdk.core.views.SurveyDialog;

/**
 * Mobile survey SDK entry point. The most basic usage is to create it in your
 * main activity and call showSurveyTriggerAlert(int secondsToWait, int
 * daysToWait) or showSurveyAsPopup().
 */
public class Pritanor implements IPritanor {

	/**
	 * Dialog that displays the survey.
	 */
	private SurveyDialog surveyDialog = null;

	/**
	 * Alert asking the user whether to give feedback; null until it has been
	 * created.
	 */
	private AlertDialog surveyTriggerAlertDialog = null;

	/**
	 * Activity reference where the SDK is used
	 */
	private Activity hostActivity = null;

	/**
	 * Survey settings shared with the dialog and the trigger alert manager.
	 */
	private SurveySettings settings = null;

	/**
	 * Decides when the trigger alert may be shown.
	 */
	private SurveyTriggerAlertManager surveyTriggerAlertMgr = null;

	/**
	 * Instantiates a new Pritanor object. It is needed to pass a reference of
	 * the activity this class is being used from, as this class's dialogs/views
	 * will have this reference as its parent. Also, the survey URL must be
	 * provided, which is used to retrieve the survey for the end users to fill
	 * out.
	 * 
	 * @param activity
	 *            the activity this class is being used from
	 * @param surveyUrl
	 *            the survey url that will be used by this class to retrieve
	 *            surveys
	 */
	public Pritanor(Activity activity, String surveyUrl) {
		// The activity must be stored before initializeSettings runs, because that method reads
		// the locale through hostActivity rather than its parameter.
		this.hostActivity = activity;

		// Initialize settings.
		this.initializeSettings(activity, surveyUrl);

		// Initialize SurveyTriggerAlertManager.
		this.initializeSurveyTriggerAlertManager();

		// Initialize dialog.
		this.initializeDialog();
	}

	/**
	 * Creates the survey dialog and starts loading the survey.
	 */
	private void initializeDialog() {
		// Loading starts here, at construction, so the survey may already be ready when show() is
		// first called; show() otherwise waits for the page to finish.
		surveyDialog = new SurveyDialog(this.hostActivity, this.settings);
		surveyDialog.loadSurvey();
	}

	private void initializeSurveyTriggerAlertManager() {
		// Must run after initializeSettings: the manager keeps this same settings object and reads
		// the days-to-wait value from it each time it is asked.
		surveyTriggerAlertMgr = new SurveyTriggerAlertManager(hostActivity, this.settings);
	}

	/**
	 * Fills the settings with the survey URL, device, locale and app version
	 * information.
	 * 
	 * @param activity
	 * @param surveyURL
	 */
	private void initializeSettings(Activity activity, String surveyURL) {
		this.settings = new SurveySettings();
		this.settings.setSurveyUrl(surveyURL);
		this.settings.setSdk(Build.VERSION.SDK);
		this.settings.setModel(Build.MODEL);
		this.settings.setRelease(Build.VERSION.RELEASE);
		this.settings.setBrand(Build.BRAND);

		// The ISO3 country code is sent with the survey URL as the "country" query parameter.
		this.settings.setCountry(this.hostActivity.getResources().getConfiguration().locale.getISO3Country());
		PackageInfo pInfo;
		try {
			// If the package lookup fails, the version name stays null and becomes
			// "app_version_name=null" in the survey query; the version code stays 0.
			pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			this.settings.setAppVersionName(pInfo.versionName);
			this.settings.setAppVersionCode(pInfo.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
		}
	}

	@Override
	public void showSurveyTriggerAlert(int secondsToWait, int daysToWait) {
		// The days value is stored even when no new alert is scheduled, so it also affects any
		// alert already waiting to fire.
		this.settings.setDaysBeforeShowingSurveyTriggerAlertAgain(daysToWait);

		// Once the alert has been created it is never scheduled again for this instance, but a
		// call made before the first delay has elapsed can still post a second runnable.
		if (surveyTriggerAlertDialog == null) {// If the alert has not been shown yet...
			Handler handler = new Handler();
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					// Nothing is shown on an activity that is finishing or destroyed, as its window is gone.
					if (!hostActivity.isFinishing() && !hostActivity.isDestroyed()) {
						Pritanor.this.createAndShowSurveyTriggerAlert();
					}
				}
			};
			// The delay is in milliseconds; for example, secondsToWait of 5 posts after 5000 ms.
			// The Handler is tied to the calling thread's looper, so this must be called from a
			// thread that has one, normally the UI thread.
			handler.postDelayed(runnable, secondsToWait * 1000);
		}
	}

	/**
	 * Builds and shows the trigger alert if the alert manager allows it.
	 */
	private void createAndShowSurveyTriggerAlert() {
		// The show time is recorded before the user answers, so the wait restarts even if the
		// alert is dismissed without a choice.
		if (surveyTriggerAlertMgr.shouldShowTriggerAlert()) { // If it can be
																// still
																// shown...
			// Record the time shown so it is not shown again too soon.
			surveyTriggerAlertMgr.updateLastDatetimeShownPreference();

			// Create a check box for the user to choose whether this alert
			// should be shown again.
			CheckBox doNotShowAgainCheck = new CheckBox(hostActivity);
			doNotShowAgainCheck.setText("Please don't show again.");

			// Create button handlers so users can answer if they want to open
			// the survey.
			AlertDialog.Builder builder = new AlertDialog.Builder(this.hostActivity);
			builder.setPositiveButton("Yes", buildYesClickHandler(doNotShowAgainCheck));
			builder.setNegativeButton("No", buildNoClickHandler(doNotShowAgainCheck));

			// Associates the dialog builder with the don't show again checkbox.
			builder.setView(doNotShowAgainCheck);

			// Add the title and message to the dialog builder and display it.
			builder.setTitle("Feedback");
			builder.setMessage("Please give us your feedback to improve this app for you.");
			builder.setCancelable(true);
			surveyTriggerAlertDialog = builder.create();
			surveyTriggerAlertDialog.show();
		}
	}

	/**
	 * 
	 * @param checkbox
	 * @return handler that stores the don't show again choice and closes the
	 *         alert
	 */
	private DialogInterface.OnClickListener buildNoClickHandler(final CheckBox checkbox) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The opt-out is saved only when the checkbox is ticked at the moment a button is
				// pressed; cancelling the dialog saves nothing.
				if (checkbox.isChecked()) {
					surveyTriggerAlertMgr.setDontShowSurveyTriggerAnymore();
				}
				dialog.dismiss();
			}
		};
	}

	/**
	 * 
	 * @param checkbox
	 * @return handler that stores the don't show again choice and shows the
	 *         survey
	 */
	private DialogInterface.OnClickListener buildYesClickHandler(final CheckBox checkbox) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (checkbox.isChecked()) {
					surveyTriggerAlertMgr.setDontShowSurveyTriggerAnymore();
				}
				// The Yes button leaves the alert to be closed by the dialog's default button
				// handling before the survey is shown.
				surveyDialog.show();
			}
		};
	}

	@Override
	public void setSurveyUrl(String surveyUrl) {
		this.settings.setSurveyUrl(surveyUrl);
	}

	@Override
	public String getSurveyUrl() {
		return this.settings.getSurveyUrl();
	}

	@Override
	public String getThankYouDialogTitle() {
		return this.settings.getThankYouDialogTitle();
	}

	@Override
	public void setThankYouDialogTitle(String thankYouDialogTitle) {
		this.settings.setThankYouDialogTitle(thankYouDialogTitle);
	}

	@Override
	public String getThankYouDialogMessage() {
		return this.settings.getThankYouDialogMessage();
	}

	@Override
	public void setThankYouDialogMessage(String thankYouDialogMessage) {
		this.settings.setThankYouDialogMessage(thankYouDialogMessage);
	}

	@Override
	public void showSurveyAsPopup() {
		// A null or blank URL produces a toast instead of the survey and does not reset the
		// trigger alert's wait.
		if (!this.settings.isSurveyUrlValid()) {
			Toast.makeText(this.hostActivity, PritanorConstants.INVALID_SURVEY_URL_ERROR_MESSAGE, Toast.LENGTH_LONG).show();
		} else {
			// Opening the survey directly also counts as showing the alert, which delays the next
			// trigger alert.
			surveyTriggerAlertMgr.updateLastDatetimeShownPreference();
			this.surveyDialog.show();
		}
	}
}
