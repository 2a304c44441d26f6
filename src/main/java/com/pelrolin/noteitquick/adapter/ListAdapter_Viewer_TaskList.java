/*
 * Lists tasks with the project title prefixed and the task's actual hours. Tapping a row opens the
 * task maintenance menu. The click handler resolves the task's index in the shared data store by
 * task id, records it in APP.current_DataIndex_Task and hands it with the owning Viewer_TaskList
 * to the menu. Tasks whose data status is "DELETE" are kept as empty rows with no click action.
 */
package com.pelrolin.noteitquick.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.classes.Project_Class;
import com.pelrolin.noteitquick.data.Project;
import com.pelrolin.noteitquick.data.Task;
import com.pelrolin.noteitquick.dialog.Dialog_Task_Maintenance_Menu;
import com.pelrolin.noteitquick.viewer.Viewer_TaskList;

import java.util.List;

public class ListAdapter_Viewer_TaskList extends ArrayAdapter<Task> {  
	private Context             m_Context;
    private final List<Task>    m_aTasks;
    /**
     * Owning viewer, passed through to the maintenance menu opened from a row.
     */
    private Viewer_TaskList     m_VTL;
    
    public ListAdapter_Viewer_TaskList(Context context, Viewer_TaskList toVTL, List<Task> taTasks) {
      super(context, R.layout.row_viewer_tasklist, taTasks); 
      m_Context = context;
      m_aTasks  = taTasks;
      m_VTL     = toVTL;
    }
    
    @Override
    
    public View getView(int position, View convertView, ViewGroup parent) {
        Task     oTask     = m_aTasks.get(position);
        View     rowView   = convertView;
        
	        // Inflation happens only without a recycled view, and the cached holder is attached as
	        // the tag for reuse.
	        if (rowView == null) {
	          LayoutInflater inflater = (LayoutInflater)this.m_Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	          rowView = inflater.inflate(R.layout.row_viewer_tasklist, null);
	
	          ViewHolder viewHolder = new ViewHolder();
	          viewHolder.txtTask       = (TextView) rowView.findViewById(R.id.txtTask);
	          viewHolder.txtHours      = (TextView) rowView.findViewById(R.id.txtHours);
	          rowView.setTag(viewHolder);
	        }
        // getDataStatus() must not be null, or equals throws. Tasks marked "DELETE" are not bound,
        // and their row is shown cleared, with no click action.
        if (!oTask.getDataStatus().equals("DELETE")) {
	 
	        ViewHolder holder = (ViewHolder) rowView.getTag();
	        Project  oProject;
	        
	        Project_Class cProject = new Project_Class(m_Context);
	        // getProject must return a Project, since its title is read without a null check.
	        oProject               = cProject.getProject(oTask.getProjectID());
	        
	        // Project "Alpha" with task "Design" displays "Alpha, Design". A null project title
	        // gives the task title alone.
	        String lcProjectTitle = (oProject.getTitle() == null ? "" : oProject.getTitle()+", ");
	        
	        //--------------------------------------------------------
	        //-- Set the Task Title/Name
	        //--------------------------------------------------------
	        String lcTask = lcProjectTitle + oTask.getTitle();
	        holder.txtTask.setText(lcTask);
	        
	        
	        //--------------------------------------------------------
	        //-- Open the maintenance menu for this task on click
	        //--------------------------------------------------------
	        rowView.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	APP.vibrateOnTouch(APP.oAddNoteActivity.m_Context);
	            	// The index is resolved from the task id at tap time and saved in shared APP
	            	// state before the dialog is built.
	            	APP.current_DataIndex_Task = APP.oAddNoteActivity.cData.findDataIndex_TaskID(oTask.getTaskID());
	            	// A negative result means the task was not found, so no dialog opens.
	            	if (APP.current_DataIndex_Task >= 0) {
	            		Task oTask = APP.oAddNoteActivity.cData.oData.aTasks.get(APP.current_DataIndex_Task);
	            		Dialog_Task_Maintenance_Menu oDialog = new Dialog_Task_Maintenance_Menu(m_Context, m_VTL, APP.current_DataIndex_Task);
                        oDialog.show(); 
	            	}
	            }
	          }); 
	        
	        
	        //--------------------------------------------------------
	        //-- Total Hours for the Task
	        //--------------------------------------------------------
	        String lcHours = String.format("%.2f", oTask.getActualHour());
	        // Unlike the timesheet rows, zero hours are shown as "0.00" rather than blank.
	        holder.txtHours.setText(lcHours);
        } else {
	        ViewHolder holder = (ViewHolder) rowView.getTag();
	        holder.txtTask.setText("");
	        holder.txtHours.setText("");
	        // The listener must be cleared because recycled row views keep the one set for an
	        // earlier task.
	        rowView.setOnClickListener(null);
        }
       
        return rowView;
      }
    
    
    
    static class ViewHolder {
      public TextView txtTask, txtHours;
    }
}
