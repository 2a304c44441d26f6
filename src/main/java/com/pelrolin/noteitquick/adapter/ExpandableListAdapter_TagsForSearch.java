/*
 * Shows tag categories as groups and their tags as checkbox rows, so the user can pick tags to
 * search by. Ticking or clearing a box sets the bound Tag's selected flag and adds or removes the
 * matching note-tag record under the placeholder note id. It then notifies every registered
 * CheckBoxCheckedChangedEventListener. getSelectedTags later gathers the ticked tags by walking
 * the categories and their child lists. Child rows find their category through aTagCategory by
 * group index, while headers and child counts use m_listDataHeader, so both lists must give the
 * categories in the same order.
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
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.classes.NoteTag_Class;
import com.pelrolin.noteitquick.classes.TagCategory_Class;
import com.pelrolin.noteitquick.data.Tag;
import com.pelrolin.noteitquick.data.TagCategory;
import com.pelrolin.noteitquick.interfaces.CheckBoxCheckedChangedEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExpandableListAdapter_TagsForSearch extends BaseExpandableListAdapter {
	
	private Context m_Context;
	private List<String> m_listDataHeader; // header titles
	private HashMap<String, List<Tag>> m_listDataChild; // child tags keyed by header title
	private ExpandableListView m_ListView;
	private int lastExpandedGroupPosition;
	private ExpandableListAdapter_TagsForSearch thisControl;
	
	/**
	 * Loaded once in the constructor. Entry i must name the same category as header i, and each
	 * name must be a key of m_listDataChild.
	 */
	private List<TagCategory> aTagCategory = new ArrayList<TagCategory>();
	/**
	 * Holds listeners in the order they were registered. Registering the same listener twice means
	 * it is notified twice per change.
	 */
	private ArrayList<CheckBoxCheckedChangedEventListener> listeners = new ArrayList<CheckBoxCheckedChangedEventListener>();
	 
	public ExpandableListAdapter_TagsForSearch(Context context, List<String> listDataHeader, HashMap<String, List<Tag>> listChildData, ExpandableListView expListView) 
	{
		
		this.m_Context = context;
        this.m_listDataHeader = listDataHeader;
        this.m_listDataChild = listChildData;
        this.m_ListView = expListView;
        
        thisControl = this;
        
        TagCategory_Class cTagCategory = new TagCategory_Class(context);
        // Loaded only here, so categories created later are not seen until a new adapter is built.
        this.aTagCategory = cTagCategory.getAllTagCategorys();
        
	}
	
	 @Override
	 public Object getChild(int groupPosition, int childPosititon) 
	 {
		 // Resolves the group's header title, then indexes that title's tag list. The title must
		 // be a key of m_listDataChild.
		 return this.m_listDataChild.get(this.m_listDataHeader.get(groupPosition)).get(childPosititon);
	 }

	 @Override
	 public long getChildId(int groupPosition, int childPosition) 
	 {
		 // Ids are plain positions, which matches hasStableIds returning false.
		 return childPosition;
	 }
	 
	 /**
	  * Collects tags whose selected flag is set, in category order and then child order. For
	  * example, with categories Work and Home, Work's second tag ticked and Home's first ticked,
	  * the result is [Work#2, Home#1]. Returns an empty list when nothing is ticked or there are
	  * no categories.
	  */
	 public List<Tag> getSelectedTags() 
	 {
		 List<Tag> aTagsSelected = new ArrayList<Tag>();
		 
		 Tag oTag = new Tag();
		 
		 
			for (int i = 0; i < aTagCategory.size(); i++) 
			{
				final String lcTagCategory = aTagCategory.get(i).getTagCategory();
				
				for (int j = 0; j < m_listDataChild.get(lcTagCategory).size(); j++) 
				{
					oTag = m_listDataChild.get(lcTagCategory).get(j);
					
					if (oTag.getSelected() == true)
						aTagsSelected.add(oTag);
				}
			}
		 
		 	
		 return aTagsSelected;
	 }
	 
	 @Override
	 public View getChildView(int groupPosition, final int childPosition,
			 boolean isLastChild, View convertView, ViewGroup parent) 
	 {
		
		 
		 Tag oTag = new Tag();
		 // The category comes from aTagCategory by group index, not from m_listDataHeader.
		 final String lcTagCategory = aTagCategory.get(groupPosition).getTagCategory();
		 
		 View view = convertView;
		 final TextView txt;
		 final CheckBox cb;
		 
		 
		 if (convertView == null) 
		 {
			 LayoutInflater infalInflater = (LayoutInflater) this.m_Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	         view = infalInflater.inflate(R.layout.row_expandablelist_tag_child, null);
	         txt = (TextView) view.findViewById(R.id.lblListItem);
	         cb = (CheckBox) view.findViewById(R.id.checkBox); 
	         
	         final CheckBox box = cb;
	         // The listener is attached only when a row is inflated, and recycled rows keep it. So
	         // it reads the Tag from the checkbox's tag at event time instead of capturing one.
	         box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					
					// Each change checks for an existing record before adding or removing one.
					// Repeated events with the same state therefore leave a single record, or
					// none.
					NoteTag_Class cNoteTag = new NoteTag_Class( m_Context);
					
					
					Tag oTag = (Tag) box.getTag();
					// Changes the Tag object held in m_listDataChild in place, which is what
					// getSelectedTags reads later.
					oTag.setSelected(box.isChecked());
					
					// Tag selections are stored against the placeholder note id -999
					if (oTag.getSelected() == true) 
					{
						// If entry does not exist the add it
						if ( cNoteTag.IsNoteExistsWithTag( -999L, oTag.getTagID() ) == false)
							// Add the tag
							cNoteTag.createNoteTag(-999L, oTag.getTagID());
					}
					else 
					{
						if ( cNoteTag.IsNoteExistsWithTag( -999L, oTag.getTagID() ) == true)
							// remove the tag
							cNoteTag.removeNoteTag(-999L, oTag.getTagID());
					}
					
					
					// Call listener
					for (CheckBoxCheckedChangedEventListener l : listeners) {
			               
				         // Each listener receives the checkbox itself; its tag holds the Tag that
				         // was just updated.
				         l.onCheckBoxCheckedChangedEvent(box);
				     }
					
					
				}
			});
	         
	         view.setTag(cb);
	         
		 }
		 else
		 {
			 txt = (TextView) view.findViewById(R.id.lblListItem);
	         cb = (CheckBox) view.findViewById(R.id.checkBox); 
		 }
	
		
		oTag = m_listDataChild.get(lcTagCategory).get(childPosition);
		txt.setText(oTag.getTag());
		// The row's current Tag must become the checkbox tag before setChecked. setChecked fires
		// the change listener when the state differs, and that listener updates whatever Tag the
		// box holds. In the reverse order, the previous row's Tag would be changed.
		cb.setTag(oTag);
		// When a recycled box flips state here, the listener also runs: it writes the same state
		// to the database again and notifies the listeners.
		cb.setChecked(oTag.getSelected());
	  
	    return view;
	 }
	 
	 public void setCheckBoxCheckedChangedEventListener(CheckBoxCheckedChangedEventListener listener) {
         this.listeners.add(listener);
     }
	 
	 @Override
	 public int getChildrenCount(int groupPosition) 
	 {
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
	 public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) 
	 {
		 String headerTitle = (String) getGroup(groupPosition);
	     View view = convertView;
	     
	     if (view == null) 
	     {
	    	 LayoutInflater infalInflater = (LayoutInflater) this.m_Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	         view = infalInflater.inflate(R.layout.row_expandablelist_tag_group, null);
	     }
	     
	     final TextView lblListHeader = (TextView) view.findViewById(R.id.lblListHeader);
	     lblListHeader.setTypeface(null, Typeface.BOLD);
	     lblListHeader.setText(headerTitle);
	     
	     ImageButton b_Add = (ImageButton) view.findViewById(R.id.b_Add);
	     // The add button in the shared group layout is hidden in this search list.
	     b_Add.setVisibility(View.GONE);
	  
	     return view;
	 }

	 
	 @Override
	 public boolean hasStableIds() 
	 {
		 return false;
	 }

	 @Override
	 public boolean isChildSelectable(int groupPosition, int childPosition) 
	 {
		 return true;
	 }
	 
	 
	 
	    @Override
	    public void onGroupExpanded(int groupPosition) {
	 
	        super.onGroupExpanded(groupPosition);
	        
	 
	    }
	 
	    private void animateChild_Expand(final View v){

	        final int targtetHeight = v.getHeight();

	        Animation a = new Animation(){
	            @Override
	            protected void applyTransformation(float interpolatedTime, Transformation t) {
	                v.getLayoutParams().height = interpolatedTime == 1
	                        ? ViewGroup.LayoutParams.WRAP_CONTENT
	                        : (int)(targtetHeight * interpolatedTime);
	                v.requestLayout();
	            }

	            @Override
	            public boolean willChangeBounds() {
	                return true;
	            }
	        };

	        a.setDuration(550);
	        v.startAnimation(a);
	    }

}
