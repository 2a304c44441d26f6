package com.pelrolin.noteitquick.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.base.Util_Date;

import java.util.Calendar;

/**
 * Date-only picker for the task and timesheet dialogs. It records the chosen day and the outcome
 * in APP.
 */
public class Dialog_DatePicker extends android.app.AlertDialog {

	DatePicker datePicker;
	Button b_Cancel, b_Set;
	
	private Calendar c;

	private Context m_Context;
	private long m_DefaultDate;
	private boolean m_isFutureDatesOnly;

	public Dialog_DatePicker(Context context, long tnDefaultDate, boolean isFutureDatesOnly) {
		super(context);
		m_Context = context;
		m_isFutureDatesOnly = isFutureDatesOnly;
		m_DefaultDate = tnDefaultDate;
	}
	
	@Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.date_picker);

        datePicker = (DatePicker) findViewById(R.id.datePicker1);
        // Until Set is clicked the pick counts as cancelled, so Back or a touch outside change nothing.
        APP.current_DatePicker_LastAction = "CANCEL";

        b_Cancel = (Button) findViewById(R.id.bCancel);
        b_Cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onCancelClicked(v);
			}
        });

        b_Set = (Button) findViewById(R.id.bSet);
        b_Set.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onSetClicked(v);
			}
        });

        c = Calendar.getInstance();
        // The caller's date is used when it has one. Otherwise the picker opens on today.
        if (m_DefaultDate > 0) {
        	c.setTimeInMillis(m_DefaultDate);
        }
        datePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        
        if (m_isFutureDatesOnly) {
        	long ms = Util_Date.Date_Now_Millis();
        	Calendar now = Calendar.getInstance();
        	now.setTimeInMillis(ms);
        	// This removes the current time of day and adds one second. If the current time is, say,
        	// 14:30:00.000, the result is 00:00:01 today, so today stays pickable and earlier days
        	// are blocked.
        	ms = ms - (now.get(Calendar.HOUR_OF_DAY)*60*60*1000) - (now.get(Calendar.MINUTE)*60*1000) - (now.get(Calendar.SECOND)*1000) - now.get(Calendar.MILLISECOND) + 1000;

        	datePicker.setMinDate(ms);
        }
    }

	public void onCancelClicked(View v) {
		APP.vibrateOnTouch(m_Context);
		// "CANCEL" and "DATE PICKED" are the only values this dialog writes to LastAction.
		APP.current_DatePicker_LastAction = "CANCEL";
		cancel();
	}

	public void onSetClicked(View v) {
        int day = datePicker.getDayOfMonth();
        int month = datePicker.getMonth();
        int year = datePicker.getYear();

		APP.vibrateOnTouch(m_Context);
		
        // The time fields are zeroed, so the date is midnight at the start of the picked day in
        // the default time zone.
        c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, day);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);

        long lnTimeMillis = c.getTimeInMillis();
		APP.current_DatePicker_Millis = lnTimeMillis;
		
		APP.current_DatePicker_LastAction = "DATE PICKED";
		dismiss();
	}
}
