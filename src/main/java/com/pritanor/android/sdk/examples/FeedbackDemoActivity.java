package com.pritanor.android.sdk.examples;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.pritanor.android.sdk.Pritanor;
import com.pritanor.client.R;

/**
 * Demo Activity for using the Pritanor SDK as a menu item popup.
 */
public class FeedbackDemoActivity extends Activity {
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_example_activity);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {    	
    	MenuInflater inflater = getMenuInflater();
    	inflater.inflate(R.menu.feedback_menu_example, menu);
    	return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	boolean eventHandled = false;
    	// Only the feedback item is consumed here; every other item goes to the default handling.
    	if(item.getItemId() == R.id.feedback_dialog_menu_item){
    		callPritanorDialog();
    		eventHandled = true;
    	}
    	else{
    		eventHandled = super.onOptionsItemSelected(item);
    	}
    	return eventHandled;
    }
    
    /**
     * Builds a new Pritanor client on each selection, so no survey state carries over between menu
     * taps.
     */
    private void callPritanorDialog(){
    	
    	String pritanorUrl = "http://www.survey-host.example/f99";
    	
    	Pritanor pritanorClient = new Pritanor(this, pritanorUrl);
    	pritanorClient.showSurveyAsPopup();
    }
}
