/*
 * A dialog that edits the hours and date of one existing task-hour entry and then refreshes the
 * Dialog_TaskHour_Add that opened it. onCreate fills the hours field and a date button whose tag
 * holds the chosen date in milliseconds. Picking a date through Dialog_DatePicker updates that
 * button when the shared last action reads "DATE PICKED". Save switches the note into edit mode,
 * validates the input, writes the hours and date into the entry in the shared list, refreshes the
 * task totals and both lists, then dismisses. When validation fails, the dialog stays open and a
 * toast shows m_ErrorMsg.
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
import android.widget.TextView;
import android.widget.Toast;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.base.Util_Date;
import com.pelrolin.noteitquick.classes.misc.NoteMode;
import com.pelrolin.noteitquick.data.Task;
import com.pelrolin.noteitquick.data.TaskHour;
import com.pelrolin.noteitquick.databound.EditTextDB;

import java.util.Date;

public class Dialog_TaskHour_Edit extends AlertDialog {

	// The Context
	// ===========
	private Context m_Context;

	// The error message
	// =================
	private       String m_ErrorMsg = "";
	
	// The other dialogs
	private Dialog_TaskHour_Add m_Dialog_TaskHour_Add;
	
	
	// The selected record DataIndex
	// =============================
	private int     m_DataIndex_TaskHour;

	// The Task and TaskHour objects
	// =============================
	private TaskHour oTaskHour;
	private Task     oTask;
		
	// The screen fields
	// =================
	private TextView txtTask;
	private EditTextDB txtTaskHour;
	
	
	// The buttons
	// ===========
	
	private Button b_DateSelected;
	private Button b_Save;
	private Button b_Cancel;
	
	public Dialog_TaskHour_Edit(Context context, 								 
								Dialog_TaskHour_Add toDialog_TaskHour_Add,
								int tnDataIndex_Task,
								int tnDataIndex_TaskHour) {
		
		super(context);
		
		// Assign the values
		m_Context            = context;
		m_Dialog_TaskHour_Add = toDialog_TaskHour_Add;		
		m_DataIndex_TaskHour = tnDataIndex_TaskHour;
		
		// The entry is fetched by index when the dialog is built; later write-backs use the
		// entry's own getDataIndex() rather than m_DataIndex_TaskHour.
		oTaskHour = APP.oAddNoteActivity.cData.oData.aTaskHours.get(tnDataIndex_TaskHour);
		oTask     = APP.oAddNoteActivity.cData.oData.aTasks.get(tnDataIndex_Task);

	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
              
        setContentView(R.layout.dialog_taskhour_edit);
        
        long   nDate = oTaskHour.getDT_Started();        
        String cDate = Util_Date.dateFormat_Long(nDate);
        
        // Let the soft keyboard show up for the text field
        this.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                  | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE); 
                       
        // Get the views        
        txtTask           = (TextView) this.findViewById(R.id.txtTask);                
        txtTaskHour       = (EditTextDB) this.findViewById(R.id.txtTaskHours);
        
        b_DateSelected    = (Button) this.findViewById(R.id.b_DateSelected);
        b_Save            = (Button) this.findViewById(R.id.b_Save);
        b_Cancel          = (Button) this.findViewById(R.id.b_Close);
                        
        txtTask.setText(oTask.getTitle());
        txtTaskHour.setText(oTaskHour.getHour() + "");
        
        // Default the date selection
        b_DateSelected.setText(cDate);
        // The tag carries the date as milliseconds, and every reader parses it with Long.parseLong
        // on its string form, so it must always hold a whole number.
        b_DateSelected.setTag(nDate);
		
        
        // Establish events and triggers      
        b_DateSelected.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {		
				
				// Reopening the picker starts from whatever date was last chosen, not the entry's
				// stored date.
				long   lnDefaultDate = Long.parseLong(b_DateSelected.getTag().toString());
				
				Dialog_DatePicker oDialog = new Dialog_DatePicker(m_Context, lnDefaultDate, false);
				oDialog.show();
				
				// On dismiss the result is read from the shared APP fields; any action other than
				// "DATE PICKED" leaves both the button text and the tag unchanged.
				oDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
												   	   
				   	   if (APP.current_DatePicker_LastAction.equals("DATE PICKED")) {
					   	   // After a pick the label uses the day-month-year form, while the first
					   	   // label came from dateFormat_Long.
					   	   String lcDate = Util_Date.getDateStringFromMillis_DMY(APP.current_DatePicker_Millis);
					   	   
					   	   b_DateSelected.setText(lcDate);
					   	   b_DateSelected.setTag(APP.current_DatePicker_Millis);				   	   
					   }
				   }  });
			}
		});

		
        b_Save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {								
				onSaveClicked(v);				
			}			
		});
		
		
		
		b_Cancel.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
								
				onCancelClicked(v);
				
				
			}			
		});
		

    }

    
    public void onSaveClicked(View v) {
    	
    	APP.vibrateOnTouch(m_Context);
    	
    	// Switch the note into edit mode
    	if (APP.current_NoteMode != NoteMode.Edit) {
    		APP.current_NoteMode = NoteMode.Edit;
      	  	APP.oAddNoteActivity.setMode_ToSelected();     		
    	}    	
    	    	    

	    if (isScreenDataValid()) {
    	
    		
    		// Read the screen values
	    	long dSelectedDate       = Long.parseLong(b_DateSelected.getTag().toString());
	    	float nTaskHour          = Float.parseFloat(txtTaskHour.getText().toString());	    		    	        
	    	
			// Adjust the taskhour object
			oTaskHour.setHour(nTaskHour);			
			// Start and completion get the same picked timestamp, so an edited entry has no time
			// span of its own; only the hours value carries the duration.
			oTaskHour.setDT_Started(dSelectedDate);
			oTaskHour.setDT_Completed(dSelectedDate);
			
			
			// Assign the taskhour object to its data index
			APP.oAddNoteActivity.cData.oData.aTaskHours.set(oTaskHour.getDataIndex(), oTaskHour);
						
			// Recalculates the task's hours from the list just updated, so it must run after the
			// set above.
			APP.oAddNoteActivity.cData.updateTask_TaskHours(oTask.getDataIndex());
	
			// Inform the user of the update
			informUser_Added();
			
			// Clear the fields
			clearAllFields();
			
			// Populate the list
			m_Dialog_TaskHour_Add.populateList();
			
			// Populate the parent list
			m_Dialog_TaskHour_Add.populateList_ParentControl();
			
			
			// Exit the dialog
			dismiss();
	    }
	    else {

	    	
	    	// Invalid data
	    	informUser_InvalidData();
	    	

	    }
    	    	
    }  
        
    public void onCancelClicked(View v) {
    	
    	APP.vibrateOnTouch(m_Context);
    	
    	// Cancel also resets the shared priority value to 0.
    	APP.current_Priority = 0;
    	
    	// Exit the dialog
		cancel();
    }          
    
    private void clearAllFields() {

    	// Clear the fields
    	txtTaskHour.setText("");
    	
    	// Prepare a new taskhour object
    	oTaskHour = new TaskHour();
    }        
    
    private void informUser_Added() {
    	
		// Set the date
		String cStartDate  = Util_Date.dateFormat_Long(oTaskHour.getDT_Started());

		Toast toast = Toast.makeText(
				m_Context, 
				
				   oTaskHour.getHour()
				+ " "
				+ m_Context.getString(R.string.added_to_task) 
				+ " " 
				+ oTask.getTitle() 
				+ " ("
				+ cStartDate
				+ ")"
				, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 0);
		toast.show();
    }    
        
    private void informUser_InvalidData() {
    	
    	// With the current validation, every failing path sets a message, so a rejected save
    	// always shows this toast.
    	if (m_ErrorMsg.length() > 0) {
	    	Toast toast = Toast.makeText(
					m_Context, 
					
					  m_Context.getString(R.string.invalid_data)
					+ m_ErrorMsg
					, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 0);
			toast.show();
    	}
    }     
    
    
    
    private boolean isScreenDataValid() {
    	
    	boolean llRetVal;
    	
    	m_ErrorMsg = "";
    	
		// An empty field fails at once; text that cannot be parsed returns false straight from the
		// catch without reaching the range checks.
		if (txtTaskHour.getText().toString().equals("")) {
			llRetVal = false;
			m_ErrorMsg = "Task hours is missing!";
		}
		else {
			
			float   nTaskHour;
			try {
				nTaskHour             = Float.parseFloat(txtTaskHour.getText().toString());
			} catch (NumberFormatException e) {
				m_ErrorMsg = "Task hours is not a valid number!";
				return false;
			}
			long dSelectedDate        = Long.parseLong(b_DateSelected.getTag().toString());
	 		
			// Perform additional validations
			boolean isValid_StartDate = Util_Date.getDateFromMillis(dSelectedDate).after(new Date(100,0,1));

			// Hours from 0 to 300 inclusive are accepted; for example 0 and 300 pass, while -1 and
			// 300.5 are rejected with their messages.
			if      (nTaskHour < 0) {
				llRetVal = false;
				m_ErrorMsg = "Task hours must be in greater than 0";
			} else if (nTaskHour > 300) {
				llRetVal = false;
				m_ErrorMsg = "Maximum task hours that you can assign to a task is 300 hours";
			} else if (!isValid_StartDate) {
				llRetVal = false;
				m_ErrorMsg ="Task start date must be specified";
			} else {
				llRetVal = true;
			}					
		}		
		
		return llRetVal;
		
    }

}
