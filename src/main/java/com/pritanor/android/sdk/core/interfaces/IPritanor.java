/*
 * Combines the exposed survey settings with two ways to put the survey on screen.
 */
package com.pritanor.android.sdk.core.interfaces;

public interface IPritanor extends ISurveyExposedSettings {
	
	void showSurveyAsPopup();
	
	void showSurveyTriggerAlert(int secondsToWait, int daysToWait);
}
