/*
 * A stopwatch dialog that times work on one task and, on save, records the elapsed hours and
 * minutes as a new task-hour entry. The constructor takes the start time and looks up the task by
 * its index in the shared data. onCreate shows the hours already worked and starts a one-second
 * Handler loop that redraws the elapsed time; onStart restarts that loop and onStop removes it.
 * Save builds the entry through the shared data object in APP.oAddNoteActivity and writes it back
 * into the task-hour list. It then refreshes the task's totals and the viewer, and sets a shared
 * flag recording that save was chosen.
 */
package com.pelrolin.noteitquick.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.base.Util_Date;
import com.pelrolin.noteitquick.classes.Project_Class;
import com.pelrolin.noteitquick.data.Project;
import com.pelrolin.noteitquick.data.Task;
import com.pelrolin.noteitquick.data.TaskHour;
import com.pelrolin.noteitquick.data.TaskList;
import com.pelrolin.noteitquick.viewer.Viewer_TaskList;

import java.util.concurrent.TimeUnit;

public class Dialog_TaskHour_DurationRecorder extends AlertDialog {
	
	// The Task
	private int       m_DataIndex_Task;
	private Task      m_oTask;
		
	// The view
	private Viewer_TaskList m_VTL;
		
	// The list
	private TaskList m_oTaskList;		
	
	// The Context
	private Context m_Context;
	
	// The date fields
	private long DT_Started;
	/**
	 * DT_Started is set once in the constructor, so timing starts when the dialog object is built,
	 * not when it appears; DT_Completed is only set when save is pressed.
	 */
	private long DT_Completed;
	
	
	// The screen fields
	private  TextView txtTask;
	private  TextView txtActualHourPrior;
	private  TextView txtActualHourNew;
	private  TextView txtActualHourNew_Seconds;
	

	private  Button b_Save;
	private  Button b_Cancel;
	
	
	// The Handlers
	private Handler myHandler_Timer = new Handler();
			
	// The Timers
	private Runnable UpdateElapsedTime = new Runnable() {
		   // The runnable re-posts itself every 1000 ms, so it runs until onStop removes it;
		   // without that removal the display would keep updating after the dialog closes.
		   public void run() {	          
		       refreshElapsedTime();       
		       myHandler_Timer.postDelayed(this,1000);
		      }
		   };
						

