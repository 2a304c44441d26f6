/*
 * Holds the app-wide shared state and the helpers built on it. Static references cover the open
 * screens and dialogs, the note, task, tag and media objects being worked on, storage paths and
 * flags. Alongside them are utilities for toasts, preferences, date parsing, image download, table
 * setup and teardown, share intents and the drawer menu. Screens store themselves and their
 * current selections in these statics so that other screens, dialogs and the drawer handlers can
 * read them, so many helpers assume oAddNoteActivity or oListNoteActivity has been set first. Each
 * drawer entry offers to save or abort unsaved edits in the add-note screen before it navigates.
 */
package com.pelrolin.noteitquick.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ParseException;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.activity.AddNoteActivity;
import com.pelrolin.noteitquick.activity.ContactUsActivity;
import com.pelrolin.noteitquick.activity.ListAddNoteFromTemplate;
import com.pelrolin.noteitquick.activity.ListGoogleSearchResults;
import com.pelrolin.noteitquick.activity.ListNoteActivity_Expandable;
import com.pelrolin.noteitquick.activity.ListTagActivity_Expandable;
import com.pelrolin.noteitquick.activity.MapCaptureActivity;
import com.pelrolin.noteitquick.activity.SearchActivity;
import com.pelrolin.noteitquick.activity.SearchResultListActivity;
import com.pelrolin.noteitquick.activity.TutorialActivity;
import com.pelrolin.noteitquick.activity.TutorialMenuActivity;
import com.pelrolin.noteitquick.classes.App_Class;
import com.pelrolin.noteitquick.classes.GoogleResults;
import com.pelrolin.noteitquick.classes.NoteAudio_Class;
import com.pelrolin.noteitquick.classes.NoteBulletPointItem_Class;
import com.pelrolin.noteitquick.classes.NoteBulletPointList_Class;
import com.pelrolin.noteitquick.classes.NoteItemType_Class;
import com.pelrolin.noteitquick.classes.NoteItem_Class;
import com.pelrolin.noteitquick.classes.NotePhoto_Class;
import com.pelrolin.noteitquick.classes.NoteTag_Class;
import com.pelrolin.noteitquick.classes.NoteVideo_Class;
import com.pelrolin.noteitquick.classes.Note_Class;
import com.pelrolin.noteitquick.classes.Project_Class;
import com.pelrolin.noteitquick.classes.StatisticDaily_Class;
import com.pelrolin.noteitquick.classes.TagCategory_Class;
import com.pelrolin.noteitquick.classes.TagProject_Class;
import com.pelrolin.noteitquick.classes.Tag_Class;
import com.pelrolin.noteitquick.classes.TaskHour_Class;
import com.pelrolin.noteitquick.classes.TaskList_Class;
import com.pelrolin.noteitquick.classes.Task_Class;
import com.pelrolin.noteitquick.classes.TemplateItem_Class;
import com.pelrolin.noteitquick.classes.Template_Class;
import com.pelrolin.noteitquick.classes.misc.NoteMode;
import com.pelrolin.noteitquick.classes.misc.QuickMenuActionRequest;
import com.pelrolin.noteitquick.compoundview.TagsAvailableView;
import com.pelrolin.noteitquick.data.App;
import com.pelrolin.noteitquick.data.Note;
import com.pelrolin.noteitquick.data.NoteBulletPointItem;
import com.pelrolin.noteitquick.data.NoteBulletPointList;
import com.pelrolin.noteitquick.data.NoteItem;
import com.pelrolin.noteitquick.data.NotePhoto;
import com.pelrolin.noteitquick.data.NoteTag;
import com.pelrolin.noteitquick.data.NoteVideo;
import com.pelrolin.noteitquick.data.Project;
import com.pelrolin.noteitquick.data.StatisticDaily;
import com.pelrolin.noteitquick.data.Tag;
import com.pelrolin.noteitquick.data.Task;
import com.pelrolin.noteitquick.data.TaskHour;
import com.pelrolin.noteitquick.data.TaskList;
import com.pelrolin.noteitquick.databound.LinkViewDB;
import com.pelrolin.noteitquick.dialog.Dialog_Help;
import com.pelrolin.noteitquick.dialog.Dialog_Message;
import com.pelrolin.noteitquick.dialog.Dialog_NoteBulletPointItem_Add;
import com.pelrolin.noteitquick.dialog.Dialog_QuickMenu;
import com.pelrolin.noteitquick.dialog.Dialog_Tag_Add;
import com.pelrolin.noteitquick.dialog.Dialog_Tag_Edit;
import com.pelrolin.noteitquick.dialog.Dialog_TaskHour_Edit;
import com.pelrolin.noteitquick.dialog.Dialog_Task_Add;
import com.pelrolin.noteitquick.dialog.Dialog_Task_Edit;
import com.pelrolin.noteitquick.viewer.HorizontalScrollView_AudioView;
import com.pelrolin.noteitquick.viewer.HorizontalScrollView_DrawingView;
import com.pelrolin.noteitquick.viewer.HorizontalScrollView_LinkView;
import com.pelrolin.noteitquick.viewer.HorizontalScrollView_MapView;
import com.pelrolin.noteitquick.viewer.HorizontalScrollView_PhotoView;
import com.pelrolin.noteitquick.viewer.HorizontalScrollView_VideoView;
import com.pelrolin.noteitquick.viewer.HorizontalScrollView_WebPageView;
import com.pelrolin.noteitquick.viewer.Viewer_BulletPoint;
import com.pelrolin.noteitquick.viewer.Viewer_TaskList;
import com.pelrolin.noteitquick.viewer.Viewer_Text;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Declared final and holding only static members, so callers reach everything through the class
 * name and never create an instance.
 */
public final class APP
{
	//Shared Preference Name
	public static final String PREF_FILE_NAME = "FPPreferenceFile";
	
	//Values that defines user current activities
	public static int   		current_ListNote_LayoutID 			= 2;
	
	/**
	 * Screen and dialog references set elsewhere; finishAllActivities and the drawer handlers
	 * null-check some of them, while other helpers read oAddNoteActivity or oListNoteActivity
	 * directly and so need them set before they run.
	 */
	public static AddNoteActivity 		oAddNoteActivity 				= null;
	public static TutorialActivity 		oTutorialActivity 				= null;
	public static ListNoteActivity_Expandable 	oListNoteActivity 				= null;
	public static ListTagActivity_Expandable 	oListTagActivity 				= null;
	public static ListGoogleSearchResults 		oListGoogleSearchActivity		= null;
	public static ListAddNoteFromTemplate 		oListAddNoteFromTemplate		= null;
	public static SearchActivity 		oSearchActivity				= null;
	public static SearchResultListActivity 		oSearchResultListActivity	= null;
	public static MapCaptureActivity 			oMapCaptureActivity			= null;
	public static ContactUsActivity 			oContactUsActivity 			= null;
	public static Dialog_Tag_Add 				oTagAddActivity 			= null;
	public static Dialog_Tag_Edit 				oTagEditActivity 			= null;
	public static Dialog_NoteBulletPointItem_Add 	oDialog_BulletPointItem_Edit	= null;
	public static Dialog_Task_Add 				oDialog_Task_Add				= null;
	public static Dialog_Task_Edit 				oDialog_Task_Edit				= null;
	public static Dialog_TaskHour_Edit 			oDialog_TaskHour_Edit			= null;
	public static TagsAvailableView 			oTagsAvailableView				= null;
	public static Viewer_BulletPoint 			oViewer_BulletPoint				= null;
	public static Viewer_TaskList 				oViewer_Task					= null;

	public static String currentFragment = "";
		
	/**
	 * Objects for the note, item, task and hour currently being worked on, shared between screens;
	 * they start as empty instances rather than null, so readers can call getters before any
	 * selection is made.
	 */
	public static Note 	current_Note 	= new Note();
	public static NoteItem 	current_NoteItem= new NoteItem();
	public static Project 	current_Projet 	= new Project();
	public static TaskList 	current_TaskList= new TaskList();
	public static Task 		current_Task 	= new Task();	
	public static TaskHour 	current_TaskHour= new TaskHour();
	
	/**
	 * Current bullet-point and media objects, also shared across screens and pre-filled with empty
	 * instances for the same reason.
	 */
	public static NoteBulletPointList  current_NoteBulletPointList   = new NoteBulletPointList();
	public static NoteBulletPointItem  current_NoteBulletPointItem   = new NoteBulletPointItem();
	public static NotePhoto 		   current_NotePhoto 			 = new NotePhoto();
	public static NoteVideo 		   current_NoteVideo 			 = new NoteVideo();	

