package com.pritanor.android.sdk.core;

/**
 * Constants for the SDK.
 */
public class PritanorConstants {

	/**
	 * The name of the intent object that should be passed as an extra parameter
	 * between intents, which will hold the instance of a SurveySettings
	 * object.
	 */
	public static final String PRITANOR_SETTINGS_OBJECT_NAME = "PritanorSettings";

	/**
	 * The path within the website that is used to submit user feedback.
	 */
	public static final String PRITANOR_FEEDBACKS_URL = "/feedbacks";

	/**
	 * The path within the website that is a thanks page after the user
	 * feedback has been submitted.
	 */
	public static final String PRITANOR_THANKS_URL = PRITANOR_FEEDBACKS_URL
			+ "/thanks";

	/**
	 * The URL of the website.
	 */
	public static final String PRITANOR_WEBSITE_URL = "http://www.sample-vendor.example/";

	/**
	 * The name of this SDK.
	 */
	public static final String PRITANOR_SDK_NAME = "Pritanor SDK";

	/**
	 * Message to be shown to the user while the survey is being loaded.
	 */
	public static final String LOADING_MESSAGE = "Loading survey. Please wait...";

	/**
	 * Message to be shown to the user while the survey/feedback is being sent
	 * to the back-end.
	 */
	public static final String SENDING_MESSAGE = "Sending feedback. Please wait...";

	/**
	 * Default title of the thank you dialog.
	 */
	public static final String THANK_YOU_DIALOG_TITLE = "Thank you";

	/**
	 * Default message of the thank you dialog.
	 */
	public static final String THANK_YOU_DIALOG_MESSAGE = "Thank you for helping us improve our app.";

	/**
	 * Default number of days to wait before showing the survey trigger alert
	 * again.
	 */
	public static final int SURVEY_TRIGGER_ALERT_DAYS_BEFORE_SHOWING_AGAIN = 3;

	/**
	 * Error dialog title.
	 */
	public static final String ERROR_DIALOG_TITLE = "Feedback Survey Error";

	/**
	 * Error dialog message.
	 */
	public static final String ERROR_DIALOG_MESSAGE = "We could not load the survey at this time. Please try again later.";

	/**
	 * Error dialog button text.
	 */
	public static final String ERROR_DIALOG_BUTTON_TEXT = "Close";

	/**
	 * Thank you dialog button text.
	 */
	public static final String THANK_YOU_DIALOG_BUTTON_TEXT = "Ok";

	/**
	 * The XML portion that must be added to each application's AndroidManifest
	 * file.
	 */
	public static final String ANDROID_MANIFEST_PRITANOR_ACTIVITY_ELEMENT = "\t\t<!-- Pritanor Activity -->"
			+ "<activity android:name=\"com.pritanor.client.core.views.PritanorActivity\" android:screenOrientation=\"portrait\" android:theme=\"@android:style/Theme.NoTitleBar.Fullscreen\"/>";

	/**
	 * Message to show the user when the PritanorActivity has not been defined
	 * in the AndroidManifest.xml file.
	 */
	public static final String PRITANOR_ACTIVITY_NOT_DEFINED_ERROR_MESSAGE = "Error: PritanorActivity is not defined in your AndroidManifest.xml. Check your console for more information.";

	/**
	 * Message to show the user if the INTERNET permission hasn't been defined
	 * in the Application's AndroidManifest.xml file.
	 */
	public static final String INTERNET_PERMISSIONS_REQUIRED_EXPLANATION_MSG = "INTERNET user permission is required. Make sure to add <uses-permission android:name=\"android.permission.INTERNET\"/> to your project's AndroidManifest.xml file";

	/**
	 * Message to show the user if any portion of the AndroidManifest.xml file
	 * hasn't been configured to hold the PritanorActivity.
	 */
	public static final String ANDROID_MANIFEST_CONFIG_EXPLANATION_MSG = "Make sure to add the following xml portion to your project's AndroidManifest.xml file:";

	/**
	 * Toast text shown by Pritanor.showSurveyAsPopup when the survey URL is null or blank.
	 */
	public static final String INVALID_SURVEY_URL_ERROR_MESSAGE = "Error: Invalid survey URL";
}
