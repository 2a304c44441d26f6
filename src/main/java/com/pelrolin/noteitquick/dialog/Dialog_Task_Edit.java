/*
 * Shows an editor dialog for one task from the shared task list in
 * APP.oAddNoteActivity.cData.oData.aTasks and writes the edits back to that list. The constructor
 * fetches the task by its index, and onCreate binds the layout views and fills them from the task.
 * The dates and the priority travel as decimal-string tags on their buttons: the picker dialogs
 * update those tags through APP globals when they are dismissed, and saveTask parses them back.
 * saveTask validates the fields, copies them into the task, stores the task at the same index,
 * refreshes the Viewer_TaskList, marks the data edited and closes. The dialog must have been
 * shown, so that onCreate has bound the views, before saveTask can run.
 */
package com.pelrolin.noteitquick.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.base.Util_Date;
import com.pelrolin.noteitquick.classes.misc.NoteMode;
import com.pelrolin.noteitquick.data.Task;
import com.pelrolin.noteitquick.databound.EditTextDB;
import com.pelrolin.noteitquick.viewer.Viewer_TaskList;

public class Dialog_Task_Edit extends AlertDialog {

	// =============================================================================================//
	// MEMBER VARIABLES:
	// =============================================================================================//
	private EditTextDB txtTitle;
	private EditTextDB txtDescription;
	private EditTextDB txtEstimatedHour;

	private Button b_DT_Start;
	private Button b_DT_Deadline;
	private Button b_Priority;

	private Button b_Close;
	private Button b_Save;

	private ToggleButton b_TaskStatus;

	/**
	 * Placeholder only: the constructor replaces it with the list entry at the given index.
	 */
	private Task oTask = new Task();

	private int m_DataIndex_Task;
	/**
	 * Gives the anonymous click listeners a reference to the dialog itself, since `this` inside
	 * them is the listener.
	 */
	private AlertDialog m_AlertDialog = this;
	private Bundle m_Bundle;
	private Context m_Context;
	private Activity m_Activity;
	private LinearLayout m_EditorLayout;
	private Viewer_TaskList vt;

	/**
	 * The task-list index that APP held when this dialog was constructed.
	 */
	public int dataIndex_TaskList;

	// =============================================================================================//
	// CONSTRUCTOR:
	// =============================================================================================//
	public Dialog_Task_Edit(Context context, Activity activity, Viewer_TaskList toVT, int tnDataIndex_Task) {
		// Set context into member variable:
		super(context);
		this.m_Context = context;
		this.m_Activity = activity;
		this.m_DataIndex_Task = tnDataIndex_Task;
		this.vt = toVT;

		// The task status toggle writes to this object directly, so a status change applies even
		// if the dialog is closed without saving.
		this.oTask = APP.oAddNoteActivity.cData.oData.aTasks.get(tnDataIndex_Task);
		// Store the TaskList Index:
		dataIndex_TaskList = APP.current_DataIndex_TaskList;

	}

	// =============================================================================================//
	// METHOD: onCreate(Bundle savedInstanceState):
	// =============================================================================================//
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set the container to our resource:
		setContentView(R.layout.dialog_task_edit);

		// Let the dialog take focus so the soft keyboard can show:
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

		// Retain the custom bundle:
		this.m_Bundle = savedInstanceState;

		// Assign data to class variable:
		APP.oDialog_Task_Edit = this;

		// The primary fields:
		txtTitle = new EditTextDB(m_Context);
		txtDescription = new EditTextDB(m_Context);
		txtEstimatedHour = new EditTextDB(m_Context);
		b_DT_Start = new Button(m_Context);
		b_DT_Deadline = new Button(m_Context);
		b_Priority = new Button(m_Context);
		b_Close = new Button(m_Context);
		b_Save = new Button(m_Context);

		this.b_TaskStatus = new ToggleButton(m_Context);

		// Control container:
		this.m_EditorLayout = new LinearLayout(m_Context);

		// Get the edit text fields:
		txtTitle = (EditTextDB) this.findViewById(R.id.txtTitle);
		// These lookups only work after setContentView, and they replace the placeholder views
		// created just above.
		txtDescription = (EditTextDB) this.findViewById(R.id.txtDescription);
		txtEstimatedHour = (EditTextDB) this.findViewById(R.id.txtEstimated);

		b_DT_Start = (Button) this.findViewById(R.id.b_DT_Start);
		b_DT_Deadline = (Button) this.findViewById(R.id.b_DT_Deadline);
		b_Priority = (Button) this.findViewById(R.id.b_Priority);

		b_TaskStatus = (ToggleButton) findViewById(R.id.b_TaskStatus);
		// Checked means the status string is exactly "OPEN"; any other status, including
		// "COMPLETED", shows as unchecked.
		b_TaskStatus.setChecked(oTask.getTaskStatus().equals("OPEN"));

