/*
 * Lists tags grouped under their categories, with a checkbox for each tag showing whether the
 * current note has it. Each header string keys its tag list in the child map. getChildView instead
 * gets the key from APP.oAddNoteActivity.cData.oData.aTagCategorys at the same position, so that
 * list must be in the same order as the headers. Checking or unchecking a box marks entries in the
 * activity's aNoteTags list as NEW, DIRTY or DELETE, then notifies the registered listeners. The
 * header add buttons, and long presses on tag names when editing is allowed, set
 * APP.current_TagCategoryID and open tag dialogs.
 */
package com.pelrolin.noteitquick.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.classes.misc.NoteMode;
import com.pelrolin.noteitquick.data.NoteTag;
import com.pelrolin.noteitquick.data.Tag;
import com.pelrolin.noteitquick.dialog.Dialog_Tag_Add;
import com.pelrolin.noteitquick.dialog.Dialog_Tag_EditOrDelete_Menu;
import com.pelrolin.noteitquick.interfaces.CheckBoxCheckedChangedEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExpandableListAdapter_Tags extends BaseExpandableListAdapter 
{
	private Context m_Context;
    private List<String> m_listDataHeader;
    private HashMap<String, List<Tag>> m_listDataChild;
    /**
     * When true, a long press on a tag's text opens the edit-or-delete menu.
     */
    private boolean m_IsEditingAllowed;
    private ExpandableListAdapter_Tags thisControl;
    private ExpandableListView m_ListView;
    private int lastExpandedGroupPosition;
    
 // Listeners
    private ArrayList<CheckBoxCheckedChangedEventListener> listeners = new ArrayList<CheckBoxCheckedChangedEventListener>();
          
    public ExpandableListAdapter_Tags(Context context, List<String> listDataHeader,
                                      HashMap<String, List<Tag>> listChildData, ExpandableListView expListView, boolean isEditingAllowed) 
    {
            this.m_Context = context;
            this.m_listDataHeader = listDataHeader;
            this.m_listDataChild = listChildData;
            this.m_IsEditingAllowed = isEditingAllowed;
            this.m_ListView = expListView;
            this.thisControl = this;
    }

    @Override
    public Object getChild(int groupPosititon, int childPosititon) 
    {
            // Looks up the list by the header string at the group position. A header with no entry
            // in the child map makes this throw NullPointerException.
            return this.m_listDataChild.get(this.m_listDataHeader.get(groupPosititon)).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) 
    {
            // Ids are plain positions, which fits hasStableIds returning false.
            return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) 
    {
        View view = null;
        TextView txt = null;
        CheckBox cb = null;
        
        Tag oTag = new Tag();
        // Example: group 1 uses the category name of aTagCategorys entry 1 as the map key, and
        // childPosition picks the tag within that category's list.
        oTag = m_listDataChild.get( APP.oAddNoteActivity.cData.oData.aTagCategorys.get(groupPosition).getTagCategory()).get(childPosition);
        
        if (convertView == null) 
        {
            LayoutInflater infalInflater = (LayoutInflater) this.m_Context
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = infalInflater.inflate(R.layout.row_expandablelist_tag_child, null);
        
            txt = (TextView) view.findViewById(R.id.lblListItem);
            
            cb = (CheckBox) view.findViewById(R.id.checkBox);
            final CheckBox box = cb; 
            // The listener is attached only when the row is inflated. It reads its Tag from the
            // checkbox tag, which is set again on every bind below, so a recycled row updates the
            // tag it shows now.
            cb.setOnClickListener( new View.OnClickListener() 
            {
                public void onClick(View v) 
                {
                        NoteTag oNoteTag = new NoteTag();
                        Tag oTag = (Tag)box.getTag();
                        
                        // Sets selected on the Tag object held in the child list, so a later bind
                        // restores the box from oTag.getSelected().
                        oTag.setSelected(box.isChecked());

                		// A negative index means the note has no note-tag record for this tag yet.
                		int lnNoteTag_DataIndex = APP.oAddNoteActivity.cData.getNoteTagDataIndex(APP.current_Note.getNoteID(), oTag.getTagID());
                		if(oTag.getSelected())
                		{
                			// Checked: an existing record is marked DIRTY in place; with no
                			// record, a NEW record linking the current note and this tag is
                			// appended.
                			if(lnNoteTag_DataIndex >= 0)
                			{
                				oNoteTag = APP.oAddNoteActivity.cData.oData.aNoteTags.get(lnNoteTag_DataIndex);
                				oNoteTag.setDataStatus("DIRTY");
                				APP.oAddNoteActivity.cData.oData.aNoteTags.set(lnNoteTag_DataIndex, oNoteTag);
                			}
                			else
                			{
                    			oNoteTag = new NoteTag();
                				oNoteTag.setDataStatus("NEW");
                    			oNoteTag.setNoteID(APP.current_Note.getNoteID());
                    			oNoteTag.setTagID(oTag.getTagID());
                        		APP.oAddNoteActivity.cData.oData.aNoteTags.add(oNoteTag);
                			}
                        }
                        else
                        {
                			// Unchecked: an existing record is marked DELETE; with no record, a
                			// record marked DELETE is still appended for this note and tag.
                			if(lnNoteTag_DataIndex >= 0)
                			{
                				oNoteTag = APP.oAddNoteActivity.cData.oData.aNoteTags.get(lnNoteTag_DataIndex);
                				oNoteTag.setDataStatus("DELETE");
                				APP.oAddNoteActivity.cData.oData.aNoteTags.set(lnNoteTag_DataIndex, oNoteTag);
                			}
                			else
                			{
                    			oNoteTag = new NoteTag();
                    			oNoteTag.setDataStatus("DELETE");
                    			oNoteTag.setNoteID(APP.current_Note.getNoteID());
                    			oNoteTag.setTagID(oTag.getTagID());
                        		APP.oAddNoteActivity.cData.oData.aNoteTags.add(oNoteTag);
                			}
                        }
                        
                        // Listeners run only after aNoteTags has been updated, so they see the new
                        // state.
                        for (CheckBoxCheckedChangedEventListener listener : listeners) 
                        {
                        	listener.onCheckBoxCheckedChangedEvent(box);
                        }
                }

            });
            
            view.setTag(cb);            
        }
        else
        {
                view = convertView;
                txt = (TextView) view.findViewById(R.id.lblListItem);
                cb = (CheckBox) view.findViewById(R.id.checkBox);
        }


            // Set on every bind, so a recycled row acts on the tag it shows now.
            if (m_IsEditingAllowed)
            {
                	txt.setOnLongClickListener( new View.OnLongClickListener() 
                    {

                        @Override
                        public boolean onLongClick(View v) 
                        {
                            	// Looks the tag up again at press time from the positions captured
                            	// at this bind. indexOf gives its place in aTags, or -1 if no
                            	// equal entry exists, and that index is passed to the dialog.
                            	Tag oTag_2 = m_listDataChild.get( APP.oAddNoteActivity.cData.oData.aTagCategorys.get(groupPosition).getTagCategory()).get(childPosition);
                            	int tag_indexPos = APP.oAddNoteActivity.cData.oData.aTags.indexOf(oTag_2);
                                
                            	APP.current_TagCategoryID = APP.oAddNoteActivity.cData.oData.aTagCategorys.get(groupPosition).getTagCategoryID();
                                
                                Dialog_Tag_EditOrDelete_Menu oDialog = new Dialog_Tag_EditOrDelete_Menu(m_Context, tag_indexPos);
                                oDialog.show();

                                // Returning false leaves the long press unconsumed.
                                return false;
                        }

                });
            }
           
        txt.setText(oTag.getTag());
        cb.setTag(oTag);
        cb.setChecked(oTag.getSelected());
        // Boxes can be changed only while the note is in edit mode. In any other mode they show
        // their state but are disabled.
        if(APP.current_NoteMode == NoteMode.Edit)
        {
        	cb.setEnabled(true);
        }
        else
        {
        	cb.setEnabled(false);
        }
        
        
        return view;
    }
    
    /**
     * Listeners accumulate in a list, so adding the same one twice makes it run twice per click.
     */
    public void setCheckBoxCheckedChangedEventListener(CheckBoxCheckedChangedEventListener listener) 
    {
    	listeners.add(listener);
    }          

    @Override
    public int getChildrenCount(int groupPosition) 
    {
            // Uses the same lookup as getChild, so each header must have an entry in the child
            // map.
            return this.m_listDataChild.get(this.m_listDataHeader.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) 
    {
            return this.m_listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() 
    {
            return this.m_listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) 
    {
            return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) 
    {
            String headerTitle = (String) getGroup(groupPosition);
        
            if (convertView == null) 
            {
            	//Get LayoutInflater...
            	LayoutInflater infalInflater = (LayoutInflater) this.m_Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            
            	//Inflate new layout...
            	convertView = infalInflater.inflate(R.layout.row_expandablelist_tag_group, null);
            }

            //Text of group...
            TextView lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);
            lblListHeader.setTypeface(null, Typeface.BOLD);
            lblListHeader.setText(headerTitle);

            //ImageButton ADD TAG TO CATEGORY
            ImageButton b_Add = (ImageButton)convertView.findViewById(R.id.b_Add);
        	// Set on every bind so the captured groupPosition matches the header this view shows
        	// now.
        	b_Add.setOnClickListener( new View.OnClickListener() 
            {
                     public void onClick(View v) 
                     {
                    	//Vibrate on touch...
               			APP.vibrateOnTouch(m_Context);
                    	 
                        // The category id is put into shared state before the add dialog is shown.
                        APP.current_TagCategoryID = APP.oAddNoteActivity.cData.oData.aTagCategorys.get(groupPosition).getTagCategoryID();
                        Dialog_Tag_Add oDialog_AddTag = new Dialog_Tag_Add(m_Context, APP.oAddNoteActivity);
                        oDialog_AddTag.show();
                     }
            });
        	
            // Not focusable, so the group header row can still take clicks.
            b_Add.setFocusable(false); 
            
            return convertView;
    }

    @Override
    public void onGroupExpanded(int groupPosition) 
    {
        super.onGroupExpanded(groupPosition);
    }
    
    private void animateChild_Expand(View v)
    {
        final int targtetHeight = v.getHeight();
         
        Animation a = new Animation() 
        {
        	@Override
        	protected void applyTransformation(float interpolatedTime, Transformation t) 
        	{
        		v.getLayoutParams().height = interpolatedTime == 1
        		? ViewGroup.LayoutParams.WRAP_CONTENT
        		: (int)(targtetHeight * interpolatedTime);
        		v.requestLayout();
        	}
      
        	@Override
	        public boolean willChangeBounds()
	        {
	        	return true;
	        }
        };
      
        a.setDuration(550);
        v.startAnimation(a);
    }
    
    @Override
    public boolean hasStableIds() 
    {
            // False because the ids are positions, which shift when the data changes.
            return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) 
    {
            // True so tag rows can be clicked.
            return true;
    }
}
