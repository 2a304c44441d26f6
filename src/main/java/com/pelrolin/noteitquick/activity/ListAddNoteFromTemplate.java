/*
 * Lists the stored templates and, after a yes/no confirmation, creates a new note from the chosen
 * one and opens it in AddNoteActivity. onCreate registers the activity in APP, builds the list
 * from Template_Class.getAllTemplates, and sets up the drawer and logo button. Each row shows the
 * template's ID, title and description. A tap reads the ID and title back from the row's text
 * views, asks for confirmation, and then calls postRowSelected.
 */
package com.pelrolin.noteitquick.activity;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.classes.Template_Class;
import com.pelrolin.noteitquick.data.Template;

import java.util.ArrayList;
import java.util.List;

public class ListAddNoteFromTemplate extends ListActivity {
	
    private TemplateAdapter m_adapter;
    private ImageButton b_Logo;
    private Context m_Context;
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
    try {
    	super.onCreate(savedInstanceState);
    	APP.oListAddNoteFromTemplate = this;
    	m_Context = this.getApplicationContext();
    	
    	setTitle(getTitle()  + " List");
    	// The content view must be set here before the drawer and logo button are looked up, since
    	// both need views from this layout.
    	LoadContentView();
    	loadDrawers();
    	
    	b_Logo = (ImageButton) findViewById(R.id.b_Logo);
    	b_Logo.setOnClickListener(new View.OnClickListener() { 
    		@Override
    		public void onClick(View v) {
    			APP.vibrateOnTouch(m_Context);
    			APP.drawer_menu.openDrawer(Gravity.LEFT);
    		}
    	});
    	
    } catch (Exception e) {
		Log.e("ERROR FOUND", "Message:" + e.getMessage());
	}
    }

    public void LoadContentView() {
        try {
            setContentView(R.layout.list_addnotefromtemplate);
            // Locks the list screen to portrait.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        	
        	Template_Class cTemplate = new Template_Class(m_Context);            	
            List<Template> aTemplates = new ArrayList<Template>();
            
            aTemplates = cTemplate.getAllTemplates();
            m_adapter = new TemplateAdapter(m_Context, R.layout.row_template, aTemplates);            
            setListAdapter(m_adapter);
        } catch  (Exception e) {
    		Log.e("ERROR FOUND", "Message:" + e.getMessage());
        }        
    }
    
    @Override
    public void onStart(){ super.onStart(); }    
    
    /**
     * Binds Template objects to rows of row_template, keeping its own reference to the list so
     * getView can index it directly.
     */
    private class TemplateAdapter extends ArrayAdapter<Template> {
        private List<Template> items;
        public TemplateAdapter(Context context, int toRowViewResourceID, List<Template> items) {
            super(context, toRowViewResourceID, items);
            this.items = items;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // A recycled row is reused as is; only a null convertView is inflated anew, and its
            // text is then overwritten below.
            if (v == null) {
                LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.row_template, null);
            }
            Template oTemplate = items.get(position);
            
            if (oTemplate != null) {
        		TextView txtTemplateID = (TextView)v.findViewById(R.id.txtTemplateID);
        		TextView txtTemplate_Title = (TextView)v.findViewById(R.id.txtTemplateTitle);
                TextView txtTemplate_Description = (TextView)v.findViewById(R.id.txtTemplateDescription);
                
                if (txtTemplateID != null) {
                	// The ID is written as text so the click handler can recover it from the row
                	// without a position lookup; appending "" turns the number into a String.
                	txtTemplateID.setText(oTemplate.getTemplateID() + "");
                }
                if (txtTemplate_Title != null) { txtTemplate_Title.setText(oTemplate.getTitle()); }
                if (txtTemplate_Description != null) { txtTemplate_Description.setText(oTemplate.getDescription()); }
            }
                   
            // A fresh listener is set on every bind, replacing the one left on a recycled row, so
            // a tap always refers to the template shown now.
            v.setOnClickListener(new View.OnClickListener() {
            	  @Override
            	  public void onClick(View v) {
            		APP.vibrateOnTouch(m_Context);
            		TextView txtTemplateID = (TextView)v.findViewById(R.id.txtTemplateID);
            		TextView txtTemplate_Title = (TextView)v.findViewById(R.id.txtTemplateTitle);
            		 
            		// Relies on the ID view holding the decimal number written during binding;
            		// parseInt throws on anything else.
            		int lnTemplateID = Integer.parseInt(txtTemplateID.getText().toString());
            		String lcTemplate_Title = txtTemplate_Title.getText().toString();
            		confirm_AndCreateNewNoteFromTemplate(lcTemplate_Title, lnTemplateID);
            	  }
            });    
            return v;
        }
    }
	
    public void loadDrawers() {
		APP.LoadDrawer_Menu(this, m_Context);
	}

	/**
	 * Creates the note through Template_Class.addNoteFromTemplate and passes the returned note ID
	 * to AddNoteActivity as the "NoteID" extra. FLAG_ACTIVITY_CLEAR_TOP closes any activities
	 * above an existing AddNoteActivity in the task instead of stacking a new one on top.
	 */
	public void postRowSelected(long tnTemplateID) {		
	    Template_Class cTemplate = new Template_Class(m_Context);
	    
	    long lnNoteID = cTemplate.addNoteFromTemplate(tnTemplateID);
	    Intent i = new Intent(this.getApplicationContext(), AddNoteActivity.class);
	    i = APP.getIntentFlags_AddNoteActivity(i);
	    i.putExtra("NoteID", lnNoteID);
	    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    startActivity(i);
	}
		
	/**
	 * Not cancelable, so only Yes or No closes the dialog.
	 */
	public void confirm_AndCreateNewNoteFromTemplate(String tcTemplateTitle, final long tnTemplateID) {		
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    // The prompt joins the localized question with the template title in quotes.
	    builder.setMessage(this.getResources().getString(R.string.generate_note_from_template) + ": \n '" + tcTemplateTitle + "'?")
	         .setCancelable(false)
	         .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	             public void onClick(DialogInterface dialog, int id) {
	            	APP.vibrateOnTouch(m_Context);
	         		postRowSelected(tnTemplateID);
	             }
	         })
	         .setNegativeButton("No", new DialogInterface.OnClickListener() {
	             public void onClick(DialogInterface dialog, int id) {
	            	APP.vibrateOnTouch(m_Context);
	                 // No closes the dialog without creating anything.
	                 dialog.cancel();
	             }
	         });
	    AlertDialog alert = builder.create();
	    alert.show();
	}

	@Override
	protected void onDestroy()
	{
		// Clears the shared reference only while it still points at this instance, so a newer
		// registered instance is left in place.
		if (APP.oListAddNoteFromTemplate == this)
		{
			APP.oListAddNoteFromTemplate = null;
		}
		super.onDestroy();
	}
}
