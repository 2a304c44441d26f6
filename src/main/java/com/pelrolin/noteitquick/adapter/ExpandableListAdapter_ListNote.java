/*
 * Shows notes in an expandable list where each group row is a note header and its child rows show
 * the summary, a photo or media icon and a delete button. Rows are bound by mapping keys of the
 * row maps to view ids, as SimpleExpandableListAdapter does, but through the local bindGroupView
 * and bindChildView, which also fill tag icon views and size images. Each bind writes the group
 * position into the tags of the clickable views. The shared listeners read that tag back and use
 * it to index APP.oListNoteActivity.aNotes to open, delete or expand the right note. Expanding a
 * group collapses the one expanded before it.
 */
package com.pelrolin.noteitquick.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.activity.AddNoteActivity;
import com.pelrolin.noteitquick.activity.ListNoteActivity_Expandable;
import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.base.Util_Graphic;
import com.pelrolin.noteitquick.classes.Note_Class;
import com.pelrolin.noteitquick.classes.misc.NoteMode;
import com.pelrolin.noteitquick.compoundview.TagsAvailableIconsView;
import com.pelrolin.noteitquick.data.Note;

import java.util.List;
import java.util.Map;

public class ExpandableListAdapter_ListNote extends SimpleExpandableListAdapter
{
	ImageButton b_HeaderExpander;
	ImageButton b_Delete;
	
	RelativeLayout rl_HeaderExpander;
	
	/**
	 * Starts at 0, so the first expansion of any other group also issues a collapse for group 0.
	 */
	private int lastExpandedGroupPosition = 0;
	LinearLayout layHeader;
	
	private Context m_Context;
	ExpandableListView m_ExpandableListView;
	private ListNoteActivity_Expandable m_Activity;
	
	TextView txtTags_Child;
	
	/**
	 * Stored by reference so the overridden getGroupView and getChildView can bind rows
	 * themselves; changes to the caller's lists show here.
	 */
	private List<? extends List<? extends Map<String, ?>>> mChildData;
    private String[] mChildFrom;
    private int[] mChildTo;
    private List<? extends Map<String, ?>> mGroupData;
    private String[] mGroupFrom;
    private int[] mGroupTo;
	
	private View.OnClickListener onHeaderExpanderClickListener;
	private View.OnClickListener onDeleteClickListener;
	private View.OnClickListener onEditClickListener;
	
	ImageView ivPhoto;
	TextView txtNoteSummary;
	
