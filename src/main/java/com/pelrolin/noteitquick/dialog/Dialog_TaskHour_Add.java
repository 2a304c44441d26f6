/*
 * Records worked hours against one task of the note in APP.oAddNoteActivity, chosen by its index
 * in aTasks, and lists the hours already logged for that task with their total. The date button
 * keeps the chosen date as milliseconds in its view tag, which is updated from Dialog_DatePicker
 * through the shared APP.current_DatePicker fields when that dialog closes. Add checks the hours
 * field and the date, creates a TaskHour through cData, fills it in, updates the task and
 * refreshes both this list and the parent Viewer_TaskList. The duration recorder dialog triggers
 * the same two refreshes when it reports a save.
 */
package com.pelrolin.noteitquick.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.adapter.ListAdapter_Viewer_TaskHours;
import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.base.Util_Date;
import com.pelrolin.noteitquick.classes.misc.NoteMode;
import com.pelrolin.noteitquick.data.Task;
import com.pelrolin.noteitquick.data.TaskHour;
import com.pelrolin.noteitquick.databound.EditTextDB;
import com.pelrolin.noteitquick.viewer.Viewer_TaskList;

import java.util.Date;
import java.util.List;

public class Dialog_TaskHour_Add extends AlertDialog 
{
	private EditTextDB txtTaskHour;
	private Button b_DateSelected;
	private ListView lstTaskHour;
	private TextView txtTotal;
	private Button b_Add;
	private Button b_Cancel;
	private Button b_DurationRecorder;
	
	public Task oTask;
	private TaskHour oTaskHour;

	private ListAdapter_Viewer_TaskHours m_Adapter;
	private String m_ErrorMsg = "";

	private Context m_Context;
	private Viewer_TaskList m_VTL;
	private int m_DataIndex_Task;
	private TextView txtTask;
		
	/**
	 * tnDataIndex_Task is a position in aTasks and is kept for the cData lookups by task index;
	 * the Task itself is read only once, here.
	 */
	public Dialog_TaskHour_Add(Context context, Viewer_TaskList toVTL, int tnDataIndex_Task)
	{
		super(context); 
		m_Context = context;
		m_VTL = toVTL;
		m_DataIndex_Task = tnDataIndex_Task;	
		oTask = APP.oAddNoteActivity.cData.oData.aTasks.get(tnDataIndex_Task);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
	  super.onCreate(savedInstanceState);
	  setContentView(R.layout.dialog_taskhour_add);

	  long nNow = Util_Date.getTimeInMillis();
	  String cNow = Util_Date.dateFormat_Long(nNow);
	  // Allow the soft keyboard to appear inside the dialog
	  getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
	  
	  txtTask = (TextView)findViewById(R.id.txtTask);
	  txtTaskHour = (EditTextDB) findViewById(R.id.txtTaskHours);
	  lstTaskHour = (ListView) findViewById(R.id.lstTaskHour);
	  txtTotal = (TextView) findViewById(R.id.txtGrandTotal);
	  b_DateSelected = (Button) findViewById(R.id.b_DateSelected);
	  b_Add = (Button) findViewById(R.id.b_Add);
	  b_Cancel = (Button) findViewById(R.id.b_Close);
	  
	  //Populate Data
	  txtTask.setText(oTask.getTitle());
	  b_DateSelected.setText(cNow);
	  // The button's tag, not its text, holds the selected date in milliseconds; the click
	  // handler, the validation and onAddClicked all parse it back with Long.parseLong.
	  b_DateSelected.setTag(nNow);
	  b_DateSelected.setOnClickListener(new View.OnClickListener() 
	  {
		public void onClick(View v) 
		{
			long lnDefaultDate = Long.parseLong(b_DateSelected.getTag().toString());
			Dialog_DatePicker oDialog = new Dialog_DatePicker(m_Context, lnDefaultDate, false);
    		oDialog.show();
    		// The choice is read from APP.current_DatePicker_LastAction and
    		// APP.current_DatePicker_Millis; any close other than "DATE PICKED" leaves the
    		// previous date in place.
    		oDialog.setOnDismissListener(new DialogInterface.OnDismissListener() 
    		{
			    public void onDismiss(DialogInterface dialog) 
			    {
			    	if (APP.current_DatePicker_LastAction.equals("DATE PICKED"))
			    	{
			    		String lcDate = Util_Date.getDateStringFromMillis_DMY(APP.current_DatePicker_Millis);
			    		b_DateSelected.setText(lcDate);
			    		b_DateSelected.setTag(APP.current_DatePicker_Millis);
			    	}
			    }
		    });

		}
	  });
	  
	  b_Add.setOnClickListener(new View.OnClickListener() 
	  {
		@Override
		public void onClick(View v) 
		{
			onAddClicked(v);
		}
	  });
	  
	  b_Cancel.setOnClickListener(new View.OnClickListener() 
	  {
		@Override
		public void onClick(View v) 
		{
			onCancelClicked(v);
		}
	  });
	  
	  b_DurationRecorder = (Button) findViewById(R.id.b_DurationRecorder);
	  b_DurationRecorder.setOnClickListener(new View.OnClickListener() 
	  {
		  public void onClick(View v) 
		  {
			  Dialog_TaskHour_DurationRecorder oDialog = new Dialog_TaskHour_DurationRecorder(m_Context, m_DataIndex_Task, m_VTL);
			  oDialog.show();
			  
			  oDialog.setOnDismissListener(new DialogInterface.OnDismissListener() 
	  		  {
			    public void onDismiss(DialogInterface dialog) 
			    {
			      // Only when the recorder has set the shared APP save flag are this list and the
			      // parent list reloaded; any other close leaves both as they are.
			      if (APP.current_Duration_Recorder_SaveClicked == true)
			      {
			    	Dialog_TaskHour_Add.this.populateList();
			    	Dialog_TaskHour_Add.this.populateList_ParentControl();
			      };
			    }
  		  });

		  }
	  });
	  
	  populateList();
	}	
	
