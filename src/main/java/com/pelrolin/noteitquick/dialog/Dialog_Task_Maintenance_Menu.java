/*
 * Shows a small menu of actions for one task and routes each choice to its follow-up dialog. Each
 * action vibrates, records the chosen action name in APP.current_TaskMaintenanceMenu_ItemSelected,
 * opens the next step (adding task hours, editing the task, or a delete confirmation) and then
 * dismisses this menu. Close and Back set the recorded choice to an empty string. Deleting does
 * not remove the task: after the user confirms, the task is marked "DELETE" at its index and the
 * Viewer_TaskList is refreshed.
 */
package com.pelrolin.noteitquick.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.classes.misc.NoteMode;
import com.pelrolin.noteitquick.data.Task;
import com.pelrolin.noteitquick.viewer.Viewer_TaskList;

public class Dialog_Task_Maintenance_Menu extends AlertDialog {

	// ===============================================================================================================//
	// MEMBER VARIABLES:
	// ===============================================================================================================//
	// Controls:
	private Button b_AddTaskHour;
	private Button b_EditTask;
	private Button b_DeleteTask;

	private Button b_Close;

	private Context m_Context;

	/**
	 * The viewer and the task index are passed unchanged to whichever follow-up dialog is opened.
	 */
	private Viewer_TaskList m_VTL;
	private int m_DataIndex_Task;

	// ===============================================================================================================//
	// CONSTRUCTOR: Dialog_Task_Maintenance_Menu(Context context, Viewer_TaskList toVTL, int tnDataIndex_Task):
	// ===============================================================================================================//
	public Dialog_Task_Maintenance_Menu(Context context, Viewer_TaskList toVTL, int tnDataIndex_Task) {
		super(context);
		m_Context = context;
		this.m_VTL = toVTL;
		this.m_DataIndex_Task = tnDataIndex_Task;
	}

	// ===============================================================================================================//
	// METHOD: onCreate(Bundle savedInstanceState):
	// ===============================================================================================================//

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_task_maintenance_menu);

		// Assign controls:

		b_AddTaskHour = (Button) findViewById(R.id.b_EditTaskHour);
		b_EditTask = (Button) findViewById(R.id.b_EditTask);
		b_DeleteTask = (Button) findViewById(R.id.b_DeleteTask);

		b_Close = (Button) findViewById(R.id.b_Close);
		b_Close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onCloseClicked(v);

			}
		});

		b_AddTaskHour.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onAddTaskHour(v);
			}
		});

		b_EditTask.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				onEditTask(v);

			}
		});

		b_DeleteTask.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				onDeleteTask(v);
			}
		});

	}// END ==> public void onCreate(Bundle savedInstanceState):

	// ===============================================================================================================//
	// METHOD: onBackPressed():
	// ===============================================================================================================//
	@Override
	public void onBackPressed() {
		APP.vibrateOnTouch(m_Context);
		APP.current_TaskMaintenanceMenu_ItemSelected = "";
		// The recorded choice is set to an empty string before the default back handling closes
		// the dialog.
		super.onBackPressed();
	}

	// ===============================================================================================================//
	// METHOD: onCloseClicked(View v):
	// ===============================================================================================================//
	public void onCloseClicked(View v) {
		APP.vibrateOnTouch(m_Context);
		APP.current_TaskMaintenanceMenu_ItemSelected = "";
		// cancel, unlike dismiss, also fires any cancel listener before closing.
		this.cancel();
	}

	// ===============================================================================================================//
	// METHOD: onAddTaskHour(View v):
	// ===============================================================================================================//
	public void onAddTaskHour(View v) {
		APP.vibrateOnTouch(m_Context);
		APP.current_TaskMaintenanceMenu_ItemSelected = "ADD TASK HOUR";
		Dialog_TaskHour_Add oDialog = new Dialog_TaskHour_Add(m_Context, this.m_VTL, this.m_DataIndex_Task);
		// The next dialog is shown before this menu closes, so it is never left without a dialog
		// on screen.
		oDialog.show();
		this.dismiss();
	}

	// ===============================================================================================================//
	// METHOD: onEditTask(View v):
	// ===============================================================================================================//
	public void onEditTask(View v) {
		APP.vibrateOnTouch(m_Context);
		APP.current_TaskMaintenanceMenu_ItemSelected = "EDIT TASK";
		// The edit dialog gets APP.oAddNoteActivity as its activity, because this menu holds only
		// a context.
		Dialog_Task_Edit oDialog = new Dialog_Task_Edit(m_Context, APP.oAddNoteActivity, this.m_VTL, this.m_DataIndex_Task);
		oDialog.show();
		this.dismiss();
	}

	// ===============================================================================================================//
	// METHOD: onDeleteTask(View v):
	// ===============================================================================================================//
	public void onDeleteTask(View v) {
		APP.vibrateOnTouch(m_Context);
		APP.current_TaskMaintenanceMenu_ItemSelected = "DELETE TASK";
		// deleteConfirm only shows the confirmation and returns at once; the deletion runs later
		// in its Yes callback, after this menu has already closed.
		this.deleteConfirm();
		this.dismiss();
	}

	// ===============================================================================================================//
	// METHOD: private boolean deleteConfirm():
	// ===============================================================================================================//
	private boolean deleteConfirm() {
		// The returned value stays false whatever the user picks, because the answer arrives later
		// in the button callbacks.
		boolean llRetVal = false;

		AlertDialog.Builder builder = new AlertDialog.Builder(this.m_Context);
		// Because the dialog cannot be cancelled, Back and outside taps are ignored, so the user
		// must answer Yes or No.
		builder.setMessage(APP.oAddNoteActivity.m_Context.getString(R.string.confirm_delete_task)).setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {
						APP.vibrateOnTouch(m_Context);
						// Deleting switches the note into Edit mode first, in the same way a save
						// does in the task editor.
						if (APP.current_NoteMode != NoteMode.Edit) {
							APP.current_NoteMode = NoteMode.Edit;
							APP.oAddNoteActivity.setMode_ToSelected();

						}

						// The code to delete the task:
						Task oTask = APP.oAddNoteActivity.cData.oData.aTasks.get(m_DataIndex_Task);
						// This is a soft delete: the task is marked "DELETE" and stored back at
						// the same index, so the list length and the other tasks' indices stay the
						// same.
						oTask.setDataStatus("DELETE");
						APP.oAddNoteActivity.cData.oData.aTasks.set(m_DataIndex_Task, oTask);

						// Refreshing the viewer lets it show the changed status.
						m_VTL.populateList();

					}// END ==> public void onClick(DialogInterface
						// dialog, int id):
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {
						APP.vibrateOnTouch(m_Context);
						// Answering No closes only the confirmation and leaves the task untouched.
						dialog.cancel();
					}
				});

		AlertDialog alert = builder.create();
		alert.show();

		return llRetVal;
	}// END ==> private boolean deleteConfirm():

	// ===============================================================================================================//

}// END ==> public class Dialog_Task_Maintenance_Menu extends AlertDialog {
