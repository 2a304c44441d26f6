/*
 * Dialog that asks for a title and a description and copies the given note into a new template.
 * Save reads both fields, dismisses, then writes one Template row and one TemplateItem per note
 * item through the *_Class helpers, expanding bullet point lists into separate items. Every
 * dismissal, whether it comes from save or not, runs postOnDismissEvent, an empty hook a subclass
 * can override.
 */
package com.pelrolin.noteitquick.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.classes.NoteBulletPointItem_Class;
import com.pelrolin.noteitquick.classes.NoteBulletPointList_Class;
import com.pelrolin.noteitquick.classes.NoteItem_Class;
import com.pelrolin.noteitquick.classes.TemplateItem_Class;
import com.pelrolin.noteitquick.classes.Template_Class;
import com.pelrolin.noteitquick.data.Note;
import com.pelrolin.noteitquick.data.NoteBulletPointItem;
import com.pelrolin.noteitquick.data.NoteBulletPointList;
import com.pelrolin.noteitquick.data.NoteItem;
import com.pelrolin.noteitquick.data.Template;
import com.pelrolin.noteitquick.data.TemplateItem;
import com.pelrolin.noteitquick.databound.EditTextDB;

import java.util.ArrayList;
import java.util.List;

public class Dialog_SaveNoteAsTemplate extends AlertDialog {

	/**
	 * Public so callers can read back the context and activity, and after save the entered title
	 * and description.
	 */
	public Context m_Context;
	public Activity m_Activity;
	public String m_Title;
	public String m_Description;


	private TextView lblDialog_Title;
	private TextView lblTitle;
	public EditTextDB etTitle;
	private TextView lblDescription;
	public EditTextDB etDescription;
	
	public Button b_Save;
    
