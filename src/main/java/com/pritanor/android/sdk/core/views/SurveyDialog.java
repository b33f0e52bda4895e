/*
 * Dialog that hosts a JavaScript-enabled WebView loading the URL from its SurveySettings. Calling
 * show() does not display the dialog directly; it delegates to the SurveyDialogWebViewClient,
 * which is given this dialog. The real Dialog show and dismiss are reached through showView and
 * closeView.
 */
package com.pritanor.android.sdk.core.views;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.pritanor.android.sdk.core.SurveyDialogWebViewClient;
import com.pritanor.android.sdk.core.SurveySettings;
import com.pritanor.android.sdk.core.interfaces.ISurveyView;

public class SurveyDialog extends Dialog implements ISurveyView{

	private WebView webView = null;
	private SurveySettings settings = null; 
	
	private SurveyDialogWebViewClient webViewClient = null;
	
	public SurveyDialog(Activity parentActivity, SurveySettings settings){
		super(parentActivity);
		
		this.settings = settings;
		
		this.setCancelable(true);
		// Android requires window features to be requested before content is added, so this must
		// stay ahead of setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);						
		
		LinearLayout dialogLayout = new LinearLayout(parentActivity);
		dialogLayout.setLayoutParams(getLayoutParams());
		dialogLayout.setOrientation(LinearLayout.VERTICAL);
		setContentView(dialogLayout);					
		
		this.webView = new WebView(parentActivity);
		this.webView.setLayoutParams(getLayoutParams());
		this.webView.getSettings().setJavaScriptEnabled(true);
		
		// The client is built with a reference back to this dialog.
		this.webViewClient = new SurveyDialogWebViewClient(parentActivity, this);
		this.webView.setWebViewClient(this.webViewClient);
		
		dialogLayout.addView(this.webView);
	}	
	
	/**
	 * A new object is returned on each call, so the layout and the web view never share one params
	 * instance.
	 */
	private ViewGroup.LayoutParams getLayoutParams(){
		return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
	
	public void loadSurvey(){
		// Settings must be non-null here, and the URL is read at call time, so a later
		// setSurveyUrl takes effect on the next load.
		this.webView.loadUrl(this.settings.getSurveyUrl());		
	}	

	@Override
	public SurveySettings getSettings() {
		return this.settings;
	}

	@Override
	public void show() {		
		this.webViewClient.show();
	}

	@Override
	public void closeView() {
		super.dismiss();		
	}

	@Override
	public void showView() {
		super.show();
	}

	@Override
	public void tryReloadingSurvey() {		
		// Reloading repeats loadSurvey with whatever URL the settings hold now.
		this.loadSurvey();
	}
}
