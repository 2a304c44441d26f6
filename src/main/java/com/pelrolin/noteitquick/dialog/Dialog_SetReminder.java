/*
 * Dialog with a date picker and a time picker for choosing when the current note's reminder fires.
 * onCreate seeds both pickers from the note held by APP.oAddNoteActivity, or from the current time
 * when no reminder is set, and blocks days before today. Set builds a Calendar from the pickers,
 * hands the time to the activity, then starts Alarm_Service. Cancel just closes.
 */
package com.pelrolin.noteitquick.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.base.Alarm_Service;
import com.pelrolin.noteitquick.base.Util_Date;
import com.pelrolin.noteitquick.classes.Note_Class;
import com.pelrolin.noteitquick.data.Note;

import java.util.Calendar;

public class Dialog_SetReminder extends AlertDialog  {

    private Context m_Context;
    private DatePicker datePicker;
    private TimePicker timePicker;
    private Button b_Set;
    private Button b_Cancel;
    /**
     * Shared by both steps: it holds the seed time in onCreate and the chosen time in
     * onSetClicked.
     */
    private Calendar c;

	/**
	 * Keeps only the context. The note whose reminder is shown is read from APP.oAddNoteActivity
	 * in onCreate.
	 */
	public Dialog_SetReminder(Context context, long tnNoteID) {
		super(context);
	    m_Context = context;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){		
	    super.onCreate(savedInstanceState);
	    this.setContentView(R.layout.date_time_picker);
	    datePicker = (DatePicker)findViewById(R.id.datePicker1);
	    timePicker = (TimePicker)findViewById(R.id.timePicker1);
	    // The time picker follows the device's 12/24-hour setting.
	    timePicker.setIs24HourView(DateFormat.is24HourFormat(this.m_Context));

	    b_Cancel = (Button) findViewById(R.id.bCancel);
        b_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
        		Dialog_SetReminder.this.onCancelClicked(view);
            }
        });		
        
	    b_Set = (Button) findViewById(R.id.bSet);
        b_Set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
        		Dialog_SetReminder.this.onSetClicked(view);
            }
        });		
        
        	    
	    c = Calendar.getInstance();
	    // A stored reminder of 0 or less counts as unset, so the pickers open at the current date
	    // and time.
	    if(APP.oAddNoteActivity.cData.oData.oNote.getDT_Reminder() > 0){
	    	c.setTimeInMillis(APP.oAddNoteActivity.cData.oData.oNote.getDT_Reminder());
	    }
	    datePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
	    timePicker.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
	    timePicker.setCurrentMinute(c.get(Calendar.MINUTE));
	    
     	// Backs out the time of day to reach local midnight, then adds one second. Example with now
     	// at 14:30:15.250: subtract 50,400,000 + 1,800,000 + 15,000 + 250 = 52,215,250 ms, then
     	// add 1,000, giving 00:00:01. Earlier days then cannot be picked.
     	Calendar cNow = Calendar.getInstance();
     	long lnDT = Util_Date.Date_Now_Millis() - 
					(cNow.get(Calendar.HOUR_OF_DAY) * 60 * 60 * 1000) -
					(cNow.get(Calendar.MINUTE) * 60 * 1000) - 
					(cNow.get(Calendar.SECOND) * 1000) -
					cNow.get(Calendar.MILLISECOND) + 1000;
 	    datePicker.setMinDate(lnDT);

	}  	
	
	public void onCancelClicked(View view) {
        APP.vibrateOnTouch(m_Context);
		dismiss();
	}
	
	public void onSetClicked(View view) {
	    Note_Class oNote = new Note_Class(m_Context);
	    
	    int day = datePicker.getDayOfMonth();
	    // DatePicker months are 0-based, like Calendar.MONTH, so the value is set unchanged; March
	    // reads as 2.
	    int month = datePicker.getMonth();
	    int year = datePicker.getYear();
	    int hour = timePicker.getCurrentHour();
	    int min = timePicker.getCurrentMinute();
	    
        APP.vibrateOnTouch(m_Context);
	    // create a Calendar with the user-specified date & time
	    c = Calendar.getInstance();
	    c.set(Calendar.YEAR, year);
	    c.set(Calendar.MONTH, month);
	    c.set(Calendar.DAY_OF_MONTH, day);
	    c.set(Calendar.MINUTE, min);
	    c.set(Calendar.HOUR_OF_DAY, hour);
	    // Zeroing seconds and milliseconds puts the reminder on the minute. Picking 9:05 gives
	    // 09:05:00.000 on the chosen day.
	    c.set(Calendar.SECOND, 0);
	    c.set(Calendar.MILLISECOND, 0);
	    
	    // convert Calendar to DateTime (ms since 1/1/1970)
	    long lnTimeMillis = c.getTimeInMillis();
        // The reminder is stored on the note before the activity is told and the alarm service is
        // started.
        // setReminderDate also resets ReminderCompleted, so a note whose reminder fired before
        // fires again.
        APP.oAddNoteActivity.setReminderDate(lnTimeMillis, view);
        
	    // Schedule notification for this time
	    APP.oAddNoteActivity.postReminderChangedTo(c);
	    m_Context.startService(new Intent(m_Context, Alarm_Service.class));
	    
		dismiss();
	}
	
	/**
	 * Looks up a note by ID through Note_Class. The empty Note made first is replaced by the
	 * lookup result.
	 */
	private Note getNote(long tnNoteID) {
		Note_Class cNote = new Note_Class(m_Context);
		Note	  oNote  = new Note();
		oNote = cNote.getNote(tnNoteID);
		return oNote;
	}

}
