/*
 * Full-width, untitled launcher menu for creating or finding notes. Each create button follows the
 * same steps: vibrate, put a fresh Note, Edit mode and a QuickMenuActionRequest value into the
 * shared APP fields, start AddNoteActivity through the owning Activity, then dismiss. The create
 * handlers differ only in that request value, which is the only thing telling the next screen what
 * kind of note to begin. The search button sets the same shared fields and opens SearchActivity
 * instead, while the close and list buttons only dismiss.
 */
package com.pelrolin.noteitquick.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.activity.AddNoteActivity;
import com.pelrolin.noteitquick.activity.SearchActivity;
import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.base.Util_Graphic;
import com.pelrolin.noteitquick.classes.misc.NoteMode;
import com.pelrolin.noteitquick.classes.misc.QuickMenuActionRequest;
import com.pelrolin.noteitquick.data.Note;

public class Dialog_QuickMenu extends AlertDialog
{
    /**
     * The context is used for vibration and for building intents, while the activity passed
     * alongside it is the one that actually starts them.
     */
    private Context m_Context;
    private Activity m_Activity;

    private String m_FileName;

    private Button b_Close;
    private Button b_AddNote_Blank;
    private Button b_AddNote_Photo;
    private Button b_AddNote_Audio;
    private Button b_AddNote_Drawing;
    private Button b_AddNote_Video;
    private Button b_AddNote_Map;
    private Button b_AddNote_Task;
    private Button b_AddNote_WebPage;
    private Button b_AddNote_List;
    private Button b_FindNote_Search;
    private Button b_FindNote_List;

    /**
     * Root layout view, widened in onCreate so the menu spans the screen.
     */
    private View m_view;