	public static NoteTag               current_NoteTag              = new NoteTag();
	public static Tag                   current_Tag                  = new Tag();
	/**
	 * Plain int index of the tutorial being shown, starting at the first value.
	 */
	public static int 					current_Tutorial  	         = 0;
	public static GoogleResults.Result  current_GoogleSearchResult   = new GoogleResults.Result();

	/**
	 * Viewer targets that receive voice-entered text; null until a viewer registers itself.
	 */
	public static Viewer_Text          current_VoiceText_NoteItem_TextView   = null;
	public static Viewer_BulletPoint   	current_VoiceText_NoteItem_BulletPoint = null;
	public static Viewer_TaskList      	current_VoiceText_NoteItem_Task        = null;
	public static LinkViewDB 			current_LinkViewDB 					  = null;
	
	/**
	 * Ids of the current tag category, attached item type, bullet list and item, and task, all
	 * starting at 0 until a screen selects one.
	 */
	public static long  		current_TagCategoryID 		   = 0;
	
	public static int   		current_AttachedNoteItemTypeID	   = 0;
	
	public static long  		current_NoteBulletPointListID 	   = 0;
	public static long  		current_NoteBulletPointItemID  	   = 0;	
	
	public static long  		current_NoteItemTaskID 		   	   = 0;

	
	/**
	 * Positions of the current note, item, task list, task and task hour within their loaded
	 * lists, starting at 0.
	 */
	public static int           current_DataIndex_Note   = 0;  
	public static int           current_DataIndex_NoteItem 			   = 0;  
	public static int           current_DataIndex_TaskList 			   = 0;	
	public static int           current_DataIndex_Task 				   	=0;	
	public static int           current_DataIndex_TaskHour 				= 0;
	
	/**
	 * Date picker result in milliseconds, plus a text tag naming the action that opened the
	 * picker.
	 */
	public static long 	  		current_DatePicker_Millis 	   = 0;
	public static String   		current_DatePicker_LastAction = "";
	
	public static int   		current_Priority			   = 0;
	
	/**
	 * Menu choices passed as text from the task menus to the screens that act on them; empty means
	 * no choice yet.
	 */
	public static String        current_TaskReportMenu_ItemSelected = "";
	public static String        current_TaskMaintenanceMenu_ItemSelected = "";
	public static String        current_TaskHourMaintenanceMenu_ItemSelected = "";
	
	/**
	 * Flags that dialogs set so the calling screen can tell whether Apply or Save was pressed
	 * rather than the dialog being dismissed.
	 */
	public static boolean 		current_Project_Selector_ApplyClicked  =false;	
	public static boolean 		current_Duration_Recorder_SaveClicked  =false;
	/**
	 * Horizontal strips for each kind of attached media, kept here so dialogs can refresh the
	 * strip that opened them.
	 */
	public static HorizontalScrollView_MapView 	current_HorizontalScrollView_MapView = null;
	public static HorizontalScrollView_PhotoView 	current_HorizontalScrollView_PhotoView = null;
	public static HorizontalScrollView_VideoView 	current_HorizontalScrollView_VideoView = null;
	public static HorizontalScrollView_AudioView 	current_HorizontalScrollView_AudioView = null;
	public static HorizontalScrollView_LinkView 	current_HorizontalScrollView_LinkView = null;
	public static HorizontalScrollView_DrawingView 	current_HorizontalScrollView_DrawingView = null;
	public static HorizontalScrollView_WebPageView  current_HorizontalScrollView_WebPageView = null;
	
	//UI Safe Values
	public static Alarm_Manager alarm  		 = new Alarm_Manager();
	public static int    userID              = 0;
	
	/**
	 * Evaluated once when the class loads, so it holds the display name of the device language at
	 * that moment and does not follow later locale changes.
	 */
	public static String languageCode        = Locale.getDefault().getDisplayLanguage();
		
	public static String defaultBrowserURL   = "";
	public static String imei                = ""; //Device unique ID
	
	/**
	 * Default note ordering used by list screens: creation time, ascending.
	 */
	public static String noteSortBy        	 = "DT_CREATED";
	public static String noteSortDirection 	 = "ASCENDING";
	/**
	 * Pending quick-menu action; starts as the Empty constant until a menu choice is stored.
	 */
	public static int    quickMenuActionRequest = QuickMenuActionRequest.Empty;
	
	/**
	 * Notes open in preview mode by default; the template path in the drawer switches this to edit
	 * mode before starting the template list.
	 */
	public static int current_NoteMode = NoteMode.Preview;
	
	/**
	 * Lifecycle flags; the exit paths set appLoadedFully to false and exitApplication to true
	 * before finishing the screens.
	 */
	public static boolean appRunning	     = true;
	public static boolean appLoadedFully	 = false;
	public static boolean Debug	             = false;
	public static boolean exitApplication    = false;
	public static boolean termsAccepted      = false;
	public static boolean termsShow          = false;
	
	/**
	 * Controls whether the last tag selection is remembered on the add-note page (on by default)
	 * and on the search page (off by default).
	 */
	public static boolean IsNoteEditingTagSelectionMemoryAllowed = true;
	public static boolean IsNoteSearchTagSelectionMemoryAllowed  = false;
	
	public static List<Tag> aNoteSearchTagSelection =  new ArrayList<Tag>();// for remembering last tag selection on Search page
	public static List<Tag> aNoteEditingTagSelection = new ArrayList<Tag>();// for remembering last tag selection  on AddNote page
	
	/**
	 * Null until a search stores its results here.
	 */
	public static List<Note> aNotes_SearchFound;	
	/**
	 * The in-memory App record; SetAppExpired changes it and saves it through App_Class.
	 */
	public static App oApp = new App();
	public static StatisticDaily statisticDaily;
	
	public static String 	 errorMessage = "";
	public static String 	 email		 = "";
	public static String 	 pwd		 = "";
		
	public static boolean abortChanges = false;
	
	/**
	 * Both stamps take the time the class is first loaded.
	 */
	public static Date ApplicationStartDate  = new Date();
	public static Date ApplicationResumeDate = new Date();
	
	public static Date dErrorChecked         = new Date();	
	
	public static void errorResetAllTo_NoErrors()
	{
	}
	
	/**
	 * Local part of 1 to 256 letters, digits or + . _ % -, then @, then a label that starts with a
	 * letter or digit, then one or more dot-separated labels; a string with no dot after the @
	 * fails because that last group needs at least one match.
	 */
	public static final Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile
	(
		"[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
		"\\@" +
		"[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
		"(" +
		"\\." +
		"[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
		")+"
	);
	
    /**
     * Shows the message as a long toast on the given context.
     */
    public static void ShowDebug(Context context, String tcMsg)
    {
    	Toast toast = Toast.makeText(context, tcMsg, Toast.LENGTH_LONG);
    	toast.show();	    
    }

    /**
     * Prefixes the exception message; a null message shows as the text null after the prefix.
     */
    public static void ShowDebug(Activity to, Exception e)
    {
    	Toast toast = Toast.makeText(to, "DEBUG ERROR: " + e.getMessage(), Toast.LENGTH_LONG);
    	toast.show();	    
    }
    
    public static void ShowDebug(Activity to, Throwable e)
    {
    	Toast toast = Toast.makeText(to, "DEBUG ERROR: " + e.getMessage(), Toast.LENGTH_LONG);
    	toast.show();	    
    }
    
    
	/**
	 * Parses a feed-style date string and returns null when the text cannot be parsed, so callers
	 * must null-check the result.
	 */
	public static Date ConvertToDate(String dateString)
	{
	    Date convertedDate = null;

	    // Built with the default locale, so day and month names are matched in the device
	    // language.
	    SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyyy HH:mm:ss z");
	    try
	    {
	        convertedDate = dateFormat.parse(dateString);
	        // Logs each successful conversion under a fixed tag.
	        Log.i("SocialFeedLatestBuzz", "convertedDate =  " + convertedDate);
	        
	    } catch (ParseException e)
	    {
	    	// Parse failures are printed and swallowed; the method then returns null.
	    	e.printStackTrace();
	    	convertedDate = null;
	    } catch (java.text.ParseException e) {
			e.printStackTrace();
		}

	    return convertedDate;
	}
	  
