/*
 * Shows the notes found by a search as an expandable list. Each group header shows a note's
 * fields, and its child row shows a summary, a photo or placeholder image, and a delete button.
 * Views come from the base adapter's inflation and are filled by this class's own bind helpers,
 * which also tag the clickable views with the group position. Click handlers take that position,
 * from a tag or from the bind call, and use it as an index into
 * APP.oSearchResultListActivity.aNotes, so group order must match that list. Handlers set
 * APP.current_Note, and the note mode where needed, before they open AddNoteActivity or call
 * deleteConfirm. Only one group stays open at a time.
 */
package com.pelrolin.noteitquick.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.activity.AddNoteActivity;
import com.pelrolin.noteitquick.activity.SearchResultListActivity;
import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.classes.Note_Class;
import com.pelrolin.noteitquick.classes.misc.NoteMode;
import com.pelrolin.noteitquick.data.Note;
import com.pelrolin.noteitquick.dialog.Dialog_SetReminder;

import java.util.List;
import java.util.Map;

//The implemented OnGroupExpand method ensures that only one group is expanded at a time.
public class ExpandableListAdapter_SearchResultList extends SimpleExpandableListAdapter
{
	/**
	 * Group recorded as open by onGroupExpanded. It starts at 0, so the first expansion of any
	 * other group also collapses group 0, which does nothing if group 0 is already closed.
	 */
	private int lastExpandedGroupPosition = 0;
	private Context m_Context;
	private SearchResultListActivity m_Activity;
	
	/**
	 * Copies of the constructor arguments, read by getGroupView and getChildView when they call
	 * this class's private bind helpers in place of the base class binding.
	 */
	private List<? extends Map<String, ?>> mGroupData;
	private String[] mGroupFrom;
	private int[] mGroupTo;
	
    private List<? extends List<? extends Map<String, ?>>> mChildData;
    private String[] mChildFrom;
    private int[] mChildTo;
    
    /**
     * These view fields are overwritten on every getGroupView or getChildView call and hold only
     * the row bound most recently, so their values mean nothing between calls.
     */
    ImageButton 	b_HeaderExpander;
    LinearLayout 	layHeader;
    ExpandableListView m_ExpandableListView;
	
	ImageView ivPhoto;
    TextView txtNoteSummary;
    ImageButton b_Delete;

	public ExpandableListAdapter_SearchResultList ( 
           Context context, 
           SearchResultListActivity activity, 
           ExpandableListView toExpandableListView, 
           List<? extends Map<String, ?>> groupData, 
           int groupLayout, 
           String[] groupFrom,
           int[] groupTo, 
           List<? extends List<? extends Map<String, ?>>> childData,
           int childLayout, 
           String[] childFrom, 
           int[] childTo ) 
    {
           super(context, groupData, groupLayout, groupFrom, groupTo,
                  childData, childLayout, childFrom, childTo);
          
           this.m_Context = context;
           this.m_Activity = activity;
           this.m_ExpandableListView = toExpandableListView;
          
           this.mChildData = childData;
           this.mChildFrom = childFrom;
           this.mChildTo = childTo;
           
           this.mGroupData = groupData;
           this.mGroupFrom = groupFrom;
           this.mGroupTo = groupTo;
    }

