/*
 * Shows one expandable group per note, with title, last-updated text, summary, image, type icon
 * and reminder band, all bound by hand from each group map's keys. Tapping a row or its photo
 * loads the note from APP.oListNoteActivity.aNotes at the group position into APP.current_Note. It
 * then switches to Preview mode and starts AddNoteActivity with the note id. A long press selects
 * the note and asks the list activity to confirm deletion. Expanding a group collapses the one
 * expanded before, so rows rely on aNotes having the same order as the group data.
 */
package com.pelrolin.noteitquick.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.pelrolin.noteitquick.activity.ListNoteActivity_Expandable;
import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.base.Util_Graphic;
import com.pelrolin.noteitquick.classes.misc.NoteMode;

import java.util.List;
import java.util.Map;

public class ListAdapter_ListNoteSummary extends SimpleExpandableListAdapter  
{ 
	
	private Context m_Context;
	private ListNoteActivity_Expandable m_Activity;
	LinearLayout layHeader;
	ImageView ivPhoto;
	TextView txtNoteSummary;
	ImageButton b_Delete;
	/**
	 * The list whose previously expanded group is collapsed when another group opens.
	 */
	ExpandableListView m_ExpandableListView;
  
	

	public ListAdapter_ListNoteSummary(Context context, ListNoteActivity_Expandable activity, ExpandableListView toExpandableListView, List<? extends Map<String, ?>> groupData, int groupLayout, String[] groupFrom, int[] groupTo, List<? extends List<? extends Map<String, ?>>> childData, int childLayout, String[] childFrom, int[] childTo) {
		super(context, groupData, groupLayout, groupFrom, groupTo, childData, childLayout,childFrom, childTo);
	     
		m_Context = context;
		m_Activity = activity;
		m_ExpandableListView = toExpandableListView;
		// Kept here because getGroupView binds rows itself from these values instead of through
		// the superclass's binding.
		mGroupData = groupData;
        mGroupFrom = groupFrom;
        mGroupTo = groupTo;
        
        // Opens the note whose list position is stored in the clicked view's tag
        onEditClickListener = new View.OnClickListener() 
        {
			
			@Override
			public void onClick(View v) {

				APP.vibrateOnTouch(m_Context);
				
				int pos = Integer.parseInt(v.getTag().toString());
				APP.current_Note = APP.oListNoteActivity.aNotes.get(pos);
				
				// set mode to Preview
				APP.current_NoteMode = NoteMode.Preview;
				
				Intent i = new Intent(m_Context, AddNoteActivity.class);

				// Pass id of note to edit activity
				i.putExtra("NoteID", APP.current_Note.getNoteID());
				
				i = APP.getIntentFlags_AddNoteActivity(i);
				m_Context.startActivity(i);
				
			}
		};
        
	}
	
	
	/**
	 * Starts at 0, so the first expansion of any other group also collapses group 0, which does
	 * nothing if group 0 is closed.
	 */
	private int lastExpandedGroupPosition = 0;
    
    @Override
    public void onGroupExpanded(int groupPosition) {
 
        //collapse the old expanded group, if not the same
        //as new group to expand
        super.onGroupExpanded(groupPosition);
        
        // Re-expanding the group that is already recorded skips the collapse, so it stays open.
        if(groupPosition != lastExpandedGroupPosition){
            m_ExpandableListView.collapseGroup(lastExpandedGroupPosition);
        }
         
        lastExpandedGroupPosition = groupPosition;
    }
 
    
    @Override
    public boolean areAllItemsEnabled()
    {
        return true;
    }
    
   
    public boolean isEnabled(int groupPosition)
    {
        return true;
    }
    
   
    
    /** The data used to back the list */
    private List<? extends Map<String, ?>> mGroupData;
    /**
     * The from values passed in the constructor.
     */
    private String[] mGroupFrom;
    /**
     * The to values passed in the constructor.
     */
    private int[] mGroupTo;
    private View.OnClickListener onEditClickListener;
    
    
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
    	View v;
        
        
        if (convertView == null) 
        {    
            // newGroupView comes from SimpleExpandableListAdapter and inflates the group layout
            // chosen by isExpanded.
            v = newGroupView(isExpanded, parent);
        } 
        else 
        {
        	v = convertView;
        }
        
        // Binding runs on new and recycled views alike, so every visible field it sets is
        // rewritten for each row.
        bindGroupView(v, mGroupData.get(groupPosition), mGroupFrom, mGroupTo, groupPosition);
        