		// Populate the edit text fields:
		// Title:
		txtTitle.setText(oTask.getTitle());
		txtTitle.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// When the keyboard reports editor action id 5 on the title, the task is saved;
				// returning false leaves the event to the default handling as well.
				if (actionId == 5) {
					saveTask();
				}
				return false;
			}
		});

		// Description:
		txtDescription.setText(oTask.getDescription());
		txtDescription.setLines(2);

		// Estimated Hour:
		txtEstimatedHour.setText("" + oTask.getEstimatedHour());

		// A positive estimate is shown as text, for example 2.5 shows "2.5"; zero or a negative
		// value shows blank, and saveTask stores a blank as 0.0f.
		if (oTask.getEstimatedHour() > 0.0f) {
			txtEstimatedHour.setText("" + oTask.getEstimatedHour());
		} else {
			txtEstimatedHour.setText("");
		}

		txtEstimatedHour.setTag(oTask.getEstimatedHour());

		// date start:
		if (Util_Date.IsValid(oTask.getDT_Started())) {
			// A date is shown as day-month-year only when Util_Date.IsValid accepts it; otherwise
			// the button shows the not_set string, and its tag still keeps the raw value.
			b_DT_Start.setText(Util_Date.getDateStringFromMillis_DMY(oTask.getDT_Started()));
		} else {
			b_DT_Start.setText(R.string.not_set);
		}

		// date deadline:
		if (Util_Date.IsValid(oTask.getDT_Deadline())) {
			b_DT_Deadline.setText(Util_Date.getDateStringFromMillis_DMY(oTask.getDT_Deadline()));
		} else {
			b_DT_Deadline.setText(R.string.not_set);
		}

		// priority:
		if (oTask.getPriority() > 0) {
			// A priority of 0 or less shows as a blank button; its tag still holds the raw number
			// for saveTask.
			b_Priority.setText("" + oTask.getPriority());
		} else {
			b_Priority.setText("");
		}
		// Each tag holds a value as decimal text, for example "0" for an unset date, because
		// saveTask and the picker handlers read it back with Long.parseLong or Integer.parseInt.
		b_DT_Start.setTag("" + oTask.getDT_Started());
		b_DT_Deadline.setTag("" + oTask.getDT_Deadline());
		b_Priority.setTag("" + oTask.getPriority());

		b_TaskStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked maps to "OPEN" and unchecked to "COMPLETED"; no other status can be set
				// from here.
				if (isChecked == true) {
					oTask.setTaskStatus("OPEN");
				} else {
					oTask.setTaskStatus("COMPLETED");
				}
			}
		});

		// Setup the content view:
		this.m_EditorLayout = (LinearLayout) this.findViewById(R.id.m_EditorLayout);

		b_DT_Start.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The picker opens on the date currently held in the tag, which is either the
				// original value or the last date picked.
				long lnDefaultDate = Long.parseLong(b_DT_Start.getTag().toString());
				Dialog_DatePicker oDialog = new Dialog_DatePicker(m_Context, lnDefaultDate, false);

				// Show the dialog:
				oDialog.show();

				// The picker reports its result through APP globals rather than a return value:
				// only when the last action is "DATE PICKED" are the label and the tag replaced,
				// so cancelling keeps the previous date.
				oDialog.setOnDismissListener(new OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {

						if (APP.current_DatePicker_LastAction.equals("DATE PICKED")) {
							String lcDate = Util_Date.getDateStringFromMillis_DMY(APP.current_DatePicker_Millis);
							b_DT_Start.setText(lcDate);
							// The tag now holds a number object instead of a string; its toString
							// is still plain digits, so saveTask parses it the same way.
							b_DT_Start.setTag(APP.current_DatePicker_Millis);
						}
					}
				});

			}
		});
		b_DT_Deadline.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				long lnDefaultDate = Long.parseLong(b_DT_Deadline.getTag().toString());
				// When the deadline is not a valid date, the picker opens on the start date, for
				// example a deadline of 0 with a start set opens on the start.
				if (!Util_Date.IsValid(lnDefaultDate)) lnDefaultDate = Long.parseLong(b_DT_Start.getTag().toString());
				Dialog_DatePicker oDialog = new Dialog_DatePicker(m_Context, lnDefaultDate, false);

				// Show the dialog:
				oDialog.show();

				oDialog.setOnDismissListener(new OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {

						if (APP.current_DatePicker_LastAction.equals("DATE PICKED")) {
							String lcDate = Util_Date.getDateStringFromMillis_DMY(APP.current_DatePicker_Millis);
							b_DT_Deadline.setText(lcDate);
							b_DT_Deadline.setTag(APP.current_DatePicker_Millis);
						}
					}
				});

			}
		});

		b_Priority.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Dialog_Priority oDialog = new Dialog_Priority(m_Context);

				// Show the dialog:
				oDialog.show();

				oDialog.setOnDismissListener(new OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						// Only a positive priority replaces the current one, so this picker cannot
						// clear a priority back to 0.
						if (APP.current_Priority > 0) {
							b_Priority.setText("" + APP.current_Priority);
							b_Priority.setTag(APP.current_Priority);
						}
					}
				});

			}
		});
		// Close Button:
		b_Close = (Button) this.findViewById(R.id.b_Close);
		b_Close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closing without saving drops the field edits, but any status toggle has already
				// been applied to the task.
				m_AlertDialog.dismiss();
			}
		});

		// Save Button:
		b_Save = (Button) this.findViewById(R.id.b_Save);
		b_Save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Switches the note into Edit mode before saving so the activity shows the
				// selected-item mode.
				if (APP.current_NoteMode != NoteMode.Edit) {
					APP.current_NoteMode = NoteMode.Edit;
					APP.oAddNoteActivity.setMode_ToSelected();

				}
				saveTask();
			}
		});

		// The sliding drawer and whole menu:
		APP.LoadDrawer_Menu(m_Activity, m_Context);

		// Focus starts on the title, the only field whose value is required.
		txtTitle.requestFocus();

	}// END ==> public void onCreate(Bundle savedInstanceState):

	// =============================================================================================//
	// METHOD: Data Validation and persistence:
	// =============================================================================================//
	private String getDataErrors() {
		// When both checks fail, only the estimate message is returned, because it is assigned
		// last; the focus still moves to the title.
		String lcDataErrors = "";
		// An empty string means the data is valid. The title is checked, and focus moves to it
		// when it is empty; the estimate must be blank or a number.
		if (txtTitle.getText().toString().length() <= 0) {
			lcDataErrors = "Missing TITLE field.";
			txtTitle.requestFocus();
		}
		try {
			if (txtEstimatedHour.getText().length() > 0)
				Float.parseFloat(txtEstimatedHour.getText().toString());
		} catch (NumberFormatException e) {
			lcDataErrors = "Estimated hours is not a valid number!";
		}
		return lcDataErrors;
	}// END ==> private String getDataErrors():

	private void informUser_EditSaved() {
		// A short toast at the top of the screen confirms the save and repeats the title.
		Toast toast = Toast.makeText(m_Context, m_Context.getString(R.string.saved) + ": '" + txtTitle.getText() + "'", Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
		toast.show();
	}// END ==> private void informUser_EditSaved():

	private void informUser_ValidationFailed(String tcDataErrors) {
		// Uses a long toast at the top of the screen so the reason for the failure stays visible.
		Toast toast = Toast.makeText(m_Context, m_Context.getString(R.string.validation_failed) + ": " + tcDataErrors + "'", Toast.LENGTH_LONG);
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
		toast.show();
	}// END ==> private void informUser_ValidationFailed(String tcDataErrors):

	// =============================================================================================//
	// METHOD: saveTask():
	// ========================================================================================//
	public void saveTask() {
		String lcDataErrors = this.getDataErrors();
		if (lcDataErrors.equals("")) {
			// Marking the task "DIRTY" flags it as changed for whatever persists the task data.
			oTask.setDataStatus("DIRTY");
			oTask.setTitle(txtTitle.getText().toString());
			oTask.setDescription(txtDescription.getText().toString());
			// The date and priority values come from the button tags rather than the labels,
			// because the labels hold formatted text or blanks.
			oTask.setDT_Started(Long.parseLong(b_DT_Start.getTag().toString()));
			oTask.setDT_Deadline(Long.parseLong(b_DT_Deadline.getTag().toString()));
			oTask.setPriority(Integer.parseInt(b_Priority.getTag().toString()));
			// A blank estimate is stored as 0.0f. Text that isn't a number was refused above.
			if (txtEstimatedHour.getText().toString().equals("")) {
				oTask.setEstimatedHour(0.0f);
			} else {
				oTask.setEstimatedHour(Float.parseFloat(txtEstimatedHour.getText().toString()));
			}

			// Writes the task back at its original index, so the positions of the other tasks are
			// unchanged.
			APP.oAddNoteActivity.cData.oData.aTasks.set(this.m_DataIndex_Task, this.oTask);
			this.informUser_EditSaved();
			// The list is refreshed and the data is marked edited before the dialog closes, so the
			// viewer shows the new values at once.
			this.vt.populateList();
			APP.oAddNoteActivity.cData.setEdited();

			// The dialog closes only after a successful save; on a validation failure it stays
			// open for correction.
			this.dismiss();
		} else {
			informUser_ValidationFailed(lcDataErrors);
		}

	}// END ==> public void saveTask():

	// =============================================================================================//

}// END ==> public class Dialog_Task_Edit extends AlertDialog {