    //Collapse whatever group was last expanded...
    public void onGroupExpanded(int groupPosition) 
    {
          super.onGroupExpanded(groupPosition);
         
          // Example: group 1 is open and group 3 is expanded, so group 1 is collapsed and 3 is
          // recorded. Expanding group 3 again collapses nothing.
          if (groupPosition != lastExpandedGroupPosition) 
          {
                  m_ExpandableListView.collapseGroup(lastExpandedGroupPosition);
          }
         
          lastExpandedGroupPosition = groupPosition;
    }
   
    
    public View getGroupView (final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) 
    {
        View v;
        
        // A recycled view keeps the listeners and tags from its earlier use, which is why the tags
        // below are set again on every bind.
        if (convertView == null) 
        {
            v = newGroupView(isExpanded, parent);
        }
        else 
        {
            v = convertView;
        }
        
        bindGroupView(v, mGroupData.get(groupPosition), mGroupFrom, mGroupTo, groupPosition);

        b_HeaderExpander = (ImageButton)v.findViewById(R.id.b_HeaderExpander);
        // Keeps the button from taking focus, so the header row itself can still take clicks.
        b_HeaderExpander.setFocusable(false);
        
        layHeader = (LinearLayout)v.findViewById(R.id.layHeader);
        
        //ImageButton EXPAND GROUP
        if(!b_HeaderExpander.hasOnClickListeners())
        {
        	// The listener is attached only once per view and reads the tag when clicked, so the
        	// tag set again on every bind keeps a recycled header pointing at its current group.
        	b_HeaderExpander.setTag(groupPosition);
        	b_HeaderExpander.setOnClickListener(onHeaderExpanderClickListener);
        }
        
        //Show down image when not expanded, and up image when expanded
        if (isExpanded) 
        {
        	//Generate tag for the header ImageButton
        	b_HeaderExpander.setTag(groupPosition);
            b_HeaderExpander.setImageResource(R.drawable.icon_up);
            layHeader.setBackgroundResource(R.drawable.round_border_notelistheaderexpanded);
        }
        else 
        {
        	//Generate tag for the header ImageButton
        	b_HeaderExpander.setTag(groupPosition);
            b_HeaderExpander.setImageResource(R.drawable.icon_down);
            layHeader.setBackgroundResource(R.drawable.round_border_notelistheader);
        }
        
        // A new row listener is set on every bind and captures this groupPosition, replacing the
        // one from the view's earlier use.
        v.setOnClickListener(new View.OnClickListener() 
        {
            public void onClick(View v) 
            {
            	//Vibrate on touch...
        		APP.vibrateOnTouch(m_Context);
            	
        		//Open AddNoteActivity...
        		APP.current_Note = APP.oSearchResultListActivity.aNotes.get(groupPosition);
        		
       			// Preview mode is put into shared state before the activity starts, and the note
       			// id travels as the "NoteID" extra.
       			APP.current_NoteMode = NoteMode.Preview;
    			Intent i = new Intent(m_Context, AddNoteActivity.class);
    			i = APP.getIntentFlags_AddNoteActivity(i);
    			i.putExtra("NoteID", APP.current_Note.getNoteID() );
    			m_Context.startActivity(i);
    			
            }
        });
        
        v.setOnLongClickListener(new View.OnLongClickListener() 
        {
        	public boolean onLongClick(View v) 
        	{
        		//Vibrate on touch...
        		APP.vibrateOnTouch(m_Context);
        	
        		// The long-pressed note is put into shared state before deleteConfirm runs.
        		APP.current_Note = APP.oSearchResultListActivity.aNotes.get(groupPosition);
        		APP.oSearchResultListActivity.deleteConfirm();
        		
        		// Returns true, so the long press is consumed and does not also open the note.
        		return true;
        	}
        	
        });
        
        return v;
    }
	
    public View getChildView	 (int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) 
    {
    	Note_Class cData = new Note_Class(m_Activity);
    	Note oNote = new Note();
    	
    	oNote = APP.oSearchResultListActivity.aNotes.get(groupPosition);
    	
        View v;
        
        
        if (convertView == null) 
        {
            v = newChildView(isLastChild, parent);
        }
        else 
        {
            v = convertView;
        }
        
        // Child data is looked up by group and child position. The edit and delete views are
        // tagged with the group position, not the child position, because their handlers index
        // aNotes by group.
        bindChildView(v, mChildData.get(groupPosition).get(childPosition), mChildFrom, mChildTo, groupPosition, childPosition);
        
        //ImageButton EDIT NOTE
        ivPhoto = (ImageView)v.findViewById(R.id.ivPhoto);
        // Each listener is added only once per view and is shared by all rows. What it acts on
        // comes only from the tag set just after it.
        if(!ivPhoto.hasOnClickListeners())
        {
        	ivPhoto.setOnClickListener(onEditClickListener);
        }
        ivPhoto.setTag(groupPosition);
        
        //TextView EDIT NOTE
        txtNoteSummary = (TextView)v.findViewById(R.id.txtNoteSummary);
        if(!txtNoteSummary.hasOnClickListeners())
        {
        	txtNoteSummary.setOnClickListener(onEditClickListener);
        }
        txtNoteSummary.setTag(groupPosition);
        
        //ImageButton DELETE NOTE
        b_Delete = (ImageButton)v.findViewById(R.id.cmdDelete);
        if(!b_Delete.hasOnClickListeners())
        {
        	b_Delete.setOnClickListener(onDeleteClickListener);
        }
        b_Delete.setTag(groupPosition);
            
        return v;
    }