	public void populateList()
	{
		// The list and the total are both read from cData by task index on every call, so they
		// include hours added here or through the recorder.
		List<TaskHour> laTaskHours = APP.oAddNoteActivity.cData.getTaskHours_DataIndexTask(m_DataIndex_Task);
		setupAdapter_Viewer_TaskHours(laTaskHours);
		populateTotal();
	}
	
	public void populateList_ParentControl()
	{
		m_VTL.populateList();
	}
	
	private void populateTotal()
	{
		float lnTotalTaskHours = APP.oAddNoteActivity.cData.getTotalTaskHours_DataIndexTask(m_DataIndex_Task);
		txtTotal.setText(Util_Date.formatTimeNarrowest_DurationForTask_Float(lnTotalTaskHours));
	}
	
	public void onAddClicked(View v)
	{
    	APP.vibrateOnTouch(m_Context); 

    	// The note switches to Edit mode as soon as Add is tapped, even when the data then turns
    	// out invalid.
    	if (APP.current_NoteMode != NoteMode.Edit)
    	{
    		APP.current_NoteMode = NoteMode.Edit;
    		APP.oAddNoteActivity.setMode_ToSelected();
    	}
    	
    	if (isScreenDataValid() == true)
    	{
    		long dSelectedDate = Long.parseLong(b_DateSelected.getTag().toString());
    		float nTaskHour = Float.parseFloat(txtTaskHour.getText().toString());
    		
    		oTaskHour = APP.oAddNoteActivity.cData.addNew_TaskHour(oTask.getTaskID());
    		
    		// The index is the last position of aTaskHours, and the set below writes the filled-in
    		// hour to that slot; start and completion get the same selected date.
    		oTaskHour.setDataIndex(APP.oAddNoteActivity.cData.oData.aTaskHours.size() - 1);
    		oTaskHour.setEmpID(0L);
    		oTaskHour.setDT_Started(dSelectedDate);
    		oTaskHour.setDT_Completed(dSelectedDate);
	        oTaskHour.setHour(nTaskHour);
	        oTaskHour.setTaskID(oTask.getTaskID());
	        oTaskHour.setTaskListID(oTask.getTaskListID());
	        
	        APP.oAddNoteActivity.cData.oData.aTaskHours.set(oTaskHour.getDataIndex(), oTaskHour);
	        // Runs only after the new hour has been stored in aTaskHours.
	        APP.oAddNoteActivity.cData.updateTask_TaskHours(m_DataIndex_Task);
	        
    		informUser_Added();
    		// clearAllFields replaces oTaskHour, so informUser_Added must run before it to report
    		// the hour just added.
    		clearAllFields();
    		populateList();
    		populateList_ParentControl();
    	}
    	else
    	{
    		informUser_InvalidData();
    	}
   }
	
