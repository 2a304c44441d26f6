/*
 * Lists timesheet tasks, one row per task, showing "project, task" text and the task's total hours
 * to two decimals. Rows are recycled through a ViewHolder stored in the row tag. Each bind looks
 * up the task's project and total hours again.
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

import java.util.List;

public class ListAdapter_Timesheet_Full extends ArrayAdapter<Task> {
	
	private Context m_Context;
	private final List<Task> aTasks;

	public ListAdapter_Timesheet_Full(Context context, List<Task> taTasks) {
		super(context, R.layout.row_timesheet_full, taTasks);
		
		this.m_Context = context;
		this.aTasks = taTasks;
	}
	
	/**
	 * Caches the two text views, so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		
    	public TextView txtTask;
    	public TextView txtHours;
    	
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{

		
	    View rowView = convertView;
	    // reuse views
	    if (rowView == null) 
	    {
	       LayoutInflater inflater = (LayoutInflater) m_Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	       rowView = inflater.inflate(R.layout.row_timesheet_full, null);
	       // configure view holder
	       final ViewHolder viewHolder = new ViewHolder();
	       
	       viewHolder.txtTask = (TextView) rowView.findViewById(R.id.txtTask);
	       viewHolder.txtHours = (TextView) rowView.findViewById(R.id.txtHours);
	       
	       rowView.setTag(viewHolder);
	    }

	    // fill data
	    
	    ViewHolder holder = (ViewHolder) rowView.getTag();
	    Task oTask = aTasks.get(position);
	    
	    
	    // A Project_Class is created and the project fetched on every bind, so scrolling repeats
	    // the lookup.
	    Project_Class cProject = new Project_Class(m_Context);
	    Project oProject = cProject.getProject(oTask.getProjectID());
	    
	    // A project title prefixes the task with a comma: project Alpha and task Design give
	    // "Alpha, Design", while a null title leaves just "Design".
	    String lcProjectTitle = (oProject.getTitle() == null ? "" : (oProject.getTitle() + ", "));
	    String lcTask = (lcProjectTitle + oTask.getTitle() );
	    
	    
	    holder.txtTask.setText(lcTask);
	    
	    // Hours are read through APP.oAddNoteActivity, which must be set before this list is
	    // shown.
	    float lnTotalHours_Task = APP.oAddNoteActivity.cData.getTotalHoursWorked_Task(oTask.getTaskID());
	    // Formats to two decimals in the default locale: 7.5 becomes "7.50", and some locales use
	    // a comma as the separator.
	    String lcHours = String.format("%.2f", lnTotalHours_Task);
	    
	    holder.txtHours.setText(lcHours);
	    
	    return rowView;
	  }

}