	public Dialog_TaskHour_DurationRecorder(Context context, int tnDataIndex_Task, Viewer_TaskList toVTL) {
		super(context);
		m_DataIndex_Task = tnDataIndex_Task;
		m_Context        = context;
		m_oTask          = APP.oAddNoteActivity.cData.oData.aTasks.get(tnDataIndex_Task);
		m_VTL            = toVTL;
		m_oTaskList      = toVTL.getTaskList();
		// Any delay between building and showing the dialog is counted in the recorded time.
		DT_Started       = System.currentTimeMillis();
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	
        setContentView(R.layout.dialog_taskhour_durationrecorder);    	    	

    	// Prepare fields
    	String lcActualHourPrior = Util_Date.formatTimeDurationForTask_Float(getTotalHoursWorked_Task(m_oTask.getTaskID()));
    	    	    	       	
		// Established the Views        
		txtTask                   = (TextView) this.findViewById(R.id.txtTask);                	    
		txtActualHourPrior        = (TextView) this.findViewById(R.id.txtActualHourPrior);
		txtActualHourNew          = (TextView) this.findViewById(R.id.txtActualHourNew);
		txtActualHourNew_Seconds  = (TextView) this.findViewById(R.id.txtActualHourNew_Seconds);
		
		
		// Establish the buttons        
        b_Cancel  = (Button) this.findViewById(R.id.b_Cancel);
        b_Cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {								
				onCancelClicked(v);				
			}			
		});
        
        b_Save  = (Button) this.findViewById(R.id.b_Save);
        b_Save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {								
				onSaveClicked(v);				

			}			
		});   
    	        
        // Set the screen data        
    	txtTask.setText(m_oTask.getTitle());
    	// The prior total is followed by a plus sign so the running count below reads as time
    	// being added to it.
    	txtActualHourPrior.setText(lcActualHourPrior + "   " + "+" + "   ");
    	// The initial text matches the unpadded "hour:min" form that refreshElapsedTime writes, so
    	// the first timer tick does not change the layout.
    	txtActualHourNew.setText("0:0");
    	txtActualHourNew_Seconds.setText("00");
    	
        // Run the timer
    	myHandler_Timer.postDelayed(UpdateElapsedTime, 100);
    }
    
    @Override
    protected void onStart() {
    	super.onStart();
    	// Resume the timer when the dialog is shown again
    	myHandler_Timer.removeCallbacks(UpdateElapsedTime);
    	// Removing before posting leaves only one copy of the loop; onCreate has already posted
    	// one, and without this removal two loops would run side by side.
    	myHandler_Timer.postDelayed(UpdateElapsedTime, 100);
    }
    
    @Override
    protected void onStop() {
    	// Stop the timer when the dialog is dismissed or cancelled
    	myHandler_Timer.removeCallbacks(UpdateElapsedTime);
    	super.onStop();
    }
    
    
    private void refreshElapsedTime() {
   	    // Get elapsed time in milliseconds 
    	long lnElapsedTime = getElapsedTime();
   	    
    	// Get elapsed time in hour and minutes
   	    long hour   = TimeUnit.MILLISECONDS.toHours(lnElapsedTime);
   	    // Example: 3,725,000 ms gives 1 hour, 62 % 60 = 2 minutes and 3725 % 60 = 5 seconds, shown
   	    // as "1:2" and "5" with no zero padding.
   	    long min    = TimeUnit.MILLISECONDS.toMinutes(lnElapsedTime) % 60;
   	    long sec    = TimeUnit.MILLISECONDS.toSeconds(lnElapsedTime) % 60;
   	    
   	    // Display hours and minutes
   	    txtActualHourNew.setText(hour + ":" + min);
   	    
   	    // Display the seconds only
   	    txtActualHourNew_Seconds.setText(sec + "");   	    
   }
    
    private long getElapsedTime() {
    	// Get the current time
	    long now = System.currentTimeMillis();
	    
	    // Get and return the elapsed time in milliseconds 
	    return now - DT_Started;
    }

  
		/**
		 * Looks the project up by ID through Project_Class and falls back to "Not set" when its
		 * title is null or empty.
		 */
		private String getProjectTitle(long tnProjectID) {
			
			String lcRetVal;
			
			Project_Class cProject  = new Project_Class(m_Context);
			Project       oProject = new Project();
			
			oProject = cProject.getProject(tnProjectID);
			
			if (oProject.getTitle() != null && oProject.getTitle().length() > 0) {
				lcRetVal = oProject.getTitle();				
			}
			else {
				lcRetVal = "Not set";
			}
			return lcRetVal;
		}
		
		/**
		 * The ID is only checked to be positive; the title always comes from m_oTask, and "Not
		 * set" is used when that title is null or empty.
		 */
		private String getTaskTitle(long tnTaskID) {
			
			String lcRetVal;

			if (tnTaskID > 0) {
				if (m_oTask.getTitle() != null && m_oTask.getTitle().length() > 0) {
					lcRetVal = m_oTask.getTitle();				
				}
				else {
					lcRetVal = "Not set";
				}
			}
			else {
				lcRetVal = "Not set";
			}
			
			return lcRetVal;
		}
		
		
	
	/**
	 * Delegates to the shared data object, which totals the entries already stored for this task
	 * ID.
	 */
	private float getTotalHoursWorked_Task(long tnTaskID) {
		float lnActualHour_Calculated  = APP.oAddNoteActivity.cData.getTotalHoursWorked_Task(tnTaskID);	
		return lnActualHour_Calculated;
	}
	
	private void informUser_Saved(long tnHour, long tnMin, Task toTask) {
		
	    // Minutes are not padded, so 1 hour 5 minutes is shown as '1:5'.
	    String lcHours = tnHour + ":" + tnMin;		
		
		Toast toast = Toast.makeText(
				m_Context, 
				"'" + lcHours + "' "  + m_Context.getString(R.string.added_to_task) + " " + toTask.getTitle()
				, Toast.LENGTH_SHORT);
		
		toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 0);
		toast.show();
	}
	
	private void informUser_TooShortToAdd() {

		Toast toast = Toast.makeText(
				m_Context, 
				R.string.message_taskhour_duration_too_short_to_add
				, Toast.LENGTH_LONG);
		
		toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 0);
		toast.show();
	}
	
	public void onCancelClicked(View v) {
		
		APP.vibrateOnTouch(m_Context);
		
		// The shared flag is cleared on cancel so that later code reading it sees that nothing was
		// recorded.
		APP.current_Duration_Recorder_SaveClicked = false;
		
		// Exit the dialog
		cancel();
		
	}
	
	public void onSaveClicked(View v) {
		
		APP.vibrateOnTouch(m_Context);
					
		DT_Completed = System.currentTimeMillis();

		// Calculate task hour
		long lnElapsedTime = getElapsedTime();
		
		long hour   = TimeUnit.MILLISECONDS.toHours(lnElapsedTime);
  	    long min    = TimeUnit.MILLISECONDS.toMinutes(lnElapsedTime) % 60;
		
		// Seconds are dropped, so 1 h 30 min 45 s becomes 1.5 hours. The 0.01 threshold needs at
		// least one whole minute (1/60 ≈ 0.0167), so anything under 60 seconds shows the too-short
		// toast and leaves the dialog open.
		float lnHour_ToAdd = hour + ((float) min / 60);
		if (lnHour_ToAdd >= 0.01) {
			
			// Initialize
			TaskHour oTaskHour = new TaskHour();
			
			// Generate the taskhour object
			oTaskHour = APP.oAddNoteActivity.cData.addNew_TaskHour(m_oTask.getTaskID());
			// The index is taken as the last slot of aTaskHours, so this line must follow
			// addNew_TaskHour before anything else adds to that list.
			oTaskHour.setDataIndex(APP.oAddNoteActivity.cData.oData.aTaskHours.size() - 1);
						
			oTaskHour.setEmpID(0);
			oTaskHour.setDT_Started(DT_Started);
			oTaskHour.setDT_Completed(DT_Completed);
			oTaskHour.setHour(lnHour_ToAdd);
			oTaskHour.setTaskID(m_oTask.getTaskID());
			oTaskHour.setTaskListID(m_oTask.getTaskListID());
			
			// Both branches overwrite the task ID set a few lines above, so the value written
			// there never survives for a task whose status is "NEW".
			if (m_oTask.getDataStatus().equals("NEW")) {
				oTaskHour.setTaskID(-APP.current_DataIndex_Task); // Indicate that this
				                                                  // task is new.  The
				                                                  // task data index
				                                                  // is quoted in the taskid
			} else {
				oTaskHour.setTaskID(m_oTask.getTaskID());		
			}
			
			// Adjust the taskhour array
			APP.oAddNoteActivity.cData.oData.aTaskHours.set(oTaskHour.getDataIndex(), oTaskHour);
			
			// Update the corresponding task taskhours array
			APP.oAddNoteActivity.cData.updateTask_TaskHours(m_DataIndex_Task);
			
			// Populate the Task list  
			m_VTL.populateList();

			// Give prompt to user
			informUser_Saved(hour, min, m_oTask);
			
			// Set only on a successful save; the too-short path leaves the flag untouched and
			// keeps the dialog open.
			APP.current_Duration_Recorder_SaveClicked = true; 
			
			// Exit the dialog
			dismiss();		
		}
		else {
			
			// Inform user that this is too short to add
			informUser_TooShortToAdd();
			
		}	

	}		

}
