/*
 * Shows a menu that offers three timesheet reports: weekly, monthly and full. Each button
 * vibrates, records the report name in APP.current_TaskReportMenu_ItemSelected, opens the matching
 * timesheet dialog with the same context, and then dismisses the menu. Close and Back instead set
 * the recorded choice to an empty string, so a stale choice does not remain after the menu is
 * closed without a selection.
 */
package com.pelrolin.noteitquick.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.base.APP;

public class Dialog_Task_Report_Menu extends AlertDialog {

	// ===============================================================================================================//
	// MEMBER VARIABLES:
	// ===============================================================================================================//
	// Controls:
	private Button b_WeeklyTimesheet;
	private Button b_MonthlyTimesheet;
	private Button b_FullTimesheet;

	private Button b_Close;

	/**
	 * The context is kept for vibration feedback and for building the report dialogs.
	 */
	private Context m_Context;

	// ===============================================================================================================//
	// CONSTRUCTOR: Dialog_Task_Report_Menu(Context context):
	// ===============================================================================================================//
	public Dialog_Task_Report_Menu(Context context) {
		super(context);
		m_Context = context;
	}

	// ===============================================================================================================//
	// METHOD: onCreate(Bundle savedInstanceState):
	// ===============================================================================================================//

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_task_report_menu);

		// Assign controls:

		b_WeeklyTimesheet = (Button) findViewById(R.id.b_WeeklyTimesheet);
		b_MonthlyTimesheet = (Button) findViewById(R.id.b_MonthlyTimesheet);
		b_FullTimesheet = (Button) findViewById(R.id.b_FullTimesheet);

		b_Close = (Button) findViewById(R.id.b_Close);
		// Each button forwards to a public handler, so the same action can also be run without a
		// click.
		b_Close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onCloseClicked(v);

			}
		});

		b_WeeklyTimesheet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onWeeklyTimesheet(v);
			}
		});

		b_MonthlyTimesheet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				onMonthlyTimesheet(v);

			}
		});

		b_FullTimesheet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				onFullTimesheet(v);
			}
		});

	}// END ==> public void onCreate(Bundle savedInstanceState):

	// ===============================================================================================================//
	// METHOD: onBackPressed():
	// ===============================================================================================================//
	@Override
	public void onBackPressed() {
		APP.vibrateOnTouch(m_Context);
		// Clearing the choice before the default back handling keeps the recorded selection
		// consistent with the Close button.
		APP.current_TaskReportMenu_ItemSelected = "";
		super.onBackPressed();
	}

	// ===============================================================================================================//
	// METHOD: onCloseClicked(View v):
	// ===============================================================================================================//
	public void onCloseClicked(View v) {
		APP.vibrateOnTouch(m_Context);
		APP.current_TaskReportMenu_ItemSelected = "";
		// cancel, unlike dismiss, also fires any cancel listener, which marks that the menu closed
		// without a report choice.
		this.cancel();
	}

	// ===============================================================================================================//
	// METHOD: onWeeklyTimesheet(View v):
	// ===============================================================================================================//
	public void onWeeklyTimesheet(View v) {
		APP.vibrateOnTouch(m_Context);
		// The choice is recorded before the report opens, so the value is already set while the
		// report is being built.
		APP.current_TaskReportMenu_ItemSelected = "WEEKLY TIMESHEET";
		Dialog_Timesheet_Weekly oDialog = new Dialog_Timesheet_Weekly(m_Context);
		// Showing the report before dismissing the menu keeps a dialog on screen the whole time.
		oDialog.show();
		this.dismiss();
	}

	// ===============================================================================================================//
	// METHOD: onMonthlyTimesheet(View v):
	// ===============================================================================================================//
	public void onMonthlyTimesheet(View v) {
		APP.vibrateOnTouch(m_Context);
		APP.current_TaskReportMenu_ItemSelected = "MONTHLY TIMESHEET";
		// The monthly report gets only the context; it chooses its own date range.
		Dialog_Timesheet_Monthly oDialog = new Dialog_Timesheet_Monthly(m_Context);
		oDialog.show();
		this.dismiss();
	}

	// ===============================================================================================================//
	// METHOD: onFullTimesheet(View v):
	// ===============================================================================================================//
	public void onFullTimesheet(View v) {
		APP.vibrateOnTouch(m_Context);
		APP.current_TaskReportMenu_ItemSelected = "FULL TIMESHEET";
		// The full timesheet covers every task worked on up to the moment it opens.
		Dialog_Timesheet_Full oDialog = new Dialog_Timesheet_Full(m_Context);
		oDialog.show();
		this.dismiss();
	}

	// ===============================================================================================================//

}
