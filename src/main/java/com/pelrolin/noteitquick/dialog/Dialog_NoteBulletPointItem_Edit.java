/*
 * Edits the title of one existing bullet-point item through the Dialog_InputString prompt. The
 * position given at construction picks the item in the viewer's list. The entered text is checked
 * in postSaveEvent, which runs after the prompt has already closed. On success the item is updated
 * in place, the list is redrawn and the note is marked edited.
 */
package com.pelrolin.noteitquick.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.data.NoteBulletPointItem;
import com.pelrolin.noteitquick.viewer.Viewer_BulletPoint;

public class Dialog_NoteBulletPointItem_Edit extends Dialog_InputString {
	
	private Context m_Context;
	
	private Viewer_BulletPoint m_bp;
	/**
	 * Must be a valid index into m_bp.aNoteBulletPointItems when Save is pressed, or the get call
	 * throws.
	 */
	private int m_IndexPos;
	
	public Dialog_NoteBulletPointItem_Edit(Context context, Activity activity, String tcMessage, Viewer_BulletPoint bp, int pos) {
		super(context, activity, tcMessage);
		m_Context = context;
		m_bp = bp;
		m_IndexPos = pos;
	}
	
	@Override
	public void postSaveEvent(String tcValue) {
		// On failure only a toast shows and the item keeps its old title, since the dialog is
		// already gone.
		if (isValid_Data(tcValue)) {
			NoteBulletPointItem oNoteBulletPointItem = new NoteBulletPointItem();
			oNoteBulletPointItem = m_bp.aNoteBulletPointItems.get(m_IndexPos);
			oNoteBulletPointItem.setTitle(tcValue);
			// The remove and the reinsert use the same index, so the list keeps its size and order
			// and only the title changes.
			m_bp.aNoteBulletPointItems.remove(m_IndexPos);
			m_bp.aNoteBulletPointItems.add(m_IndexPos, oNoteBulletPointItem);
	    	informSaved();
			m_bp.redrawList();
			APP.oAddNoteActivity.cData.setEdited();
		} else {
			informValidationFailed();
		}
	}
	
	private void informSaved() {
		Toast toast = Toast.makeText(m_Context, m_Context.getString(R.string.saved), Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,0);
		toast.show();
	}
	
	private void informValidationFailed() {
		Toast toast = Toast.makeText(m_Context, m_Context.getString(R.string.validation_failed_empty_string_not_allowed), Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,0);
		toast.show();
	}

	/**
	 * Uses the same rule as the add dialog: 1 to 255 characters, with no trimming.
	 */
	private boolean isValid_Data(String tcValue) {
		boolean llRetVal = false;
		if (tcValue.length() > 0 && tcValue.length() <= 255) llRetVal = true;
		return llRetVal;
	}
}