    private Note m_Note;   //note we are exporting
	
	
 	/**
 	 * toNote is dereferenced in postSaveEvent for its id, so it must be non-null by the time Save
 	 * is pressed.
 	 */
 	public Dialog_SaveNoteAsTemplate(Context context, Activity activity, Note toNote) {
 		super(context);
 		
 		this.m_Context = context;
 		this.m_Activity = activity;
        this.m_Note =toNote;
 	}
    
    
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.input_templatedetails);
		// allow the soft keyboard to show for the edit fields
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
	
		lblDialog_Title = new TextView(m_Context);
		lblDialog_Title = (TextView)findViewById(R.id.lblDialog_Title);
		lblDialog_Title.setText("Template Summary");
		
		lblTitle = new TextView(m_Context);
		etTitle = new EditTextDB(m_Context);
		lblDescription = new TextView(m_Context);
		etDescription = new EditTextDB(m_Context);
		
		b_Save = new Button(m_Context);
		

		lblTitle = (TextView)findViewById(R.id.lblTemplate_Title);
		lblTitle.setText("Title");
		etTitle = (EditTextDB)findViewById(R.id.txtTemplate_Title);
		// Both fields start empty, so the entry begins blank.
		etTitle.setText("");

		lblDescription = (TextView)findViewById(R.id.lblTemplate_Description);
		lblDescription.setText("Description");
		etDescription = (EditTextDB)findViewById(R.id.txtTemplate_Description);
		etDescription.setText("");
		
		
		b_Save = (Button)findViewById(R.id.b_Save);
		b_Save.isFocusable();
		b_Save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				save();
			}
		});		

		// Runs postOnDismissEvent on any dismissal, including the one in save and a back-press
		// cancel, so an override cannot tell a save from a cancel through this hook alone.
		this.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog){
				postOnDismissEvent();
			}
		});
	}
	
	
	
	/**
	 * The text is captured before dismiss and the database writes happen after it. An empty title
	 * or description is saved as is, since nothing checks them.
	 */
	public void save() {
		m_Title = etTitle.getText().toString();
		m_Description = etDescription.getText().toString();
		
		this.dismiss();
		
		postSaveEvent(m_Title, m_Description);
	}

	
	/**
	 * Writes happen in order: the template first, because its returned id is set on every
	 * TemplateItem, then one item per note item, each bullet point list item followed at once by
	 * one type-10 item per bullet. For example, note 42 with a plain item followed by a list item
	 * holding one list of three bullets gives a template numbered "From note id : 42" and 1 + 1 +
	 * 3 = 5 items.
	 */
	public void postSaveEvent(String tcTitle, String tcDescription) {
		
		NoteItem_Class cNoteItem = new NoteItem_Class(m_Context);
		List<NoteItem> aNoteItems = new ArrayList<NoteItem>();	
		Template_Class cTemplate = new Template_Class(m_Context);
		TemplateItem_Class cTemplateItem = new TemplateItem_Class(m_Context);
		Template oTemplate = new Template();
		List<Template> aTemplates = new ArrayList<Template>();
		NoteBulletPointList_Class cNoteBulletPointList = new NoteBulletPointList_Class(m_Context);
		List<NoteBulletPointList> aNoteBulletPointLists = new ArrayList<NoteBulletPointList>();
		NoteBulletPointItem_Class cNoteBulletPointItem = new NoteBulletPointItem_Class(m_Context);
		List<NoteBulletPointItem> aNoteBulletPointItems = new ArrayList<NoteBulletPointItem>();
		
		// create template object
		oTemplate.setTemplateNo("From note id : " + m_Note.getNoteID());
		oTemplate.setTitle(tcTitle);
		oTemplate.setDescription(tcDescription);
		
		// save template object
		long templateID = cTemplate.saveTemplate(oTemplate);
		
		// get noteitems for noteid
		aNoteItems = cNoteItem.getAllNoteItems_NoteID(m_Note.getNoteID());
		// A note with no items still leaves a saved template that has no items.
		for(NoteItem oNoteItem : aNoteItems) {
			// create templateitem for current item of noteitem
			TemplateItem oTemplateItem = new TemplateItem();
			oTemplateItem.setTemplateID(templateID);
			oTemplateItem.setNoteItemTypeID(oNoteItem.getNoteItemTypeID());
			oTemplateItem.setNoteItemText(oNoteItem.getNoteItemText());
			oTemplateItem.setLinkURL(oNoteItem.getLinkURL());
			// Only the file name string is copied; no file is read or duplicated here.
			oTemplateItem.setFileName(oNoteItem.getFileName());
			
			// save template item
			cTemplateItem.saveTemplateItem(oTemplateItem);
			
			// see if noteitemtype is a bullet point list
			if(oNoteItem.getNoteItemTypeID() == 9) {
				// get NoteBulletPointLists
				aNoteBulletPointLists = cNoteBulletPointList.getNoteBulletPointLists_NoteItemID(oNoteItem.getNoteItemID());
				// Every list attached to the item is flattened, so the list grouping is not kept,
				// only the bullet titles in the order the lists and items are returned.
				for(NoteBulletPointList oNoteBulletPointList : aNoteBulletPointLists) {
					// get notebulletpointitems
					long noteBulletPointListID = oNoteBulletPointList.getNoteBulletPointListID();
					aNoteBulletPointItems = cNoteBulletPointItem.getNoteBulletPointItems_NoteBulletPointList(noteBulletPointListID);
					for(NoteBulletPointItem oNoteBulletPointItem : aNoteBulletPointItems) {
						// create a templateitem for the templatebulletpointitem
						TemplateItem oTemplateItem_BulletPoint = new TemplateItem();
						
						oTemplateItem_BulletPoint.setTemplateID(templateID);
						oTemplateItem_BulletPoint.setNoteItemTypeID(10);	// 10 = bullet point in templateitemtype
						oTemplateItem_BulletPoint.setNoteItemText(oNoteBulletPointItem.getTitle());
						// Bullet items carry only their title; link and file name are set to empty
						// strings.
						oTemplateItem_BulletPoint.setLinkURL("");
						oTemplateItem_BulletPoint.setFileName("");

						cTemplateItem.saveTemplateItem(oTemplateItem_BulletPoint);
					}
				}
			}
		}
	}
	
	
	/**
	 * The default body does nothing; an override runs on every dismissal, after the dialog closes.
	 */
	public void postOnDismissEvent() {
		// to be over written
	}
	
}
