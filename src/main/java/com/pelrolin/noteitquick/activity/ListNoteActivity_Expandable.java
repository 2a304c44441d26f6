/*
 * Shows the user's notes in an expandable list and runs the app's start-up work when the activity
 * is created. The list takes one of two layouts: note groups with detail child rows, or a summary
 * list. onCreate loads preferences, terms state, statistics and the app record into the shared APP
 * holder. Unless that record is marked expired, it then starts the alarm service, rebuilds the
 * default templates in the database, wires the title-bar buttons and the layout spinner, and fills
 * the list. populateList is the one refresh path: setupNotesAdapter reads every note, builds group
 * and child maps, and installs one of two adapters chosen by APP.current_ListNote_LayoutID (1 or
 * 2). The spinner, the sort menu, the delete dialog and onResume all call populateList, while
 * onPause and onResume save and restore the first visible group.
 */
package com.pelrolin.noteitquick.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.adapter.ExpandableListAdapter_ListNote;
import com.pelrolin.noteitquick.adapter.ListAdapter_ListNoteSummary;
import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.base.Alarm_Service;
import com.pelrolin.noteitquick.base.ExpandableListActivity_ListNote;
import com.pelrolin.noteitquick.base.Util_Date;
import com.pelrolin.noteitquick.base.Util_Phone;
import com.pelrolin.noteitquick.classes.App_Class;
import com.pelrolin.noteitquick.classes.NoteItem_Class;
import com.pelrolin.noteitquick.classes.NoteTag_Class;
import com.pelrolin.noteitquick.classes.Note_Class;
import com.pelrolin.noteitquick.classes.StatisticDaily_Class;
import com.pelrolin.noteitquick.classes.TemplateItem_Class;
import com.pelrolin.noteitquick.classes.Template_Class;
import com.pelrolin.noteitquick.data.Note;
import com.pelrolin.noteitquick.data.Template;
import com.pelrolin.noteitquick.data.TemplateItem;
import com.pelrolin.noteitquick.dialog.Dialog_Expired;
import com.pelrolin.noteitquick.dialog.Dialog_QuickMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The layout, sort and terms settings live in static APP fields rather than in this class, and
 * onCreate points APP.oListNoteActivity back at this instance.
 */
public class ListNoteActivity_Expandable extends ExpandableListActivity_ListNote
{
    /**
     * Same object as this, kept so the anonymous listeners below can hand the activity to dialogs
     * and adapters without qualifying this.
     */
    private ListNoteActivity_Expandable m_Activity;
    /**
     * Also this, but only assigned in onCreate, so it is null until onCreate runs.
     */
    public Context m_Context;
    private ImageButton b_Logo;
    private ImageButton b_AddNote;
    /**
     * Compared against APP.current_ListNote_LayoutID so that a spinner pick only rebuilds the list
     * when the layout really changes; populateList itself never updates it.
     */
    private int listNoteLayout_LastShown = 0;  // 0 = none, 1 = note list, 2 = summarised list 
    
    /**
     * Replaced by setupNotesAdapter on each refresh with every note from the database, sorted with
     * Collections.sort using Note's natural ordering.
     */
    public List<Note> aNotes;
    public Note selectedNote = new Note();
    /**
     * Stays true until the spinner's first callback, which populateListNoteLayoutSpinner swallows.
     */
    private boolean isFirstOnItemSelected = true;
    
    /**
     * Only the adapter matching the current layout is rebuilt by setupNotesAdapter; the other
     * keeps whatever it last held.
     */
    public ExpandableListAdapter_ListNote mAdapter;
    public ListAdapter_ListNoteSummary mAdapter2;
    
    /**
     * m_ListView is looked up by R.id.list, while m_ExpandableListView comes from
     * getExpandableListView; only the latter is used for adapters and for saving the position.
     */
    public ExpandableListView m_ListView;
    public ExpandableListView m_ExpandableListView;
    /**
     * True between onResume and onPause, and public, so code outside this class can tell whether
     * the screen is showing.
     */
    public boolean isInFront;
    /**
     * A group index, not a flat row index: written in onPause and applied with setSelectedGroup.
     * It starts at 0, so the first resume selects the first group.
     */
    private int m_LastKnownListPosition;

    /**
     * Fills the layout spinner with two labels whose positions are the layout IDs minus one:
     * position 0 is layout 1 (note list) and position 1 is layout 2 (summary). It needs
     * APP.current_ListNote_LayoutID already loaded by LoadUserData, because that value picks the
     * initial selection.
     */
    private void populateListNoteLayoutSpinner()
    {
        List<String> lables = new ArrayList<String>();
    	lables.add("Note list");
    	lables.add("Summarised list");

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.drawable.spinner_item_listnotelayout, lables);

  	    // Drop down layout style
  	    dataAdapter.setDropDownViewResource(R.drawable.spinner_dropdown_item_listnotelayout);