	/**
	 * Uses matches(), so the whole string must fit the pattern, not just a part of it.
	 */
	public static boolean IsValidEmailFormat(String tcEmail)
	{
		boolean llRetVal = false;
				
	    llRetVal = EMAIL_ADDRESS_PATTERN.matcher(tcEmail).matches();
		    
		return llRetVal;		
	}

	
    /**
     * Reads the flag from the private preference file; when the key has never been written it
     * returns false.
     */
    public static boolean getDontShowTutorialOnLoad(Context toContext)
    {
    	boolean llRetVal = false;
    	
 	    SharedPreferences settings = toContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
    	
	    llRetVal = settings.getBoolean("DontShowTutorialOnLoad", false);
	    
	    return llRetVal;
    }
    
    /**
     * Stores the given value under the same key that getDontShowTutorialOnLoad reads.
     */
    public static void setDontShowTutorialOnLoad(Context toContext, boolean tlShowAgain)
    {
 	   SharedPreferences settings = toContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
	   SharedPreferences.Editor editor = settings.edit();
	   editor.putBoolean("DontShowTutorialOnLoad", tlShowAgain);
	   // commit writes synchronously, so the value is on disk before the method returns.
	   editor.commit();
    }

    /**
     * Returns 1 for any context; the argument is not read.
     */
    public static int GetUserID(Context toContext)
    {
    	int lnRetVal = 1;
    	    		
    	return lnRetVal;
    }
    
	 /**
	  * Downloads and decodes an image on the calling thread; returns null when the URL is
	  * malformed, the connection or read fails, or the stream cannot be decoded.
	  */
	 public static Bitmap getImage_FromURL(String urlstr) 
	 {
		 Bitmap loRetVal = null;
		 
		 try 
		 {
			 URL url;
			 HttpURLConnection c = null;
			 InputStream is = null;
			 try 
			 {
				 // A malformed URL is caught by the inner handler and logged; every other
				 // IOException, including one thrown while closing, reaches the outer handler.
				 url = new URL(urlstr);
				 c = (HttpURLConnection) 
				 url.openConnection();
				 c.setDoInput(true);
				 c.connect();
				 is = c.getInputStream();				 
				 // decodeStream returns null for data it cannot decode, which becomes the return
				 // value.
				 loRetVal = BitmapFactory.decodeStream(is);
				 
			 } catch (MalformedURLException e) 
			 {
				 Log.d("RemoteImageHandler", 
				 "fetchImage passed invalid URL: " + urlstr);
			 } finally
			 {
				 // The nested finally makes disconnect run even when closing the stream throws.
				 try
				 {
					 if (is != null) is.close();
				 } finally
				 {
					 if (c != null) c.disconnect();
				 }
			 }
		 } catch (IOException e) 
		 {
			 Log.d("RemoteImageHandler", "fetchImage IO exception: " + e);
		 }
		 
		 return loRetVal;
	 	}
	 
