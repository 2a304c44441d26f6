/*
 * A small menu for one task-hour entry that offers edit, delete and close, and stores the choice
 * in APP.current_TaskHourMaintenanceMenu_ItemSelected. Close and back both leave that field empty.
 * Edit opens Dialog_TaskHour_Edit with the same indexes and parent dialog, then dismisses the
 * menu. Delete shows a Yes/No confirmation and dismisses the menu at once, leaving the
 * confirmation open on its own. Answering Yes flags the entry "DELETE", recalculates the task's
 * hours and repopulates both lists of the parent Dialog_TaskHour_Add.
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
import com.pelrolin.noteitquick.data.TaskHour;

public class Dialog_TaskHour_Maintenance_Menu extends AlertDialog {
	
	// The Context
	// ===========
	private Context m_Context;
	
	// The other dialogs
    private Dialog_TaskHour_Add m_Dialog_TaskHour_Add;
   
    
	// The task and TaskHour
	// =====================
	private int     m_DataIndex_TaskHour;
	private int     m_DataIndex_Task;
	
	// The buttons
	private  Button b_DeleteTaskHour;
	private  Button b_EditTaskHour;
	private  Button b_Close;
		
	
	public Dialog_TaskHour_Maintenance_Menu(Context context,	
			                          Dialog_TaskHour_Add toDialog_TaskHour_Add,
			                          int tnDataIndex_Task,
					      int tnDataIndex_TaskHour) {
		
		super(context);
		
		m_Context            = context;
		m_Dialog_TaskHour_Add = toDialog_TaskHour_Add;		
		
		m_DataIndex_TaskHour = tnDataIndex_TaskHour;
		m_DataIndex_Task     = tnDataIndex_Task;		

	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);      
    	
    	// Establish View reference
    	setContentView(R.layout.dialog_taskhour_maintenance_menu);
		
		// Make references
		b_EditTaskHour  = (Button) this.findViewById(R.id.b_EditTaskHour);
		b_DeleteTaskHour  = (Button) this.findViewById(R.id.b_DeleteTaskHour);
		b_Close = (Button) this.findViewById(R.id.b_Close);
						
		// Setup the events
		
		// Close button to exit the dialog
		b_Close.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {								
				onCloseClicked(v);	
			}			
		});
		
		// Edit button to edit the taskhour
		b_EditTaskHour.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				onEditTaskHour(v);			
				
			}			
		});		
		
				

		// Delete button to delete the taskhour
		b_DeleteTaskHour.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				onDeleteTaskHour(v);			
				
			}			
		});		
	
		
	}

	/**
	 * Back clears the selection like the close button, so code reading the field sees no choice.
	 */
	@Override
	public void onBackPressed() {
		APP.vibrateOnTouch(m_Context);
		APP.current_TaskHourMaintenanceMenu_ItemSelected = "";
		super.onBackPressed();
	}
	
	
	public void onCloseClicked(View v) {
		
		APP.vibrateOnTouch(m_Context);
		
		APP.current_TaskHourMaintenanceMenu_ItemSelected = "";
		
		// Exit the dialog
		cancel();		
	}	
	
	public void onEditTaskHour(View v) {
		
		APP.vibrateOnTouch(m_Context);
		
		APP.current_TaskHourMaintenanceMenu_ItemSelected = "EDIT TASKHOUR";

		// Show the taskhour edit dialog
		Dialog_TaskHour_Edit oDialog = new Dialog_TaskHour_Edit(
				   m_Context
				 , m_Dialog_TaskHour_Add			// dialog
				 , m_DataIndex_Task
				 , m_DataIndex_TaskHour); 
		
		// The edit dialog is its own window, so it stays on screen after this menu dismisses
		// itself.
		oDialog.show();						
		
		// Exit the dialog
		dismiss();	
	}	
		
	/**
	 * The menu dismisses right after showing the confirmation, so the deletion itself runs later
	 * inside the Yes callback.
	 */
	public void onDeleteTaskHour(View v) {
		
		APP.vibrateOnTouch(m_Context);
		
		APP.current_TaskHourMaintenanceMenu_ItemSelected = "DELETE TASKHOUR";
					
		// Ask for confirmation before deleting
		deleteConfirm();
		
		// Exit the dialog
		dismiss();	
	}	
	
	private boolean deleteConfirm() {
		
		// The method returns as soon as the confirmation is shown, before the user answers, so the
		// caller gets no decision back.
		boolean llRetVal = false;
		 
		AlertDialog.Builder builder = new AlertDialog.Builder(m_Context);				
		// setCancelable(false) means the confirmation can only be closed with Yes or No, not with
		// back or an outside tap.
		builder.setMessage(APP.oAddNoteActivity.m_Context.getString(R.string.confirm_delete_taskhour))
			   .setCancelable(false)
				   
			   .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			   public void onClick(DialogInterface dialog, int id) {
					      					      
				APP.vibrateOnTouch(m_Context);
				
		    	// Switch the note into edit mode
		    	if (APP.current_NoteMode != NoteMode.Edit) {
		    		APP.current_NoteMode = NoteMode.Edit;
		      	  	APP.oAddNoteActivity.setMode_ToSelected();     		
		    	}    	
					      
			  	TaskHour oTaskHour = APP.oAddNoteActivity.cData.oData.aTaskHours.get(m_DataIndex_TaskHour);
		    	
		    	// Flag for delete
		    	oTaskHour.setDataStatus("DELETE");
				
				// Adjust the taskhour array
				APP.oAddNoteActivity.cData.oData.aTaskHours.set(m_DataIndex_TaskHour, oTaskHour);					
				// Recalculates the task's hours after the flag is written; the two repopulate
				// calls then show the entry gone from both lists.
				APP.oAddNoteActivity.cData.updateTask_TaskHours(m_DataIndex_Task);
				
				// Populate the taskhour list  
		    	m_Dialog_TaskHour_Add.populateList();
		    	
		    	// Populate the main task list
		    	m_Dialog_TaskHour_Add.populateList_ParentControl();
			    }
			   
			}).
			
			setNegativeButton("No", new DialogInterface.OnClickListener() {
				
			public void onClick(DialogInterface dialog, int id) {
				        
				APP.vibrateOnTouch(m_Context);
			    // No closes only the confirmation; the entry is untouched and the selection field
			    // still reads "DELETE TASKHOUR".
			    dialog.cancel();
												
			    }
			});
		 
		AlertDialog alert = builder.create();
		alert.show();
		
		return llRetVal;
	}	
	
}