  	    Spinner spnListNoteLayout = (Spinner) findViewById(R.id.spnListNoteLayout);
  	    spnListNoteLayout.setAdapter(dataAdapter);
  	    // Example: a stored layout ID of 2 selects position 1, "Summarised list"; the stored ID
  	    // must be 1 or 2 to land on one of the two labels.
  	    spnListNoteLayout.setSelection(APP.current_ListNote_LayoutID - 1);
  	    spnListNoteLayout.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
  	    {
  	    	@Override
  	    	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
  	    	{
  	    		// The spinner reports the selection set above once it is laid out: only later
  	    		// selections are the user's.
  	    		if (isFirstOnItemSelected)
  	    		{
  	    			isFirstOnItemSelected = false;
  	    			return;
  	    		}
  	    		// Converts back from position to layout ID (position 0 gives 1). The value is
  	    		// persisted before the list is rebuilt so the choice survives the next start.
  	    		APP.current_ListNote_LayoutID = pos + 1;
  	    		saveUserSelection_CurrectListNoteLayoutID();
  	    		ChangeListNoteLayoutToCurrentSelected();
  	    	}

  	    	@Override
  	    	public void onNothingSelected(AdapterView<?> parent)
  	    	{}
  	    });
    }	
	
	/**
	 * Rebuilds the list only when the selected layout differs from the one this method last
	 * showed, so re-picking the current layout does nothing. listNoteLayout_LastShown starts at 0,
	 * so the first change to either layout always rebuilds and then records 1 or 2. A layout ID
	 * other than 1 or 2 leaves the list as it is.
	 */
	public void ChangeListNoteLayoutToCurrentSelected()
    {
    	if(APP.current_ListNote_LayoutID == 1 && listNoteLayout_LastShown != 1)
		{
    		// Vibrates through the activity held in APP, which is this same object once onCreate
    		// has set it.
    		APP.vibrateOnTouch(APP.oListNoteActivity);
            this.populateList();
            listNoteLayout_LastShown = 1; 

		} 
    	else if (APP.current_ListNote_LayoutID == 2 && listNoteLayout_LastShown != 2)
    	{
    		APP.vibrateOnTouch(APP.oListNoteActivity);
            this.populateList();
            listNoteLayout_LastShown = 2;
    		
    	}	
    }
	
    /**
     * Starts Alarm_Service with an explicit intent on each onCreate that passes the expiry check;
     * Android delivers a repeated start to a service that is already running instead of creating a
     * second one.
     */
    private void startService_NoteITQuick()
    {
        Intent serviceIntent= new Intent(m_Context, Alarm_Service.class);
        m_Context.startService(serviceIntent);        

    }
    
    /**
     * Runs only when the app record is not expired. The templates are wiped and re-inserted on
     * every onCreate, which keeps a single copy of the defaults rather than adding duplicates at
     * each launch.
     */
    private void appStarted()
    {
    	
    	
    	//Start the Alarm Service.
    	this.startService_NoteITQuick();
    	
        
        //=========================
        //Create Default Template
        //=========================
        loadAllTemplates();

    	
    }

    /**
     * Reads the terms flags from the private "FPPreferenceFile" preferences into APP. It opens
     * TermsActivity when the terms are flagged to show or were never accepted. While they remain
     * unaccepted, onStart finishes this activity right after onCreate, so the terms screen is what
     * the user sees.
     */
    protected void launchTerms_FirstTimeOnly()
    {
    	SharedPreferences   prefs;
        prefs         = this.getSharedPreferences("FPPreferenceFile", 0);
        APP.termsShow      = prefs.getBoolean ("termsShow", false);
        APP.termsAccepted  = prefs.getBoolean ("termsAccepted", false);
        if (APP.termsShow == true || APP.termsAccepted == false) 
        {
        	
            //=====================================================================================================
            // Show Terms and conditions here.
             //=====================================================================================================
    		Intent i = new Intent(this, TermsActivity.class);
            // FLAG_ACTIVITY_NO_HISTORY keeps the terms screen out of the back stack once the user
            // leaves it.
            i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(i);
        	
        }
        	
    }
    
    
    
    /**
     * The order of steps matters. The content view must be set before any findViewById, and the
     * databases must exist before the statistics and app-record classes query them. APP.oApp must
     * be loaded before its expired flag is read, and LoadUserData must run before the spinner and
     * the list read the saved layout ID.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.listnote);        
        
        launchTerms_FirstTimeOnly();  

        APP.makeSureDatabasesAreCreated_FirstTimeOnly(this);
        APP.exitApplication = false;
        m_Activity = this;
        m_Context = this;
        m_ListView = (ExpandableListView) this.findViewById(R.id.list);
        m_ExpandableListView = this.getExpandableListView();
        
    	//Load the last recorded statistics Data. 
        StatisticDaily_Class cStatisticDaily_Class = new StatisticDaily_Class(this);
    	// The daily statistics record is loaded only once per process; a later onCreate, for
    	// example after a rotation, keeps the value already held in APP.
    	if (APP.statisticDaily == null)
    	{
    		APP.statisticDaily = cStatisticDaily_Class.getLastRecord();
    	}
        
    	
    	//=======================================================================================
        //Check if app hasn't expired.
        //=======================================================================================
        App_Class cApp = new App_Class(m_Context);
        // This first app record supplies the expired flag checked below and again in AppStartup.
        APP.oApp = cApp.getFirstRecord();
        
        APP.oListNoteActivity = this;
        
        
        LoadUserData();
        // When expired, only the dialog is shown: no service, templates, buttons, spinner or list
        // are set up, so b_Logo and b_AddNote stay null.
        if (APP.oApp.getExpired())
        {
        	
    		//*********************************************
    		//Show the app expired dialog. 
    		 //********************************************
    		Dialog_Expired oDialog_Expired = new Dialog_Expired(m_Context, m_Activity, "App Expired", "The trial period for this app has expired.");
    		oDialog_Expired.show();
    		
        }
        
        else		
        {
        	
	        appStarted();
	        
	        //Make sure you create directories if necessary. 
	        APP.MakeSureDirectoriesExists(); 
	        
	        b_Logo = (ImageButton) findViewById(R.id.b_Logo);
	        b_Logo.setOnClickListener(new View.OnClickListener()
	        {
	          @Override
	          public void onClick(View v)
	          {
	        	 // The drawer is opened from the shared APP.drawer_menu, which populateList and
	        	 // onResume reload through APP.LoadDrawer_Menu.
	        	 APP.vibrateOnTouch(m_Context); 
	        	  
	        	//*************************************************************************
		 		// Show DrawerLayout menu when clicking on that icon in the title bar.
		        //**************************************************************************
	        	APP.drawer_menu.openDrawer(Gravity.LEFT);
	        	  
	          }
	        });
        
	        b_AddNote = (ImageButton) findViewById(R.id.b_AddNote);
	        b_AddNote.setOnClickListener(new View.OnClickListener()
	        {
	          @Override
	          public void onClick(View v)
	          {
	        	  
	        	  	APP.vibrateOnTouch(m_Context);
	        	  	
					// Show quick menu dialog to add a new Note. 
		  			Dialog_QuickMenu oDialog_QuickMenu = new Dialog_QuickMenu(m_Context, m_Activity);
		  			// Same quick menu that AppStartup shows on the first load of the process.
		  			oDialog_QuickMenu.show();

	          }
	        });
			
	        // Set up after LoadUserData so the spinner opens on the saved layout.
	        populateListNoteLayoutSpinner();
			
	        //==============================================================================================
	        // **  Prepare the listview for displaying all Notes.
	        //================================================================================================
	    	try
	    	{
				// Any exception from loading or binding the list is swallowed here, leaving the
				// screen without a list until a later populateList succeeds; onResume calls
				// populateList again right after this.
				this.populateList();
    	        // Before the first pause m_LastKnownListPosition is 0, so this selects the first
    	        // group.
    	        setListPositionToLastKnown();
			} catch (Exception e) {
			}

	    	
        }
        
        //=====================================================================================
        //  Run startup actions (quick menu, tutorial) once per app load.
     	//=====================================================================================
        if (APP.appLoadedFully == false) {
        	// APP.appLoadedFully is static, so the quick menu and tutorial appear once per
        	// process, not each time this activity is recreated. It is set even when the app is
        	// expired, in which case AppStartup shows nothing.
        	this.AppStartup();
        	APP.appLoadedFully   = true;
        }

        //*******************************************************
        // Check whether the app has expired. 
        //******************************************************** 
        StatisticDaily_Class.checkExpired_FromServer(this);
        
    	
    }
    
    
    @Override
    public void onStart() {
        // Runs after onCreate and on every return to the foreground, so a pending exit request or
        // unaccepted terms close the screen at either point.
        super.onStart();
        
        //=====================================================================================
        // Make sure Terms and Conditions read and agreed to first before using  APP.  
     	//=====================================================================================
    	if (APP.termsAccepted == false || APP.exitApplication) {
    		// The exit flag is cleared before finishing so that the next launch is not closed as
    		// well.
    		APP.exitApplication = false;
    		this.finish();
    		
    	}
    	
    	
    }    
    
    /**
     * Returns the flat position of the first visible row, counting group and child rows together,
     * and also stores it in the inherited mListPosition field. Example: with group 0 expanded to
     * two children, the rows are group 0 at 0, its children at 1 and 2, and group 1 at flat
     * position 3.
     */
    public int getListPosition()
    {
    	ExpandableListView listView = this.getExpandableListView();
    	mListPosition = listView.getFirstVisiblePosition();
    	return mListPosition;
    }
    
    /**
     * Selects by group index, so a scroll into an expanded group's children comes back only to the
     * top of that group.
     */
    public void setListPositionToLastKnown()
    {
    	ExpandableListView listView = this.getExpandableListView();
    	// The saved value is the group index of the first visible row, taken on pause.
    	listView.setSelectedGroup(m_LastKnownListPosition);
    }    
    
    
    /**
     * Back first opens the left drawer. The default back handling, which finishes the activity,
     * runs only when the drawer view reports the activated state.
     */
    @Override
	public void onBackPressed()
    {
    	//Opens the drawer menu on back key press.
    	APP.drawer_menu.openDrawer(Gravity.LEFT);
    	
    	if (APP.drawer_menu.isActivated()) 
    	{
    		super.onBackPressed();
    	} 

    	
    }    
    
    /**
     * The list is rebuilt on every resume so that notes added, edited or deleted on other screens
     * appear. The saved group is selected afterwards because rebuilding replaces the adapter.
     */
    @Override
	public void onResume() {
		
		super.onResume();
		// Usage minutes are counted from here on the next pause.
		APP.ApplicationResumeDate = new Date();
		
    	// Another screen can ask for an exit through APP.exitApplication; the list is then not
    	// rebuilt.
    	if (APP.exitApplication) {
    		finish();
    	} else {
        	//=====================================================================================
            // Make sure drawer menu is setup always.
        	//=====================================================================================    		
        	APP.LoadDrawer_Menu(m_Activity, m_Context);
        	
    		//=====================================================================================
	        // Repopulate changes if required. 
	        //=====================================================================================
	        populateList();
    	}
    	
		isInFront = true; 
		setListPositionToLastKnown();
	}
    
    /**
     * Saves the first visible group before recording the pause in the daily statistics.
     */
    @Override
    public void onPause()
    {
        super.onPause();

        isInFront = false;
        
        //Save last position. for ListView
        m_LastKnownListPosition = ExpandableListView.getPackedPositionGroup(
        		m_ExpandableListView.getExpandableListPosition(getListPosition()));	
        
        //********************************************************
        //Record app paused statistics. 
        //********************************************************
        StatisticDaily_Class.Stats_AppPaused(m_Context);
        
    }
    

    
    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        getMenuInflater().inflate(R.layout.listnote_menu, menu);
        return true;
    }
    
    /**
     * Each sort item works the same way. If APP.noteSortBy already holds that item's field name,
     * only APP.noteSortDirection flips between "ASCENDING" and "DESCENDING"; otherwise the field
     * is switched and the direction reset to "ASCENDING". Example: from a date sort, choosing
     * title twice gives TITLE ascending, then TITLE descending. The checks use == on strings,
     * which matches the values assigned here because equal literals are the same interned object.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem){
          switch(menuItem.getItemId()){
          case R.id.sortByTitle: if (APP.noteSortBy == "TITLE") {
          							  	if (APP.noteSortDirection == "ASCENDING" ) {
            							  APP.noteSortDirection = "DESCENDING";
          							  	} else {
  									      APP.noteSortDirection = "ASCENDING";
  							  	  	}	
          	  					 } else {
          	  						APP.noteSortBy = "TITLE";
          	  						APP.noteSortDirection = "ASCENDING";
          	  					 }
        	  					   
                               break;
          case R.id.sortByLastUpdatedDate: if (APP.noteSortBy == "DT_LASTUPDATED") {
				  							  	if (APP.noteSortDirection == "ASCENDING" ) {
					  							  APP.noteSortDirection = "DESCENDING";
				  							  	} else {
						  							  APP.noteSortDirection = "ASCENDING";
		  					  					}	
					  						 } else {
				  								APP.noteSortBy = "DT_LASTUPDATED";
				  								APP.noteSortDirection = "ASCENDING";
					  						 }
		 	  					   
				   				         break;
          

          case R.id.sortByCreatedDate: if (APP.noteSortBy == "DT_CREATED") {
										  	if (APP.noteSortDirection == "ASCENDING" ) {
				  							  APP.noteSortDirection = "DESCENDING";
											} else {
				  							  APP.noteSortDirection = "ASCENDING";
					  						}	
		  								 } else {
											APP.noteSortBy = "DT_CREATED";
											APP.noteSortDirection = "ASCENDING";
		  								 }
		  	  					   
						         break;
						         

          case R.id.sortByReminderDate: if (APP.noteSortBy == "DT_REMINDER") {
										  	if (APP.noteSortDirection == "ASCENDING" ) {
				  							  APP.noteSortDirection = "DESCENDING";
											} else {
				  							  APP.noteSortDirection = "ASCENDING";
					  						}	
		  								 } else {
											APP.noteSortBy = "DT_REMINDER";
											APP.noteSortDirection = "ASCENDING";
		  								 }
		  	  					   
						         break;
						         
         
          }
          //*******************************************
          // Call the populateList function to refresh. 
          //*******************************************
          this.populateList();
          // The list is rebuilt for any item, including ones outside the four sort cases, before
          // the call passes to the superclass.
          return super.onOptionsItemSelected(menuItem);
    }

    
    /**
     * Shows the quick menu, then the tutorial unless the user turned it off; it does nothing when
     * the app is expired. onCreate calls it at most once per process.
     */
    private void AppStartup() {

    	if (APP.oApp.getExpired() == false) {
			
			//*********************************************
			// Show Quick Menu for the first time on start
			//*********************************************
			Dialog_QuickMenu oDialog_QuickMenu = new Dialog_QuickMenu(m_Context, m_Activity);
			oDialog_QuickMenu.show();

	        
	        if (APP.getDontShowTutorialOnLoad(m_Context) == false)
	        {
			
			   //Turn on tutorial variables, and show tutorial activity screen.
			   APP.current_Tutorial = 1;
	    		Intent i = new Intent(m_Context, TutorialActivity.class);
	            // Like the terms screen, the tutorial opens with NO_HISTORY, so back does not
	            // return to it.
	            i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
	            startActivity(i);
      
	        }

		
    	} 
    	
    }

	
    /**
     * Copies saved user settings from "FPPreferenceFile" into APP, using defaults where a key is
     * missing. The defaults are an empty email and password, user ID 0, language "en" and layout
     * 2, the summary list. The IMEI is read from the phone utility on each call.
     */
    private void LoadUserData()
    {
         APP.imei = Util_Phone.get_IMEI(m_Context);
         
        SharedPreferences preferences = getSharedPreferences("FPPreferenceFile", 0);
        APP.email = preferences.getString("email", "");
        APP.pwd = preferences.getString("pwd", "");
        APP.userID = preferences.getInt("userid", 0);
        
        APP.languageCode = preferences.getString("languageCode", "en");
        APP.defaultBrowserURL = preferences.getString("defaultBrowserURL", "http://www.google.com");
        APP.current_ListNote_LayoutID = preferences.getInt("current_ListNote_LayoutID", 2);
  
    }    

    /**
     * Stores the display name of the default locale's language under "languageCode", together with
     * a fixed browser URL and the current layout ID. commit writes synchronously before returning.
     */
    private void saveUserDefaults()
    {
        
        SharedPreferences preferences = getSharedPreferences("FPPreferenceFile", 0);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("languageCode", Locale.getDefault().getDisplayLanguage());
        edit.putString("defaultBrowserURL", "http://www.google.com");
        edit.putInt("current_ListNote_LayoutID", APP.current_ListNote_LayoutID);

        edit.commit();
    }    
    
    
    /**
     * Persists only the layout ID. commit writes synchronously, so the choice is on disk before
     * the list is rebuilt.
     */
    private void saveUserSelection_CurrectListNoteLayoutID()
    {
        
        SharedPreferences preferences = getSharedPreferences("FPPreferenceFile", 0);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt("current_ListNote_LayoutID", APP.current_ListNote_LayoutID);

        edit.commit();
    }    
    
    
    

    
    /**
     * Replaces all stored templates and template items with the built-in defaults. The template
     * row is saved first because its returned ID links every item row; the LEVEL 3 definition
     * below yields one template and four items, of types 0, 9, 10 and 10. Any exception, such as a
     * missing key or a non-numeric type ID, stops the loop. Rows already saved are kept, and the
     * error text is shown in a toast.
     */
    private void loadAllTemplates()
    {
    	//================================
    	//Load All Default Templates here
    	//================================
    	try {
	        Template_Class cTemplate = new Template_Class(m_Context);
	        TemplateItem_Class cTemplateItem = new TemplateItem_Class(m_Context);
	
	        //********************************************
	        //Delete all templates before loading new ones
	        //******************************************** 
	        cTemplate.deleteAllTemplates();
	        // Both tables are emptied before inserting, so each run leaves exactly one copy of the
	        // defaults.
	        cTemplateItem.deleteAllTemplateItems();
	        
	        //********************************************
	        //Template - LEVEL 3
	        //********************************************    	
	    	String jsonString = 
	                "{" +
	                "	'TEMPLATENO' : 'LEVEL 3'," +
	                "	'TITLE' : 'Template 1 for Level 3', " +
	                "	'DESCRIPTION' : 'This is my first template named it Template 1'," +
	                "	'CONTENT' : [ " +
	                "       {'NOTEITEMTYPEID' : '0', 'NOTEITEMTEXT' : 'This the text for the NOTE ITEM TEXT for the note'}, " +  //NOTETEXT
	                "       {'NOTEITEMTYPEID' : '9', 'NOTEITEMTEXT' : 'Bullet Point List'}, " 	+
	                "       {'NOTEITEMTYPEID' : '10', 'NOTEITEMTEXT' : 'BulletPoint ITEM 1'}, "   +
	                "       {'NOTEITEMTYPEID' : '10', 'NOTEITEMTEXT' : 'BulletPoint ITEM 2'}"   +
	                "	]" +
	                "}"; 
	    	   
	    	// Single quotes keep the Java literal readable and are turned into the double quotes
	    	// JSON requires. The template text itself therefore cannot contain an apostrophe
	    	// without breaking parsing.
	    	jsonString = jsonString.replace("'", "\"");
	    	JSONObject templateFields = new JSONObject(jsonString); 
	    	
	    	//Populate main Template Fields
	    	String templateNo = templateFields.getString("TEMPLATENO");
	    	String title = templateFields.getString("TITLE");
	    	String description = templateFields.getString("DESCRIPTION");
	    	
	    	// getString on the array value returns its JSON text, which is parsed again into a
	    	// JSONArray below.
	    	String content       = templateFields.getString("CONTENT");
	    	
	 
	        //Save to database the main Template data. 
	        Template template = new Template();
	        template.setTemplateNo(templateNo);
	        template.setTitle(title);
	        template.setDescription(description);
	        // saveTemplate returns the new template's ID, which becomes the TemplateID of each
	        // item saved in the loop.
	        long templateID = cTemplate.saveTemplate(template);
	    	
	        
	    	//Populate Template Item Fields here
	        JSONArray aContent_JSon = new JSONArray(content);	        
	        String noteItemText;
	        String fileName;
	        String fileName_FullPath;
	        long lnNoteItemTypeID = 0;        

	        
	        for (int i=0; i < aContent_JSon.length(); i++) {
	           JSONObject templateItemFields = aContent_JSon.getJSONObject(i);
	           
	           //Find out which type of noteItem it is. Then get it's description, or title etc..
	           lnNoteItemTypeID = Long.parseLong(templateItemFields.getString("NOTEITEMTYPEID")); 
	           
	           // Type IDs not listed here, such as 8 or 11, add no row. Text types 0, 9 and 10
	           // store NOTEITEMTEXT with an empty file name, while file types 1, 2, 3, 5, 6 and 7
	           // read FILENAME and store empty text.
	           switch((int) lnNoteItemTypeID)
	           {
		           case 0: //TEXT
		        	   noteItemText = templateItemFields.getString("NOTEITEMTEXT");
		        	   		        		        		        		        	   
		        	     TemplateItem templateItem = new TemplateItem();
		        	     templateItem.setTemplateID(templateID);
		        	     templateItem.setNoteItemTypeID(lnNoteItemTypeID);
		        	     templateItem.setNoteItemText(noteItemText);
		        	     templateItem.setFileName("");
		        	     templateItem.setLinkURL("");
		        	  	 cTemplateItem.saveTemplateItem(templateItem);		        	   
		        	  	 break;

		           case 1:
		        	   fileName = templateItemFields.getString("FILENAME");
		        	   // File paths are built under external storage, in a folder named after the
		        	   // template number. Example: templateNo "LEVEL 3" with FILENAME "a.png"
		        	   // gives <external storage>/NoteItQuick/Templates/LEVEL 3/a.png.
		        	   fileName_FullPath = Environment.getExternalStorageDirectory() + "/NoteItQuick/Templates/" + templateNo + "/" + fileName;
		    
		    	       TemplateItem templateItem_Audio = new TemplateItem();
		           	   templateItem_Audio.setTemplateID(templateID);
		           	   templateItem_Audio.setNoteItemTypeID(lnNoteItemTypeID);
		           	   templateItem_Audio.setNoteItemText("");
		           	   templateItem_Audio.setFileName(fileName_FullPath);
		           	   templateItem_Audio.setLinkURL("");
		           	   cTemplateItem.saveTemplateItem(templateItem_Audio);	
		        	  	 break;

		           case 2:
		        	   fileName = templateItemFields.getString("FILENAME");
		        	   fileName_FullPath = Environment.getExternalStorageDirectory() + "/NoteItQuick/Templates/" + templateNo + "/" + fileName;
		    		        	   
		        	   TemplateItem templateItem_Video = new TemplateItem();
		           	   templateItem_Video.setTemplateID(templateID);
		           	   templateItem_Video.setNoteItemTypeID(lnNoteItemTypeID);
		           	   templateItem_Video.setNoteItemText("");
		           	   templateItem_Video.setFileName(fileName_FullPath);
		           	   templateItem_Video.setLinkURL("");
		           	   cTemplateItem.saveTemplateItem(templateItem_Video);	
		        	  	 break;

		           case 3:
		        	   fileName = templateItemFields.getString("FILENAME");
		        	   fileName_FullPath = Environment.getExternalStorageDirectory() + "/NoteItQuick/Templates/" + templateNo + "/" + fileName;
		    		        	   
		        	   TemplateItem templateItem_Video2 = new TemplateItem();
		           	   templateItem_Video2.setTemplateID(templateID);
		           	   templateItem_Video2.setNoteItemTypeID(lnNoteItemTypeID);
		           	   templateItem_Video2.setNoteItemText("");
		           	   templateItem_Video2.setFileName(fileName_FullPath);
		           	   templateItem_Video2.setLinkURL("");
		           	   cTemplateItem.saveTemplateItem(templateItem_Video2);	
		        	  	 break;

		           case 4: //LINK
		        	   noteItemText = templateItemFields.getString("NOTEITEMTEXT");
		        	   String linkURL  = templateItemFields.getString("LinkURL");
		        	   break;
		           case 5: //Picture
		        	   fileName = templateItemFields.getString("FILENAME");
		        	   fileName_FullPath = Environment.getExternalStorageDirectory() + "/NoteItQuick/Templates/" + templateNo + "/" + fileName;
		    		        	   
		        	   TemplateItem templateItem_Picture = new TemplateItem();
		           	   templateItem_Picture.setTemplateID(templateID);
		           	   templateItem_Picture.setNoteItemTypeID(lnNoteItemTypeID);
		           	   templateItem_Picture.setNoteItemText("");
		           	   templateItem_Picture.setFileName(fileName_FullPath);
		           	   templateItem_Picture.setLinkURL("");
		           	   cTemplateItem.saveTemplateItem(templateItem_Picture);	
		        	   
		        	  	 break;
		           case 6: //PDF Document
		        	   fileName = templateItemFields.getString("FILENAME");
		        	   fileName_FullPath = Environment.getExternalStorageDirectory() + "/NoteItQuick/Templates/" + templateNo + "/" + fileName;
		        	   
		        	   TemplateItem templateItem_PDF = new TemplateItem();
		           	   templateItem_PDF.setTemplateID(templateID);
		           	   templateItem_PDF.setNoteItemTypeID(lnNoteItemTypeID);
		           	   templateItem_PDF.setNoteItemText("");
		           	   templateItem_PDF.setFileName(fileName_FullPath);
		           	   templateItem_PDF.setLinkURL("");
		           	   cTemplateItem.saveTemplateItem(templateItem_PDF);	
		        	   
		        	  	 break;
		           case 7: //Taken photo
		        	   fileName = templateItemFields.getString("FILENAME");
		        	   fileName_FullPath = Environment.getExternalStorageDirectory() + "/NoteItQuick/Templates/" + templateNo + "/" + fileName;
		           
		        	   TemplateItem templateItem_TakenPhoto = new TemplateItem();
		           	   templateItem_TakenPhoto.setTemplateID(templateID);
		           	   templateItem_TakenPhoto.setNoteItemTypeID(lnNoteItemTypeID);
		           	   templateItem_TakenPhoto.setNoteItemText("");
		           	   templateItem_TakenPhoto.setFileName(fileName_FullPath);
		           	   templateItem_TakenPhoto.setLinkURL("");
		           	   cTemplateItem.saveTemplateItem(templateItem_TakenPhoto);	
		        	   
		           
		        	  	 break;

		           case 9: //BULLET HEADER
			        	   noteItemText = templateItemFields.getString("NOTEITEMTEXT");
			        	   		        		        		        		        	   
			        	     TemplateItem templateItem_BulletHeader = new TemplateItem();
			        	     templateItem_BulletHeader.setTemplateID(templateID);
			        	     templateItem_BulletHeader.setNoteItemTypeID(lnNoteItemTypeID);
			        	     templateItem_BulletHeader.setNoteItemText(noteItemText);
			        	     templateItem_BulletHeader.setFileName("");
			        	     templateItem_BulletHeader.setLinkURL("");
			        	  	 cTemplateItem.saveTemplateItem(templateItem_BulletHeader);		        	   
			        	  	 break;

		           case 10: //BULLET POINT
			        	   noteItemText = templateItemFields.getString("NOTEITEMTEXT");
			        	   		        		        		        		        	   
			        	     TemplateItem templateItem_BulletPoint = new TemplateItem();
			        	     templateItem_BulletPoint.setTemplateID(templateID);
			        	     templateItem_BulletPoint.setNoteItemTypeID(lnNoteItemTypeID);
			        	     templateItem_BulletPoint.setNoteItemText(noteItemText);
			        	     templateItem_BulletPoint.setFileName("");
			        	     templateItem_BulletPoint.setLinkURL("");
			        	  	 cTemplateItem.saveTemplateItem(templateItem_BulletPoint);		        	   
			        	  	 break;
		           	
	           }
	        }//loop through all template items
	    	
    	} catch (Exception e) {
    		// The toast joins the localized error prefix with the exception's message.
    		Toast.makeText(m_Context, m_Context.getString(R.string.error_in_template) + "    : " + e.getMessage(), Toast.LENGTH_LONG).show();
    	}

    }     
    
    /**
     * Asks the user to confirm deleting APP.current_Note. The note is captured when the dialog is
     * built, so a later change to APP.current_Note does not change which note Yes deletes. The
     * dialog is asynchronous and the method returns false at once; the delete, the list refresh
     * and the statistics update happen only in the Yes handler.
     */
    public boolean deleteConfirm() {
		
		final Note oNote = APP.current_Note; 
		final Note_Class cNote = new Note_Class(this);
		
		boolean llRetVal = false;
	
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.confirm_delete_note))
		       .setCancelable(false)
		       .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		    	      //Do delete
         	          APP.vibrateOnTouch(m_Context);

		    	      // After the database delete the list is rebuilt so the note disappears, and
		    	      // then the deletion is counted in the daily statistics.
		    	      cNote.deleteNote(oNote.getNoteID(), m_Context);
		    	      populateList();
		    	      
		    	      //*******************************************
			    	  //Save Daily Stats on Notes Deleted by user 
			    	  //*******************************************				    	      
			    	  StatisticDaily_Class.Stats_NotesDeleted();
		    	      
		           }
		       })
		       .setNegativeButton("No", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	  //don't delete
          	          APP.vibrateOnTouch(m_Context);

		        	  // cancel closes the dialog without deleting anything.
		        	  dialog.cancel();
		           }
		       });
		AlertDialog alert = builder.create();
		alert.show();
	
	return llRetVal;
	
}    
        
    /**
     * The one refresh path used by the spinner, the sort menu, the delete dialog and onResume. It
     * rebuilds the adapter for the current layout and reloads the drawer menu.
     */
    public void populateList() {
		//**********************************************************************************
	    // Populate the listPageView. 
		//**********************************************************************************
    	setupNotesAdapter();
    	

    	//Make sure Menu is shown on this page
    	APP.LoadDrawer_Menu(m_Activity, m_Context); 
    }    
    
    
    /**
     * Builds one group map per note and a list of child rows per group, then installs the adapter
     * for the current layout. Groups come from runs of equal note IDs in the sorted list, and
     * groupData and childData line up by index: child list i belongs to group i.
     */
    private void setupNotesAdapter() {

        Note_Class cNote = new Note_Class(this);
        NoteTag_Class cNoteTag = new NoteTag_Class(this);
        
        aNotes = cNote.getAllNotes();
        
		Collections.sort(aNotes);
        
        List<Map<String,String>>       groupData        = new ArrayList<Map<String,String>>();
        List<List<Map<String,String>>> childData        = new ArrayList<List<Map<String,String>>> ();
        
        Map<String,String> curGroupMap = new HashMap<String,String>();
        List<Map<String,String>> children = new ArrayList<Map<String,String>>();
        Map<String,String> curChildMap = new HashMap<String,String> ();
        
        NoteItem_Class cNoteItem = new NoteItem_Class(m_Activity);
        
        // Holds the ID of the group currently being filled; 0 means no group has been started yet.
        long lnNoteID_LastKnown=0;
        
        if (aNotes != null) 
        {
        
	        for (Note oNote : aNotes) {
	        		        	
	        	 // Example: sorted notes with IDs 5, 5, 7 give groups for 5 and 7. The children of
	        	 // 5 are appended when note 7 opens its group, and those of 7 after the loop.
	        	 if (lnNoteID_LastKnown != oNote.getNoteID()) {
	        		// The first group has no earlier group whose children need closing, which is
	        		// what the check against 0 detects.
	        		if (lnNoteID_LastKnown != 0) {
	        			//Last group record now add the childrent too. 
	        			childData.add(children);
	        		} 
	        		
	        		//*******************************************************************************
	        		// Continue with populating this NOTES group data etc. 
	        		//*******************************************************************************
	        		String lcReminder;
	        		 
	        		 if (oNote.getDT_Reminder() > Util_Date.Date_Now_Millis()) {
	        			 String lcReminder_Temp = Util_Date.getTimeOrDateString(oNote.getDT_Reminder());
	        			 lcReminder = lcReminder_Temp; 
	        		 }

	        		curGroupMap = new HashMap<String, String>();
	        		
	        		curGroupMap.put("HEADERTITLE", oNote.getTitle());

	        		// Map values are strings only, so IDs and flags are converted with
	        		// String.valueOf.
	        		curGroupMap.put("HEADERDT_LASTUPDATED", cNote.getLastUpdated_Sentence(oNote));
	        		curGroupMap.put("NOTEID", String.valueOf(oNote.getNoteID()));
	        		
	        		//Image = picture file name.
	                curGroupMap.put("IMAGE", cNoteItem.getFirstThumbnailImageFileName_NoteID(oNote.getNoteID()));				
	                curGroupMap.put("NOTESUMMARY", cNoteItem.getNoteItemSummary(oNote.getNoteID()));
	                curGroupMap.put("ISREMINDEROUTSTANDING", String.valueOf(cNote.isReminderOutstanding(oNote)));
	                
	                // Only an outstanding reminder gets a due value and a sentence. Otherwise the
	                // keys are still filled with "0" and "", so every group map carries the same
	                // eight keys that the summary adapter binds.
	                if ( cNote.isReminderOutstanding(oNote)) {
		                long now = Util_Date.Date_Now_Millis();
		                long oldDate = oNote.getDT_Reminder();
		                curGroupMap.put("REMINDERDUEINDAYS", String.valueOf(Util_Date.Date_Subtract(oldDate, now)));
		                curGroupMap.put("REMINDERTEXT", String.valueOf(cNote.getReminder_Sentence(oNote)));
	                } else {
		                curGroupMap.put("REMINDERDUEINDAYS", "0");
		                curGroupMap.put("REMINDERTEXT", "");
	                }
	                
	                
	                groupData.add(curGroupMap);
	        		
	                lnNoteID_LastKnown = oNote.getNoteID();
	                // A fresh list is started so the previous group's children, already referenced
	                // in childData, are not changed.
	                children = new ArrayList<Map<String, String>>(); //reset the children object ready for next time build up. 
	        		
	        	 } 

	        	 
            	// In the note-list layout each note adds a child with its last-updated date, first
            	// image, summary and tags. The summary layout adds a null placeholder instead, so
            	// each group still has one child entry per note.
            	if (APP.current_ListNote_LayoutID == 1) 
            	{

    				 //************************************************************************************************
    				 //  Add the child row for this note to the last group. 
    				 //************************************************************************************************
    				 curChildMap = new HashMap<String, String> ();
    	    		 // The child's date is formatted with dateFormat_MinWorded, whereas the group
    	    		 // header uses the sentence from Note_Class.
    	    		 curChildMap.put("HEADERDT_LASTUPDATED", Util_Date.dateFormat_MinWorded(oNote.getDT_LastUpdated()));

    	    		 
    	    		 //Image = picture file name.
    	             curChildMap.put("IMAGE", cNoteItem.getFirstImageFileName_NoteID(oNote.getNoteID()));				
    	             curChildMap.put("NOTESUMMARY", cNoteItem.getNoteItemSummary(oNote.getNoteID()));
    	             curChildMap.put("TAGS", cNoteTag.getAllTagString_NoteID(oNote.getNoteID(), m_Context));				
    	             
    				 //Add record
    			     children.add(curChildMap);
    			     
            	} else {
            		children.add(null);
            	}

	        }
	        
		    //Have reached last group record and children at that point as well. 
	        //Add both group and childrens below. 
		    childData.add(children);

		}

           
    	
 
        // Both layouts share groupData and childData; they differ only in the row layouts and in
        // which map keys are bound to which view IDs.
        if (APP.current_ListNote_LayoutID == 1) 
        {
        	//=====================
        	// LIST OF NOTES
        	//=====================

             mAdapter = new ExpandableListAdapter_ListNote(
	              m_Context,
	              m_Activity,
	              m_ExpandableListView,
	              groupData,
	              R.layout.row_expandablelistheader,
	              
	              new String[] {"HEADERTITLE", "HEADERDT_LASTUPDATED", "NOTEID"},
	              new int[] { R.id.txtHeaderTitle, R.id.txtHeaderDT_LastUpdated, R.id.tagAvailableIconsView },
	              
	              //child
	              childData,
	              R.layout.row_expanded,
	              
	              new String[] {"IMAGE", "NOTESUMMARY", "TAGS"},
	              new int[] { R.id.ivPhoto, R.id.txtNoteSummary, R.id.txtTags_Child }
              
              );
        
              // Setting a new adapter replaces the previous one along with its expansion state.
              // The key and view-ID arrays above pair by index; for example, NOTEID goes to
              // tagAvailableIconsView and TAGS to txtTags_Child.
              setListAdapter( mAdapter );
        
              //=======================
              // When long clicking! 
              //=======================
              m_ExpandableListView.setChoiceMode(ExpandableListView.CHOICE_MODE_SINGLE);
              // Single choice mode and a registered context menu let a long press select a row and
              // open the context menu.
              registerForContextMenu(m_ExpandableListView);
              

        	// Groups start collapsed after every rebuild, so a rebuild from onResume or a sort
        	// closes any group the user had opened.
        	mAdapter.CollapseAllGroups();
        	
        } else 
        {
        	//==========================
        	// LIST OF NOTE SUMMARIES
        	//==========================

        //====================        
        //ACTUAL LIST ADAPTER 
        //===================== 
        mAdapter2 = new ListAdapter_ListNoteSummary(
              m_Context,
              m_Activity,
              m_ExpandableListView,
              groupData,
              R.layout.row_listnotesummary_group,
              
              new String[] {"HEADERTITLE", "HEADERDT_LASTUPDATED", "NOTEID", "IMAGE", "NOTESUMMARY", "REMINDERTEXT", "ISREMINDEROUTSTANDING", "REMINDERDUEINDAYS"},
              new int[] {R.id.txtHeaderTitle, R.id.txtHeaderLastUpdated, R.id.tagAvailableIconsView, R.id.ivHeaderPhoto, R.id.txtHeaderNoteSummary, R.id.txtReminder, 0, 0},
              
              //child
              childData,
              R.layout.row_listnotesummary_child,
              
              new String[] {},
              new int[] {}
                
              );
        
        // The summary adapter binds eight group keys. REMINDERTEXT goes to txtReminder, while
        // ISREMINDEROUTSTANDING and REMINDERDUEINDAYS are paired with 0 instead of a view ID. Its
        // child key and ID arrays are empty, matching the null child entries built for this
        // layout.
        setListAdapter( mAdapter2 );
        
        //=======================
        // When long clicking! 
        //=======================
        m_ExpandableListView.setChoiceMode(ExpandableListView.CHOICE_MODE_SINGLE);
        registerForContextMenu(m_ExpandableListView);

        } 

    }

}