	 /**
	  * Shows a non-cancelable Yes/No dialog and returns at once with the initial false; the user's
	  * answer is acted on only inside the Yes listener.
	  */
	 public static boolean confirmExitApp(Activity toActivity)
	 {
		 boolean llRetVal = false;
		 
		 final AlertDialog.Builder builder = new AlertDialog.Builder(toActivity);
		 // The message string is read through oAddNoteActivity, so that screen must have been
		 // registered before this is called.
		 builder.setMessage(oAddNoteActivity.m_Context.getString(R.string.confirm_exit))
		        .setCancelable(false)
		        .setPositiveButton("Yes", new DialogInterface.OnClickListener(){
		           // Yes marks the app as exiting and finishes every tracked screen.
		           public void onClick(DialogInterface dialog, int id){		              
		        	  exitApplication = true;	        	  
		        	  APP.finishAllActivities();
		           }
		        })
		        .setNegativeButton("No", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, final int id) {
		                dialog.cancel();
		           }
		        });
		 
		 final AlertDialog alert = builder.create();
		 alert.show();
		 
		 
		 return llRetVal;
	 }
	 
	 
	 /**
	  * Finishes each tracked screen whose reference is set; the references themselves are left as
	  * they are.
	  */
	 public static void finishAllActivities()
	 {
		 if (oAddNoteActivity!=null)
		 {
			 oAddNoteActivity.finish();
		 }
		 

		 if (oListNoteActivity!=null)
		 {
			 oListNoteActivity.finish();
		 } 
		 

		 if (oListNoteActivity!=null)
		 {
			 oListNoteActivity.finish();
		 } 
		 
		 

		 if (oListTagActivity!=null)
		 {
			 oListTagActivity.finish();
		 }	
		 
		 if (oListAddNoteFromTemplate!=null)
		 {
			 oListAddNoteFromTemplate.finish();
		 }		 		 
		 
		 if (oContactUsActivity!=null)
		 {
			 oContactUsActivity.finish();
		 }		
		 

		 if (oSearchActivity!=null)
		 {
			 oSearchActivity.finish();
		 } 
		
		 if (oSearchResultListActivity!=null)
		 {
			 oSearchResultListActivity.finish();
		 } 
		

		 if (oListGoogleSearchActivity!=null)
		 {
			 oListGoogleSearchActivity.finish();
		 } 
		 
		 
		 if (oMapCaptureActivity!=null)
		 {
			 oMapCaptureActivity.finish();
		 } 	 
	 }
	 
	 
    public static boolean errorLostConnection = false;
    public static String SERVICE_URI = "http://www.notes-service.example/NotesService/Notes.svc";
    
    /**
     * Storage paths are resolved once at class load from the external storage root, all under one
     * app folder.
     */
    public static String appRootDir          = Environment.getExternalStorageDirectory() + "/NoteItQuick";
    public static String appDir_Captures     = Environment.getExternalStorageDirectory() + "/NoteItQuick/Captures"; 
    public static String appDir_Thumbnail    = Environment.getExternalStorageDirectory() + "/NoteItQuick/Captures/Thumb"; 
    public static String appDir_LargeThumbnail= Environment.getExternalStorageDirectory() + "/NoteItQuick/Captures/LargeThumb";
    public static String appDir_PreEditImages_CurrentNote = Environment.getExternalStorageDirectory() + "/NoteItQuick/Captures/PreEditImages_CurrentNote";
    public static String appDir_PreEditImages_CurrentNote_Thumbnail = Environment.getExternalStorageDirectory() + "/NoteItQuick/Captures/PreEditImages_CurrentNote/Thumbnail";
    public static String appDir_PreEditImages_CurrentNote_LargeThumbnail = Environment.getExternalStorageDirectory() + "/NoteItQuick/Captures/PreEditImages_CurrentNote/LargeThumbnail";
    
    /**
     * Compression quality values passed to the bitmap save helper; imageQuality is used for the
     * blank drawing canvas below.
     */
    public static int  imageQuality          = 50;
    public static int  imageQuality_Thumb    = 30;
    public static int  imageQuality_LargeThumb    = 22;
    
    //this number will zoom in the image, multiply its size by this number, for example if this is set to 
    //1.2 then each image will be 20 percent larger
    public static float   largeThumbnail_MagnificationFactor = 1.15F; 
 
    
    
    /**
     * Creates any missing app folders; mkdirs also creates missing parents, and folders that
     * already exist are left alone.
     */
    public static void MakeSureDirectoriesExists()
    {
		//Make sure directory exists for storing pictures
		File file_AppRoot =  new File(appRootDir);
		if (!file_AppRoot.isDirectory())
		{
			file_AppRoot.mkdirs();				
		}		
		
		//Make sure directory exists for storing captured images, audio and video
		File file_Captures =  new File(appDir_Captures);
		if (!file_Captures.isDirectory())
		{
			file_Captures.mkdirs();				
		}
		
		//Make sure directory exists for storing thumbnail of captured images, audio and video
		File file_CaptureThumbnails =  new File(appDir_Thumbnail); 
		if (!file_CaptureThumbnails.isDirectory())
		{
			file_CaptureThumbnails.mkdirs();				
		}		
		
		//Make sure directory exists for storing large size thumbnail of captured images, audio and video
		File file_CaptureLargeThumbnails =  new File(appDir_LargeThumbnail); 
		if (!file_CaptureLargeThumbnails.isDirectory())
		{
			file_CaptureLargeThumbnails.mkdirs();				
		}	
		
		//Make sure directory exists for storing pre-edit images of the current note
		File file_PreEditImages_CurrentNote =  new File(appDir_PreEditImages_CurrentNote); 
		if (!file_PreEditImages_CurrentNote.isDirectory())
		{
			file_PreEditImages_CurrentNote.mkdirs();				
		}
		

		//Make sure directory exists for storing thumbnails of pre-edit images of the current note
		File file_PreEditImages_CurrentNote_Thumbnail =  new File(appDir_PreEditImages_CurrentNote_Thumbnail); 
		if (!file_PreEditImages_CurrentNote_Thumbnail.isDirectory())
		{
			file_PreEditImages_CurrentNote_Thumbnail.mkdirs();				
		}	
		

		//Make sure directory exists for storing large thumbnails of pre-edit images of the current note
		File file_PreEditImages_CurrentNote_LargeThumbnail =  new File(appDir_PreEditImages_CurrentNote_LargeThumbnail); 
		if (!file_PreEditImages_CurrentNote_LargeThumbnail.isDirectory())
		{
			file_PreEditImages_CurrentNote_LargeThumbnail.mkdirs();				
		}			
		
		//Make sure the Resource directory holds the images the app reads from it: the blank canvas of a new drawing (white, screen size) and the note type images
		File file_Resource =  new File(appRootDir + "/Resource"); 
		// The resource images are written only when the Resource folder is first created; if the
		// folder exists but a file in it was deleted, that file is not written again.
		if (!file_Resource.isDirectory())
		{
			file_Resource.mkdirs();
			// Blank canvas the size of the largest screen dimensions reported by Util_Graphic,
			// filled white and saved as a JPEG.
			Bitmap bm_StandardDrawing = Bitmap.createBitmap(Util_Graphic.getMaxScreenWidth(), Util_Graphic.getMaxScreenHeight(), Bitmap.Config.ARGB_8888);
			bm_StandardDrawing.eraseColor(Color.WHITE);
			Util_Graphic.saveBitmapToFile(bm_StandardDrawing, file_Resource + "/NoteItQuick_StandardDrawing.jpg", false, imageQuality);
			// These calls read the drawables through oListNoteActivity, so that screen must be
			// registered before the Resource folder is first created.
			saveResourceImage(R.drawable.nophoto, file_Resource + "/nophoto.png");
			saveResourceImage(R.drawable.video_note, file_Resource + "/video_note.png");
			saveResourceImage(R.drawable.audio_note, file_Resource + "/audio_note.png");
		}
    }

    /**
     * Converts a drawable resource to a bitmap and writes it as a PNG to the given file name; IO
     * errors are printed and the file may then be missing.
     */
    private static void saveResourceImage(int tnDrawableID, String tcFileName)
    {
		try
		{
			FileOutputStream fos = new FileOutputStream(tcFileName);
			// PNG is lossless, so the quality value of 100 has no effect on the output.
			Util_Graphic.convertDrawableToBitmap(oListNoteActivity, tnDrawableID).compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
    }
	
	/**
	 * Drops the tables one after another in a single try block, so the first failure skips every
	 * drop after it and is only logged.
	 */
	public static void dropDatabases(Activity m_Activity)
	{
		try
		{
			Note_Class cNote = new Note_Class(m_Activity);
			cNote.dropTable();
			
			NoteItem_Class cNoteItem = new NoteItem_Class(m_Activity);
			cNoteItem.dropTable();

			NoteItemType_Class cNoteItemType = new NoteItemType_Class(m_Activity);
			cNoteItemType.dropTable();
			
			NoteTag_Class cNoteTag = new NoteTag_Class(m_Activity);
			cNoteTag.dropTable();

			TagCategory_Class cTagCategory = new TagCategory_Class(m_Activity.getBaseContext());
			cTagCategory.dropTable();
			
			Tag_Class cTag = new Tag_Class(m_Activity.getBaseContext());
			cTag.dropTable();

			TaskList_Class cTaskList= new TaskList_Class(m_Activity.getBaseContext());
			cTaskList.dropTable();
			
			Task_Class cTask= new Task_Class(m_Activity.getBaseContext());
			cTask.dropTable();
			
			TaskHour_Class cTaskHour= new TaskHour_Class(m_Activity.getBaseContext());
			cTaskHour.dropTable();			

			NotePhoto_Class cPhoto = new NotePhoto_Class(m_Activity.getBaseContext());
			cPhoto.dropTable();
			
			NoteVideo_Class cVideo = new NoteVideo_Class(m_Activity.getBaseContext());
			cVideo.dropTable();
			
			NoteBulletPointList_Class cNoteBulletPointList = new NoteBulletPointList_Class(m_Activity.getBaseContext());
			cNoteBulletPointList.dropTable();
			
			NoteBulletPointItem_Class cNoteBulletPointItem = new NoteBulletPointItem_Class(m_Activity.getBaseContext());
			cNoteBulletPointItem.dropTable();						

			Template_Class cTemplate = new Template_Class(m_Activity.getBaseContext());
			cTemplate.dropTable();				

			TemplateItem_Class cTemplateItem = new TemplateItem_Class(m_Activity.getBaseContext());
			cTemplateItem.dropTable();				
			
			StatisticDaily_Class cStats = new StatisticDaily_Class(m_Activity.getBaseContext());
			cStats.dropTable();
			
			App_Class cApp = new App_Class(m_Activity.getBaseContext());
			cApp.dropTable();
						
		}
		catch(Exception e)
		{
			// String.valueOf turns a null message into the text null so the log call still gets a
			// string.
			Log.e("DROP TABLE failed", String.valueOf(e.getLocalizedMessage())); 
		}
	}
	
	/**
	 * Creates the tables, seeds standard tag categories and tags, and writes one App row; a
	 * failure part way through skips the remaining steps and is only logged.
	 */
	public static void recreateDatabases(Activity m_Activity)
	{		
		try
		{	
			NotePhoto_Class cNotePhoto = new NotePhoto_Class(m_Activity);
			cNotePhoto.createTable();
	
			NoteVideo_Class cNoteVideo = new NoteVideo_Class(m_Activity);
			cNoteVideo.createTable();
			
			NoteAudio_Class cNoteAudio = new NoteAudio_Class(m_Activity);
			cNoteAudio.createTable();			

			NoteBulletPointList_Class cNoteBulletPointList = new NoteBulletPointList_Class(m_Activity);
			cNoteBulletPointList.createTable();
			
			NoteBulletPointItem_Class cNoteBulletPointItem = new NoteBulletPointItem_Class(m_Activity);
			cNoteBulletPointItem.createTable();			
			
			Note_Class cNote = new Note_Class(m_Activity);
			cNote.createTable();

			NoteItem_Class cNoteItem = new NoteItem_Class(m_Activity);
			cNoteItem.createTable();
			
			NoteItemType_Class cNoteItemType = new NoteItemType_Class(m_Activity);
			cNoteItemType.createTable();
						
			NoteTag_Class cNoteTag = new NoteTag_Class(m_Activity);
			cNoteTag.createTable();

			Template_Class cTemplate = new Template_Class(m_Activity);
			cTemplate.createTable();			

			TemplateItem_Class cTemplateItem = new TemplateItem_Class(m_Activity);
			cTemplateItem.createTable();
						
			// Tag categories are created and seeded before tags.
			TagCategory_Class cTagCategory = new TagCategory_Class(m_Activity.getBaseContext());
			cTagCategory.createTable();
			cTagCategory.createStandardData();

			Tag_Class cTag = new Tag_Class(m_Activity.getBaseContext());
			cTag.createTable();
			cTag.createStandardData();			
			
			StatisticDaily_Class cStats = new StatisticDaily_Class(m_Activity);
			cStats.createTable();			
				
			TaskList_Class cTaskList = new TaskList_Class(m_Activity);
			cTaskList.createTable();

			Task_Class cTask = new Task_Class(m_Activity);
			cTask.createTable();

			TaskHour_Class cTaskHour= new TaskHour_Class(m_Activity);
			cTaskHour.createTable();			
			
			App_Class cApp = new App_Class(m_Activity);
			cApp.createTable();
			
			// The new App row records the registration time as now and a fixed expiry date.
			App oApp = new App();
			oApp.setDT_Registered(Util_Date.getTimeInMillis());
			oApp.setDT_Expired(Util_Date.getMillisFromDate(new Date(2099, 12, 31)));
			cApp.saveApp(oApp);
			
		}
		catch(Exception e)
		{
			Log.e("CREATE TABLE failed", String.valueOf(e.getLocalizedMessage())); 
		}
		// Runs after the try block, so note items are cleared even when table creation failed.
		deleteAllNoteItems(m_Activity);
	}
	 
    /**
     * Empties the note-related tables in turn, then reloads the add-note screen's data; any
     * exception stops the remaining steps and shows a failure toast.
     */
    public static void deleteAllNotes(Activity m_Activity)
    {
    	try
    	{
			Note_Class cNote = new Note_Class(m_Activity);		
			cNote.deleteAllNotes();

			NoteItem_Class cNoteItem = new NoteItem_Class(m_Activity);		
			cNoteItem.deleteAllNoteItems();

			NoteAudio_Class cNoteAudio = new NoteAudio_Class(m_Activity);		
			cNoteAudio.deleteAllNoteAudios();			
			
			NoteBulletPointList_Class cNoteBulletPointList = new NoteBulletPointList_Class(m_Activity);		
			cNoteBulletPointList.deleteAllNoteBulletPointLists();

			NoteBulletPointItem_Class cNoteBulletPointItem = new NoteBulletPointItem_Class(m_Activity);		
			cNoteBulletPointItem.deleteAllNoteBulletPointItems();			
			
			TaskList_Class cTaskList = new TaskList_Class(m_Activity);		
			cTaskList.deleteAllTaskLists();			
			
			Task_Class cTask = new Task_Class(m_Activity);		
			cTask.deleteAllTasks();

			TaskHour_Class cTaskHour= new TaskHour_Class(m_Activity);		
			cTaskHour.deleteAllTaskHours();					
			
			NotePhoto_Class cNotePhoto = new NotePhoto_Class(m_Activity);		
			cNotePhoto.deleteAllNotePhotos();

			NoteTag_Class cNoteTag = new NoteTag_Class(m_Activity);		
			cNoteTag.deleteAllNoteTags();			

			NoteVideo_Class cNoteVideo = new NoteVideo_Class(m_Activity);		
			cNoteVideo.deleteAllNoteAudios();	
			

			// Reloads the add-note data with id 0 after the deletes; this needs oAddNoteActivity
			// to be set, and if it is not, the resulting exception reaches the catch and shows the
			// failure toast even though the deletes already ran.
			oAddNoteActivity.cData.loadFromDB(0);
				
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Toast.makeText(m_Activity,"Failed to delete all notes!" + e.getMessage(), Toast.LENGTH_LONG).show();	
		}
    }
	 
    /**
     * Empties only the note item table and shows a short toast if that fails.
     */
    public static void deleteAllNoteItems(Activity m_Activity)
    {
    	try
    	{
    		NoteItem_Class cNoteItem = new NoteItem_Class(m_Activity);
    		cNoteItem.deleteAllNoteItems();
    	}
    	catch (Exception e)
    	{
    		e.printStackTrace();
    		Toast.makeText(m_Activity,"Failed to delete all noteitems!", Toast.LENGTH_SHORT).show();
    	}
    }
	 
    /**
     * Empties the daily statistics table and shows a short toast if that fails.
     */
    public static void deleteAllStatistics(Activity m_Activity)
    {
    	try
    	{
    		StatisticDaily_Class cStatisticDaily = new StatisticDaily_Class(m_Activity);
    		cStatisticDaily.deleteAllStatisticDailys();
    	}
    	catch (Exception e)
    	{
    		e.printStackTrace();
    		Toast.makeText(m_Activity,"Failed to delete all statistics!", Toast.LENGTH_SHORT).show();
    	}
    }
    
    
    /**
     * Short vibration used by every drawer entry before it acts.
     */
    public static void vibrateOnTouch(Context toContext)
    {
		Util.vibrate(15, toContext);
    }      
    
    /**
     * Creates a new player for each click and plays the click sound.
     */
    public static void soundClicked(Context toContext)
    {
      MediaPlayer mp =  MediaPlayer.create(toContext, R.raw.clicked);
      // Releasing in the completion listener frees each per-click player once its sound ends.
      mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
    	  @Override
    	  public void onCompletion(MediaPlayer p) {
    		  p.release();
    	  }
      });
      mp.start();   
    }
    
    
    /**
     * Both branches save through a context taken from oListNoteActivity, so that screen must be
     * registered before this is called.
     */
    public static void SetAppExpired(boolean tlExpired)
    {
    	if (tlExpired==true)
    	{
			App_Class cApp = new App_Class(APP.oListNoteActivity.getApplicationContext());    		
			// Expired stores the current time as the expiry; not expired clears the expiry to 0.
			oApp.setExpired(true);
			oApp.setDT_Expired(Util_Date.getTimeInMillis());
			cApp.saveApp(oApp);    		
		}
		else
		{
			App_Class cApp = new App_Class(APP.oListNoteActivity.getApplicationContext());    		
			oApp.setExpired(false);
			oApp.setDT_Expired(0L);
			cApp.saveApp(oApp);
		}
    }
    
    
	/**
	 * Shows the title and message in the help dialog.
	 */
	public static void showMessage(Context toContext, String tcTitle, String tcMessage)
	{
			Dialog_Help oDialog_Help = new Dialog_Help(toContext, tcTitle, tcMessage);
			oDialog_Help.show();
	}
	

	/**
	 * Tells the user the note is locked in preview mode and must be unlocked before editing.
	 */
	public static void showMessage_EditNotAllowedInPreviewMode(Context toContext)
	{
			Dialog_Message oDialog_Message = new Dialog_Message(toContext, "Preview Mode", "You are in the preview mode, if you wish to edit this note then click the padlock button to unlock the note."); 
			oDialog_Message.show();
	}

	/**
	 * Clears focus from whichever view in the add-note screen has it; does nothing when that
	 * screen is not registered or nothing has focus.
	 */
	public static void clearFocus()
	{
		if ((oAddNoteActivity != null) && (oAddNoteActivity.getCurrentFocus()!=null))
		{
			oAddNoteActivity.getCurrentFocus().clearFocus();
		}
	}
    
	//......................................................................................//	
	//------- BEGIN OF DRAWER MENU SPECIFIC CODE ------//
	
	public static DrawerLayout drawer_menu = null;
	
	/**
	 * toActivity's layout must contain the drawer and all ten entry IDs; a missing ID gives a
	 * null view and the setOnClickListener call throws. toContext is not read.
	 */
	public static void LoadDrawer_Menu(final Activity toActivity, Context toContext)
	{
		// Stored statically so closeMenu can reach the drawer later; each call overwrites it, so
		// it always refers to the drawer of the most recently wired screen.
		drawer_menu = (DrawerLayout) toActivity.findViewById(R.id.drawer_layout);

    	TextView tvAdd = (TextView)toActivity.findViewById(R.id.tvAddNote);
    	TextView tvList = (TextView)toActivity.findViewById(R.id.tvListNote);
    	TextView tvSearch = (TextView)toActivity.findViewById(R.id.tvSearch);
    	TextView tvRateUs = (TextView)toActivity.findViewById(R.id.tvRateUs);
    	TextView tvContactUs = (TextView)toActivity.findViewById(R.id.tvContactUs);
    	TextView tvShare = (TextView)toActivity.findViewById(R.id.tvShare);
    	TextView tvTutorial = (TextView)toActivity.findViewById(R.id.tvTutorial);
    	TextView tvExit = (TextView)toActivity.findViewById(R.id.tvExit);
    	TextView tvAddFromTemplate = (TextView)toActivity.findViewById(R.id.tvAddNoteFromTemplate);
    	TextView tvListTag = (TextView)toActivity.findViewById(R.id.tvListTag);
    	// Each entry forwards to a private handler, passing the activity captured when the drawer
    	// was wired.
    	tvAdd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				add_Clicked(toActivity);
			}
		});

    	tvAddFromTemplate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				addNoteFromTemplate_Clicked(toActivity);
			}
		});

    	tvListTag.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listTag_Clicked(toActivity);
			}
		});

    	tvList.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				list_Clicked(toActivity);
			}
		});

    	tvSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				search_Clicked(toActivity);
			}
		});

    	tvRateUs.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				rateUs_Clicked(toActivity);
			}
		});

    	tvContactUs.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				contactUs_Clicked(toActivity);
			}
		});

    	tvShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				share_Clicked(toActivity);
			}
		});
    	
		tvTutorial.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			tutorial_Clicked(toActivity);
		}
	});    	
		
    	tvExit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				exit_Clicked(toActivity);
			}
		});  	    	

	}
	
	/**
	 * Closes the left drawer of the given screen; does nothing if no drawer has been wired yet.
	 */
	public static void closeMenu(Activity toActivity)
	{
		final LinearLayout left_drawer = (LinearLayout) toActivity.findViewById(R.id.left_drawer);    	
		if (drawer_menu != null)
		{
			// Each call replaces the drawer listener, so only one listener is ever attached; it
			// clears add-note focus once the drawer has finished closing.
			drawer_menu.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
	    			@Override public final void onDrawerClosed(View drawerView) {
	    			super.onDrawerClosed(drawerView);
	    			APP.clearFocus();
	    			}
	    	});
			drawer_menu.closeDrawer(left_drawer);
		}
		
	}
	
	/**
	 * Opens the quick menu; if the add-note screen has unsaved edits, it first asks whether to
	 * save or abort them.
	 */
	private static void add_Clicked(final Activity toActivity)
	{
		vibrateOnTouch(toActivity);		
		closeMenu(toActivity);
		
		// The dialog is asynchronous, so the follow-up action is repeated inside each button
		// rather than after alert.show().
		if ((oAddNoteActivity != null) && (oAddNoteActivity.cData.isEdited()))
		{    		
			final AlertDialog.Builder builder = new AlertDialog.Builder(toActivity);
			builder.setMessage(oAddNoteActivity.m_Context.getString(R.string.confirm_abort_changes))     		        
			.setPositiveButton("Save", new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int id){
					// Save commits to the database before opening the quick menu; Abort discards
					// the edits first.
					oAddNoteActivity.commitToDB();
					
					Dialog_QuickMenu oDialog_QuickMenu = new Dialog_QuickMenu(toActivity, toActivity);
					oDialog_QuickMenu.show();					
				}
			})
			.setNegativeButton("Abort", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, final int id) {
					oAddNoteActivity.discardChanges();								
					
					Dialog_QuickMenu oDialog_QuickMenu = new Dialog_QuickMenu(toActivity, toActivity);
					oDialog_QuickMenu.show();					
				}
			});

			final AlertDialog alert = builder.create();

			alert.show();		    			
		}
		else
		{			
			Dialog_QuickMenu oDialog_QuickMenu = new Dialog_QuickMenu(toActivity, toActivity);
			oDialog_QuickMenu.show();			
		}    	
		
	}
	
	/**
	 * Opens the template list with a fresh blank note in edit mode, asking first about unsaved
	 * add-note edits.
	 */
	private static void addNoteFromTemplate_Clicked(final Activity toActivity)
	{
		vibrateOnTouch(toActivity);		
		closeMenu(toActivity);
		
		if ((oAddNoteActivity != null) && (oAddNoteActivity.cData.isEdited()))
		{    		
			final AlertDialog.Builder builder = new AlertDialog.Builder(toActivity);
			builder.setMessage(oAddNoteActivity.m_Context.getString(R.string.confirm_abort_changes))     		        
			.setPositiveButton("Save", new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int id){
					oAddNoteActivity.commitToDB();
					
					// current_Note is replaced only after the commit or discard, so the old note
					// is saved or dropped before the shared reference changes.
					APP.current_Note = new Note();
					APP.current_NoteMode = NoteMode.Edit;
					
					Intent i = new Intent(toActivity.getBaseContext(), ListAddNoteFromTemplate.class);						

					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					toActivity.startActivity(i);			    					
					
				}
			})
			.setNegativeButton("Abort", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, final int id) {
					oAddNoteActivity.discardChanges();								
					
					APP.current_Note = new Note();
					APP.current_NoteMode = NoteMode.Edit;
					
					Intent i = new Intent(toActivity.getBaseContext(), ListAddNoteFromTemplate.class);						

					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					toActivity.startActivity(i);			
					
				}
			});

			final AlertDialog alert = builder.create();

			alert.show();		    			
		}
		else
		{			
			current_Note = new Note();
			current_NoteMode = NoteMode.Edit;
			
			Intent i = new Intent(toActivity.getBaseContext(), ListAddNoteFromTemplate.class);						

			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);			
			
			toActivity.startActivity(i);    			    			
		}    	
		
	}	
	
	/**
	 * Returns to the note list, asking first about unsaved edits; every branch reads
	 * oListNoteActivity.isInFront, so the list screen must be registered before this runs.
	 */
	private static void list_Clicked(final Activity toActivity)
	{
		vibrateOnTouch(toActivity);		
		closeMenu(toActivity);
		
		if ((oAddNoteActivity != null) && (oAddNoteActivity.cData.isEdited()))
		{			
			final AlertDialog.Builder builder = new AlertDialog.Builder(toActivity);
			builder.setMessage(oAddNoteActivity.m_Context.getString(R.string.confirm_abort_changes))     		        
			.setPositiveButton("Save", new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int id){
					oAddNoteActivity.commitToDB();
   	   			 // The list is started only when it is not already in front, which avoids starting
   	   			 // it on top of itself.
   	   			 if (!oListNoteActivity.isInFront)
   	    		 {	   	    			
   	    			 Intent i = new Intent(toActivity, ListNoteActivity_Expandable.class);
   	    			 i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);   	    			 
   	    			 toActivity.startActivity(i);
   	    		 }				
				}
			})
			.setNegativeButton("Abort", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, final int id) {
					oAddNoteActivity.discardChanges();								
   	    		 if (!oListNoteActivity.isInFront)
   	    		 {
   	    			 Intent i = new Intent(toActivity, ListNoteActivity_Expandable.class);
   	    			 i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);   	    			 
   	    			 toActivity.startActivity(i);
   	    		 }			
				}
			});

			final AlertDialog alert = builder.create();

			alert.show();		
			
		}
		else
		{
	   		 if (!oListNoteActivity.isInFront)
    		 {
   	    		 Intent i = new Intent(toActivity, ListNoteActivity_Expandable.class);   	   
   	    		 i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);   	    			 
   	    		 toActivity.startActivity(i);
    		 }		   				
		}		
	}
	
	
	
	/**
	 * Opens the search screen, asking first about unsaved add-note edits.
	 */
	private static void search_Clicked(final Activity toActivity)
	{
		vibrateOnTouch(toActivity);
		closeMenu(toActivity);		
		
		if ((oAddNoteActivity != null) && (oAddNoteActivity.cData.isEdited()))
		{    		
			final AlertDialog.Builder builder = new AlertDialog.Builder(toActivity);
			builder.setMessage(oAddNoteActivity.m_Context.getString(R.string.confirm_abort_changes))     		        
			.setPositiveButton("Save", new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int id){
					oAddNoteActivity.commitToDB();
					
					Intent i = new Intent(toActivity, SearchActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					toActivity.startActivity(i);					
				}
			})
			.setNegativeButton("Abort", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, final int id) {
					oAddNoteActivity.discardChanges();								
					
					Intent i = new Intent(toActivity, SearchActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					toActivity.startActivity(i);					
				}
			});

			final AlertDialog alert = builder.create();

			alert.show();			    			
		}
		else
		{
			Intent i = new Intent(toActivity, SearchActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			toActivity.startActivity(i);
		}		
	}
	
	/**
	 * Opens the tag list, asking first about unsaved add-note edits.
	 */
	private static void listTag_Clicked(final Activity toActivity)
	{
		vibrateOnTouch(toActivity);
		closeMenu(toActivity);	
		
		if ((oAddNoteActivity != null) && (oAddNoteActivity.cData.isEdited()))
		{    		
			final AlertDialog.Builder builder = new AlertDialog.Builder(toActivity);
			builder.setMessage(oAddNoteActivity.m_Context.getString(R.string.confirm_abort_changes))     		        
			.setPositiveButton("Save", new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int id){
					oAddNoteActivity.commitToDB();
					
					Intent i = new Intent(toActivity, ListTagActivity_Expandable.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					toActivity.startActivity(i);					
				}
			})
			.setNegativeButton("Abort", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, final int id) {
					oAddNoteActivity.discardChanges();								
					
					Intent i = new Intent(toActivity, ListTagActivity_Expandable.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					toActivity.startActivity(i);					
				}
			});

			final AlertDialog alert = builder.create();

			alert.show();			    			
		}
		else
		{
			Intent i = new Intent(toActivity, ListTagActivity_Expandable.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			toActivity.startActivity(i);
		}		
	}

	
	/**
	 * Opens the app's store page through a market view intent, asking first about unsaved edits.
	 */
	private static void rateUs_Clicked(final Activity toActivity)
	{
		vibrateOnTouch(toActivity);		
		closeMenu(toActivity);
		
		if ((oAddNoteActivity != null) && (oAddNoteActivity.cData.isEdited()))
		{    		
			final AlertDialog.Builder builder = new AlertDialog.Builder(toActivity);
			builder.setMessage(oAddNoteActivity.m_Context.getString(R.string.confirm_abort_changes))     		        
			.setPositiveButton("Save", new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int id){
					oAddNoteActivity.commitToDB();
					
					String APP_PNAME = "com.pelrolin.noteitquick";
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME));
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					toActivity.startActivity(i);					
				}
			})
			.setNegativeButton("Abort", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, final int id) {
					oAddNoteActivity.discardChanges();								
					String APP_PNAME = "com.pelrolin.noteitquick";
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME));
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					toActivity.startActivity(i);				
				}
			});

			final AlertDialog alert = builder.create();

			alert.show();		    			
		}
		else
		{
			String APP_PNAME = "com.pelrolin.noteitquick";
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME));
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			toActivity.startActivity(i);
		}	
	}
	
	
	/**
	 * Opens the contact screen, asking first about unsaved edits; only the Abort and no-edit paths
	 * set CLEAR_TOP on the intent.
	 */
	private static void contactUs_Clicked(final Activity toActivity)
	{
		vibrateOnTouch(toActivity);
		closeMenu(toActivity);
		
		if ((oAddNoteActivity != null) && (oAddNoteActivity.cData.isEdited()))
		{    		
			final AlertDialog.Builder builder = new AlertDialog.Builder(toActivity);
			builder.setMessage(oAddNoteActivity.m_Context.getString(R.string.confirm_abort_changes))     		        
			.setPositiveButton("Save", new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int id){
					oAddNoteActivity.commitToDB();

	    			Intent i = new Intent(toActivity, ContactUsActivity.class);
	    			toActivity.startActivity(i);					
				}
			})
			.setNegativeButton("Abort", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, final int id) {
					oAddNoteActivity.discardChanges();								
	    			Intent i = new Intent(toActivity, ContactUsActivity.class);
	    			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    			toActivity.startActivity(i);					
				}
			});

			final AlertDialog alert = builder.create();

			alert.show();			    			
		}
		else
		{
			Intent i = new Intent(toActivity, ContactUsActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			toActivity.startActivity(i);
		}		
	}
	
	/**
	 * Opens the share chooser for this app, asking first about unsaved edits.
	 */
	private static void share_Clicked(final Activity toActivity)
	{
		vibrateOnTouch(toActivity);
		closeMenu(toActivity);
		
		if ((oAddNoteActivity != null) && (oAddNoteActivity.cData.isEdited()))
		{    		
			final AlertDialog.Builder builder = new AlertDialog.Builder(toActivity);
			builder.setMessage(oAddNoteActivity.m_Context.getString(R.string.confirm_abort_changes))     		        
			.setPositiveButton("Save", new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int id){
					oAddNoteActivity.commitToDB();

					share_ThisApp(toActivity);
				}
			})
			.setNegativeButton("Abort", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, final int id) {
					oAddNoteActivity.discardChanges();								
					share_ThisApp(toActivity);
				}
			});

			final AlertDialog alert = builder.create();

			alert.show();			    			
		}
		else
		{
			share_ThisApp(toActivity);
		}		
	}
	
	
	/**
	 * Opens the tutorial menu straight away; unlike the other entries it neither closes the drawer
	 * nor checks for unsaved edits.
	 */
	private static void tutorial_Clicked(final Activity toActivity)
	{
		vibrateOnTouch(toActivity);
		
		Intent i = new Intent(toActivity, TutorialMenuActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		toActivity.startActivity(i);
	}
	
	
	/**
	 * Ends the app: after any save or abort, it marks the app as exiting, records the stop in the
	 * daily statistics and finishes all tracked screens.
	 */
	private static void exit_Clicked(final Activity toActivity)
	{
		vibrateOnTouch(toActivity);
		closeMenu(toActivity);
		
		if ((oAddNoteActivity != null) && (oAddNoteActivity.cData.isEdited()))
		{    		
			final AlertDialog.Builder builder = new AlertDialog.Builder(toActivity);
			builder.setMessage(oAddNoteActivity.m_Context.getString(R.string.confirm_abort_changes))     		        
			.setPositiveButton("Save", new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int id){
					oAddNoteActivity.commitToDB();
					
					appLoadedFully = false;
					APP.exitApplication = true;
					// The stop is recorded before the screens are finished, while the activity
					// passed in can still serve as a context.
					StatisticDaily_Class.Stats_AppStopped(toActivity);
					APP.finishAllActivities();
				}
			})
			.setNegativeButton("Abort", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, final int id) {
					oAddNoteActivity.discardChanges();					
					
					appLoadedFully = false;
					APP.exitApplication = true;
					StatisticDaily_Class.Stats_AppStopped(toActivity);
					APP.finishAllActivities();					
				}
			});

			final AlertDialog alert = builder.create();

			alert.show();			    			
		}
		else
		{
			appLoadedFully = false;
			APP.exitApplication = true;
			StatisticDaily_Class.Stats_AppStopped(toActivity);
			APP.finishAllActivities();					
		}	
	}
	//------- END OF DRAWER MENU SPECIFIC CODE ------//
	//......................................................................................//
	
	public static void launchShareApp_PlainText(final Activity toActivity)
	{
		// Plain-text share whose body is the localized promotion string and whose subject is fixed
		// text, shown through a chooser.
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, toActivity.getApplicationContext().getString(R.string.found_great_tool_noteitquick));
		shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Fantastic Post");
		shareIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		toActivity.startActivity(Intent.createChooser(shareIntent, toActivity.getApplicationContext().getString(R.string.share_this_app)));
	}
	
	/**
	 * Shares a store link to this app as text, with the localized promotion string as the subject.
	 */
	public static void share_ThisApp(final Activity toActivity)
	{
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, toActivity.getApplicationContext().getString(R.string.found_great_tool_noteitquick));
		shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.pelrolin.noteitquick");
		shareIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		toActivity.startActivity(Intent.createChooser(shareIntent, toActivity.getApplicationContext().getString(R.string.share_this_app)));
	}	
	

	/**
	 * Opens the web results screen and passes the text under the SearchedText extra, which that
	 * screen reads.
	 */
	public static void searchInternet_Text(final Activity toActivity, String tcSearchedText)
	{
		Intent i = new Intent(toActivity.getBaseContext(), ListGoogleSearchResults.class);
		i.putExtra("SearchedText", tcSearchedText);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		toActivity.startActivity(i);
	}
	

	/**
	 * Shares the given text with a fixed app-name subject through a chooser.
	 */
	public static void share_Text(final Activity toActivity, String tcSharedText)
	{
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "NoteIT Quick: ");
		shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, tcSharedText);
		shareIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		toActivity.startActivity(Intent.createChooser(shareIntent, toActivity.getApplicationContext().getString(R.string.share_text)));
	}
	
	/**
	 * Shares a file as an image stream; the URI is a plain file URI built from the path.
	 */
	public static void share_Image(final Activity toActivity, String tcFileName)
	{
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);	
		shareIntent.setType("image/*");
		Uri uri = Uri.fromFile(new File(tcFileName));
		shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
		shareIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		toActivity.startActivity(Intent.createChooser(shareIntent, toActivity.getApplicationContext().getString(R.string.share_image)));
	}
	
	/**
	 * Same as share_Image, but with a video MIME type and the video chooser title.
	 */
	public static void share_Video(final Activity toActivity, String tcFileName)
	{
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);	
		shareIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		shareIntent.setType("video/*");
		Uri uri = Uri.fromFile(new File(tcFileName));
		shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
		shareIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		toActivity.startActivity(Intent.createChooser(shareIntent, toActivity.getApplicationContext().getString(R.string.share_video)));
	}
	
	/**
	 * Same as share_Image, but with an audio MIME type and the sound chooser title.
	 */
	public static void share_Audio(final Activity toActivity, String tcFileName)
	{
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);			
		shareIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		shareIntent.setType("audio/*");
		Uri uri = Uri.fromFile(new File(tcFileName));
		shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
		shareIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		toActivity.startActivity(Intent.createChooser(shareIntent, toActivity.getApplicationContext().getString(R.string.share_sound)));
	}
	

	//Builds the text to share for a note item, depending on its note item type
	public static String generateSharedText_NoteItem(long tnNoteItemID)
	{
		String lcRetVal = "";
		
		// Returns an empty string when the add-note screen is not registered or the id is 0 or
		// negative.
		if ((oAddNoteActivity != null) && (tnNoteItemID > 0))
		{
			NoteItem oNoteItem = oAddNoteActivity.cData.getNoteItem(tnNoteItemID);
			
			// Item types 9 and 11 get text assembled by the bullet-point and task builders below;
			// the other listed type IDs return the item's stored text, and any unlisted type
			// returns an empty string.
			if (oNoteItem.getNoteItemTypeID() == 3)
			{
				lcRetVal = oNoteItem.getNoteItemText();
			}
			else if (oNoteItem.getNoteItemTypeID() == 9)
			{
				lcRetVal = generateSharedTextForBulletPointList_NoteItem(tnNoteItemID);
			}
			else if (oNoteItem.getNoteItemTypeID() == 7)
			{
				lcRetVal = oNoteItem.getNoteItemText();
			}
			else if (oNoteItem.getNoteItemTypeID() == 4)
			{
				lcRetVal = oNoteItem.getNoteItemText();
			}
			else if (oNoteItem.getNoteItemTypeID() == 6)
			{
				lcRetVal = oNoteItem.getNoteItemText();
			}
			else if (oNoteItem.getNoteItemTypeID() == 1)
			{
				lcRetVal = oNoteItem.getNoteItemText();
			}
			else if (oNoteItem.getNoteItemTypeID() == 11)
			{
				lcRetVal = generateSharedTextForTaskList_NoteItem(tnNoteItemID);
			}
			else if (oNoteItem.getNoteItemTypeID() == 0)
			{
				lcRetVal = oNoteItem.getNoteItemText();
			}
			else if (oNoteItem.getNoteItemTypeID() == 2)
			{
				lcRetVal = oNoteItem.getNoteItemText();
			}
			else if (oNoteItem.getNoteItemTypeID() == 5)
			{
				lcRetVal = oNoteItem.getNoteItemText();
			}
		}
		
		return lcRetVal;
	}
	
	/**
	 * Builds share text from the add-note screen's loaded bullet items that belong to the given
	 * item; oAddNoteActivity must be set.
	 */
	public static String generateSharedTextForBulletPointList_NoteItem(long tnNoteItemID)
	{
		String lcRetVal = "";
		
		// A title header is added only for a non-empty note title.
		if (oAddNoteActivity.cData.oData.oNote.getTitle().length() > 0)
		{
			lcRetVal = oAddNoteActivity.cData.oData.oNote.getTitle() + ": \n\n";
		}
		
		// Items keep the order of the loaded list. For example, a note titled Shop with Milk
		// checked and Bread unchecked gives "Shop: " then a blank line, then "Milk (done)" and
		// "Bread", each on its own line.
		for (NoteBulletPointItem oNoteBulletPointItem : oAddNoteActivity.cData.oData.aNoteBulletPointItems)
		{
			if (oNoteBulletPointItem.getNoteItemID() == tnNoteItemID)
			{
				String lcText_BulletPointItem = oNoteBulletPointItem.getTitle();
				
				// Only a checked value of exactly 1 adds the lower-cased localized done marker.
				if (oNoteBulletPointItem.getChecked() == 1)
				{
					lcRetVal = lcRetVal + lcText_BulletPointItem + " (" + oAddNoteActivity.getString(R.string.done).toLowerCase() + ")" + "\n";
				}
				else
				{
					lcRetVal = lcRetVal + lcText_BulletPointItem + "\n";
				}
			}
		}
		
		return lcRetVal;
	}
	
	/**
	 * Builds share text from the loaded tasks that belong to the given item, using the same
	 * optional title header; oAddNoteActivity must be set.
	 */
	public static String generateSharedTextForTaskList_NoteItem(long tnNoteItemID)
	{
		String lcRetVal = "";
		
		if (oAddNoteActivity.cData.oData.oNote.getTitle().length() > 0)
		{
			lcRetVal = oAddNoteActivity.cData.oData.oNote.getTitle() + ": \n\n";
		}
		
		// For each matching task, writes the title, then indented estimated and actual hours lines
		// and a blank line. For example, a task Design with estimate 3 and actual 2 gives
		// "Design", then "estimated:  3 hours" and "actual:  2 hours" under it, assuming English
		// strings.
		for (Task oTask : oAddNoteActivity.cData.oData.aTasks)
		{
			if (oTask.getNoteItemID() == tnNoteItemID)
			{
				String lcText_Task = oTask.getTitle();
				String lcEstimatedHours = oAddNoteActivity.getString(R.string.estimated).toLowerCase() + ":  " + oTask.getEstimatedHour() + " " + oAddNoteActivity.getString(R.string.hours).toLowerCase();
				String lcActualHours = oAddNoteActivity.getString(R.string.actual).toLowerCase() + ":  " + oTask.getActualHour() + " " + oAddNoteActivity.getString(R.string.hours).toLowerCase();
				
				lcRetVal = lcRetVal + lcText_Task + "\n";
				lcRetVal = lcRetVal + "       " + lcEstimatedHours + "\n";
				lcRetVal = lcRetVal + "       " + lcActualHours + "\n\n";
			}
		}
		
		return lcRetVal;
	}
	

	/**
	 * Replaces any flags already on the intent with CLEAR_TOP only, and returns the same intent so
	 * the call can be chained.
	 */
	public static Intent getIntentFlags_AddNoteActivity(Intent i)
	{
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
   		
		return i;
	}	
	
	
	/**
	 * Makes sure each table exists without dropping data, then writes the single App row if the
	 * App table is empty.
	 */
	public static void makeSureDatabasesAreCreated_FirstTimeOnly(Context toContext)
	{
		App_Class cApp = new App_Class(toContext);
		Note_Class cNote = new Note_Class(toContext);
		NoteAudio_Class cNoteAudio = new NoteAudio_Class(toContext);
		NoteBulletPointItem_Class cNoteBulletPointItem = new NoteBulletPointItem_Class(toContext);
		NoteBulletPointList_Class cNoteBulletPointList = new NoteBulletPointList_Class(toContext);
		NoteItem_Class cNoteItem = new NoteItem_Class(toContext);
		NoteItemType_Class cNoteItemType = new NoteItemType_Class(toContext);
		NotePhoto_Class cNotePhoto = new NotePhoto_Class(toContext);
		NoteTag_Class cNoteTag = new NoteTag_Class(toContext);
		NoteVideo_Class cNoteVideo = new NoteVideo_Class(toContext);
		Project_Class cProject = new Project_Class(toContext);
		StatisticDaily_Class cStats = new StatisticDaily_Class(toContext);
		Tag_Class cTag = new Tag_Class(toContext);
		TagCategory_Class cTagCategory = new TagCategory_Class(toContext);
		TagProject_Class cTagProject = new TagProject_Class(toContext);
		Task_Class cTask = new Task_Class(toContext);
		TaskHour_Class cTaskHour = new TaskHour_Class(toContext);
		TaskList_Class cTaskList = new TaskList_Class(toContext);	
		Template_Class cTemplate = new Template_Class(toContext);
		TemplateItem_Class cTemplateItem = new TemplateItem_Class(toContext);		
		
		// The App table is checked first so the record count below runs against a table that
		// exists.
		cApp.makeSureTableExists();
		cNote.makeSureTableExists();
		cNoteAudio.makeSureTableExists();
		cNoteBulletPointItem.makeSureTableExists();
		cNoteBulletPointList.makeSureTableExists();
		cNoteItem.makeSureTableExists();
		cNoteItemType.makeSureTableExists();
		cNotePhoto.makeSureTableExists();
		cNoteTag.makeSureTableExists();
		cNoteVideo.makeSureTableExists();
		cProject.makeSureTableExists();
		cStats.makeSureTableExists();
		cTag.makeSureTableExists();
		cTagCategory.makeSureTableExists();
		cTagProject.makeSureTableExists();
		cTask.makeSureTableExists();
		cTaskHour.makeSureTableExists();
		cTaskList.makeSureTableExists();
		cTemplate.makeSureTableExists();
		cTemplateItem.makeSureTableExists();
		
		// A fresh install gets its one App row here: registered now, not expired.
		if (cApp.getTotalRecordCount() == 0)
		{
			App oApp = new App();
			oApp.setDT_Registered(Util_Date.getTimeInMillis());
			cApp.saveApp(oApp);
		}
	}

	//Deliberately throws an ArithmeticException
	public static void crashForced()
	{
		// Both operands are int, so 2/0 is integer division and throws before any conversion to
		// float, instead of producing float infinity.
		float f = (2/0);		
	}	
	
}