   public void onCancelClicked(View v)
   {
    	APP.vibrateOnTouch(m_Context);
    	APP.current_Priority = 0;
    	this.cancel();
	}

   @SuppressWarnings("unused")
private int getHistorySize()
   {
	   int lnRetVal = 0;
	   
	   lnRetVal = APP.oAddNoteActivity.cData.getWorkedInstanceCount_Task(oTask.getTaskID());
	   return lnRetVal;
   }
   
   private void clearAllFields()
   {
		txtTaskHour.setText("");
		oTaskHour = new TaskHour();
   }
   
   private void informUser_Added()
   {
		String cStartDate = Util_Date.dateFormat_Long(oTaskHour.getDT_Started());
		Toast toast = Toast.makeText(m_Context, String.valueOf(oTaskHour.getHour()) + " " + m_Context.getString(R.string.added_to_task) + " " + oTask.getTitle() + " (" + cStartDate + ")", Toast.LENGTH_SHORT);
	    toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0); 
	    toast.show();
   }
   
   private void informUser_InvalidData()
   {
	   // A toast appears only when validation left a message; every failing path in
	   // isScreenDataValid sets one.
	   if (m_ErrorMsg.length() > 0)
	   {
		    Toast toast = Toast.makeText(m_Context, m_Context.getString(R.string.invalid_data) + ".  " + m_ErrorMsg , Toast.LENGTH_LONG);
		    toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
		    toast.show();
	   }
   }

   private boolean isScreenDataValid()
	{
		boolean llRetVal = false;
		boolean llValidItem = false;
		boolean llValidHour = false;
		boolean isValid_StartDate = false;
	    float nTaskHour;
	    long dSelectedDate;
	    
		// Reset so that a message left by an earlier attempt is not shown for this one.
		m_ErrorMsg = "";
		
 		if (txtTaskHour.getText().toString().equals(""))
 		{		
 			llValidItem = false;
			m_ErrorMsg = "Task hours is missing!";
		}
 		else
 		{
			llValidItem = true;
			try {
				nTaskHour = Float.parseFloat(txtTaskHour.getText().toString());
			} catch (NumberFormatException e) {
				m_ErrorMsg = "Task hours is not a valid number!";
				// Returns early because there is no number to range-check once the text fails to
				// parse, e.g. "7,5" or "abc".
				return false;
			}
			dSelectedDate = Long.parseLong(b_DateSelected.getTag().toString());
			// new Date(100, 0, 1) is 1 January 2000 in local time, since the deprecated
			// constructor counts years from 1900, so the selected date must fall after that.
			isValid_StartDate = Util_Date.getDateFromMillis(dSelectedDate).after(new Date(100, 0, 1));
	
			// The checks run in this order and the first one that fails sets the message: negative
			// hours, then more than 240, then the date. For example, 7.5 on today's date passes,
			// while 250 fails on the limit.
			if (nTaskHour < 0)
			{
				llValidHour = false;
				m_ErrorMsg = "Task hours must be in greater than 0";
			}
			else if (nTaskHour > 240)
			{
				llValidHour = false;
				m_ErrorMsg = "Maximum task hours is 240 hours (normal task hours per day is around 8 hours).  You can add multiple hours for each task";
			}
			else if (isValid_StartDate == false)
			{
				llValidHour = false;
				m_ErrorMsg = "Task start date must be specified";
			}
			else
				llValidHour = true;
			
			if (llValidItem == true && llValidHour == true)
					llRetVal = true;
 		}
 		
		return llRetVal;
	 }

   private void setupAdapter_Viewer_TaskHours(List<TaskHour> taTaskHours)
   {
	   m_Adapter = new ListAdapter_Viewer_TaskHours(m_Context, this, taTaskHours);
	   lstTaskHour.setAdapter(m_Adapter);
   }
}
