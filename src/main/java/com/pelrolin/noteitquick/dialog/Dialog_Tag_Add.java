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
import com.pelrolin.noteitquick.activity.ListTagActivity_Expandable;
import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.classes.Tag_Class;
import com.pelrolin.noteitquick.classes.misc.NoteMode;
import com.pelrolin.noteitquick.data.Tag;
import com.pelrolin.noteitquick.databound.EditTextDB;

/**
 * Collects one tag name and appends it as a new Tag to the note being edited in
 * APP.oAddNoteActivity. Opened from the tag list, it saves APP.current_Tag (a new one, or the tapped
 * one to rename) to the Tag table instead.
 */
public class Dialog_Tag_Add extends AlertDialog
{
	private AlertDialog m_AlertDialog = this;
	private Button b_Save;
	private Bundle m_Bundle;

	private Context m_Context;
	private Activity m_Activity;
	private LinearLayout m_EditorLayout;

	public EditTextDB txtTag;
	private Tag m_oTag;
		
	public Dialog_Tag_Add(Context context, Activity activity)
	{
		super(context);
		m_Context = context;
		m_Activity = activity;
		
		// Each dialog has its own Tag object, and save() adds this same object to aTags.
		m_oTag = new Tag();
		if (m_Activity instanceof ListTagActivity_Expandable)
			m_oTag = APP.current_Tag;
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.addtag);
        // Allow the soft keyboard to appear inside the dialog
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        m_Bundle = savedInstanceState;

        // Registers this dialog globally so other screens can reach it while it is open.
        APP.oTagAddActivity = this;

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
				save();
				// The dialog closes after every save attempt, including when an empty name was
				// rejected with a toast.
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
    	// With no text field the name becomes empty, which save() then rejects.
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
        	populateFromUI_oTag();
    		// Only an empty name is rejected; there is no trim, so a name of spaces passes.
    		if (m_oTag.getTag().length() > 0 && m_Activity instanceof ListTagActivity_Expandable)
    		{
    			// Filed under the category chosen in the tag list, which then shows the result.
    			Tag_Class cTag = new Tag_Class(m_Context);
    			m_oTag.setTagCategoryID(APP.current_TagCategoryID);
    			cTag.saveTag(m_oTag);
    			((ListTagActivity_Expandable) m_Activity).populateList(APP.current_TagCategoryID);
    		}
    		else if (m_oTag.getTag().length() > 0)
    		{
    	    	// A new tag is marked "NEW", preselected and filed under the current tag category
    	    	// before it joins the note.
    	    	m_oTag.setDataStatus("NEW");
    	    	m_oTag.setSelected(true);
    	    	m_oTag.setTagCategoryID(APP.current_TagCategoryID);
    	    	// Its placeholder ID is minus its position, as for other new items, so saving the note
    	    	// inserts it instead of overwriting the tag at position 0.
    	    	m_oTag.setDataIndex(APP.oAddNoteActivity.cData.oData.aTags.size());
    	    	m_oTag.setTagID(-APP.oAddNoteActivity.cData.oData.aTags.size());
            	APP.oAddNoteActivity.cData.oData.aTags.add(m_oTag);
            	// Marks the note data as changed and switches the note screen to Edit mode.
            	APP.oAddNoteActivity.cData.setEdited();
     	    	APP.current_NoteMode = NoteMode.Edit;
    	    	APP.oAddNoteActivity.setMode_ToSelected();
    	    	
            	// Refreshes the available-tags view so the new tag appears.
            	APP.oTagsAvailableView.populateData();
    		}
    		else
    			Toast.makeText(m_Context, m_Context.getString(R.string.invalid_tag), Toast.LENGTH_SHORT).show();
        }
        catch(Exception e)
        {
        	e.printStackTrace();
            // Any failure is shown with its message, and steps already done before it are kept.
            Toast.makeText(m_Context, m_Context.getString(R.string.failed_to_save_tag) + " [" + e.getMessage() + "]", Toast.LENGTH_LONG).show();
        }
    }
}