        // A fresh click listener replaces the old one on each bind, so a recycled row opens the
        // note at its current position.
        v.setOnClickListener(new View.OnClickListener() 
        {
			
			@Override
			public void onClick(View v) {

				APP.vibrateOnTouch(m_Context);
				

				 
				// The group position indexes APP.oListNoteActivity.aNotes directly.
				APP.current_Note = APP.oListNoteActivity.aNotes.get(groupPosition);
				

				// set mode to Preview
				APP.current_NoteMode = NoteMode.Preview;
				

				Intent i = new Intent(m_Context, AddNoteActivity.class);

				// Pass id of note to edit activity
				i.putExtra("NoteID", APP.current_Note.getNoteID());
				
				// Preview mode and the NoteID extra are set before the intent is handed to
				// APP.getIntentFlags_AddNoteActivity, whose returned intent is the one started.
				i = APP.getIntentFlags_AddNoteActivity(i);
				m_Context.startActivity(i);

				
				
			}
		});
        
        
        View.OnLongClickListener longListen = new View.OnLongClickListener() 
		{
            @Override
            public boolean onLongClick(View view) 
            {
                
                // The note is selected first so that deleteConfirm acts on it. Returning true
                // consumes the long press, so no click follows.
                APP.current_Note = APP.oListNoteActivity.aNotes.get(groupPosition);
                
                 //Delete note move to Recycle Bin (if applicable)
           	  	APP.oListNoteActivity.deleteConfirm();
                return (true);
            }
        };
        
        v.setOnLongClickListener(longListen);


