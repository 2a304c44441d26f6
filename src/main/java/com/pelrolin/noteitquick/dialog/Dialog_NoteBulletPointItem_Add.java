/*
 * Dialog for adding bullet-point items to the list shown by a Viewer_BulletPoint in the note being
 * edited. It stays open after each add, so several items can be typed one after another, and only
 * the close button dismisses it. Each valid entry creates an item in APP.oAddNoteActivity.cData,
 * appends it to the viewer's list, redraws that list and marks the note as edited. While open, the
 * dialog puts itself in APP.oDialog_BulletPointItem_Edit.
 */
package com.pelrolin.noteitquick.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.data.NoteBulletPointItem;
import com.pelrolin.noteitquick.databound.EditTextDB;
import com.pelrolin.noteitquick.viewer.Viewer_BulletPoint;

public class Dialog_NoteBulletPointItem_Add extends android.app.AlertDialog {
	
	private Button b_Add, b_Close;
	private LinearLayout m_EditorLayout;
	private EditTextDB txtBulletPoint;
	
	/**
	 * Inside the anonymous click listeners, "this" means the listener, so this field gives the
	 * close button a handle on the dialog.
	 */
	private AlertDialog m_AlertDialog = this;
	
	private Context m_Context;
	private Activity m_Activity;
    
	private Viewer_BulletPoint m_bp;
	
	public Dialog_NoteBulletPointItem_Add(Context context, Activity activity, Viewer_BulletPoint bp) {
		super(context);
		m_Context = context;
		m_Activity = activity;
		m_bp = bp;
	}

	@Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bulletpointitem_edit);
        // allow the soft keyboard to show for the input field
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        
        APP.oDialog_BulletPointItem_Edit = this;
        
        txtBulletPoint = new EditTextDB(m_Context);
        b_Add = new Button(m_Context);
        b_Close = new Button(m_Context);
        m_EditorLayout = new LinearLayout(m_Context);
        
        txtBulletPoint = (EditTextDB)findViewById(R.id.txtBulletPoint);
		m_EditorLayout = (LinearLayout)findViewById(R.id.m_EditorLayout);

		b_Add = (Button) findViewById(R.id.b_Add);
		b_Add.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				add();
			}});
			
		b_Close = (Button) findViewById(R.id.b_Close);
		b_Close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				m_AlertDialog.dismiss();
			}});
		
		populateUI();
		APP.LoadDrawer_Menu(m_Activity, m_Context);
		
		// Focus goes to the text field so the user can start typing at once.
		txtBulletPoint.requestFocus();
    }
	
	/**
	 * On success the field is cleared and the dialog stays open for the next item. On failure the
	 * typed text stays, so the user can correct it.
	 */
	private void add() {
		if (isValid_Data(txtBulletPoint.getText().toString())) {
	    	save();
	    	informSaved();
	    	txtBulletPoint.setText("");
		} else {
			informValidationFailed();
		}
	}
	
	private void informSaved() {
		Toast toast = Toast.makeText(m_Context, m_Context.getString(R.string.added), Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,0);
		toast.show();
	}
	
	private void informValidationFailed() {
		Toast toast = Toast.makeText(m_Context, m_Context.getString(R.string.validation_failed_empty_string_not_allowed), Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,0);
		toast.show();
	}

	/**
	 * Accepts 1 to 255 characters with no trimming. An empty string fails, 256 characters fail,
	 * and a single space passes.
	 */
	private boolean isValid_Data(String tcValue) {
		boolean llRetVal = false;
		if (tcValue.length() > 0 && tcValue.length() <= 255) llRetVal = true;
		return llRetVal;
	}

	/**
	 * removeAllViewsInLayout removes the children without asking for a new layout pass.
	 */
	public void clearNote() {
		m_EditorLayout.removeAllViewsInLayout();
	}
	
	public void populateUI() {
	}
	
	/**
	 * The item is created through cData with the note's and list's data indexes. Its sort order is
	 * the list's size before adding, so with three items listed the new one gets 3.0 and sorts
	 * last. The viewer list is appended before redrawList, so the new row shows up, and
	 * updateSortOrders runs after that.
	 */
	public void save() {
		NoteBulletPointItem oNoteBulletPointItem = APP.oAddNoteActivity.cData.addNew_NoteBulletPointItem(m_bp.m_NoteItem.getDataIndex(), m_bp.m_NoteBulletPointList.getDataIndex());
		
		float nSortOrder = m_bp.aNoteBulletPointItems.size();
		oNoteBulletPointItem.setSortOrder(nSortOrder);
		oNoteBulletPointItem.setDataIndex(APP.oAddNoteActivity.cData.oData.aNoteBulletPointItems.size());
		oNoteBulletPointItem.setTitle(txtBulletPoint.getText().toString());
		oNoteBulletPointItem.setNoteBulletPointListID(m_bp.m_NoteBulletPointList.getNoteBulletPointListID());
		oNoteBulletPointItem.setNoteItemID(m_bp.m_NoteItem.getNoteItemID());
		m_bp.aNoteBulletPointItems.add(oNoteBulletPointItem);
		m_bp.redrawList();
		m_bp.updateSortOrders();
		
		// This marks the note as changed so its edited state covers the new item.
		APP.oAddNoteActivity.cData.setEdited();
	}
}
