/*
 * Lists the hour entries of one task, each row showing the start date and hours. Tapping a row
 * opens a maintenance menu for that entry. The click handler finds the entry's index in the shared
 * data store by its id, stores it in APP.current_DataIndex_TaskHour and passes both it and the
 * owning task's index to the menu. Entries marked "DELETE" stay in the list as blank, inert rows.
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
import com.pelrolin.noteitquick.data.TaskHour;
import com.pelrolin.noteitquick.dialog.Dialog_TaskHour_Add;
import com.pelrolin.noteitquick.dialog.Dialog_TaskHour_Maintenance_Menu;

import java.util.ArrayList;
import java.util.List;

public class ListAdapter_Viewer_TaskHours extends ArrayAdapter<TaskHour> {  
	private Context                  m_Context;
	/**
	 * Dialog that owns this list. Its oTask supplies the task index passed to the maintenance
	 * menu.
	 */
	private Dialog_TaskHour_Add      m_Dialog_TaskHour_Add;
    /**
     * The empty list is replaced in the constructor by the caller's list reference, so later
     * changes the caller makes to that list are seen by getView.
     */
    private List<TaskHour>           aTaskHours          = new ArrayList<TaskHour>();
    
    public ListAdapter_Viewer_TaskHours(Context context, Dialog_TaskHour_Add toDialog_TaskHour_Add, List<TaskHour> taTaskHours) {
      super(context, R.layout.row_taskhours, taTaskHours); 
      m_Context             = context;
      aTaskHours            = taTaskHours;
      m_Dialog_TaskHour_Add = toDialog_TaskHour_Add;
    }
    
    @Override
    
    public View getView(final int position, View convertView, ViewGroup parent) {
    	final TaskHour  oTaskHour = aTaskHours.get(position);
    	View            rowView   = convertView;
    	
        // A row is inflated and its holder built only when no recycled view is given.
        if (rowView == null) {
          LayoutInflater inflater = (LayoutInflater)this.m_Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
          rowView = inflater.inflate(R.layout.row_taskhours, null);

          ViewHolder viewHolder = new ViewHolder();
          viewHolder.txtDate           = (TextView) rowView.findViewById(R.id.txtDate);
          viewHolder.txtTaskHours      = (TextView) rowView.findViewById(R.id.txtTaskHours);
          rowView.setTag(viewHolder);
        }
 
        ViewHolder holder = (ViewHolder) rowView.getTag();

    	// getDataStatus() must not be null, or equals throws. Entries marked "DELETE" are not
    	// bound; their row is cleared and has no click action.
    	if (!oTaskHour.getDataStatus().equals("DELETE")) {
            
            
            //--------------------------------------------------------
            //-- Date
            //--------------------------------------------------------
            String lcDate = Util_Date.dateFormat_Long2(oTaskHour.getDT_Started());
            holder.txtDate.setText(lcDate);
            
            //--------------------------------------------------------
            //-- Task Hours
            //--------------------------------------------------------
            String lcTaskHours = String.format("%.2f", oTaskHour.getHour());
            // Hours always show two decimals, so an entry of zero hours reads "0.00" rather than
            // blank.
            holder.txtTaskHours.setText(lcTaskHours);
            
            
            
            
            
            //--------------------------------------------------------
            //-- Open the maintenance menu for this entry on click
            //--------------------------------------------------------
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	APP.vibrateOnTouch(APP.oAddNoteActivity.m_Context);

                	// The data index is looked up by id when the row is tapped rather than when it
                	// is bound, so it reflects the store at that moment. It is also written to
                	// shared APP state before the menu opens.
                	APP.current_DataIndex_TaskHour = APP.oAddNoteActivity.cData.findDataIndex_TaskHourID(oTaskHour.getTaskHourID());
                	// A negative index means the id is no longer in the store, and no menu is
                	// shown.
                	if (APP.current_DataIndex_TaskHour >= 0) {
                		Dialog_TaskHour_Maintenance_Menu oDialog = new Dialog_TaskHour_Maintenance_Menu(m_Context, m_Dialog_TaskHour_Add, m_Dialog_TaskHour_Add.oTask.getDataIndex(), APP.current_DataIndex_TaskHour);
                        oDialog.show(); 
                	}
                }
              }); 
        } else {
            holder.txtDate.setText("");
            holder.txtTaskHours.setText("");
            // Recycled views keep their listener. Without clearing it, a deleted entry's row would
            // still open the menu of whatever entry last used that view.
            rowView.setOnClickListener(null);
        }
        return rowView;
      }
    
    
    
    static class ViewHolder {
      public TextView txtDate, txtTaskHours;
    }
}