        return v;
    }
    
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) 
    {
    	View v = convertView;
    	
    	return v;
    	
    	
    }
    
    
    /**
     * Bind the data from the given values to the given view.
     *
     * @param view The View that we want to hold the values.
     * @param data A Map that holds the values that we want to appear in the
     *        view.
     * @param from An array of keys into the Map. The keys in this array should
     *        match the list of integers in the to array.
     * @param to An array of ids of Views within view into which the data in
     *        values will be placed.
     */
    private void bindGroupView(View view, Map<String, ?> data, String[] from, int[] to, int groupPosition) 
    {
        final int len = to.length;
        
        for (int i = 0; i < len; i++) 
        {

        	ImageView ivPhoto = (ImageView) view.findViewById(R.id.ivHeaderPhoto);
        	ImageView ivIcon = (ImageView) view.findViewById(R.id.ivHeaderIcon);
        	
        	// Picks the images from the IMAGE file name. The checks run in order, so a name ending
        	// in nophoto.png or audio_note.png is handled before the NoteItQuick_V test.
        	if (ivPhoto != null) 
        	{
        		
        		String lcFileName = (String) data.get("IMAGE");
        		
        		// An empty name and a name ending in nophoto.png both hide the photo and show the
        		// no-photo icon.
        		if (lcFileName.equals("")==true)
        		{
        			ivPhoto.setVisibility(View.GONE);
        			ivIcon.setImageResource(R.drawable.nophoto);
        			// Layout sizes are in pixels, so the icon is 60 by 60 px whatever the screen
        			// density.
        			ivIcon.getLayoutParams().width = 60;
        			ivIcon.getLayoutParams().height = 60;
        		}
        		else if (lcFileName.endsWith("nophoto.png")==true)
        		{
        			ivPhoto.setVisibility(View.GONE);
        			ivIcon.setImageResource(R.drawable.nophoto);
        			ivIcon.getLayoutParams().width = 60;
	       			ivIcon.getLayoutParams().height = 60;
        		}
        		
        		else if ( lcFileName.endsWith("audio_note.png")== true)
        		{
        			ivPhoto.setVisibility(View.GONE);
        			// An audio note shows no photo, only the audio icon.
        			ivIcon.setImageResource(R.drawable.audio_note_dark);
        			ivIcon.getLayoutParams().width = 60;
	       			ivIcon.getLayoutParams().height = 60;
        		}
        		
        		else if (lcFileName.contains("NoteItQuick_V") == true)
        		{
        			
        			// Clearing the image first makes a recycled row reload the picture even if it
        			// already held the same URI.
        			ivPhoto.setImageURI(null);
        			Uri uri = Uri.parse(lcFileName);
        			ivPhoto.setImageURI(uri);
        			
        			// The photo is 35% of the max screen width by 15% of its height. On a 1080 by
        			// 1920 screen, that is 378 by 288.
        			ivPhoto.getLayoutParams().width = (int) ( (double)Util_Graphic.getMaxScreenWidth() * .35 );
        			ivPhoto.getLayoutParams().height = (int) ((double)(Util_Graphic.getMaxScreenHeight() * .15 ));
        			
        			
        			ivPhoto.setVisibility(View.VISIBLE);
        			ivPhoto.setClickable(true);
        			
        			// Names containing NoteItQuick_V show the image with the video icon.
        			ivIcon.setImageResource(R.drawable.video_note_dark);
        			ivIcon.getLayoutParams().width = 60;
        			ivIcon.getLayoutParams().height = 60;
        			
        			
        		}
        		else
        		{
        			
	       			ivPhoto.setImageURI(null);
	       			Uri uri = Uri.parse(lcFileName);
	       			ivPhoto.setImageURI(uri);
	       			
	       			ivPhoto.getLayoutParams().width = (int) ((double)Util_Graphic.getMaxScreenWidth() * .35);
	       			ivPhoto.getLayoutParams().height = (int) (Util_Graphic.getMaxScreenHeight() * .15 );
	       			
	       			
	       			ivPhoto.setVisibility(View.VISIBLE);
	       			ivPhoto.setClickable(true);
	       			
	       			// Any other name is treated as a photo and gets the photo icon.
	       			ivIcon.setImageResource(R.drawable.photo_note);
        			ivIcon.getLayoutParams().width = 60;
        			ivIcon.getLayoutParams().height = 60;
        		}
        		
        	}
        	
        	   	
       	 	 
        	// Tapping the photo opens the note in Preview mode, just as tapping the row does.
        	ivPhoto.setOnClickListener(new View.OnClickListener() 
        	{
     			
     			@Override
     			public void onClick(View v) 
     			{
     				
     				APP.vibrateOnTouch(m_Context);

     				APP.current_Note = APP.oListNoteActivity.aNotes.get(groupPosition);
     				

     				// set mode to Preview
     				APP.current_NoteMode = NoteMode.Preview;
     				

     				Intent i = new Intent(m_Context, AddNoteActivity.class);

     				// Pass id of note to edit activity
     				i.putExtra("NoteID", APP.current_Note.getNoteID());
     				
     				i = APP.getIntentFlags_AddNoteActivity(i);
     				m_Context.startActivity(i);

     			}
     		});
        	

            TextView v2 = (TextView) view.findViewById(R.id.txtHeaderTitle);
            if (v2 != null) 
            {
            	
            	v2.setText((String) data.get("HEADERTITLE"));
            	// Each text view is tagged with its group position.
            	v2.setTag(groupPosition);            	
            	
            	
            }
            
            v2 = (TextView) view.findViewById(R.id.txtHeaderLastUpdated);
            if (v2 != null) 
            {
            
            	v2.setText((String) data.get("HEADERDT_LASTUPDATED"));
            	v2.setTag(groupPosition);    
            	
            }
            
            v2 = (TextView) view.findViewById(R.id.tagAvailableIconsView);
            if (v2 != null) 
            {
            
            	// The NOTEID text goes into the view with id tagAvailableIconsView.
            	v2.setText((String) data.get("NOTEID"));
            	v2.setTag(groupPosition);    
            	
            }
            
            
            
            
            v2 = (TextView) view.findViewById(R.id.txtHeaderNoteSummary);
            if (v2 != null) 
            {
            	
            	v2.setText((String) data.get("NOTESUMMARY"));
            	v2.setTag(groupPosition);
            }
            
            
            // Setup reminder icon
            
            v2 = (TextView) view.findViewById(R.id.txtReminder);
            ImageView iv = (ImageView) view.findViewById(R.id.ivHeaderReminder);
             
            // The reminder text and icon show only when the reminder is outstanding. Otherwise
            // both are hidden, so a recycled row drops an old reminder.
            if (iv != null) 
            {
            	
            	Boolean isReminderOutstanding;
            	
            	if ((String) data.get("ISREMINDEROUTSTANDING")== "true")
            		isReminderOutstanding = true;
            	else
            		isReminderOutstanding = false;
            		
            	if (isReminderOutstanding == true)
            	{
            		
            		String lcReminderDueInDays = (String) data.get("REMINDERDUEINDAYS");
            		// REMINDERDUEINDAYS must hold an integer string; parseInt throws otherwise.
            		int  lnReminderDueInDays  = Integer.parseInt(lcReminderDueInDays);
            		
            		LinearLayout llBackground = (LinearLayout) view.findViewById(R.id.llReminder);
            		
            		// Due within a day, including today and overdue (0 or negative), gives a red
            		// band with white text and a white icon. For example, "1" is red, while "2"
            		// gets a white band, black text and a gray icon.
            		if (lnReminderDueInDays <= 1)
            		{
            			llBackground.setBackgroundColor(Color.rgb(255, 0, 0));
            			
                		v2.setText((String) data.get("REMINDERTEXT"));
	                	v2.setTag(groupPosition);
	             
	                	v2.setTextColor(Color.rgb(255, 255, 255));
	                	v2.setVisibility(View.VISIBLE);
	
	                    iv.setVisibility(View.VISIBLE);
	                	iv.setImageResource(R.drawable.icon_reminder_white);		                	
            		}
            		else
            		{
            			// The background is set back to white here, so a recycled row that was red
            			// is cleared.
            			llBackground.setBackgroundColor(Color.rgb(255, 255, 255));
            			
            			v2.setText((String) data.get("REMINDERTEXT"));
	                	v2.setTag(groupPosition);
	             
	                	v2.setTextColor(Color.BLACK);
	                	v2.setVisibility(View.VISIBLE);
	                	iv.setVisibility(View.VISIBLE);
	                	iv.setImageResource(R.drawable.icon_reminder_gray);
            			
            		}
            		
            	}
            	else
            	{
            		v2.setVisibility(View.GONE);
            		iv.setVisibility(View.GONE);
            	}
            }
        }
        
    }
    
}
