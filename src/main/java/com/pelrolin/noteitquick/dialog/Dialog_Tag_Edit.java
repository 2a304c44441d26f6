/*
 * Edits the name of one tag already on the note held by APP.oAddNoteActivity, picked by its
 * position in aTags. The constructor takes the Tag at that index, and onCreate fills the text
 * field from it through populateUI and showTag. The Save button runs save and then closes the
 * dialog. A non-empty name is copied into the Tag and written back at the same index, and the note
 * is marked edited and put in Edit mode before the tag view redraws.
 */
package com.pelrolin.noteitquick.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.classes.misc.NoteMode;
import com.pelrolin.noteitquick.data.Tag;
import com.pelrolin.noteitquick.databound.EditTextDB;

public class Dialog_Tag_Edit extends AlertDialog
{
	private AlertDialog m_AlertDialog = this;
	private Button b_Save;
	private Bundle m_Bundle;

	private Context m_Context;
	private Activity m_Activity;
	private LinearLayout m_EditorLayout;

	public EditTextDB txtTag;
	private int m_tag_index;
	private Tag m_oTag;
		
	/**
	 * tag_index must already be a valid position in aTags, because the Tag is fetched here before
	 * the dialog is shown; an out-of-range index makes List.get throw from the constructor.
	 */
	public Dialog_Tag_Edit(Context context, Activity activity, int tag_index)
	{
		super(context);
		m_Context = context;
		m_Activity = activity;
		m_tag_index = tag_index;
		
		m_oTag = APP.oAddNoteActivity.cData.oData.aTags.get(m_tag_index);  
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.addtag);
        // Allow the soft keyboard to appear inside the dialog
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        m_Bundle = savedInstanceState;

        // Makes this dialog reachable through the shared APP field oTagEditActivity while it is
        // open.
        APP.oTagEditActivity = this;

        m_EditorLayout = new LinearLayout(m_Context);
		m_EditorLayout =(LinearLayout) findViewById(R.id.m_EditorLayout); 

        txtTag = new EditTextDB(m_Context);
        txtTag = (EditTextDB) this.findViewById(R.id.txtTag);

        b_Save = new Button(m_Context);
        b_Save = (Button) findViewById(R.id.b_Save);
        b_Save.setOnClickListener(new android.view.View.OnClickListener() 
        {
			public void onClick(View v)
			{
				// The dialog closes after save() whatever its outcome, so an empty name is
				// reported only by the toast.
				save();
				m_AlertDialog.dismiss();
			}
		});
        
        populateUI();
        
        txtTag.requestFocus();
    }

    public void clearNote()
    {
    	m_EditorLayout.removeAllViewsInLayout();
    }

    public void populateUI()
    {
    	showTag();
    }

    private void populateFromUI_oTag()
    {
    	if (txtTag == null)
    		m_oTag.setTag("");
    	else
    		m_oTag.setTag(txtTag.getText().toString());
    }
        
    private void showTag()
    {
 	    try
 	    {
 	    	txtTag.setText(m_oTag.getTag());
 	    }
 	    catch(Exception e1)
 	    {
 	    	e1.printStackTrace();
 	    }
    }
    
    public void save()
    {
        try
        {
    		// An empty name is rejected before it reaches the tag, which stays as it was.
    		if (txtTag.getText().toString().length() > 0)
    		{
            	populateFromUI_oTag();
    	    	// Writes the renamed tag back at the position it was read from; the list's size
    	    	// and the positions of the other tags do not change.
    	    	APP.oAddNoteActivity.cData.oData.aTags.set(m_tag_index, m_oTag);
            	APP.oAddNoteActivity.cData.setEdited();
     	    	// The mode is set before setMode_ToSelected is called, so that call sees Edit.
     	    	APP.current_NoteMode = NoteMode.Edit;
    	    	APP.oAddNoteActivity.setMode_ToSelected();
    	    	
            	APP.oTagsAvailableView.populateData();
    		}
    		else
    			Toast.makeText(m_Context, m_Context.getString(R.string.invalid_tag), Toast.LENGTH_SHORT).show();
        }
        catch(Exception e)
        {
        	e.printStackTrace();
            Toast.makeText(m_Context, m_Context.getString(R.string.failed_to_save_tag) + " [" + e.getMessage() + "]", Toast.LENGTH_LONG).show();
        }
    }

}
