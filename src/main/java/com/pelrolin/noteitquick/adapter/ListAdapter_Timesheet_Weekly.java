/*
 * Builds each row of a weekly timesheet list: the project and task title, then that task's hours
 * for seven consecutive days starting at the selected date. Rows are recycled through a ViewHolder
 * kept in the view tag. Each day's total is read from the shared data store through
 * APP.oAddNoteActivity.cData, which must be set before binding. The columns are labelled Monday to
 * Sunday, so the caller's selected date is the day shown under Monday.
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
import com.pelrolin.noteitquick.base.Util_Date;
import com.pelrolin.noteitquick.classes.Project_Class;
import com.pelrolin.noteitquick.data.Project;
import com.pelrolin.noteitquick.data.Task;

import java.util.List;

public class ListAdapter_Timesheet_Weekly extends ArrayAdapter<Task> {  
	private Context          m_Context;
    private final List<Task> m_aTasks;
    /**
     * Day shown in the first column. It is passed to the data store as given, with no start-of-day
     * truncation here.
     */
    private long             m_SelectedDate;
    
    public ListAdapter_Timesheet_Weekly(Context context, List<Task> taTasks, long tnSelectedDate) {
      super(context, R.layout.row_timesheet_weekly, taTasks); 
      m_Context      = context;
      m_aTasks       = taTasks;
      m_SelectedDate = tnSelectedDate;
    }
    
    @Override
    
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        
        // Inflation and the view lookups run only when there is no recycled row to reuse. The
        // holder is attached as the tag so later binds can reach the TextViews directly.
        if (rowView == null) {
          LayoutInflater inflater = (LayoutInflater)this.m_Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
          rowView = inflater.inflate(R.layout.row_timesheet_weekly, null);

          ViewHolder viewHolder = new ViewHolder();
          viewHolder.txtTask       = (TextView) rowView.findViewById(R.id.txtTask);
          viewHolder.txtHours_Mon  = (TextView) rowView.findViewById(R.id.txtHours_Mon);
          viewHolder.txtHours_Tue  = (TextView) rowView.findViewById(R.id.txtHours_Tue);
          viewHolder.txtHours_Wed  = (TextView) rowView.findViewById(R.id.txtHours_Wed);
          viewHolder.txtHours_Thu  = (TextView) rowView.findViewById(R.id.txtHours_Thu);
          viewHolder.txtHours_Fri  = (TextView) rowView.findViewById(R.id.txtHours_Fri); 
          viewHolder.txtHours_Sat  = (TextView) rowView.findViewById(R.id.txtHours_Sat);
          viewHolder.txtHours_Sun  = (TextView) rowView.findViewById(R.id.txtHours_Sun);
          rowView.setTag(viewHolder);
        }
 
        // Safe to cast because every inflated row gets its holder before reaching here.
        ViewHolder holder = (ViewHolder) rowView.getTag();
        Task     oTask     = m_aTasks.get(position);
        Project  oProject;
        
        Project_Class cProject = new Project_Class(m_Context);
        // A null Project from getProject would make the title check below throw.
        oProject               = cProject.getProject(oTask.getProjectID());
        
        // With project "Alpha" and task "Design" the row reads "Alpha, Design". A null project
        // title shows the task title alone.
        String lcProjectTitle = (oProject.getTitle() == null ? "" : oProject.getTitle()+", ");
        
        //--------------------------------------------------------
        //-- Set the Task Title/Name
        //--------------------------------------------------------
        String lcTask = lcProjectTitle + oTask.getTitle();
        holder.txtTask.setText(lcTask);
        
        
        //---------------------------------------------------------
        //-- Setup the daily columns with the hours for each day.
        //---------------------------------------------------------
        float lnTotalHours_Mon = 0;
        float lnTotalHours_Tue = 0;
        float lnTotalHours_Wed = 0;
        float lnTotalHours_Thu = 0;
        float lnTotalHours_Fri = 0;
        float lnTotalHours_Sat = 0;
        float lnTotalHours_Sun = 0;
        
        //--- The selected date is taken as the Monday of the week
        long lnDate_Mon = m_SelectedDate;
        // Day columns are offsets 1 to 6 from the selected date. If the selected date is a Monday,
        // the Sunday column is six days later.
        long lnDate_Tue = Util_Date.Date_AddDays(m_SelectedDate, 1);
        long lnDate_Wed = Util_Date.Date_AddDays(m_SelectedDate, 2);
        long lnDate_Thu = Util_Date.Date_AddDays(m_SelectedDate, 3);
        long lnDate_Fri = Util_Date.Date_AddDays(m_SelectedDate, 4); 
        long lnDate_Sat = Util_Date.Date_AddDays(m_SelectedDate, 5); 
        long lnDate_Sun = Util_Date.Date_AddDays(m_SelectedDate, 6); 
        
        // Each day is a separate per-date query, so binding one row costs seven lookups.
        lnTotalHours_Mon = APP.oAddNoteActivity.cData.getTotalTaskHoursWorked_Date(oTask.getTaskID(), lnDate_Mon);
        lnTotalHours_Tue = APP.oAddNoteActivity.cData.getTotalTaskHoursWorked_Date(oTask.getTaskID(), lnDate_Tue);
        lnTotalHours_Wed = APP.oAddNoteActivity.cData.getTotalTaskHoursWorked_Date(oTask.getTaskID(), lnDate_Wed);
        lnTotalHours_Thu = APP.oAddNoteActivity.cData.getTotalTaskHoursWorked_Date(oTask.getTaskID(), lnDate_Thu);
        lnTotalHours_Fri = APP.oAddNoteActivity.cData.getTotalTaskHoursWorked_Date(oTask.getTaskID(), lnDate_Fri);
        lnTotalHours_Sat = APP.oAddNoteActivity.cData.getTotalTaskHoursWorked_Date(oTask.getTaskID(), lnDate_Sat);
        lnTotalHours_Sun = APP.oAddNoteActivity.cData.getTotalTaskHoursWorked_Date(oTask.getTaskID(), lnDate_Sun);
        
        // The default locale decides the decimal separator, for example "7.50" or "7,50".
        String lcHours_Mon = String.format("%.2f", lnTotalHours_Mon);
        String lcHours_Tue = String.format("%.2f", lnTotalHours_Tue);
        String lcHours_Wed = String.format("%.2f", lnTotalHours_Wed);
        String lcHours_Thu = String.format("%.2f", lnTotalHours_Thu);
        String lcHours_Fri = String.format("%.2f", lnTotalHours_Fri);
        String lcHours_Sat = String.format("%.2f", lnTotalHours_Sat);
        String lcHours_Sun = String.format("%.2f", lnTotalHours_Sun);
        
        // A total of zero or less shows an empty cell. Writing the empty string also removes any
        // value left over from the recycled row.
        holder.txtHours_Mon.setText((lnTotalHours_Mon > 0 ? lcHours_Mon : ""));
        holder.txtHours_Tue.setText((lnTotalHours_Tue > 0 ? lcHours_Tue : ""));
        holder.txtHours_Wed.setText((lnTotalHours_Wed > 0 ? lcHours_Wed : ""));
        holder.txtHours_Thu.setText((lnTotalHours_Thu > 0 ? lcHours_Thu : ""));
        holder.txtHours_Fri.setText((lnTotalHours_Fri > 0 ? lcHours_Fri : ""));
        holder.txtHours_Sat.setText((lnTotalHours_Sat > 0 ? lcHours_Sat : ""));
        holder.txtHours_Sun.setText((lnTotalHours_Sun > 0 ? lcHours_Sun : ""));
        
        return rowView;
      }
    
    
    
    static class ViewHolder {
      public TextView txtTask,   txtHours_Mon, txtHours_Tue, txtHours_Wed, txtHours_Thu, txtHours_Fri, txtHours_Sat, txtHours_Sun;
    }
}
