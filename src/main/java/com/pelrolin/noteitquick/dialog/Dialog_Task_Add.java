/*
 * Collects a new task's title, description, estimated hours, start date, deadline, priority and
 * open/completed state, and passes each entered task to APP.oAddNoteActivity.cData.addNew_Task
 * under the task list selected in APP. The constructor prepares a fresh Task that is OPEN and
 * started now, and onCreate binds the layout's views, fills them from that task and wires the
 * buttons. Dates and priority come from child dialogs: their dismiss listeners read the result
 * from APP static fields and store it in the matching button's tag, and addTask later parses those
 * tags. After a successful add the fields reset, so several tasks can be entered without closing
 * the dialog.
 */
package com.pelrolin.noteitquick.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.base.Util_Date;
import com.pelrolin.noteitquick.data.Task;
import com.pelrolin.noteitquick.data.TaskHour;
import com.pelrolin.noteitquick.data.TaskList;
import com.pelrolin.noteitquick.databound.EditTextDB;
import com.pelrolin.noteitquick.viewer.Viewer_TaskList;

import java.util.List;

public class Dialog_Task_Add extends AlertDialog{

	private Context m_Context;
	private Activity m_Activity;
	private LinearLayout m_EditorLayout;
	private EditTextDB txtTitle, txtDescription, txtEstimatedHour;
	private Button b_DT_Start, b_DT_Deadline, b_Priority;
	private ToggleButton b_TaskStatus;
	/**
	 * The task being edited. It is replaced by a fresh instance after each successful add, in
	 * addTask and again in clearAllFields.
	 */
	private Task oTask = new Task();
	private Bundle m_Bundle;
	/**
	 * Self-reference so the anonymous click listeners can dismiss this dialog.
	 */
	private AlertDialog m_AlertDialog = this;
	private Button b_Close, b_Add;
	/**
	 * Task-list index taken from APP at construction. addTask negates it as a placeholder
	 * TaskListID when the target list is still NEW.
	 */
	public int dataIndex_TaskList;
	/**
	 * Viewer whose populateList is called after each add, so the list shows the new task.
	 */
	private Viewer_TaskList vt;
	