    /**
     * Fills each TextView whose id is in "to" with the value under the matching "from" key, and
     * tags it with the group position. Values are cast to String, so they must be Strings or null.
     * Ids that are not TextViews, or are not found, are skipped, since instanceof is false for
     * null.
     */
    private void bindGroupView (View view, Map<String, ?> data, String[] from, int[] to, int groupPosition) 
    {
           int len = to.length;
           for (int i = 0; i < len; i++) 
           {
        	   if (view.findViewById(to[i]) instanceof TextView) 
        	   {
                       TextView v = (TextView) view.findViewById(to[i]);
                       if (v != null) 
                       {
                              v.setText((String) data.get(from[i]));
                              v.setTag(groupPosition);
                       }
                }
          }
    }
    
    /**
     * Pairs "from" keys with "to" ids as the group binder does, but converts each value with
     * toString, so every key must map to a non-null value. No view can pass both instanceof
     * checks, because ImageView is not a TextView.
     */
    private void bindChildView(View view, Map<String, ?> data, String[] from, int[] to, int groupPosition, int childPosition) 
    {
           int len = to.length;
           for (int i = 0; i < len; i++) 
           {
        	   if (view.findViewById(to[i]) instanceof TextView) 
        	   {
        		   String lcTextValue = data.get(from[i]).toString();
                   TextView tv = (TextView) view.findViewById(to[i]);
                   if (tv != null) 
                   {
                	   // The text "null" hides the view but keeps its space. Any other text makes
                	   // the view visible again, which undoes a hide left over from a recycled
                	   // row.
                	   if(lcTextValue.equals("null"))
                	   {
                		   tv.setVisibility(android.view.View.INVISIBLE);
                	   }
                	   else
                	   {
                		   tv.setVisibility(android.view.View.VISIBLE);
                		   tv.setText(lcTextValue);
                	   }
                   }
            }

           if (view.findViewById(to[i]) instanceof ImageView) 
           {
        	   String lcFileName = data.get(from[i]).toString();
               ImageView iv = (ImageView) view.findViewById(to[i]);
               // Made visible first because a recycled view may have been hidden by an earlier
               // bind.
               iv.setVisibility(android.view.View.VISIBLE);
               
               // An empty name shrinks the image to 0 by 0 and hides it. Every other branch sets
               // the size again, so a recycled view gets its size back.
               if(lcFileName.equals(""))
               {
            	    	iv.getLayoutParams().width = 0;
           				iv.getLayoutParams().height = 0;
						iv.setVisibility(android.view.View.INVISIBLE);
               }
               else if(lcFileName.endsWith("nophoto.png"))
               {
					// A name ending in one of the three placeholder file names uses the bundled
					// drawable at 75 by 75 pixels instead of loading a file. Because the test is
					// endsWith, any folder prefix still matches.
					iv.setImageResource(R.drawable.nophoto);
					iv.getLayoutParams().width = 75;
    				iv.getLayoutParams().height = 75;
               }
               else if(lcFileName.endsWith("video_note.png"))
               {
					iv.setImageResource(R.drawable.video_note);
					iv.getLayoutParams().width = 75;
    				iv.getLayoutParams().height = 75;
               }
               else if(lcFileName.endsWith("audio_note.png"))
               {
					iv.setImageResource(R.drawable.audio_note);
					iv.getLayoutParams().width = 75;
    				iv.getLayoutParams().height = 75;
               }
               else
               {
            	   if (iv != null) 
            	   {
            		   	// Any other name is treated as an image location and loaded through
            		   	// Uri.parse at 160 by 160 pixels. For example, "photo1.jpg" matches no
            		   	// placeholder and ends up here.
            		   	Uri uri = Uri.parse(lcFileName);
            		   	iv.setImageURI(uri);
            		   	iv.getLayoutParams().width = 160;
            		   	iv.getLayoutParams().height = 160;
                   }
               }
           }
           
          }
    }

