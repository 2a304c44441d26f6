/*
 * An EditText that carries a data index, a bound flag and a group name, and reports user edits to
 * the add-note screen. Every constructor calls init, which installs the listeners. A touch or a
 * focus change sets a flag, and only after that does the text watcher report changes. An edit in
 * the instance that is APP.oAddNoteActivity.txtTitle marks the note itself edited; an edit in any
 * other instance marks the note item at its data index.
 */
package com.pelrolin.noteitquick.databound;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.pelrolin.noteitquick.base.APP;

public class EditTextDB extends EditText {

	private int 	 		_DataIndex;
	private boolean 		_IsDataBound;
	private String 			_GroupName;
	private boolean 		_isEditAllowed;
	private Context   		m_Context     			= null;
	private Activity  		m_activity    			= null;
	/**
	 * Stays false while text is loaded by code, so that text is not reported as an edit; the first
	 * touch or focus change sets it true, and it is never reset.
	 */
	private boolean			_isReadyToMonitorEdits 	= false;
	/**
	 * Self reference that the anonymous watcher uses to compare against the title field and to
	 * read the data index.
	 */
	private EditTextDB		thisControl				= this;

	public boolean isEditAllowed() {
		return _isEditAllowed;
	}
	public boolean setEditAllowed(boolean tlEditAllowed) {
		
		this._isEditAllowed = tlEditAllowed; 
		
		// All three are switched together, so a read-only field can take focus neither by keypad
		// nor by touch.
		this.setEnabled(_isEditAllowed);
		this.setFocusable(_isEditAllowed);
		this.setFocusableInTouchMode(_isEditAllowed);
		
		return this._isEditAllowed;
	}
	
	public EditTextDB(Context context) {
		super(context);
		
		m_Context = context;
		init();
	}

	//this constructor has to take 2 parameters so .xml file can map it in
	public EditTextDB(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		m_Context = context;
		init();
	}
	public EditTextDB(Context context, Activity activity) {
		super(context);
		
		m_Context  = context;
		m_activity = activity;
		init();
	}
	public EditTextDB(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		m_Context = context;
		init();
	}

	public void setLines(int tnTotalLines) {
		super.setLines(tnTotalLines);
	}
	public void init(){
		
        createListeners();
	}

	private void createListeners() {
		
		// A view keeps a single focus change listener, so the one set further down replaces this
		// empty one.
		this.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}});
		
		// When the textbox is being edited, track the change
		TextWatcher textWatcher = new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			// Example: typing one character gives before=0 and count=1, which is reported;
			// replacing 3 characters with 3 others gives before=3 and count=3, which is not.
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// This statement is used as a Hack to distinguish between auto text load and manual data entry. 
				 if (_isReadyToMonitorEdits && count != before) {
					
					// Nothing is reported while the add-note activity reference is null.
					if (APP.oAddNoteActivity != null) {
						// The title belongs to the note itself, not to a note item.
						if (EditTextDB.this.thisControl == APP.oAddNoteActivity.txtTitle) {
							APP.oAddNoteActivity.cData.setEdited();
						} else {
			    	   APP.oAddNoteActivity.cData.setEdited_NoteItem(EditTextDB.this.thisControl.getDataIndex());
						}
					}
				}
			}//onTextChanged
		};
		this.addTextChangedListener(textWatcher);
		
		this.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets the EditText still handle the touch itself, placing the
				// cursor and opening the keyboard.
				_isReadyToMonitorEdits = true; // User is manually changing the data
				return false;
			}});
		this.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Runs on both gaining and losing focus, so either one arms monitoring.
				_isReadyToMonitorEdits = true; // User is manually changing the data
			}});

	
		return;
	}
	
	public void setPointEnd() {
		
		// Moves the cursor after the last character; for example, text of length 5 puts the
		// selection at 5.
		this.setSelection(this.getText().length());
	}

	public int 		getDataIndex()   { return  _DataIndex;		}
	public boolean 	getIsDataBound() { return  _IsDataBound;	}
	public String   getGroupName()   { return  _GroupName;		}
	
	public void		setDataIndex(int     tnDataIndex)  { _DataIndex   = tnDataIndex;  }
	public void     setIsDataBound(boolean tlIsDataBound) { _IsDataBound = tlIsDataBound;}
	public void     setGroupName(String tcGroupName)      { _GroupName   = tcGroupName;   }
	
}
