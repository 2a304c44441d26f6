package com.pelrolin.noteitquick.sil;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.dialog.Dialog_SetReminder;

/**
 * Used to house variables and functions required only for the sil
 */
public class Sil extends Activity {

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.sil);
    }

    /**
	 * An overly created function for the SIL for experimenting with timer style controls
	 * @param v
	 */
	public void showTimePickerDialog(View v) {

		// Fixed note ID, so the reminder dialog opened from here always targets note 1.
		long lnNoteID = 1;
        Dialog_SetReminder oDialog_DateTimePicker = new Dialog_SetReminder(this, lnNoteID);
        oDialog_DateTimePicker.show();
	}
}
