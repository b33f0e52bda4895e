/*
 * Contract for a survey container that can load or reload the survey, hand out its settings, and
 * show or close itself.
 */
package com.pritanor.android.sdk.core.interfaces;

import com.pritanor.android.sdk.core.SurveySettings;

public interface ISurveyView {
	
	void loadSurvey();
	
	void tryReloadingSurvey();
	
	SurveySettings getSettings();
	
	void closeView();
	
	void showView();
}