    public void CollapseAllGroups()
    {
    	// Collapses every group through the list view. lastExpandedGroupPosition is left
    	// unchanged.
    	for (int i = 0; i < getGroupCount(); i++)
    	{
    		m_ExpandableListView.collapseGroup(i);
    	}    	
    }

    public void ExpandAllGroups()
    {
    	for (int i = 0; i < getGroupCount(); i++)
    	{
    		m_ExpandableListView.expandGroup(i);
    	}    	
    }

    //ImageButton EXPAND GROUP
    private View.OnClickListener onHeaderExpanderClickListener = new View.OnClickListener()
    {
		public void onClick(View v) 
		{	
        	//Vibrate on touch...
    		APP.vibrateOnTouch(m_Context);

    		//Expand group...
    		int pos = Integer.parseInt(v.getTag().toString());
    		// The tag is the group position stored at bind time. Example: with tag 2, an open
    		// group 2 is collapsed; a closed group 2 causes every group to collapse and then group
    		// 2 to open.
    		if(m_ExpandableListView.isGroupExpanded(pos))
    		{
    			m_ExpandableListView.collapseGroup(pos);
    		}
    		else
    		{
    			CollapseAllGroups();
    			m_ExpandableListView.expandGroup(pos);
    		}
		}
    };

    //ImageButton DELETE NOTE
    private View.OnClickListener onDeleteClickListener = new View.OnClickListener()
    {
		public void onClick(View v) 
		{

        	//Vibrate on touch...
    		APP.vibrateOnTouch(m_Context);

        	//Get the NoteID...
    		int pos = Integer.parseInt(v.getTag().toString());
    		// The delete button is tagged with the group position, so this picks the whole note
    		// from aNotes before asking the search activity to confirm.
    		APP.current_Note = APP.oSearchResultListActivity.aNotes.get(pos);
    		
    		APP.oSearchResultListActivity.deleteConfirm();
		}
    };

    //ImageButton REMINDER
    private View.OnClickListener onRerminderClickListener = new View.OnClickListener()
    {
		public void onClick(View v)
		{
			//Get the NoteID...
    		int pos = Integer.parseInt(v.getTag().toString());
    		APP.current_Note = APP.oSearchResultListActivity.aNotes.get(pos);
			
        	//Vibrate on touch...
    		APP.vibrateOnTouch(m_Context);
    		
    		//Show reminder dialog window
    		Note_Class cNote = new Note_Class(m_Activity);

    		if(cNote.isReminderOutstanding(APP.current_Note))
    		{
    			cNote.clearReminder(APP.current_Note);
    		}
    		else
    		{
	    		Dialog_SetReminder oDialog_Reminder = new Dialog_SetReminder(m_Context, APP.current_Note.getNoteID() );
	    		oDialog_Reminder.show();
    		}
		}
    };

    //ImageButton EDIT NOTE
    private View.OnClickListener onEditClickListener = new View.OnClickListener()
    {
		// Takes the same path as a header row click: the group position in the tag selects the
		// note, preview mode is set, and AddNoteActivity opens with the note's id.
		public void onClick(View v) 
		{
			//Get the NoteID...
    		int pos = Integer.parseInt(v.getTag().toString());
    		
        	//Vibrate on touch...
    		APP.vibrateOnTouch(m_Context);
    		
        	//Start AddNoteActivity and NoteID...
       		APP.current_Note = APP.oSearchResultListActivity.aNotes.get(pos);
       		
			APP.current_NoteMode = NoteMode.Preview;
			Intent i = new Intent(m_Context, AddNoteActivity.class);
			i = APP.getIntentFlags_AddNoteActivity(i);			
			i.putExtra("NoteID", APP.current_Note.getNoteID() );
			m_Context.startActivity(i);
		}
    };
	
    /**
     * Returning true lets child rows be clicked and selected.
     */
    public boolean isChildSelectable(int groupPosition, int childPosition) 
    {
           return true;
    }

    //Allow all items in the list enabled.
    public boolean areAllItemsEnabled() 
    {
          return true;
    }

    //Allow all items in the list enabled.
    public boolean isEnabled(int position) 
    {
          return true;
    }	
	
}
