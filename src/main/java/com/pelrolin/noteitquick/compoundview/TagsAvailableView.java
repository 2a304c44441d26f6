/*
 * Compound view that lists every tag category as an expandable group of its tags, plus a text line
 * summarising the current note's tags. The constructor inflates the layout and calls populateData.
 * populateData builds the headers and children in prepareListData, binds them to an
 * ExpandableListAdapter_Tags, expands every group and fills the summary. Both the lists and the
 * summary read the shared APP.current_Note and APP.oAddNoteActivity. While the add-note activity
 * is set, data comes from its cData; otherwise it comes from the database classes.
 */
package com.pelrolin.noteitquick.compoundview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.adapter.ExpandableListAdapter_Tags;
import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.classes.NoteTag_Class;
import com.pelrolin.noteitquick.classes.TagCategory_Class;
import com.pelrolin.noteitquick.classes.Tag_Class;
import com.pelrolin.noteitquick.data.Note;
import com.pelrolin.noteitquick.data.Tag;
import com.pelrolin.noteitquick.data.TagCategory;
import com.pelrolin.noteitquick.interfaces.CheckBoxCheckedChangedEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TagsAvailableView extends LinearLayout
{
	private final Context m_Context;
	private Activity m_Activity;
	private ExpandableListView m_ListView;

	public String searchedText;

	ExpandableListAdapter_Tags listAdapter;
	List<String> listDataHeader;
	/**
	 * Maps each category name from listDataHeader to that category's tags. Because names are the
	 * keys, two categories with the same name keep only the later one's tags.
	 */
	HashMap<String, List<Tag>> listDataChild;

	private TextView txtTagsSummary;
	
	public List<Note> aNotesFound;
	public List<Tag> aSearchedTags;

	public TagsAvailableView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		m_Context = context;

		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.tags_available, this, true);
		m_ListView = (ExpandableListView) findViewById(R.id.listTag);

		txtTagsSummary = new TextView(m_Context);
		txtTagsSummary = (TextView) findViewById(R.id.txtTagsSummary);
		
		populateData();
	}

	public void populateData()
	{
		prepareListData();
		
			
		listAdapter = new ExpandableListAdapter_Tags(m_Context, listDataHeader, listDataChild, m_ListView, true);
		// Rebuilding the summary on every checkbox change keeps the text in step with the list.
		listAdapter.setCheckBoxCheckedChangedEventListener(new CheckBoxCheckedChangedEventListener()
		{
			@Override
			public void onCheckBoxCheckedChangedEvent(CheckBox cb)
			{
				show_SelectedTagLists();
			}
		});

		m_ListView.setAdapter(listAdapter);

		// Runs after setAdapter, because groups are expanded by index, one per header.
		expandAllGroups();
		
		show_SelectedTagLists();
	}

	
	/**
	 * Rebuilds the summary as a comma-separated list of the current note's tag names, skipping
	 * null tags and tags with a null name. With no current note the text is set to an empty
	 * string. For example, tags Home, a null-named tag and Work give "Home, Work".
	 */
	public void show_SelectedTagLists(){
		List<Tag> aTag = new ArrayList<Tag>();
		Tag oTag = new Tag();
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		String lcTags = "";
		
		if(APP.current_Note != null){
			if(APP.oAddNoteActivity == null){
				NoteTag_Class cNoteTag = new NoteTag_Class (m_Context);
				aTag = cNoteTag.getAllTags_NoteID(APP.current_Note.getNoteID(), m_Context);
			}else{ 
				aTag = APP.oAddNoteActivity.cData.getSelectedTags_NoteID(APP.current_Note.getNoteID()); 
	        }
		
			for (int i = 0; i < aTag.size(); i++)
			{
				oTag = aTag.get(i);
				if (oTag != null){
					if(oTag.getTag() != null){
						if(lcTags == ""){
								lcTags += oTag.getTag();
						}else{  
								lcTags += ", " + oTag.getTag();
						}
					}
			
				}
					
		     }	
		}
		
		txtTagsSummary.setText(lcTags);
		
	
	  }
	
	/**
	 * Fills listDataHeader and listDataChild from all tag categories, one header per category in
	 * the order returned, so header i pairs with category i.
	 */
	private void prepareListData()
	{
		listDataHeader = new ArrayList<String>();
		listDataChild = new HashMap<String, List<Tag>>();

		TagCategory_Class cTagCategory = new TagCategory_Class(m_Context);
		Tag_Class cTag = new Tag_Class(m_Context);

		List<Tag> aTag = new ArrayList<Tag>();
		List<TagCategory> aTagCategory = cTagCategory.getAllTagCategorys();

		for (TagCategory oTagCategory : aTagCategory)
		{
			listDataHeader.add(oTagCategory.getTagCategory());
		}

		for (int i = 0; i < aTagCategory.size(); i++)
		{
			TagCategory oTagCategory = new TagCategory();

			oTagCategory = aTagCategory.get(i);

			aTag = new ArrayList<Tag>();
			
			
			if(APP.oAddNoteActivity == null){
				aTag = cTag.getAllTags_TagCategory(oTagCategory.getTagCategoryID());
			}else{ 
				aTag = APP.oAddNoteActivity.cData.getAllTags_TagCategory(oTagCategory.getTagCategoryID());
	        }
			
			Tag onote_tag = new Tag();
			
			for (int k = 0; k < aTag.size(); k++)
			{
				Tag oTag = aTag.get(k);
				
				// Selection flags are set only while both a current note and an add-note activity
				// exist; otherwise each tag keeps the selected state it was loaded with.
				if(APP.current_Note != null && APP.oAddNoteActivity != null){
					boolean llSelected = APP.oAddNoteActivity.cData.IsNoteExistsWithTag(APP.current_Note.getNoteID(), oTag.getTagID());
					oTag.setSelected(llSelected);
		        }
			}

			listDataChild.put(listDataHeader.get(i), aTag);
		}
		
	}

	private void expandAllGroups()
	{
		// Expand all
		for (int i = 0; i < listDataHeader.size(); i++)
		{
			m_ListView.expandGroup(i);
		}
	}

	private void collapseAllGroups()
	{
		// Collapse all
		for (int i = 0; i < listDataHeader.size(); i++)
		{
			m_ListView.collapseGroup(i);
		}
	}
}
