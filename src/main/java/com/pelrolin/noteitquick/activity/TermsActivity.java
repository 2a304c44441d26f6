/*
 * Shows the terms screen, where Accept saves termsShow false and termsAccepted true to the
 * FPPreferenceFile preferences, mirrors them in APP and opens ListNoteActivity_Expandable. Decline
 * saves the opposite values, sets APP.exitApplication so other screens close on resume, and
 * finishes. onStop treats leaving the screen without accepting the same way as a decline.
 */
package com.pelrolin.noteitquick.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.base.APP;

public class TermsActivity extends Activity  {

	private Button cmdAccept;
	private Button cmdDecline;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any exception during setup is only logged, so the screen can stay open without working
		// buttons.
		try {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.terms);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
		this.setTitle(getTitle() + ", Terms and Conditions");

		cmdAccept = (Button) this.findViewById(R.id.cmdAccept);
		cmdDecline = (Button) this.findViewById(R.id.cmdDecline);
		
		this.cmdAccept.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				termsAccepted();
			}

            
        });

        this.cmdDecline.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
            	termsDeclined();
            }
        });
		
		} catch (Exception e) {
			Log.e("ERROR Found", "Message: " + e.getMessage());
		}
	 
	}
	
	@Override
	public void onStart() {
	   super.onStart();       
	}

	@Override
	public void onStop() {
	   super.onStop();
	   // Accepting sets APP.termsAccepted before the next screen stops this one, so only a screen
	   // left without accepting finishes and raises the exit flag.
	   if (!APP.termsAccepted) { //declined
		 APP.exitApplication = true;
		 finish();
	   	}
	}
	
	protected void termsAccepted() {
        // Save Preferences
    	SharedPreferences myPrefs;
        myPrefs = this.getSharedPreferences("FPPreferenceFile", MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        prefsEditor.putBoolean("termsShow", false);
        prefsEditor.putBoolean("termsAccepted", true);
        // commit writes synchronously, so the choice is stored before the next screen starts.
        prefsEditor.commit();
        
        APP.termsShow = false;
        APP.termsAccepted = true;
    	APP.exitApplication = false;

    	launchListNoteActivity();
	}

	protected void launchListNoteActivity() {
		Intent i = new Intent(this, ListNoteActivity_Expandable.class);
		// CLEAR_TOP closes any activities above an existing ListNoteActivity_Expandable in the
		// task instead of stacking a second copy.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}
	
	protected void termsDeclined() {
        // Save Preferences
    	SharedPreferences myPrefs;
        myPrefs = this.getSharedPreferences("FPPreferenceFile", MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        prefsEditor.putBoolean("termsShow", true);
        prefsEditor.putBoolean("termsAccepted", false);
        prefsEditor.commit();
        
        APP.termsShow = true;
        APP.termsAccepted = false;
    	// SearchResultListActivity checks this flag in onResume and finishes when it is set.
    	APP.exitApplication = true;

    	finish();

	}


}
