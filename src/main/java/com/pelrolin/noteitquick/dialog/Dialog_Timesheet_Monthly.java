/*
 * A modal timesheet that lists the tasks worked on in one calendar month, with a column total for
 * each of five week-long blocks and a grand total for the month. It opens on the current month.
 * Picking a date through Dialog_DatePicker switches it to the month containing that date. Each
 * switch runs populateList again, which recomputes the month range shared in the fields, reloads
 * the tasks, rebuilds the adapter and rewrites the totals. Task data comes from the shared
 * APP.oAddNoteActivity.cData object.
 */
package com.pelrolin.noteitquick.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.adapter.ListAdapter_Timesheet_Monthly;
import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.base.Util_Date;
import com.pelrolin.noteitquick.classes.TaskHour_Class;
import com.pelrolin.noteitquick.data.Task;

import java.util.List;

public class Dialog_Timesheet_Monthly extends AlertDialog {
	private Context m_Context;
	private ListAdapter_Timesheet_Monthly 	m_Adapter;
	private Button b_SelectedDate, b_Cancel;
	private TextView txtColumnTotal_Week1, txtColumnTotal_Week2, txtColumnTotal_Week3, txtColumnTotal_Week4, txtColumnTotal_Week5, txtGrandTotal;
	private ListView lstTaskHour;
	private List<Task> m_aTasks;
	/**
	 * Start of the month being shown, normalized to the start of its day. The adapter, the week
	 * columns and the month range are all derived from it.
	 */
	private long m_MonthStartDate_DatePicked;
	/**
	 * Inclusive month bounds, written by populateList. The totals read them, so they hold valid
	 * values only after populateList has run.
	 */
	private long m_DT_Month_Start, m_DT_Month_End;
	
	public Dialog_Timesheet_Monthly(Context context) {
        super(context);
        m_Context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_timesheet_monthly);
        
        // The current time is reduced to the month start and then to the start of that day. The
        // dismiss handler repeats this step, so both paths produce the same kind of value.
        long nMonthStartDate = Util_Date.getMonthStartDateMilli_Date(System.currentTimeMillis());
        nMonthStartDate = Util_Date.getTime_StartOfDay(nMonthStartDate);
        String cMonthStartDate = Util_Date.dateFormat_Long(nMonthStartDate);
        
        m_MonthStartDate_DatePicked = nMonthStartDate;
        
        // AlertDialog windows carry these flags by default. Clearing them lets the window take
        // focus and show the soft keyboard.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        lstTaskHour = (ListView) findViewById(R.id.lstTaskHour);

        txtColumnTotal_Week1 = (TextView) findViewById(R.id.txtColumnTotal_Week1);
        txtColumnTotal_Week2 = (TextView) findViewById(R.id.txtColumnTotal_Week2);
        txtColumnTotal_Week3 = (TextView) findViewById(R.id.txtColumnTotal_Week3);
        txtColumnTotal_Week4 = (TextView) findViewById(R.id.txtColumnTotal_Week4);
        txtColumnTotal_Week5 = (TextView) findViewById(R.id.txtColumnTotal_Week5);
        txtGrandTotal = (TextView) findViewById(R.id.txtGrandTotal);
        
        b_SelectedDate 	= (Button)  findViewById(R.id.b_MonthStartDate);
        b_Cancel 	= (Button)  findViewById(R.id.b_Close);
        
        b_SelectedDate.setText(cMonthStartDate);
        // The button's tag carries the shown month start. The click handler reads it back to open
        // the picker on the same date.
        b_SelectedDate.setTag(m_MonthStartDate_DatePicked);
        
        b_SelectedDate.setOnClickListener(new View.OnClickListener() {
			public void onClick (View v) {
				// The tag holds a boxed Long, so it is turned back into a long through its string
				// form.
				long lnDefaultDate = Long.parseLong(b_SelectedDate.getTag().toString());
				Dialog_DatePicker oDialog = new Dialog_DatePicker(m_Context, lnDefaultDate, false);
			
				oDialog.show();
			    
			    // The picker reports its result only through the static APP fields. This handler
			    // reads them once the picker has closed.
			    oDialog.setOnDismissListener(new OnDismissListener() {
			    	@Override public void onDismiss (DialogInterface dialog) { 
				    	// Only "DATE PICKED" changes the month; a cancelled pick keeps the one shown.
				    	if (!APP.current_DatePicker_LastAction.equals("DATE PICKED")) {
				    		return;
				    	}
				    	long lnDatePicked = APP.current_DatePicker_Millis;
				    	// Any day of the picked month maps to the same month start. For example,
				    	// picking the 17th shows the month from the 1st.
				    	m_MonthStartDate_DatePicked = Util_Date.getMonthStartDateMilli_Date(lnDatePicked);
				    	m_MonthStartDate_DatePicked = Util_Date.getTime_StartOfDay(m_MonthStartDate_DatePicked);
				    	String lcDatePicked = Util_Date.dateFormat_Long(m_MonthStartDate_DatePicked);
				    	
				    	b_SelectedDate.setText(lcDatePicked);
				    	b_SelectedDate.setTag(m_MonthStartDate_DatePicked);
				    	
				    	populateList();
				    }
			    });
				
				
			}
		});

