/*
 * Shows a timesheet of all tasks with work recorded from the start of the epoch up to the moment
 * the dialog is created, along with a grand total of hours. onCreate takes one snapshot of those
 * tasks from cData and then fills the list through ListAdapter_Timesheet_Full. It then computes
 * the total from the same snapshot, so the rows and the total always describe the same tasks. The
 * data is not reloaded while the dialog stays open.
 */
package com.pelrolin.noteitquick.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.adapter.ListAdapter_Timesheet_Full;
import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.base.Util_Date;
import com.pelrolin.noteitquick.data.Task;

import java.util.List;

public class Dialog_Timesheet_Full extends AlertDialog {

	// ===============================================================================================================//
	// MEMBER VARIABLES:
	// ===============================================================================================================//
	private ListView lstTaskHour;
	private TextView txtTotal;
	private Button b_Cancel;
	/**
	 * A snapshot taken once in onCreate; the list and the grand total are both built from this
	 * same list.
	 */
	private List<Task> m_aTasks;

	private ListAdapter_Timesheet_Full m_Adapter;

	private Context m_Context;

	// ===============================================================================================================//
	// CONSTRUCTOR: Dialog_Timesheet_Full(Context context):
	// ===============================================================================================================//
	public Dialog_Timesheet_Full(Context context) {
		super(context);
		// Set context into member variable:
		m_Context = context;
	}

	// ===============================================================================================================//
	// METHOD: onCreate(Bundle savedInstanceState):
	// ===============================================================================================================//

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set the container to our resource:
		setContentView(R.layout.dialog_timesheet_full);

		// Let the dialog take focus so the soft keyboard can show:
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

		// Assign members to variables:
		lstTaskHour = (ListView) findViewById(R.id.lstTaskHour);
		txtTotal = (TextView) findViewById(R.id.txtGrandTotal);
		// The close button's layout id is b_Close, although the field is named b_Cancel.
		b_Cancel = (Button) findViewById(R.id.b_Close);
		b_Cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onCancelClicked(v);
			}
		});

		// Gather all tasks worked on up to now:
		long now = System.currentTimeMillis();
		// The range runs from 0 ms, the epoch, to the current time, so every task with work
		// recorded up to now is included.
		this.m_aTasks = APP.oAddNoteActivity.cData.getTasksWorkedOn_DateRange(0L, now);

		// Populate the list:
		this.populateList();

	}

	// ===============================================================================================================//
	// METHOD: populateList():
	// ===============================================================================================================//
	private void populateList() {

		// Setup adapter:
		this.setupAdapter(m_aTasks);

		// Populate Grand Total:
		this.populateGrandTotal();

	}// END ==> private void populateList():

	// ===============================================================================================================//
	// METHOD: populateGrandTotal():
	// ===============================================================================================================//
	private void populateGrandTotal() {

		// The total is computed by cData over the same task list the adapter shows and is then
		// formatted as a duration by Util_Date.
		float lnGrandTotalTaskHours = APP.oAddNoteActivity.cData.calculateTotalTaskHour_Tasks(m_aTasks);
		this.txtTotal.setText(Util_Date.formatTimeNarrowest_DurationForTask_Float(lnGrandTotalTaskHours));

	}

	// ===============================================================================================================//
	// METHOD: onCancelClicked(View v):
	// ===============================================================================================================//
	public void onCancelClicked(View v) {
		APP.vibrateOnTouch(m_Context);
		// Closing discards nothing, since this dialog only displays data.
		this.cancel();
	}

	// ===============================================================================================================//
	// METHOD: setupAdapter(List<Task> taTasks):
	// ===============================================================================================================//
	private void setupAdapter(List<Task> taTasks) {
		// A new adapter is created on each call and replaces any adapter already set on the list.
		m_Adapter = new ListAdapter_Timesheet_Full(m_Context, taTasks);
		lstTaskHour.setAdapter(m_Adapter);

	}
}