	public ExpandableListAdapter_ListNote(Context context, ListNoteActivity_Expandable activity, ExpandableListView toExpandableListView, List<? extends Map<String, ?>> groupData, int groupLayout, String[] groupFrom, int[] groupTo, List<? extends List<? extends Map<String, ?>>> childData, int childLayout, String[] childFrom, int[] childTo)
	{
		super(context, groupData,groupLayout,groupFrom,groupTo,childData,childLayout,childFrom,childTo);
		
		this.m_Context = context;
		m_Activity = activity;
		
		m_ExpandableListView = toExpandableListView;
		
		this.mChildData = childData;
        this.mChildFrom = childFrom;
        this.mChildTo = childTo;
        this.mGroupData = groupData;
        this.mGroupFrom = groupFrom;
        this.mGroupTo = groupTo;
		
		// The tag holds the group position, recovered with toString and parseInt. Opening a group
		// first collapses all groups, so tapping group 3 while group 1 is open leaves only group 3
		// open.
		onHeaderExpanderClickListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				APP.vibrateOnTouch(m_Context);
				
				int pos = Integer.parseInt(v.getTag().toString());
				
				if( m_ExpandableListView.isGroupExpanded(pos) )
				{
		             m_ExpandableListView.collapseGroup(pos);
		        }
		        else
		        {
		             	ExpandableListAdapter_ListNote.this.CollapseAllGroups();
			            	m_ExpandableListView.expandGroup(pos);       
		            
		        }

			}
		};
		
		// The tagged position selects the note from aNotes and stores it in APP.current_Note
		// before deleteConfirm runs.
		onDeleteClickListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				APP.vibrateOnTouch(m_Context);
				
				int pos = Integer.parseInt(v.getTag().toString());
				APP.current_Note = APP.oListNoteActivity.aNotes.get(pos);
				
				APP.oListNoteActivity.deleteConfirm();
			}
		};
		
		// Opens the tapped note in AddNoteActivity in Preview mode; the id goes in the "NoteID"
		// extra while APP.current_Note also holds the note.
		onEditClickListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				APP.vibrateOnTouch(m_Context);
				
				int pos = Integer.parseInt(v.getTag().toString());
				APP.current_Note = APP.oListNoteActivity.aNotes.get(pos);
				
				APP.current_NoteMode = NoteMode.Preview;
				
				Intent i = new Intent(m_Context,AddNoteActivity.class);
				i = APP.getIntentFlags_AddNoteActivity(i);

				i.putExtra("NoteID", APP.current_Note.getNoteID());
				m_Context.startActivity(i);
			}
		};
	}
	
	
	/**
	 * Expanding group 2 after group 5 collapses 5 and records 2; expanding the recorded group
	 * again skips the collapse.
	 */
	@Override
    public void onGroupExpanded(int groupPosition)
    {
	
        super.onGroupExpanded(groupPosition);
        
        if(groupPosition != lastExpandedGroupPosition)
        {
            m_ExpandableListView.collapseGroup(lastExpandedGroupPosition);
        }
        
        lastExpandedGroupPosition = groupPosition;
    }

	/**
	 * Returning true lets child rows take clicks, which the child views' own listeners rely on.
	 */
	@Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return true;
    }
	
	@Override
    public boolean areAllItemsEnabled()
    {
       return true;
    }
	
	/**
	 * Reuses convertView when given, rebinds its data, then refreshes tags, arrow and border for
	 * this position and expanded state.
	 */
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		View v;
		
		if(convertView == null)
		{
			v = newGroupView(isExpanded, parent);
		}
		else
		{
			v = convertView;
		}
		
		bindGroupView(v, mGroupData.get(groupPosition), mGroupFrom, mGroupTo,groupPosition);
		
		rl_HeaderExpander = (RelativeLayout)v.findViewById(R.id.rl_HeaderExpander);
		
		b_HeaderExpander = (ImageButton)v.findViewById(R.id.b_HeaderExpander);
		// Not focusable, so the button does not take focus from the row and row clicks keep
		// working.
		b_HeaderExpander.setFocusable(false);
		
		
		layHeader = (LinearLayout)v.findViewById(R.id.layHeader);
		
		// Recycled views keep their listeners, so the tag must follow the current position
		rl_HeaderExpander.setTag(groupPosition);
		// Listeners are attached once per view; only the tag changes between binds.
		if(!rl_HeaderExpander.hasOnClickListeners())
		{
			rl_HeaderExpander.setOnClickListener(onHeaderExpanderClickListener);
		}

		// The tag is also set in both branches below, so it follows the current position even when
		// a listener already exists.
		if(!b_HeaderExpander.hasOnClickListeners())
		{
			b_HeaderExpander.setTag(groupPosition);
			b_HeaderExpander.setOnClickListener(onHeaderExpanderClickListener);
		}

		// Open groups show an up arrow with the expanded border; closed ones show a down arrow
		// with the plain border.
		if(isExpanded)
		{
			b_HeaderExpander.setTag(groupPosition);
			b_HeaderExpander.setImageResource(R.drawable.icon_up);
			layHeader.setBackgroundResource(R.drawable.round_border_notelistheaderexpanded);
		}
		else
		{
			b_HeaderExpander.setTag(groupPosition);
			b_HeaderExpander.setImageResource(R.drawable.icon_down);
			layHeader.setBackgroundResource(R.drawable.round_border_notelistheader);
		}

		
		// A new listener is made on each bind and captures groupPosition directly, so it replaces
		// any listener left from an earlier position.
		v.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				APP.vibrateOnTouch(m_Context);

				APP.current_Note = APP.oListNoteActivity.aNotes.get(groupPosition);
				
				APP.current_NoteMode = NoteMode.Preview;
				
				Intent i = new Intent(m_Context,AddNoteActivity.class);
				i = APP.getIntentFlags_AddNoteActivity(i);
				
				i.putExtra("NoteID", APP.current_Note.getNoteID());
				m_Context.startActivity(i);
			}
			
		});
		
		// Long press selects the same note by position and asks for delete confirmation.
		v.setOnLongClickListener(new View.OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				
				APP.current_Note = APP.oListNoteActivity.aNotes.get(groupPosition);
				
				APP.oListNoteActivity.deleteConfirm();
				
				// Returning true consumes the long press, so the tap listener does not also open
				// the note when the finger lifts.
				return true;
			}
		});
		
		return v;
	}
	
	/**
	 * Child controls are tagged with the group position, not the child position, so each one acts
	 * on the note at the group's index in aNotes.
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		View v;
		
		@SuppressWarnings("unused")
		Note_Class oNoteClass = new Note_Class(m_Activity);
		Note note = new Note();
		note = APP.oListNoteActivity.aNotes.get(groupPosition);
		
		if(convertView == null)
		{
			v = newChildView(isLastChild, parent);
		}
		else
		{
			v = convertView;
		}
		

		// The map for this row is mChildData at the group index, then at the child index.
		bindChildView(v, mChildData.get(groupPosition).get(childPosition),mChildFrom,mChildTo,groupPosition,childPosition);
		
		// Recycled views keep their listeners, so the tags must follow the current position
		ivPhoto = (ImageView)v.findViewById(R.id.ivPhoto);
		if(!ivPhoto.hasOnClickListeners())
		{
			ivPhoto.setOnClickListener(onEditClickListener);
		}
		ivPhoto.setTag(groupPosition);

		txtNoteSummary = (TextView)v.findViewById(R.id.txtNoteSummary);
		if(!txtNoteSummary.hasOnClickListeners())
		{
			txtNoteSummary.setOnClickListener(onEditClickListener);
		}
		txtNoteSummary.setTag(groupPosition);
		
		
		txtTags_Child = (TextView)v.findViewById(R.id.txtTags_Child);
		
		b_Delete = (ImageButton)v.findViewById(R.id.cmdDelete);
		if(!b_Delete.hasOnClickListeners())
		{
			b_Delete.setOnClickListener(onDeleteClickListener);
		}
		b_Delete.setTag(groupPosition);
		
		return v;
	}
	
	
    /**
     * For each index i, the value under from[i] goes to the view with id to[i]: text views get it
     * as a String and the position as tag, and a TagsAvailableIconsView gets it parsed as a note
     * id, so a value of 42 or "42" calls setNoteID(42).
     */
    private void bindGroupView(View view, Map<String, ?> data, String[] from,int[] to, int groupPosition)
    {
        int len = to.length;
        
        for(int i=0; i<len; ++i)
        {
        	if(view.findViewById(to[i]) instanceof TextView)
        	{
                TextView v = (TextView)view.findViewById(to[i]);
                if (v != null)
                {
                    v.setText((String) data.get(from[i]));
                    v.setTag(groupPosition);
                }
        	}
        	
			if(view.findViewById(to[i]) instanceof TagsAvailableIconsView)
			{
				TagsAvailableIconsView v = (TagsAvailableIconsView)view.findViewById(to[i]);
				if (v != null)
				{
					int lnNoteID = Integer.parseInt(data.get(from[i]).toString());
					v.setNoteID(lnNoteID);
				}
			}
        }
    }
    
    /**
     * A null map leaves the recycled child view exactly as it was last bound.
     */
    private void bindChildView(View view, Map<String, ?> data, String[] from,int[] to, int groupPosition, int childPosition)
    {
        int len = to.length;
        
        if (data != null)
        {
	        for(int i=0; i<len; ++i)
	        {
	        	if(view.findViewById(to[i]) instanceof TextView)
	        	{
	                String lcTextValue = data.get(from[i]).toString();
	                TextView tv = (TextView)view.findViewById(to[i]);
	                
	                // Cleans text built from null parts: "nullnullTrip" becomes "Trip" and is
	                // shown, while a plain "null" still starts with "null" and is hidden as
	                // INVISIBLE, keeping its space.
	                lcTextValue  = lcTextValue.replaceAll("nullnull", "");
	            
	                if (tv != null)
	                {				
						if(lcTextValue.startsWith("null"))
						{
							tv.setVisibility(View.INVISIBLE);
						}
						else
						{
							tv.setVisibility(View.VISIBLE);
							tv.setText(lcTextValue);
						}
					}
	        	}
	        	
	        	// The file name picks the image: empty collapses it to 0 by 0 and hides it; a name
	        	// ending in nophoto.png keeps a hidden 75 by 75 slot; video_note.png and
	        	// audio_note.png show bundled 75 by 75 icons; any other name is decoded from the
	        	// file and shown at 220 by 220.
	        	if(view.findViewById(to[i]) instanceof ImageView)
	        	{
	        		String lcFileName = data.get(from[i]).toString();
	        		ImageView iv = (ImageView)view.findViewById(to[i]);
	        		
	        		if(lcFileName.equals(""))
	        		{
	        			iv.getLayoutParams().width = 0;
                		iv.getLayoutParams().height = 0;
                		iv.setVisibility(View.INVISIBLE);
	        		}
	        		else
	        		{
	                	if (lcFileName.endsWith("nophoto.png"))
	                	{
	                		iv.getLayoutParams().width = 75;
	                		iv.getLayoutParams().height = 75;
	                		iv.setVisibility(View.INVISIBLE);
	                	}
	                	else
	                	{
	                		if (lcFileName.endsWith("video_note.png"))
		                	{
	                			iv.setImageResource(R.drawable.video_note);
	                			iv.getLayoutParams().width = 75;
	    	                	iv.getLayoutParams().height = 75;
	    						iv.setVisibility(View.VISIBLE);
		                	}
	                		else
	                		{
	                			if (lcFileName.endsWith("audio_note.png"))
	    	                	{
	                				iv.setImageResource(R.drawable.audio_note);
	                				iv.getLayoutParams().width = 75;
	            	        		iv.getLayoutParams().height = 75;
	            					iv.setVisibility(View.VISIBLE);
	    	                	}
	                			else
	                			{
				                	if(iv != null)
				                	{
				                		Bitmap bm = Util_Graphic.getBitmap_FromFileName(m_Context,lcFileName);
				                		iv.setImageBitmap(bm);
				                		iv.getLayoutParams().width = 220;
				                		iv.getLayoutParams().height = 220;
				    					iv.setVisibility(View.VISIBLE);
				                	}
	                			}
	                		}
	                	}
	        		}
	        	}
	        }
        }
    }

	/**
	 * Goes over positions 0 to getGroupCount() minus 1; the header listener calls this before
	 * opening a group.
	 */
	public void CollapseAllGroups()
	{
		for(int i = 0; i < this.getGroupCount(); i++)
	    {
			m_ExpandableListView.collapseGroup(i);
	    }
	}
	
	/**
	 * Expands positions in order from 0 to getGroupCount() minus 1.
	 */
	public void ExpandAllGroups()
	{
		for(int i = 0; i < this.getGroupCount(); i++)
	    {
			m_ExpandableListView.expandGroup(i);
	    }
	}
	
	
	/**
	 * Reports every position as enabled, matching areAllItemsEnabled.
	 */
	public boolean isEnabled (int position)
	{
		return true;

	}
	
}