        b_Cancel.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick (View v) { onCancelClicked(v); }
		});
        
        // Fills the dialog for the default month. Later months are loaded only by the dismiss
        // handler.
        populateList();
    }
    
    private void populateList () {
    	m_DT_Month_Start = m_MonthStartDate_DatePicked;
    	m_DT_Month_Start = Util_Date.getTime_StartOfDay(m_DT_Month_Start);
    	
    	// The end is the last day of the month: start plus (days in month - 1) days, taken to the
    	// end of that day. For a 30-day month that is start plus 29 days.
    	m_DT_Month_End = Util_Date.Date_AddDays(m_DT_Month_Start, (Util_Date.date_getDaysInMonth(m_MonthStartDate_DatePicked)-1) );
    	m_DT_Month_End = Util_Date.getTime_EndOfDay(m_DT_Month_End);
    	
        m_aTasks = APP.oAddNoteActivity.cData.getTasksWorkedOn_DateRange(m_DT_Month_Start, m_DT_Month_End);
        
		// Must run after m_aTasks and the range are set, because the adapter and both totals read
		// them.
		setupAdapter();
		populateColumnTotals();
		populateGrandTotal();
    }
    
	private void populateColumnTotals () {
		// Week blocks begin at offsets of 0, 7, 14, 21 and 28 days from the month start. Only the
		// fifth block can run past the month's end.
		long lnDate_Week1 = m_MonthStartDate_DatePicked;
		long lnDate_Week2 = Util_Date.Date_AddDays(m_MonthStartDate_DatePicked, 7);
		long lnDate_Week3 = Util_Date.Date_AddDays(m_MonthStartDate_DatePicked, 14);
		long lnDate_Week4 = Util_Date.Date_AddDays(m_MonthStartDate_DatePicked, 21);
		long lnDate_Week5 = Util_Date.Date_AddDays(m_MonthStartDate_DatePicked, 28);
		
		float lnColumnTotalTaskHours_Week1 = APP.oAddNoteActivity.cData.calculateMonthlyTimesheetColumnTotal(lnDate_Week1);
		float lnColumnTotalTaskHours_Week2 = APP.oAddNoteActivity.cData.calculateMonthlyTimesheetColumnTotal(lnDate_Week2);
		float lnColumnTotalTaskHours_Week3 = APP.oAddNoteActivity.cData.calculateMonthlyTimesheetColumnTotal(lnDate_Week3);
		float lnColumnTotalTaskHours_Week4 = APP.oAddNoteActivity.cData.calculateMonthlyTimesheetColumnTotal(lnDate_Week4);
		// The fifth block is computed from the loaded tasks over the range from its start to the
		// month end. In a 28-day February, start plus 28 days lands after m_DT_Month_End, so the
		// total is 0 and the column stays blank.
		float lnColumnTotalTaskHours_Week5 = (lnDate_Week5 > m_DT_Month_End) ? 0 : APP.oAddNoteActivity.cData.calculateTotalTaskHour_Tasks(m_aTasks, lnDate_Week5, m_DT_Month_End);
		
		// A total that is not above zero shows as an empty cell. Otherwise it shows two decimals
		// in the default locale, so 7.5 becomes "7.50".
		txtColumnTotal_Week1.setText("" + ((lnColumnTotalTaskHours_Week1 > 0) ? String.format("%.2f", lnColumnTotalTaskHours_Week1) : "")); 
		txtColumnTotal_Week2.setText("" + ((lnColumnTotalTaskHours_Week2 > 0) ? String.format("%.2f", lnColumnTotalTaskHours_Week2) : "")); 
		txtColumnTotal_Week3.setText("" + ((lnColumnTotalTaskHours_Week3 > 0) ? String.format("%.2f", lnColumnTotalTaskHours_Week3) : "")); 
		txtColumnTotal_Week4.setText("" + ((lnColumnTotalTaskHours_Week4 > 0) ? String.format("%.2f", lnColumnTotalTaskHours_Week4) : "")); 
		txtColumnTotal_Week5.setText("" + ((lnColumnTotalTaskHours_Week5 > 0) ? String.format("%.2f", lnColumnTotalTaskHours_Week5) : "")); 
		
		// The grand total covers the whole month range and is drawn from the tasks that
		// populateList loaded.
		float lnGrandTotalTaskHours = APP.oAddNoteActivity.cData.calculateTotalTaskHour_Tasks(m_aTasks, m_DT_Month_Start, m_DT_Month_End);

		txtGrandTotal.setText(Util_Date.formatTimeNarrowest_DurationForTask_Float(lnGrandTotalTaskHours));
	}
	
	private void populateGrandTotal () {
		TaskHour_Class cTaskH = new TaskHour_Class(m_Context);
		float lnGrandTotalTaskHours = APP.oAddNoteActivity.cData.calculateTotalTaskHour_Tasks(m_aTasks, m_DT_Month_Start, m_DT_Month_End);
		
		txtGrandTotal.setText(Util_Date.formatTimeNarrowest_DurationForTask_Float(lnGrandTotalTaskHours));
	}
	
	
	public void onCancelClicked (View v) {
		// Vibrates first, then cancels, which closes the dialog.
		APP.vibrateOnTouch(m_Context);
		this.cancel();
	}

    private void setupAdapter () {
        // A new adapter is built on every reload, so the list always reflects the current m_aTasks
        // and month start.
        m_Adapter = new ListAdapter_Timesheet_Monthly(m_Context, m_aTasks, m_MonthStartDate_DatePicked);
        lstTaskHour.setAdapter(m_Adapter);
    }
	
}
