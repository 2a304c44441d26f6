/*
 * Shows the notes held in the shared search result list APP.aNotes_SearchFound as an expandable
 * list, with one header per note ID (title and formatted last-updated date) and child rows giving
 * the first image file name, item summary and tag string looked up by that ID. onCreate loads
 * saved user data into APP and builds the list, and onResume rebuilds it on every return unless
 * APP.exitApplication asks the screen to close. The activity registers itself in
 * APP.oSearchResultListActivity while alive. deleteConfirm deletes APP.current_Note after a Yes/No
 * dialog and then rebuilds the list from the shared list.
 */
package com.pelrolin.noteitquick.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.adapter.ExpandableListAdapter_SearchResultList;
import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.base.ExpandableListActivity_SearchResultList;
import com.pelrolin.noteitquick.base.Util_Date;
import com.pelrolin.noteitquick.classes.NoteItem_Class;
import com.pelrolin.noteitquick.classes.NoteTag_Class;
import com.pelrolin.noteitquick.classes.Note_Class;
import com.pelrolin.noteitquick.data.Note;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchResultListActivity extends  ExpandableListActivity_SearchResultList {
   	public ExpandableListView m_ExpandableListView;
	public ExpandableListView m_ListView ;
	private Context m_Context;
	private SearchResultListActivity m_Activity;
	private TextView m_Message;
	public Note selectedNote = new Note();
	/**
	 * Holds the same list object as APP.aNotes_SearchFound, not a copy, so sorting or removing
	 * through either name changes both.
	 */
	public List<Note> aNotes;
	/**
	 * Replaced with a new adapter each time populateList runs.
	 */
	public ExpandableListAdapter_SearchResultList mAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchresultlist);
		this.m_Activity = this;
		this.m_ListView = (ExpandableListView) findViewById(R.id.list);
		this.m_Context = this;
		this.m_ExpandableListView = getExpandableListView();
		this.m_ListView = (ExpandableListView) findViewById(R.id.list);
		this.m_Message = (TextView) findViewById(R.id.lblTemplate_Title);
		
		// Cleared on open so a leftover exit request does not make onResume close this screen at
		// once.
		APP.exitApplication = false;
		APP.oSearchResultListActivity = this;
		APP.MakeSureDirectoriesExists();
		
		this.LoadUserData();
		this.populateList();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// TermsActivity sets this flag when the terms are declined or left without accepting.
		if (APP.exitApplication) {
			finish();
			Toast.makeText(
				SearchResultListActivity.this,
				getString(R.string.thank_you_for_using_noteitquick),
				Toast.LENGTH_LONG).show();
		} else {
			// Rebuilding here picks up changes made on other screens; on first start onResume
			// follows onCreate, so the list is built twice.
			this.populateList();		
		}
	}

    private void LoadUserData() {
        SharedPreferences myPrefs;
        // Keys that were never saved fall back to an empty string, or 0 for userid.
        myPrefs = this.getSharedPreferences("FPPreferenceFile", MODE_PRIVATE);
        APP.email = myPrefs.getString("email", "");
        APP.pwd = myPrefs.getString("pwd", "");
        APP.userID = myPrefs.getInt("userid", 0);
    }
    
    /**
     * Builds parallel group and child lists, starting a new header whenever a note's ID differs
     * from the previous note's, so notes with IDs 5, 5, 7 give two headers, the first with two
     * child rows and the second with one.
     */
    private void setupNotesAdapter() {
    	long lnNoteID_LastKnown = 0;
    	NoteTag_Class cNoteTag = new NoteTag_Class(this);
    	HashMap<String, String> curGroupMap;
    	HashMap<String, String> curChildMap;
    	List<Map<String, String>> groupData = new ArrayList<Map<String, String>>();
    	List<List<Map<String, String>>> childData = new ArrayList<List<Map<String, String>>>();
    	HashMap<String, String> nothing = new HashMap<String, String>();
    	List<Map<String, String>> children = new ArrayList<Map<String, String>>();

    	NoteItem_Class cNoteItem = new NoteItem_Class(this.m_Activity); 
		
		
    	if (this.aNotes != null ) {
			for (Note oNote: this.aNotes) {
				if (lnNoteID_LastKnown != oNote.getNoteID()) {
			    	// Skipped on the first header so no empty child list is added ahead of it and
			    	// group and child indexes stay aligned.
			    	if (lnNoteID_LastKnown != 0) {
	    				childData.add(children);			    		
			    	}

					// Header
					curGroupMap = new HashMap<String, String>();
					curGroupMap.put("HEADERTITLE", oNote.getTitle()); 
					curGroupMap.put("HEADERDT_LASTUPDATED", Util_Date.dateFormat_MinWorded(oNote.getDT_LastUpdated())); 
					groupData.add(curGroupMap);
					lnNoteID_LastKnown = oNote.getNoteID(); 
					
					// Children
					children = new ArrayList<Map<String, String>>();
				}
				
				// Each child row is looked up only by note ID, so two notes sharing an ID get
				// identical rows.
				curChildMap = new HashMap<String, String>();
				curChildMap.put("IMAGE" , cNoteItem.getFirstImageFileName_NoteID(oNote.getNoteID()));
				curChildMap.put("NOTESUMMARY", cNoteItem.getNoteItemSummary(oNote.getNoteID()));
				curChildMap.put("TAGS", cNoteTag.getAllTagString_NoteID(oNote.getNoteID(), this.m_Context));
			     
				children.add(curChildMap);
			}
   			// The loop only adds a group's children when the next header starts, so the last
   			// group's children are added here.
   			childData.add(children);
    	}
    	
    	// Set up our adapter
    	mAdapter = new ExpandableListAdapter_SearchResultList(
    			this.m_Context,
    			this.m_Activity,
    			this.m_ExpandableListView,
    			groupData,
                R.layout.row_expandablelistheader,
                new String[] { "HEADERTITLE",  "HEADERDT_LASTUPDATED"},
                new int[] { R.id.txtHeaderTitle , R.id.txtHeaderDT_LastUpdated},
                childData,
                R.layout.row_expanded,
                new String[] { "IMAGE", "NOTESUMMARY" , "TAGS"},
                new int[] { R.id.ivPhoto, R.id.txtNoteSummary, R.id.txtTags_Child }
    			
			);
    	setListAdapter(mAdapter);      

		// Single choice mode
    	this.m_ExpandableListView.setChoiceMode(this.m_ExpandableListView.CHOICE_MODE_SINGLE);
        this.registerForContextMenu(this.m_ExpandableListView);

        this.mAdapter.CollapseAllGroups();
    	
	}
        
	public void populateList() {
		this.aNotes = APP.aNotes_SearchFound;
		
		// Sorts in place with Note's own ordering, which also reorders APP.aNotes_SearchFound
		// because the two names share one list.
		Collections.sort(this.aNotes);
		this.setupNotesAdapter();
		APP.LoadDrawer_Menu(
				this,
				SearchResultListActivity.this.getBaseContext()
				);
						
		// Handle number of records
		if (this.aNotes.size() <= 0 ) {
			this.m_Message.setText("No records found!");
			this.m_Message.setVisibility(View.VISIBLE);
		} else {
			this.m_Message.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Returns before the user answers, so the return value is always false; the delete happens
	 * later inside the Yes handler.
	 */
	public boolean deleteConfirm() {
		// Captured now, so a later change to APP.current_Note does not change which note the Yes
		// button deletes.
		final Note oNote = APP.current_Note;
		final Note_Class cNote = new Note_Class(this);
		boolean llRetVal = false;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Not cancelable, so back or an outside tap cannot dismiss it; only Yes or No closes it.
		builder.setMessage(
				this.getString(R.string.confirm_delete_note))
				.setCancelable(false)
				.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						APP.vibrateOnTouch(SearchResultListActivity.this.m_Context);
						// The deleted note leaves APP.aNotes_SearchFound, which the list is re-read from.
						cNote.deleteNote(oNote.getNoteID(), SearchResultListActivity.this.m_Context);
						APP.aNotes_SearchFound.remove(oNote);

						// refresh the list
						populateList();
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						APP.vibrateOnTouch(SearchResultListActivity.this.m_Context);						
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();

		return llRetVal;
	}


	@Override
	protected void onDestroy()
	{
		// Cleared only if still pointing at this instance, so destroying an older instance does
		// not unregister a newer one.
		if (APP.oSearchResultListActivity == this)
		{
			APP.oSearchResultListActivity = null;
		}
		super.onDestroy();
	}
}
