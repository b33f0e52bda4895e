/*
 * A layout that fills its parent and holds a single "Feedback" button. The button is pushed to one
 * of nine screen spots by margins computed from the full display size and density. Clicking it
 * opens the survey as a popup through a Pritanor client built from the given activity and URL.
 */
package com.pritanor.android.sdk.examples;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pritanor.android.sdk.Pritanor;
import com.pritanor.android.sdk.core.PritanorConstants;

/**
 * A Feedback Button that can be added to a parent View.
 * The constructor specifies from which Activity parent was created.
 * Also, the Activity responsible for showing the survey is needed to
 * open the link the survey when clicking on the Feedback Button.
 */
public class FeedbackButton extends LinearLayout {
	
	/**
	 * Chosen spot for the button; getButtonLayoutParams turns each value into top and left
	 * margins.
	 */
	public enum Location{
		TOP_LEFT,
		TOP_CENTER,
		TOP_RIGHT,
		CENTER_LEFT,
		CENTER,
		CENTER_RIGHT,
		BOTTOM_LEFT,
		BOTTOM_CENTER,
		BOTTOM_RIGHT
	}
	
	private Pritanor survey;
	private Button button;
	
	private Location location;
	
	public FeedbackButton(Context context, Activity surveyParentActivity, String surveyUrl, Location location){
		super(context);		
		
		this.location = location;
		
		//Set constraints to fill the whole parent View
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);		
		linearLayoutParams.setMargins(0,0,0,0);
		this.setPadding(0,0,0,0);
		this.setLayoutParams(linearLayoutParams);
		
		button = new Button(context);
		button.setText("Feedback");		
		button.setLayoutParams(getButtonLayoutParams());
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The survey field is read when the click happens, so creating it at the end of
				// the constructor still works, since no click can arrive before the constructor
				// returns.
				survey.showSurveyAsPopup();				
			}
		});
		this.addView(button);		
		
		this.survey = new Pritanor(surveyParentActivity, surveyUrl);
	}
	
	/**
	 * Margins use the whole display's pixel size, not the parent's, so the button lands correctly
	 * only when this layout spans the screen.
	 */
	private ViewGroup.LayoutParams getButtonLayoutParams(){		
		
		float density = this.getResources().getDisplayMetrics().density;	
		int height = this.getResources().getDisplayMetrics().heightPixels;
		int width = this.getResources().getDisplayMetrics().widthPixels;
		
		// Button size in dp, used to pull the button in from the right and bottom edges; the
		// centred cases instead subtract 40 and 22 dp, roughly half of each.
		int buttonWidth = 81;
		int buttonHeight = 45;
		
		Log.i(PritanorConstants.PRITANOR_SDK_NAME, "Density: " + density);
		Log.i(PritanorConstants.PRITANOR_SDK_NAME, "Height: " + height);
		Log.i(PritanorConstants.PRITANOR_SDK_NAME, "Width: " + width);
		
		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		if(location.equals(Location.TOP_LEFT)){
			// Top left keeps the default zero margins
		} else if (location.equals(Location.TOP_CENTER)){			
			// Example: width 1080 px, density 3 gives leftMargin 540 - 120 = 420 px.
			buttonLayoutParams.leftMargin = (width / 2) - (int)(40 * density);
		} else if (location.equals(Location.TOP_RIGHT)) {
			// Example: width 1080 px, density 3 gives leftMargin 1080 - 243 = 837 px.
			buttonLayoutParams.leftMargin = width - (int)(buttonWidth * density);
		} else if (location.equals(Location.CENTER_LEFT)){
			buttonLayoutParams.topMargin = (height / 2) - (int)(22 * density);
		} else if (location.equals(Location.CENTER)) {
			buttonLayoutParams.topMargin = (height / 2) - (int)(22 * density);
			buttonLayoutParams.leftMargin = (width / 2) - (int)(40 * density);
		} else if (location.equals(Location.CENTER_RIGHT)) {
			buttonLayoutParams.topMargin = (height / 2) - (int)(22 * density);
			buttonLayoutParams.leftMargin = width - (int)(buttonWidth * density);
		} else if (location.equals(Location.BOTTOM_LEFT)) {
			// Example: height 1920 px, density 3 gives topMargin 1920 - 135 = 1785 px.
			buttonLayoutParams.topMargin = height - (int)(buttonHeight * density);
		} else if (location.equals(Location.BOTTOM_CENTER)) {
			buttonLayoutParams.topMargin = height - (int)(buttonHeight * density);
			buttonLayoutParams.leftMargin = (width / 2) - (int)(40 * density);
		} else if (location.equals(Location.BOTTOM_RIGHT)) {
			buttonLayoutParams.topMargin = height - (int)(buttonHeight * density);
			buttonLayoutParams.leftMargin = width - (int)(buttonWidth * density);
		} 	
		
		return buttonLayoutParams;
	}	
}
