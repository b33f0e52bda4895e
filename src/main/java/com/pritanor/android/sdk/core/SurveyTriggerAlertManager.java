package com.pritanor.android.sdk.core;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.format.DateUtils;
import android.text.format.Time;

/**
 * Decides whether the survey trigger alert should be shown. This alert serves
 * three purposes: 1) inform the users we would like to get some feedback, 2)
 * allow users not to receive this message anymore, and 3) allow users to give
 * feedback immediately.
 */
public class SurveyTriggerAlertManager {

	private static final String SURVEY_TRIGGER_ALERT_PREFERENCES = "survey_trigger_alert_preferences";

	/**
	 * Preference key of the "don't show again" flag.
	 */
	private static final String SURVEY_TRIGGER_ALERT_DO_NOT_SHOW_AGAIN = "survey_trigger_alert_do_not_show_again";

	/**
	 * Preference key of the time the alert was last shown, in milliseconds.
	 */
	private static final String SURVEY_TRIGGER_ALERT_LAST_DATE_TIME_SHOWN = "survey_trigger_alert_last_date_time_show";

	/**
	 * Settings object holding survey-related settings.
	 */
	private SurveySettings settings = null;

	private int daysSinceLastShown;
	
	private SharedPreferences preferences = null;

	/**
	 * Constructor.
	 * 
	 * @param activity
	 * @param settings
	 */
	public SurveyTriggerAlertManager(Activity activity,
			SurveySettings settings) {
		// The settings are shared, not copied, so later changes to the days value take effect on
		// the next check.
		this.settings = settings;
		// The opt-out flag and last-shown time are kept in private preferences, so they persist
		// across launches.
		this.preferences = activity.getSharedPreferences(
				SurveyTriggerAlertManager.SURVEY_TRIGGER_ALERT_PREFERENCES,
				Activity.MODE_PRIVATE);

		// Initialize the days since the alert was last shown.
		this.calculateDaysSinceLastTimeShown();
	}

	/**
	 * Computes the whole days elapsed since the alert was last shown.
	 */
	private void calculateDaysSinceLastTimeShown() {
		Time current = getNow();
		Time lastTimeShown = new Time();
		lastTimeShown.set(
				this.preferences.getLong(
						SURVEY_TRIGGER_ALERT_LAST_DATE_TIME_SHOWN, 0));
		// Whole days are rounded down, for example 2.9 days gives 2. With no stored time the value
		// 0 is used, so the first check counts days since the epoch and passes.
		this.daysSinceLastShown = (int) ((current.toMillis(true) - lastTimeShown
				.toMillis(true)) / DateUtils.DAY_IN_MILLIS);
	}

	private Time getNow() {
		Time currentTime = new Time();
		currentTime.setToNow();
		return currentTime;
	}

	/**
	 * Set the don't show this dialog anymore flag or setting.
	 */
	public void setDontShowSurveyTriggerAnymore() {
		this.preferences
				.edit()
				.putBoolean(SurveyTriggerAlertManager.SURVEY_TRIGGER_ALERT_DO_NOT_SHOW_AGAIN,
						true).commit();
	}

	/**
	 * Stores the current time as the last time the alert was shown.
	 */
	public void updateLastDatetimeShownPreference() {
		// commit writes synchronously, so the new time is stored before the days are recalculated.
		this.preferences
				.edit()
				.putLong(
						SurveyTriggerAlertManager.SURVEY_TRIGGER_ALERT_LAST_DATE_TIME_SHOWN,
						this.getNow().toMillis(true)).commit();

		// Recalculate so the new value takes effect immediately.
		this.calculateDaysSinceLastTimeShown();
	}

	/**
	 * 
	 * @return whether the user has not opted out and enough days have passed
	 *         since the alert was last shown
	 */
	public boolean shouldShowTriggerAlert() {
		boolean shouldShowSurveyTriggerAlert = false;

		// The comparison is strictly greater: with the default of 3 days, the alert returns only
		// once 4 full days have passed.
		if (!this.preferences.getBoolean(
				SurveyTriggerAlertManager.SURVEY_TRIGGER_ALERT_DO_NOT_SHOW_AGAIN,
				false)
				&& this.daysSinceLastShown > this.settings
						.getDaysBeforeShowingSurveyTriggerAlertAgain()) {
			shouldShowSurveyTriggerAlert = true;
		}

		return shouldShowSurveyTriggerAlert;
	}
}
