package com.pritanor.android.sdk.core.interfaces;

/**
 * This interfaces ensures that the user of the API can access a set of survey settings
 * used to specify how the survey will behave within the SDK.
 */
public interface ISurveyExposedSettings {
	
	/**
	 * Sets the title of the Thank You Dialog (popup shown when the user submit an answer)
	 * @param title The title of the Thank You Dialog
	 */
	void setThankYouDialogTitle(String title);
	
	/**
	 * @return The title of the Thank You popup
	 */
	String getThankYouDialogTitle();
	
	/**
	 * Sets the body of the Thank You Dialog
	 * @param message The body of the Thank You Dialog
	 */
	void setThankYouDialogMessage(String message);

	/**
	 * @return The body of the Thank You Dialog
	 */
	String getThankYouDialogMessage();
	
	/**
	 * Sets the URL location of the survey
	 * @param url URL location of the survey
	 */
	void setSurveyUrl(String url);
	
	/**
	 * @return URL of the survey
	 */
	String getSurveyUrl();
}