    public Dialog_QuickMenu(Context context, Activity activity) 
    {
        super(context);

        m_Context =context;
        m_Activity =activity;
        
        // Window features must be requested before any content is added, which is why this runs in
        // the constructor, ahead of setContentView in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void onCreate(Bundle savedInstanceState) 
    {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_quickmenu);


        m_view =(View) findViewById(R.id.rlid);
        // A minimum width taken from Util_Graphic.getMaxScreenWidth keeps the menu from shrinking
        // to the dialog's default width.
        m_view.setMinimumWidth(Util_Graphic.getMaxScreenWidth());


        // These lookups work only after setContentView has inflated the layout; each id must exist
        // in dialog_quickmenu, or the listener setup below fails on a null reference.
        b_Close =(Button) findViewById(R.id.b_Close);
        b_AddNote_Blank=(Button) findViewById(R.id.b_add_note_blank);
        b_AddNote_Photo =(Button) findViewById(R.id.b_add_note_photo);
        b_AddNote_Audio =(Button) findViewById(R.id.b_add_note_audio);
        b_AddNote_Drawing =(Button) findViewById(R.id.b_add_note_drawing);
        b_AddNote_Video =(Button) findViewById(R.id.b_add_note_video);
        b_AddNote_Map =(Button) findViewById(R.id.b_add_note_map);
        b_AddNote_Task =(Button) findViewById(R.id.b_add_note_task);
        b_AddNote_WebPage =(Button) findViewById(R.id.b_add_note_webpage);
        b_AddNote_List =(Button) findViewById(R.id.b_add_note_list);
        b_FindNote_Search =(Button) findViewById(R.id.b_findnote_search);
        b_FindNote_List =(Button) findViewById(R.id.b_findnote_list);


        // close
		b_Close.setOnClickListener(new View.OnClickListener()
		{
			// Plain close: no shared APP state is changed.
			public void onClick(View v)
			{
                APP.vibrateOnTouch(m_Context);
				dismiss();
			}
		});
        
        
        // blank note
        b_AddNote_Blank.setOnClickListener(new View.OnClickListener()
        {
                // Pattern for every create handler below: the shared fields are filled before
                // startActivity, so they are already in place when AddNoteActivity starts, and the
                // new Note replaces whatever note was current.
                public void onClick(View v)
                {
                    APP.vibrateOnTouch(m_Context);

                    // Set Current Mode
                    APP.current_Note =new Note();
                    APP.current_NoteMode =NoteMode.Edit;
                    APP.quickMenuActionRequest =QuickMenuActionRequest.CreateNote_Blank;

                    // Go to AddNoteActivity for our new Note
                    Intent i =new Intent(m_Context, AddNoteActivity.class);
                    // The intent returned by APP.getIntentFlags_AddNoteActivity is the one that
                    // gets started, so whatever flags it applies take effect.
                    i =APP.getIntentFlags_AddNoteActivity(i);
                    m_Activity.startActivity(i);

                    // Close Dialog
                    dismiss();
                }
        });


        // note from photo
        b_AddNote_Photo.setOnClickListener(new View.OnClickListener() 
        {
                // Same sequence as the blank note; only the CreateNote_Photo request value
                // differs.
                public void onClick(View v) 
                {
                    APP.vibrateOnTouch(m_Context);

                    // Set Current Mode	
                    APP.current_Note =new Note();
                    APP.current_NoteMode =NoteMode.Edit;
                    APP.quickMenuActionRequest =QuickMenuActionRequest.CreateNote_Photo;

                    // Go to AddNoteActivity for our new Note
                    Intent i =new Intent(m_Context, AddNoteActivity.class);
                    i =APP.getIntentFlags_AddNoteActivity(i);
                    m_Activity.startActivity(i);

                    // Close Dialog
                    dismiss();
                }
        });
		
		
		// note from audio
		b_AddNote_Audio.setOnClickListener(new View.OnClickListener() 
        {
                // Same sequence; the CreateNote_Audio request value is the only difference.
                public void onClick(View v) 
                {
                    APP.vibrateOnTouch(m_Context);

                    // Set Current Mode	
                    APP.current_Note =new Note();
                    APP.current_NoteMode =NoteMode.Edit;
                    APP.quickMenuActionRequest =QuickMenuActionRequest.CreateNote_Audio;

 	               // Go to AddNoteActivity for our new Note
                    Intent i =new Intent(m_Context, AddNoteActivity.class);
                    i =APP.getIntentFlags_AddNoteActivity(i);
                    m_Activity.startActivity(i);

                    // Close Dialog
                    dismiss();
                }
        });


		// note from drawing
        b_AddNote_Drawing.setOnClickListener(new View.OnClickListener()
        {
            // Same sequence, with CreateNote_Drawing as the request value.
            public void onClick(View v)
            {
                APP.vibrateOnTouch(m_Context);

                // Set Current Mode
                APP.current_Note =new Note();
                APP.current_NoteMode =NoteMode.Edit;
                APP.quickMenuActionRequest =QuickMenuActionRequest.CreateNote_Drawing;

                // Go to AddNoteActivity for our new Note
                Intent i =new Intent(m_Context, AddNoteActivity.class);
                i =APP.getIntentFlags_AddNoteActivity(i);
                m_Activity.startActivity(i);

                // Close Dialog
                dismiss();
            }
        });


        // note from video
        b_AddNote_Video.setOnClickListener(new View.OnClickListener()
        {
            // Same sequence, with CreateNote_Video as the request value.
            public void onClick(View v)
            {
                APP.vibrateOnTouch(m_Context);

                // Set Current Mode
                APP.current_Note =new Note();
                APP.current_NoteMode =NoteMode.Edit;
                APP.quickMenuActionRequest =QuickMenuActionRequest.CreateNote_Video;

                // Go to AddNoteActivity for our new Note
                Intent i =new Intent(m_Context, AddNoteActivity.class);
                i =APP.getIntentFlags_AddNoteActivity(i);
                m_Activity.startActivity(i);

                // Close Dialog
                dismiss();
            }
        });


        // note from map
        b_AddNote_Map.setOnClickListener(new View.OnClickListener()
        {
            // Same sequence, with CreateNote_Map as the request value.
            public void onClick(View v)
            {
                APP.vibrateOnTouch(m_Context);

                // Set Current Mode
                APP.current_Note =new Note();
                APP.current_NoteMode =NoteMode.Edit;
                APP.quickMenuActionRequest =QuickMenuActionRequest.CreateNote_Map;

                // Go to AddNoteActivity for our new Note
                Intent i =new Intent(m_Context, AddNoteActivity.class);
                i =APP.getIntentFlags_AddNoteActivity(i);
                m_Activity.startActivity(i);

                // Close Dialog
                dismiss();
            }
        });


        // note from task list
        b_AddNote_Task.setOnClickListener(new View.OnClickListener()
        {
            // Same sequence, with CreateNote_Task as the request value.
            public void onClick(View v)
            {
                APP.vibrateOnTouch(m_Context);

                // Set Current Mode
                APP.current_Note =new Note();
                APP.current_NoteMode =NoteMode.Edit;
                APP.quickMenuActionRequest =QuickMenuActionRequest.CreateNote_Task;

                // Go to AddNoteActivity for our new Note
                Intent i =new Intent(m_Context, AddNoteActivity.class);
                i =APP.getIntentFlags_AddNoteActivity(i);
                m_Activity.startActivity(i);

                // Close Dialog
                dismiss();
            }
        });


        // note from web page
        b_AddNote_WebPage.setOnClickListener(new View.OnClickListener()
        {
            // Same sequence, with CreateNote_WebPage as the request value.
            public void onClick(View v)
            {
                APP.vibrateOnTouch(m_Context);

                // Set Current Mode
                APP.current_Note =new Note();
                APP.current_NoteMode =NoteMode.Edit;
                APP.quickMenuActionRequest =QuickMenuActionRequest.CreateNote_WebPage;

                // Go to AddNoteActivity for our new Note
                Intent i =new Intent(m_Context, AddNoteActivity.class);
                i =APP.getIntentFlags_AddNoteActivity(i);
                m_Activity.startActivity(i);

                // Close Dialog
                dismiss();
            }
        });


        // note from list
        b_AddNote_List.setOnClickListener(new View.OnClickListener()
        {
            // Last create handler. A new note kind would need its own button in the layout, a
            // lookup above and a block like this one with its own request value.
            public void onClick(View v)
            {
                APP.vibrateOnTouch(m_Context);

                // Set Current Mode
                APP.current_Note =new Note();
                APP.current_NoteMode =NoteMode.Edit;
                APP.quickMenuActionRequest =QuickMenuActionRequest.CreateNote_List;

                // Go to AddNoteActivity for our new Note
                Intent i =new Intent(m_Context, AddNoteActivity.class);
                i =APP.getIntentFlags_AddNoteActivity(i);
                m_Activity.startActivity(i);

                // Close Dialog
                dismiss();
            }
        });


        // find note by search
        b_FindNote_Search.setOnClickListener(new View.OnClickListener()
        {
            // Unlike the create handlers, this one dismisses first and then sets the shared
            // fields, which are still in place before startActivity runs.
            public void onClick(View v)
            {
                APP.vibrateOnTouch(m_Context);
                dismiss();

                // Set Current Mode
                APP.current_Note =new Note();
                APP.current_NoteMode =NoteMode.Edit;
                // A fresh Note in Edit mode is still stored here, so starting a search also
                // replaces the previously current note in APP.
                APP.quickMenuActionRequest =QuickMenuActionRequest.FindNote_Search;

                // Go to SearchActivity
                Intent i =new Intent(m_Context, SearchActivity.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, if SearchActivity is already in the task, the
                // activities above it are finished and it is brought forward instead of a new copy
                // being stacked on top.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                m_Activity.startActivity(i);

            }
        });


        // find note from list
        b_FindNote_List.setOnClickListener(new View.OnClickListener()
        {
            // Only vibrates and closes; no shared fields are set and no activity is started.
            public void onClick(View v)
            {
                APP.vibrateOnTouch(m_Context);
                dismiss();
            }
        });

    }

}
