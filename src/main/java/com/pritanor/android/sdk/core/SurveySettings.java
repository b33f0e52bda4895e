package com.pritanor.android.sdk.core;

import com.pritanor.android.sdk.core.interfaces.ISurveyExposedSettings;

import java.io.Serializable;
import java.net.URLEncoder;

/**
 * Settings used to load and display the survey.
 */
public class SurveySettings implements ISurveyExposedSettings, Serializable {

	private static final long serialVersionUID = 1743698958817599028L;

	/**
	 * The URL of the survey to be displayed to the end user.
	 */
	private String surveyUrl = null;

	private String thankYouDialogTitle = PritanorConstants.THANK_YOU_DIALOG_TITLE;

	private String thankYouDialogMessage = PritanorConstants.THANK_YOU_DIALOG_MESSAGE;

	private int daysBeforeShowingSurveyTriggerAlertAgain = PritanorConstants.SURVEY_TRIGGER_ALERT_DAYS_BEFORE_SHOWING_AGAIN;

	private String appVersionName = null;

	private int appVersionCode = 0;

	private String androidVersion = null;

	private String country = null;

	public int getDaysBeforeShowingSurveyTriggerAlertAgain() {
		return this.daysBeforeShowingSurveyTriggerAlertAgain;
	}

	/**
	 * 
	 * @param daysBeforeShowingSurveyTriggerAlertAgain
	 */
	public void setDaysBeforeShowingSurveyTriggerAlertAgain(
			int daysBeforeShowingSurveyTriggerAlertAgain) {
		this.daysBeforeShowingSurveyTriggerAlertAgain = daysBeforeShowingSurveyTriggerAlertAgain;
	}

	/**
	 * @return the appVersionCode
	 */
	public int getAppVersionCode() {
		return this.appVersionCode;
	}

	/**
	 * @param appVersionCode
	 *            the appVersionCode to set
	 */
	public void setAppVersionCode(int appVersionCode) {
		this.appVersionCode = appVersionCode;
	}

	/**
	 * @return the app version name as a query parameter
	 */
	public String getAppVersionName() {
		// Returns a ready-made query pair with the version name encoded; the value is "null"
		// when it was never set.
		return "app_version_name=" + URLEncoder.encode(String.valueOf(this.appVersionName));
	}

	/**
	 * @param appVersionName
	 *            the appVersionName to set
	 */
	public void setAppVersionName(String appVersionName) {
		this.appVersionName = appVersionName;
	}

	public String getSdk() {
		return sdk;
	}

	public void setSdk(String sdk) {
		this.sdk = sdk;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getRelease() {
		return release;
	}

	public void setRelease(String release) {
		this.release = release;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	private String sdk = null;

	private String model = null;

	private String release = null;

	private String brand = null;

	private String product = null;

	/**
	 * @param androidVersion
	 *            the androidVersion to set
	 */
	public void setAndroidVersion(String androidVersion) {
		this.androidVersion = androidVersion;
	}

	/**
	 * @return the country as a query parameter
	 */
	public String getCountry() {
		// Returns a ready-made query pair such as "country=USA", or "country=null" when unset; the
		// value is encoded.
		return "country=" + URLEncoder.encode(String.valueOf(this.country));
	}

	/**
	 * @param country
	 *            the country to set
	 */
	public void setCountry(String country) {
		this.country = country;
	}

	/**
	 * @return the androidVersion
	 */
	public String getAndroidVersion() {
		return this.androidVersion;
	}

	/**
	 * @param androidVersion
	 *            the androidVersion to set
	 */
	public void setAndroidBuildVersionSDK(String androidVersion) {
		this.androidVersion = androidVersion;
	}

	@Override
	public String getThankYouDialogTitle() {
		return this.thankYouDialogTitle;
	}

	@Override
	public void setThankYouDialogTitle(String thankYouDialogTitle) {
		this.thankYouDialogTitle = thankYouDialogTitle;
	}

	@Override
	public String getThankYouDialogMessage() {
		return this.thankYouDialogMessage;
	}

	@Override
	public void setThankYouDialogMessage(String thankYouDialogMessage) {
		this.thankYouDialogMessage = thankYouDialogMessage;
	}

	@Override
	public void setSurveyUrl(String surveyUrl) {
		this.surveyUrl = surveyUrl;
	}

	/**
	 * @return the survey URL with the encoded country and app version name
	 *         appended as its query
	 */
	@Override
	public String getSurveyUrl() {
		// String.valueOf turns a null URL into the text "null" instead of throwing.
		StringBuilder url = new StringBuilder(String.valueOf(this.surveyUrl));
		url.append("?");
		
		// Only the values are encoded, by getCountry and getAppVersionName with the platform default
		// encoder, so the "=" and "&" stay separators, as in "country=USA&app_version_name=1.0".
		url.append(this.getCountry()).append("&");
		url.append(this.getAppVersionName());
		
		return url.toString();
	}

	/**
	 * 
	 * @return whether a non-blank survey URL has been set
	 */
	public boolean isSurveyUrlValid() {
		// Checks the raw stored URL, not the value returned by getSurveyUrl, which always contains
		// at least "?".
		return this.surveyUrl != null && !this.surveyUrl.trim().equals("");
	}

	/**
	 * This setter and the three below keep nothing; the SDK, model, release and brand are set
	 * through setSdk, setModel, setRelease and setBrand.
	 */
	public void setBuildVersionSDK(String sdk) {
	}

	public void setBuildModel(String model) {
	}

	public void setBuildVersionRelease(String release) {
	}

	public void setBuildBrand(String brand) {
	}
}
