/*
 * Searches notes by text, then keeps only notes that carry every tag the user has ticked in an
 * expandable list of tag categories. prepareListData builds the category-name headers and a map
 * from each name to that category's tags. These feed ExpandableListAdapter_TagsForSearch, which
 * reports the ticked tags. search() fills the shared APP.aNotes_SearchFound before the summary
 * dialog is created. onResume empties that list and rebuilds the tag lists while keeping the
 * ticks.
 */
package com.pelrolin.noteitquick.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.adapter.ExpandableListAdapter_TagsForSearch;
import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.classes.NoteTag_Class;
import com.pelrolin.noteitquick.classes.Note_Class;
import com.pelrolin.noteitquick.classes.StatisticDaily_Class;
import com.pelrolin.noteitquick.classes.TagCategory_Class;
import com.pelrolin.noteitquick.classes.Tag_Class;
import com.pelrolin.noteitquick.data.Note;
import com.pelrolin.noteitquick.data.Tag;
import com.pelrolin.noteitquick.data.TagCategory;
import com.pelrolin.noteitquick.databound.EditTextDB;
import com.pelrolin.noteitquick.dialog.Dialog_SearchResultSummary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchActivity extends Activity 
{
	private ExpandableListView m_ListView;
    ExpandableListAdapter_TagsForSearch listAdapter;
    List<String> listDataHeader;
    HashMap<String, List<Tag>> listDataChild;

	private Activity m_Activity;
	private Context m_Context;
	private Button  b_Search;
	private ImageButton b_Logo;
	private EditTextDB txtSearch;
	public  List<Tag> aSearchedTags;
	public  String searchedText;
	private Bundle m_Bundle;
	private Note oNote;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);

		m_Activity = this;
		m_Context = this;
		m_Bundle = savedInstanceState;

        // get the listview
        m_ListView = (ExpandableListView) findViewById(R.id.listTag);
        oNote = new Note();
        
        txtSearch = new EditTextDB(this, this);
		txtSearch = (EditTextDB)findViewById(R.id.txtSearch);
			
		b_Logo = new ImageButton(this);
		b_Logo = (ImageButton) findViewById(R.id.b_Logo);
		b_Logo.setOnClickListener(new View.OnClickListener() {
		  @Override
		  public void onClick(View v)
		  {
		        APP.vibrateOnTouch(m_Context);
		        APP.drawer_menu.openDrawer(Gravity.LEFT);
		  }
		});

		b_Search = new Button(this);
		b_Search = (Button)findViewById(R.id.b_Search);
		b_Search.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v)
		    {
		    	APP.vibrateOnTouch(m_Context);
		    	search();
		    	// Runs after search(), so the dialog is built once APP.aNotes_SearchFound holds
		    	// this search's results.
		    	showSearchResultSummary();
		    }
		});

		APP.LoadDrawer_Menu(m_Activity, m_Context);
		 
        // preparing list data
        prepareListData();
         
        // setting list adapter
        listAdapter = new ExpandableListAdapter_TagsForSearch(this, listDataHeader, listDataChild, m_ListView);
        m_ListView.setAdapter(listAdapter);
        expandAllGroups();


        // Keep a reference to this activity
		APP.oSearchActivity = this;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		APP.LoadDrawer_Menu(m_Activity, m_Context);
		
		// A return to this screen starts with no results left over from an earlier search.
		APP.aNotes_SearchFound = new ArrayList<Note>();
		// Reload the tag list data, keeping the user's ticks
		List<Tag> aTags_Ticked = listAdapter.getSelectedTags();
		prepareListData();
		// Ticks carry over by tag ID: if tag 7 was ticked, the reloaded tag with ID 7 is marked
		// selected, and a tag that no longer exists simply drops out.
		for (List<Tag> aTag : listDataChild.values())
			for (Tag oTag : aTag)
				for (Tag oTag_Ticked : aTags_Ticked)
					if (oTag_Ticked.getTagID() == oTag.getTagID())
						oTag.setSelected(true);
		listAdapter = new ExpandableListAdapter_TagsForSearch(this, listDataHeader, listDataChild, m_ListView);
		m_ListView.setAdapter(listAdapter);
		expandAllGroups();
	}

	public void search()
	{
		searchedText = txtSearch.getText().toString();
		Note_Class cNote = new Note_Class(m_Context);
		List<Note> laNotes = new ArrayList<Note>();

		APP.aNotes_SearchFound = new ArrayList<Note>(); 
		List<Tag>  aTags_ForNote = new ArrayList<Tag>();
		NoteTag_Class cNoteTag = new NoteTag_Class(this);

		// Search for Note
		laNotes = cNote.searchFor(searchedText);

		// Get tags selected by user
		List<Tag> aTags_Selected = listAdapter.getSelectedTags();

	    // laNotes holds only the text matches; each one is then checked against the ticked tags.
	    for (int i = 0; i < laNotes.size(); i++)
	    {
	    	oNote = laNotes.get(i);
	    	// Get all tags for the note
	    	aTags_ForNote = cNoteTag.getAllTags_NoteID(oNote.getNoteID(), m_Context);

	    	// A note is kept only when containAllTags accepts the ticked tags against that note's
	    	// own tags, which are loaded for each note separately.
	    	if (cNoteTag.containAllTags(aTags_Selected, aTags_ForNote) == true)
	    	{
	    		// Stops the same note from being added twice.
	    		if (APP.aNotes_SearchFound.contains(oNote) == false)
	    		{
	    			APP.aNotes_SearchFound.add(oNote);
	    		}
	    	}
	    }

	    // Keep a reference to this activity
		APP.oSearchActivity = this;
	
		// Counted on every search, whether or not any note matched.
		StatisticDaily_Class.Stats_NotesSearched();
	}

	// Dialog_SearchResultSummary
	private void showSearchResultSummary()
	{
		Dialog_SearchResultSummary oDialog = new Dialog_SearchResultSummary(m_Context);
		oDialog.show();
	}
	
	/*
	 * Preparing the list data
	 */
	private void prepareListData()
	{
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<Tag>>();
        
        TagCategory_Class	cTagCategory = new TagCategory_Class(getApplicationContext());
        Tag_Class        cTag         = new Tag_Class(getApplicationContext());
        List<Tag> 			aTag; 
         
        // Adding header data
        List<TagCategory> aTagCategory = cTagCategory.getAllTagCategorys();
        for (TagCategory oTagCategory : aTagCategory)
        {
        	listDataHeader.add(oTagCategory.getTagCategory());
        }

        // Adding child data
        for (int i=0; i < aTagCategory.size(); i++)
        {
        	TagCategory oTagCategory = new TagCategory();
        	oTagCategory = aTagCategory.get(i);
        	aTag = new ArrayList<Tag>();
        	aTag = cTag.getAllTags_TagCategory(oTagCategory.getTagCategoryID()); 
        	// Children are keyed by category name. If two categories share a name, the later one's
        	// tags replace the earlier one's under that key, and both headers show them.
        	listDataChild.put(listDataHeader.get(i), aTag);
        }
    }
	
    /*
     * Expanding all group list items
     */
    private void expandAllGroups()
    {
        // Groups are expanded by index, which follows the header order built in prepareListData.
        for (int i = 0; i < listDataHeader.size(); i++)
            m_ListView.expandGroup(i);
    }
     
	/*
     * Collapsing all group list items
     */
    private void collapseAllGroups()
    {
        for (int i = 0; i < listDataHeader.size(); i++)
        	m_ListView.collapseGroup(i);
    }

	@Override
	protected void onDestroy()
	{
		if (APP.oSearchActivity == this)
		{
			APP.oSearchActivity = null;
		}
		super.onDestroy();
	}
}
