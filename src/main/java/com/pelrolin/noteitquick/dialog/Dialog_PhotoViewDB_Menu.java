/*
 * Shows a small untitled menu for one photo in a note, with three actions: edit, rotate clockwise
 * and rotate anticlockwise. Edit dismisses the menu and opens Dialog_PhotoEditing on the stored
 * file name. The rotate actions work on the stored ImageViewDB through APP.oAddNoteActivity, mark
 * both the note data and the activity as edited, and then dismiss.
 */
package com.pelrolin.noteitquick.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.databound.ImageViewDB;

public class Dialog_PhotoViewDB_Menu extends AlertDialog {
	private Context m_context;
	private Activity m_activity;
	private String m_fileName;
	private ImageViewDB m_ImageViewDB;
	private Button b_Edit;
	private Button b_RotateClockwise;
	private Button b_RotateAntiClockwise;

	public Dialog_PhotoViewDB_Menu(Context context, Activity activity, String fileName, ImageViewDB oImageViewDB) {
		super(context);
		this.m_context = context;
		this.m_activity = activity;
		this.m_fileName = fileName;
		this.m_ImageViewDB = oImageViewDB;
		// The title is removed here because window features must be requested before content is
		// set, and content is set in onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_photoviewdb_menu);
		this.b_Edit = (Button)findViewById(R.id.b_Edit);
		this.b_RotateClockwise = (Button)findViewById(R.id.b_RotateClockwise);
		this.b_RotateAntiClockwise = (Button)findViewById(R.id.b_RotateAntiClockwise);
		
		this.b_Edit.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				onEditPhotoClicked(v);
			}
		});

		this.b_RotateClockwise.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				onRotateClockwiseClicked(v);
			}
		});
		
		this.b_RotateAntiClockwise.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				onRotateAntiClockwiseClicked(v);
			}
		});
	   }
	 
	
	public void onEditPhotoClicked(View v) {
		// The menu is dismissed before the editor is shown, so the editor does not open on top of
		// it.
		dismiss();
		editPhoto();
	}
	
	public void onRotateClockwiseClicked(View v) {
		APP.oAddNoteActivity.photo_RotateClockwise(this.m_ImageViewDB);
		// A rotation changes the note, so both the data and the activity's mode are flagged as
		// edited before the menu closes.
		APP.oAddNoteActivity.cData.setEdited();
		APP.oAddNoteActivity.setMode_Edited();
		dismiss();
	}
	
	public void onRotateAntiClockwiseClicked(View v) {
		APP.oAddNoteActivity.photo_RotateAntiClockwise(this.m_ImageViewDB);
		APP.oAddNoteActivity.cData.setEdited();
		APP.oAddNoteActivity.setMode_Edited();
		dismiss();
	}

	private void editPhoto() {
		// Uses the context, activity and file name given to the constructor.
		Dialog_PhotoEditing oDialog_PhotoEditing = new Dialog_PhotoEditing(m_context, m_activity, this.m_fileName);
		oDialog_PhotoEditing.show();
	}
	
}
