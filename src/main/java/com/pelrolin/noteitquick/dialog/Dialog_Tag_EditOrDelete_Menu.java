/*
 * Shows a small menu with Edit, Delete and Cancel entries for one tag of the note in
 * APP.oAddNoteActivity, chosen by its index in aTags. Edit hands the same index to Dialog_Tag_Edit
 * and closes the menu. Delete asks for confirmation and, on Yes, flags the tag rather than
 * removing it, then redraws the available-tags view.
 */
package com.pelrolin.noteitquick.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.data.Tag;

public class Dialog_Tag_EditOrDelete_Menu extends AlertDialog
{
	Dialog_Tag_EditOrDelete_Menu thiControl = this;
	private Context m_Context;
    private int m_oTag_Index;
	private Tag m_oTag;
	
	private ImageButton b_Cancel;
	private RelativeLayout rl_Edit;
	private RelativeLayout rl_Delete;

	/**
	 * The Tag is read at construction, so tnTag_Index must already be a valid aTags position; its
	 * name is used later in the delete prompt.
	 */
	public Dialog_Tag_EditOrDelete_Menu(Context context, int tnTag_Index)
	{
		super(context);
		m_Context = context;
		m_oTag_Index = tnTag_Index;
		m_oTag = APP.oAddNoteActivity.cData.oData.aTags.get(tnTag_Index);  
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
  		super.onCreate(savedInstanceState);
  		 
  	    setContentView(R.layout.menu_tag_edit_or_delete);
      	
      	rl_Edit = (RelativeLayout) findViewById(R.id.rl_Edit);
      	rl_Edit.setOnClickListener(new View.OnClickListener() 
      	{
			@Override
			public void onClick(View v) 
			{
				editTag();	
			}
		});
      	
      	rl_Delete = (RelativeLayout) findViewById(R.id.rl_Delete);
      	rl_Delete.setOnClickListener(new View.OnClickListener() 
      	{
			@Override
			public void onClick(View v) 
			{
				deleteTag();
			}
		});
      	
      	b_Cancel = (ImageButton) findViewById(R.id.b_Cancel);
      	b_Cancel.setOnClickListener(new View.OnClickListener() 
      	{
			@Override
			public void onClick(View v) 
			{
				cancelDialog();
			}
		});
   }    
    
	private void editTag()
	{
		// No activity is passed; the edit dialog locates its tag by index alone.
		Dialog_Tag_Edit oDialog = new Dialog_Tag_Edit(m_Context, null, m_oTag_Index);
		oDialog.show();
				
		dismiss();
	}
	
	private void deleteTag()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(m_Context);
		// With setCancelable(false), Back or an outside tap cannot close the prompt, so it is left
		// only through Yes or No, and both of these also close the menu.
		builder.setMessage(APP.oAddNoteActivity.m_Context.getString(R.string.confirm_delete_tag) + ": " + m_oTag.getTag())
		       .setCancelable(false)
		       .setPositiveButton("Yes", new DialogInterface.OnClickListener() 
		       {
		           public void onClick(DialogInterface dialog, @SuppressWarnings("unused") int id) 
		           {
		        	   APP.vibrateOnTouch(m_Context); 
		        	   // The tag is flagged DELETE and put back at the same index instead of being
		        	   // removed, so aTags keeps its size and every other tag keeps the index that
		        	   // other dialogs use for it.
		        	   m_oTag.setDataStatus("DELETE");
		        	   APP.oAddNoteActivity.cData.oData.aTags.set(m_oTag_Index, m_oTag);
		        	   Toast.makeText(m_Context, m_Context.getString(R.string.deleted), Toast.LENGTH_SHORT).show();
		        	   APP.oTagsAvailableView.populateData();
		        	   thiControl.dismiss();
		           }
		       })
		       .setNegativeButton("No", new DialogInterface.OnClickListener() 
		       {
		           public void onClick(DialogInterface dialog, @SuppressWarnings("unused") int id) 
		           {
		        	   APP.vibrateOnTouch(m_Context);
		        	   thiControl.dismiss();
		           }
		       });
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	private void cancelDialog()
	{
		dismiss();
	}
}
