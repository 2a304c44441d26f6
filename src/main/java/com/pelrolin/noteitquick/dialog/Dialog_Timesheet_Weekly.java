/*
 * A modal timesheet for one seven-day week: it lists the tasks worked on in that week, with a
 * column total for each day and a grand total. It opens on the week containing today. A date
 * picked through Dialog_DatePicker moves it to the week containing that date. Each change reruns
 * populateList, which sets the shared week bounds, reloads the tasks and rebuilds the adapter and
 * totals. All task figures come from APP.oAddNoteActivity.cData.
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
import com.pelrolin.noteitquick.adapter.ListAdapter_Timesheet_Weekly;
import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.base.Util_Date;
import com.pelrolin.noteitquick.classes.TaskHour_Class;
import com.pelrolin.noteitquick.data.Task;

import java.util.List;

public class Dialog_Timesheet_Weekly extends AlertDialog {
	private Context m_Context;
	private ListAdapter_Timesheet_Weekly 	m_Adapter;
	private Button b_SelectedDate, b_Cancel;
	private TextView txtColumnTotal_Mon, txtColumnTotal_Tue, txtColumnTotal_Wed, txtColumnTotal_Thu, txtColumnTotal_Fri, txtColumnTotal_Sat, txtColumnTotal_Sun, txtGrandTotal;
	private ListView lstTaskHour;
	private List<Task> m_aTasks;
	/**
	 * m_WeekStartDate_DatePicked is the shown week's first day, set to the start of that day.
	 * m_Date_Mon and m_Date_Sun are the inclusive week bounds that populateList fills in before
	 * the totals read them.
	 */
	private long m_WeekStartDate_DatePicked, m_Date_Mon, m_Date_Sun;
	
	public Dialog_Timesheet_Weekly(Context context) {
        super(context);
        m_Context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_timesheet_weekly);
        
        // Today is reduced to its week start and then to the start of that day. The dismiss
        // handler normalizes a picked date the same way.
        long nWeekStartDate = Util_Date.getWeekStartDateMilli_Date(System.currentTimeMillis());
        nWeekStartDate = Util_Date.getTime_StartOfDay(nWeekStartDate);
        m_WeekStartDate_DatePicked = nWeekStartDate;
        String cWeekStartDate = Util_Date.dateFormat_Long(m_WeekStartDate_DatePicked);

        // Clears the focus flags AlertDialog sets by default, so the window can take focus and
        // open the soft keyboard.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        lstTaskHour = (ListView) findViewById(R.id.lstTaskHour);

        txtColumnTotal_Mon = (TextView) findViewById(R.id.txtColumnTotal_Mon);
        txtColumnTotal_Tue = (TextView) findViewById(R.id.txtColumnTotal_Tue);
        txtColumnTotal_Wed = (TextView) findViewById(R.id.txtColumnTotal_Wed);
        txtColumnTotal_Thu = (TextView) findViewById(R.id.txtColumnTotal_Thu);
        txtColumnTotal_Fri = (TextView) findViewById(R.id.txtColumnTotal_Fri);
        txtColumnTotal_Sat = (TextView) findViewById(R.id.txtColumnTotal_Sat);
        txtColumnTotal_Sun = (TextView) findViewById(R.id.txtColumnTotal_Sun);
        txtGrandTotal = (TextView) findViewById(R.id.txtGrandTotal);
        
        b_SelectedDate 	= (Button)  findViewById(R.id.b_WeekStartDate);
        b_Cancel 	= (Button)  findViewById(R.id.b_Close);
        
        b_SelectedDate.setText(cWeekStartDate);
        // The tag stores the shown week start for the click handler. It is a boxed Long, read back
        // through toString and Long.parseLong.
        b_SelectedDate.setTag(m_WeekStartDate_DatePicked);
        
        b_SelectedDate.setOnClickListener(new View.OnClickListener() {
			public void onClick (View v) {
				long lnDefaultDate = Long.parseLong(b_SelectedDate.getTag().toString());
				Dialog_DatePicker oDialog = new Dialog_DatePicker(m_Context, lnDefaultDate, false);
			
				oDialog.show();
			    
			    // The picker hands back its action and chosen time through static APP fields. They
			    // are read here once the picker is dismissed.
			    oDialog.setOnDismissListener(new OnDismissListener() {
			    	@Override public void onDismiss (DialogInterface dialog) { 
				    	// Only "DATE PICKED" changes the week; a cancelled pick keeps the one shown.
				    	if (!APP.current_DatePicker_LastAction.equals("DATE PICKED")) {
				    		return;
				    	}
				    	long lnDatePicked = APP.current_DatePicker_Millis;
				    	// Any day of a week maps to that week's first day. For example, picking
				    	// the fourth day of a week redisplays the week from its first day.
				    	m_WeekStartDate_DatePicked = Util_Date.getWeekStartDateMilli_Date(lnDatePicked);
				    	m_WeekStartDate_DatePicked = Util_Date.getTime_StartOfDay(m_WeekStartDate_DatePicked);
				    	String lcDatePicked = Util_Date.dateFormat_Long(m_WeekStartDate_DatePicked);
				    	
				    	b_SelectedDate.setText(lcDatePicked);
				    	b_SelectedDate.setTag(m_WeekStartDate_DatePicked);
				    	
				    	// Reloads the tasks, the list and every total for the newly chosen week.
				    	populateList();
				    }
			    });
				
				
			}
		});

        b_Cancel.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick (View v) { onCancelClicked(v); }
		});
        
        // Fills the dialog once for the default week. Later reloads come only from the date
        // picker.
        populateList();
    }
    
    private void populateList () {
    	m_Date_Mon = m_WeekStartDate_DatePicked ;
    	m_Date_Mon = Util_Date.getTime_StartOfDay(m_Date_Mon);
    	
		// The week runs from its first day through six days later, to the end of that day, which
		// gives seven whole days.
		m_Date_Sun = Util_Date.Date_AddDays(m_Date_Mon, 6);
		m_Date_Sun = Util_Date.getTime_EndOfDay(m_Date_Sun);
		
        // Loads only the tasks worked on within the inclusive week range. The adapter and the
        // grand total both use this list.
        m_aTasks = APP.oAddNoteActivity.cData.getTasksWorkedOn_DateRange(m_Date_Mon, m_Date_Sun);
        
		// The adapter and the totals depend on m_aTasks and the bounds set above, so they must run
		// in this order.
		setupAdapter();
		populateColumnTotals();
		populateGrandTotal();
    }
    
	private void populateColumnTotals () {
		TaskHour_Class cTaskH = new TaskHour_Class(m_Context);
		
		// The column dates are the week start plus 0 to 6 days. Each is passed to
		// calculateWeeklyTimesheetColumnTotal to get that column's total.
		long lnDate_Mon = m_WeekStartDate_DatePicked;
		long lnDate_Tue = Util_Date.Date_AddDays(m_WeekStartDate_DatePicked, 1);
		long lnDate_Wed = Util_Date.Date_AddDays(m_WeekStartDate_DatePicked, 2);
		long lnDate_Thu = Util_Date.Date_AddDays(m_WeekStartDate_DatePicked, 3);
		long lnDate_Fri = Util_Date.Date_AddDays(m_WeekStartDate_DatePicked, 4);
		long lnDate_Sat = Util_Date.Date_AddDays(m_WeekStartDate_DatePicked, 5);
		long lnDate_Sun = Util_Date.Date_AddDays(m_WeekStartDate_DatePicked, 6);
		
		float lnColumnTotalTaskHours_Mon = APP.oAddNoteActivity.cData.calculateWeeklyTimesheetColumnTotal(lnDate_Mon);
		float lnColumnTotalTaskHours_Tue = APP.oAddNoteActivity.cData.calculateWeeklyTimesheetColumnTotal(lnDate_Tue);
		float lnColumnTotalTaskHours_Wed = APP.oAddNoteActivity.cData.calculateWeeklyTimesheetColumnTotal(lnDate_Wed);
		float lnColumnTotalTaskHours_Thu = APP.oAddNoteActivity.cData.calculateWeeklyTimesheetColumnTotal(lnDate_Thu);
		float lnColumnTotalTaskHours_Fri = APP.oAddNoteActivity.cData.calculateWeeklyTimesheetColumnTotal(lnDate_Fri);
		float lnColumnTotalTaskHours_Sat = APP.oAddNoteActivity.cData.calculateWeeklyTimesheetColumnTotal(lnDate_Sat);
		float lnColumnTotalTaskHours_Sun = APP.oAddNoteActivity.cData.calculateWeeklyTimesheetColumnTotal(lnDate_Sun);
		
		// A column whose total is zero or less shows nothing. A positive total shows with two
		// decimals, so 3.25 is written as "3.25".
		txtColumnTotal_Mon.setText("" + ((lnColumnTotalTaskHours_Mon > 0) ? String.format("%.2f", lnColumnTotalTaskHours_Mon) : "")); 
		txtColumnTotal_Tue.setText("" + ((lnColumnTotalTaskHours_Tue > 0) ? String.format("%.2f", lnColumnTotalTaskHours_Tue) : "")); 
		txtColumnTotal_Wed.setText("" + ((lnColumnTotalTaskHours_Wed > 0) ? String.format("%.2f", lnColumnTotalTaskHours_Wed) : "")); 
		txtColumnTotal_Thu.setText("" + ((lnColumnTotalTaskHours_Thu > 0) ? String.format("%.2f", lnColumnTotalTaskHours_Thu) : "")); 
		txtColumnTotal_Fri.setText("" + ((lnColumnTotalTaskHours_Fri > 0) ? String.format("%.2f", lnColumnTotalTaskHours_Fri) : "")); 
		txtColumnTotal_Sat.setText("" + ((lnColumnTotalTaskHours_Sat > 0) ? String.format("%.2f", lnColumnTotalTaskHours_Sat) : "")); 
		txtColumnTotal_Sun.setText("" + ((lnColumnTotalTaskHours_Sun > 0) ? String.format("%.2f", lnColumnTotalTaskHours_Sun) : "")); 
		
		// The grand total is summed from the loaded tasks between m_Date_Mon and m_Date_Sun. It
		// uses a different format from the day columns.
		float lnGrandTotalTaskHours = APP.oAddNoteActivity.cData.calculateTotalTaskHour_Tasks(m_aTasks, m_Date_Mon, m_Date_Sun);

		txtGrandTotal.setText(Util_Date.formatTimeNarrowest_DurationForTask_Float(lnGrandTotalTaskHours));
	}
	
	private void populateGrandTotal () {
		TaskHour_Class cTaskH = new TaskHour_Class(m_Context);
		
		float lnGrandTotalTaskHours = APP.oAddNoteActivity.cData.calculateTotalTaskHour_Tasks(m_aTasks, m_Date_Mon, m_Date_Sun);
		
		txtGrandTotal.setText(Util_Date.formatTimeNarrowest_DurationForTask_Float(lnGrandTotalTaskHours));
	}
	
	
	public void onCancelClicked (View v) {
		// Gives touch feedback, then cancels the dialog.
		APP.vibrateOnTouch(m_Context);
		this.cancel();
	}

    private void setupAdapter () {
        // Builds a fresh adapter from the current task list and week start each time the week
        // changes.
        m_Adapter = new ListAdapter_Timesheet_Weekly(m_Context, m_aTasks, m_WeekStartDate_DatePicked);
        lstTaskHour.setAdapter(m_Adapter);
    }
	
}