	public Dialog_Task_Add(Context paramContext, Activity  paramActivity, Viewer_TaskList toVT) {
		super(paramContext);
		m_Context = paramContext;
		m_Activity = paramActivity;
		dataIndex_TaskList = APP.current_DataIndex_TaskList;
		vt = toVT;
		oTask = new Task();
		// A new task starts OPEN with the current time as its start, so the start button shows a
		// date while the deadline shows not_set.
		oTask.setTaskStatus("OPEN");
		oTask.setDT_Started(System.currentTimeMillis());
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_task_add);
		// Clearing these window flags lets the edit fields inside the AlertDialog take focus and
		// bring up the soft keyboard.
		getWindow().clearFlags(
           WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
          | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		m_Bundle = savedInstanceState;
		// Registers this instance in APP so other code can reach the open dialog.
		APP.oDialog_Task_Add = this;
		txtTitle = new EditTextDB(m_Context);
		txtDescription = new EditTextDB(m_Context);
		txtEstimatedHour = new EditTextDB(m_Context);
		b_DT_Start = new Button(m_Context);
		b_DT_Deadline = new Button(m_Context);
		b_Priority = new Button(m_Context);
		b_Close = new Button(m_Context);
		b_Add = new Button(m_Context);
		b_TaskStatus = new ToggleButton(m_Context);
		m_EditorLayout = new LinearLayout(m_Context);
		txtTitle =(EditTextDB)findViewById(R.id.txtTitle);
		txtDescription = (EditTextDB)findViewById(R.id.txtDescription);
		txtEstimatedHour = (EditTextDB)findViewById(R.id.txtEstimated);
		b_DT_Start = (Button)findViewById(R.id.b_DT_Start);
		b_DT_Deadline = (Button)findViewById(R.id.b_DT_Deadline);
		b_TaskStatus = (ToggleButton)findViewById(R.id.b_TaskStatus);
		b_Priority = (Button)findViewById(R.id.b_Priority);
		txtTitle.setText(oTask.getTitle());
		txtDescription.setText(oTask.getDescription());
		txtDescription.setLines(2);
		txtEstimatedHour.setText(oTask.getEstimatedHour()+"");
		// A zero estimate, as on a fresh task, leaves the field empty, and addTask reads an empty
		// field back as 0 hours.
		if (oTask.getEstimatedHour() > 0){
			txtEstimatedHour.setText(oTask.getEstimatedHour()+"");
		}else{
			txtEstimatedHour.setText("");
		}
		txtEstimatedHour.setTag(oTask.getEstimatedHour());
		if (Util_Date.IsValid(oTask.getDT_Started())){
			b_DT_Start.setText(Util_Date.getDateStringFromMillis_DMY(oTask.getDT_Started()));
		}else{
			b_DT_Start.setText(R.string.not_set);
		}
		if (Util_Date.IsValid(oTask.getDT_Deadline())){
			b_DT_Deadline.setText(Util_Date.getDateStringFromMillis_DMY(oTask.getDT_Deadline()));
		}else{
			b_DT_Deadline.setText(R.string.not_set);
		}
		if (oTask.getPriority() > 0) {
			b_Priority.setText(oTask.getPriority() + "");
		} else {
			b_Priority.setText("");
		}
		// Each button's tag holds its current value as text: millis for the dates and a number for
		// priority. Listeners and addTask recover it with Long.parseLong or Integer.parseInt on
		// getTag().toString().
		b_DT_Start.setTag(oTask.getDT_Started()+"");
		b_DT_Deadline.setTag(oTask.getDT_Deadline()+"");
		b_Priority.setTag(oTask.getPriority()+"");
		// Checked means OPEN. The listener below keeps oTask's status in step with the toggle, so
		// addTask does not read the toggle itself.
		b_TaskStatus.setChecked(oTask.getTaskStatus().equals("OPEN"));
		b_TaskStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked){
					oTask.setTaskStatus("OPEN");
				}else{
					oTask.setTaskStatus("COMPLETED");		
				}
			}
		});
		m_EditorLayout = (LinearLayout)findViewById(R.id.m_EditorLayout);
		b_DT_Start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				long lnDefaultDate = Long.parseLong(b_DT_Start.getTag().toString());
				Dialog_DatePicker oDialog = new Dialog_DatePicker(m_Context, lnDefaultDate, false);
				oDialog.show();
				oDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						// Only a "DATE PICKED" result updates the button. Any other last action
						// leaves its previous text and tag in place.
						if (APP.current_DatePicker_LastAction.equals("DATE PICKED")){
							String lcDate = Util_Date.getDateStringFromMillis_DMY(APP.current_DatePicker_Millis);
							b_DT_Start.setText(lcDate);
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
				// With no valid deadline yet, as on a new task, the picker opens at the start date
				// from the start button's tag.
				if (!Util_Date.IsValid(lnDefaultDate)) lnDefaultDate = Long.parseLong(b_DT_Start.getTag().toString());
				Dialog_DatePicker oDialog = new Dialog_DatePicker(m_Context, lnDefaultDate, false);
				oDialog.show();
				oDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						if (APP.current_DatePicker_LastAction.equals("DATE PICKED")){
							String lcDate = Util_Date.getDateStringFromMillis_DMY(APP.current_DatePicker_Millis);
							b_DT_Deadline.setText(lcDate);
							b_DT_Deadline.setTag(APP.current_DatePicker_Millis);						}
					}
				});
			}
		});
		b_Priority.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Dialog_Priority oDialog = new Dialog_Priority(m_Context);
				oDialog.show();
				oDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						// Only a priority above 0 is taken. If APP.current_Priority is 0 or less,
						// the button keeps its earlier text and tag.
						if (APP.current_Priority > 0){
							b_Priority.setText(APP.current_Priority+"");	
							b_Priority.setTag(APP.current_Priority);
						}
					}
				});
			}
		});
		b_Close = (Button)findViewById(R.id.b_Close);
		b_Close.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				m_AlertDialog.dismiss();
			}
		});
		b_Add = (Button)findViewById(R.id.b_Add);
		b_Add.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				addTask();
			}
		});
		populateUI();
		APP.LoadDrawer_Menu(m_Activity, m_Context);
		txtTitle.requestFocus();
	}
	
	/**
	 * Adds the hours stored in the database for the task to the hours of matching TaskHour entries
	 * listed under APP.current_DataIndex_Task. For example, a stored total of 3.5 plus matching
	 * entries of 1 and 0.5 gives 5.0, and entries with another task ID add nothing.
	 */
	private float calculateActualHour_Task(long tnTaskID){
		float nTotalHoursWorked_Unsaved = 0, nTotalHoursWorked_DB, nHoursWorked;
		nTotalHoursWorked_DB = APP.oAddNoteActivity.cData.getTotalHoursWorked_Task(tnTaskID);
		List<TaskHour> laTaskHours = APP.oAddNoteActivity.cData.getTaskHours_DataIndexTask(APP.current_DataIndex_Task);
		for(TaskHour oTaskHour: laTaskHours){
			nHoursWorked = 0;
			if (oTaskHour.getTaskID() == tnTaskID){
				nHoursWorked = oTaskHour.getHour();
				nTotalHoursWorked_Unsaved += nHoursWorked;
			}
		}
		return nTotalHoursWorked_DB + nTotalHoursWorked_Unsaved; 
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * alert.show() returns without waiting for an answer, so the returned value is
	 * APP.abortChanges as it stood before this prompt. The buttons write the user's choice to
	 * APP.abortChanges for later readers, and "Yes" also dismisses this dialog.
	 */
	public boolean confirmSaveChanges(){
		AlertDialog.Builder builder = new AlertDialog.Builder(m_Context);
       	builder.setMessage(APP.oAddNoteActivity.m_Context.getString(R.string.confirm_abort_changes))
               .setCancelable(false)
               .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                  	APP.vibrateOnTouch(m_Context);
                    APP.abortChanges = true;
                    Dialog_Task_Add.this.dismiss();
                   }
               })
               .setNegativeButton("No", new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                   	APP.vibrateOnTouch(m_Context);
                    APP.abortChanges = false;
                    dialog.cancel();
                   }
               });
       	AlertDialog alert = builder.create();
       	alert.show();
       	return APP.abortChanges;
	}

	/**
	 * delete the editor layout contents
	 */
	public void clearNote() {
		// Removes the children without requesting a new layout pass.
		m_EditorLayout.removeAllViewsInLayout();
	}

	public void populateUI(){
		
	}

	/**
	 * Returns "" when the task is valid, and addTask tests for exactly that. The only rule is a
	 * non-empty title, and on failure focus moves to the title field.
	 */
	private String getDataErrors() {
		String lcDataErrors = "";
		if (oTask.getTitle().length() <= 0){
			lcDataErrors = "Missing TITLE field.";
			txtTitle.requestFocus();
		}
		return lcDataErrors;
	}

	/**
	 * The next task starts as the first one does: OPEN, started now, no deadline or priority.
	 */
	private void clearAllFields(){
		oTask = new Task();
		oTask.setTaskStatus("OPEN");
		oTask.setDT_Started(System.currentTimeMillis());
		txtTitle.setText("");
		txtDescription.setText("");
		b_Priority.setText("");
		// The tag is reset from the fresh task's priority as text, so the Integer.parseInt in
		// addTask still succeeds on the next add.
		b_Priority.setTag(oTask.getPriority()+"");
		txtEstimatedHour.setText("");
		b_DT_Start.setText(Util_Date.getDateStringFromMillis_DMY(oTask.getDT_Started()));
		b_DT_Start.setTag(oTask.getDT_Started()+"");
		b_DT_Deadline.setText(R.string.not_set);
		b_DT_Deadline.setTag(oTask.getDT_Deadline()+"");
		// Setting the toggle to checked fires its listener, which sets OPEN on the new task.
		b_TaskStatus.setChecked(true);
		txtTitle.requestFocus();
	}

	private void informUser_Added(){
		// Shows the title still in the field, so it must run before clearAllFields empties it.
		Toast toast = Toast.makeText(m_Context, m_Context.getString(R.string.added)+": '" + txtTitle.getText() + "'", Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 0);
		toast.show();
	}

	private void informUser_EditSaved(){
		Toast toast = Toast.makeText(m_Context, m_Context.getString(R.string.saved)+ "'" + txtTitle.getText() + "'", Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 0);
		toast.show();
	}

	/**
	 * Steps run in order: resolve the list ID, copy the fields and parsed tags into oTask, check
	 * the estimate and then the title, and only then save, refresh the viewer, mark the data
	 * edited and reset the form.
	 */
	public void addTask() {
		float lnActualHour_Calculated = 0;
		oTask.setDataStatus("NEW");
		TaskList oTaskList = APP.oAddNoteActivity.cData.oData.aTaskLists.get(APP.current_DataIndex_TaskList);
		if (oTaskList.getDataStatus().equals("NEW")){
			// A list not yet saved has no real ID, so the negated index stands in. For example,
			// index 2 gives TaskListID -2, and index 0 gives 0.
			oTask.setTaskListID(- dataIndex_TaskList);
		}else{
			oTask.setTaskListID(oTaskList.getTaskListID());
		}
		oTask.setNoteItemID(oTaskList.getNoteItemID());
		// The data index equals the number of tasks held before this add. With 5 tasks in aTasks,
		// the new one gets index 5.
		oTask.setDataIndex(APP.oAddNoteActivity.cData.oData.aTasks.size());
		oTask.setTitle(txtTitle.getText().toString());
		oTask.setDescription(txtDescription.getText().toString());
		oTask.setDT_Started(Long.parseLong(b_DT_Start.getTag().toString()));
		oTask.setDT_Deadline(Long.parseLong(b_DT_Deadline.getTag().toString()));
		oTask.setPriority(Integer.parseInt(b_Priority.getTag().toString()));
		// An empty field counts as 0 hours. Text that isn't a number, such as ".", is not saved.
		if (txtEstimatedHour.getText().toString().equals("")){
			oTask.setEstimatedHour(0);
		}else{
			try {
				oTask.setEstimatedHour(Float.parseFloat(txtEstimatedHour.getText().toString()));
			} catch (NumberFormatException e) {
				Toast.makeText(m_Context, m_Context.getString(R.string.validation_failed) + " : Estimated hours is not a valid number!", Toast.LENGTH_SHORT).show();
				// Returning here skips the title check and the save, so the dialog stays open with
				// the entered values.
				return;
			}
		}
		// New tasks always get 0 actual hours, because lnActualHour_Calculated is never changed
		// after it is declared.
		oTask.setActualHour(lnActualHour_Calculated);
		String lcDataErrors = getDataErrors();
		if (lcDataErrors.equals("")){
			APP.oAddNoteActivity.cData.addNew_Task(oTask);
			informUser_Added();
			oTask = new Task();
			vt.populateList();
			// Marks the shared data as changed after the viewer has been refreshed.
			APP.oAddNoteActivity.cData.setEdited();
			clearAllFields();
		}else{
	        Toast toast = Toast.makeText(m_Context, m_Context.getString(R.string.validation_failed) + " : " +lcDataErrors, Toast.LENGTH_SHORT);
	        toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 0);
	        toast.show();
		}
	}
	
}
