/*
 * Builds each row of a monthly timesheet list: the project title and task title, then the hours
 * logged for that task in five week-long ranges of the selected month. getView reuses recycled row
 * views through a ViewHolder stored as the view's tag, so findViewById runs only when a row is
 * first inflated. The project is looked up on every bind, and hours come from the shared data
 * store reached through APP.oAddNoteActivity.cData. That object must be set before the list is
 * drawn.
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

public class ListAdapter_Timesheet_Monthly extends ArrayAdapter<Task> {  
	private Context          m_Context;
    private final List<Task> m_aTasks;
    /**
     * Start of the displayed month. It is truncated to start of day before the ranges are built,
     * and it is also used to get the month's length for the last range.
     */
    private long             m_MonthStartDate_Selected;
    
    public ListAdapter_Timesheet_Monthly(Context context, List<Task> taTasks, long tnSelectedDate) {
      super(context, R.layout.row_timesheet_monthly, taTasks); 
      m_Context                 = context;
      m_aTasks                  = taTasks;
      m_MonthStartDate_Selected = tnSelectedDate;
    }
    
    @Override
    
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        
        // A null convertView means no row is available to recycle. Only then is the layout
        // inflated and its TextViews cached, so later binds skip the view lookups.
        if (rowView == null) {
          LayoutInflater inflater = (LayoutInflater)this.m_Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
          rowView = inflater.inflate(R.layout.row_timesheet_monthly, null);

          ViewHolder viewHolder = new ViewHolder();
          viewHolder.txtTask       = (TextView) rowView.findViewById(R.id.txtTask);
          
          viewHolder.txtHours_Week1 = (TextView) rowView.findViewById(R.id.txtHours_Week1);
          viewHolder.txtHours_Week2 = (TextView) rowView.findViewById(R.id.txtHours_Week2);
          viewHolder.txtHours_Week3 = (TextView) rowView.findViewById(R.id.txtHours_Week3);
          viewHolder.txtHours_Week4 = (TextView) rowView.findViewById(R.id.txtHours_Week4);
          viewHolder.txtHours_Week5 = (TextView) rowView.findViewById(R.id.txtHours_Week5);
          
          rowView.setTag(viewHolder);
        }
 
        // Every row reaching this point was tagged when it was inflated, so the cast always finds
        // a holder.
        ViewHolder holder = (ViewHolder) rowView.getTag();
        Task     oTask     = m_aTasks.get(position);
        Project  oProject;
        
        Project_Class cProject = new Project_Class(m_Context);
        // getProject must return a non-null Project, or the title check below throws.
        oProject               = cProject.getProject(oTask.getProjectID());
        
        // A null project title leaves no prefix. Otherwise the title and a comma lead the task
        // title, so project "Alpha" and task "Design" show "Alpha, Design".
        String lcProjectTitle = (oProject.getTitle() == null ? "" : oProject.getTitle()+", ");
        
        //--------------------------------------------------------
        //-- Set the Task Title/Name
        //--------------------------------------------------------
        String lcTask = lcProjectTitle + oTask.getTitle();
        holder.txtTask.setText(lcTask);
        
        
        //---------------------------------------------------------
        //-- Setup the weekly columns with the hours for each week.
        //---------------------------------------------------------
        float lnTotalHours_Week1 = 0;
        float lnTotalHours_Week2 = 0;
        float lnTotalHours_Week3 = 0;
        float lnTotalHours_Week4 = 0;
        float lnTotalHours_Week5 = 0;
        
        //--- Five consecutive 7-day ranges starting at the selected month start
        long lnDate_Week1_Start = Util_Date.getTime_StartOfDay(m_MonthStartDate_Selected);
        // For example, a start on day 1 gives day windows 1–7, 8–14, 15–21, 22–28 and 29 to the
        // month's last day; in a 28-day month week 5 is empty.
        long lnDate_Week1_End   = Util_Date.Date_AddDays(lnDate_Week1_Start, 6);
        // Moving the end to end of day makes hours logged at any time on the seventh day count in
        // week 1.
        lnDate_Week1_End        = Util_Date.getTime_EndOfDay(lnDate_Week1_End);
        
        // Each later week adds 7 days to both bounds of the week before. Week 2 thus spans start+7
        // to the end of start+13, and weeks 3 and 4 follow the same pattern.
        long lnDate_Week2_Start = Util_Date.Date_AddDays(lnDate_Week1_Start, 7);
        long lnDate_Week2_End   = Util_Date.Date_AddDays(lnDate_Week1_End, 7);
        
        long lnDate_Week3_Start = Util_Date.Date_AddDays(lnDate_Week2_Start, 7);
        long lnDate_Week3_End   = Util_Date.Date_AddDays(lnDate_Week2_End, 7);
        
        long lnDate_Week4_Start = Util_Date.Date_AddDays(lnDate_Week3_Start, 7);
        long lnDate_Week4_End   = Util_Date.Date_AddDays(lnDate_Week3_End, 7);
        
        long lnDate_Week5_Start = Util_Date.Date_AddDays(lnDate_Week4_Start, 7);
        // Week 5 ends on the month's last day rather than after seven days. If date_getDaysInMonth
        // returns 31, the end is the end of day start+30, so week 5 covers three days.
        long lnDate_Week5_End   = Util_Date.getTime_EndOfDay(Util_Date.Date_AddDays(lnDate_Week1_Start, Util_Date.date_getDaysInMonth(m_MonthStartDate_Selected) - 1));
        
        // Each range is summed separately per task, so one row makes five data-store queries.
        lnTotalHours_Week1 = APP.oAddNoteActivity.cData.getTotalTaskHoursWorked_DateRange(oTask.getTaskID(), lnDate_Week1_Start, lnDate_Week1_End);
        lnTotalHours_Week2 = APP.oAddNoteActivity.cData.getTotalTaskHoursWorked_DateRange(oTask.getTaskID(), lnDate_Week2_Start, lnDate_Week2_End);
        lnTotalHours_Week3 = APP.oAddNoteActivity.cData.getTotalTaskHoursWorked_DateRange(oTask.getTaskID(), lnDate_Week3_Start, lnDate_Week3_End);
        lnTotalHours_Week4 = APP.oAddNoteActivity.cData.getTotalTaskHoursWorked_DateRange(oTask.getTaskID(), lnDate_Week4_Start, lnDate_Week4_End);
        lnTotalHours_Week5 = APP.oAddNoteActivity.cData.getTotalTaskHoursWorked_DateRange(oTask.getTaskID(), lnDate_Week5_Start, lnDate_Week5_End);
        
        // String.format without a Locale uses the default locale, so the decimal separator can be
        // a comma.
        String lcHours_Week1 = String.format("%.2f", lnTotalHours_Week1);
        String lcHours_Week2 = String.format("%.2f", lnTotalHours_Week2);
        String lcHours_Week3 = String.format("%.2f", lnTotalHours_Week3);
        String lcHours_Week4 = String.format("%.2f", lnTotalHours_Week4);
        String lcHours_Week5 = String.format("%.2f", lnTotalHours_Week5);
        
        // Only totals above zero are shown. A zero or negative total leaves the cell blank, which
        // also clears text left from a recycled row.
        holder.txtHours_Week1.setText((lnTotalHours_Week1 > 0 ? lcHours_Week1 : ""));
        holder.txtHours_Week2.setText((lnTotalHours_Week2 > 0 ? lcHours_Week2 : ""));
        holder.txtHours_Week3.setText((lnTotalHours_Week3 > 0 ? lcHours_Week3 : ""));
        holder.txtHours_Week4.setText((lnTotalHours_Week4 > 0 ? lcHours_Week4 : ""));
        holder.txtHours_Week5.setText((lnTotalHours_Week5 > 0 ? lcHours_Week5 : ""));
        
        
        return rowView;
      }
    
    
    
    static class ViewHolder {
      public TextView txtTask,   txtHours_Week1, txtHours_Week2, txtHours_Week3, txtHours_Week4, txtHours_Week5;
    }
}
