/*
 * A LinearLayout row holding a label, a URL text field and a search button, bound to a note item
 * by data index. The constructor builds the children first, then attaches the listeners, then
 * stores the self reference that those listeners and the button read. The button records this row
 * in APP.current_LinkViewDB and opens BrowserActivity with the typed URL. Edits are reported to
 * the add-note activity only after the field has been touched or has changed focus, so a URL set
 * through setLinkURL before that point is not reported.
 */
package com.pelrolin.noteitquick.databound;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.pelrolin.noteitquick.activity.BrowserActivity;
import com.pelrolin.noteitquick.base.APP;

public class LinkViewDB extends LinearLayout {

	private static final String LOG_TAG 		= "LinkRecordTest";

	/**
	 * Assigned at the end of the constructor; it is read only in user-event callbacks, which fire
	 * after construction.
	 */
	private LinkViewDB				thisControl 	      = null;
	private TextView 				m_LinkLabel 		  = null;
	private EditText 				m_LinkEditText 		  = null;
	private ImageButton				m_PreviewButton 	  = null;

	private int 	 		        _DataIndex;
	private boolean 		        _IsDataBound;
	private String 			        _GroupName;
	private boolean 		        _isEditAllowed;
	/**
	 * Copy of the URL kept by setLinkURL and by monitored edits; getLinkURL reads the field text
	 * instead.
	 */
	private String                  _LinkURL;

	
	private Context  				m_Context 			  = null;
	/**
	 * Same arming rule as EditTextDB: false until the field is touched or its focus changes.
	 */
	private boolean					_isReadyToMonitorEdits = false;
	
	public boolean isEditAllowed() {
		return _isEditAllowed;
	}
	public boolean setEditAllowed(boolean tlEditAllowed) {
		
		this._isEditAllowed = tlEditAllowed; 
		// Only the text field is switched; the search button stays usable either way.
		m_LinkEditText.setEnabled(_isEditAllowed);
		m_LinkEditText.setFocusable(_isEditAllowed);
		m_LinkEditText.setFocusableInTouchMode(_isEditAllowed);
		
		return this._isEditAllowed;
	}
	
	public LinkViewDB(Context context) {
		super(context);
		m_Context = context;
		
        createCompoundComponents();
        createListeners();
        
        thisControl = this;
	}
	//////////////////////////////////////////////////////////////////////////////////////////////////////
		
	private void createCompoundComponents() {
		
		m_LinkLabel      = new TextView(m_Context);
		m_LinkEditText   = new EditText(m_Context);
		m_PreviewButton  = new ImageButton(m_Context);
		
		// Fills the parent's width; the height wraps the tallest child.
		this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0f));
		
		this.addView(m_LinkLabel,     new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0f));
		this.addView(m_LinkEditText,  new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0f));
		this.addView(m_PreviewButton, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0f));
		
		// Capture edittext
	    m_LinkEditText.setLayoutParams(new TableLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
	    // The URI variation asks the keyboard for a URL-oriented layout.
	    m_LinkEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
	    // Initial text shown until setLinkURL replaces it.
	    m_LinkEditText.setText("http://www.google.com");
	    
	    m_PreviewButton.setImageResource(android.R.drawable.ic_menu_search);
	    m_PreviewButton.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
			
				// Records which link row launched the browser, in the app-wide
				// APP.current_LinkViewDB.
				APP.current_LinkViewDB = thisControl;
				
				// Sends the live field text, not the _LinkURL copy.
				String lcLinkURL = m_LinkEditText.getText().toString();
					    
			    Intent intent = new Intent(m_Context, BrowserActivity.class);
				intent.putExtra("Searched", lcLinkURL);
				intent.putExtra("Visiblity_LinkCapture", View.VISIBLE);
				intent.putExtra("Visiblity_WebPageCapture", View.VISIBLE);
				intent.putExtra("SearchActionType", "URL SEARCH");

				// If a BrowserActivity is already in the task, the activities above it are closed
				// and it is brought forward instead of a new one being stacked.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				m_Context.startActivity(intent);
			
			}});
	    

	    
		return;
	}
	
	private void createListeners() {
		
		m_LinkEditText.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (_isReadyToMonitorEdits) {
					// Filters out replacements of equal length, as described in EditTextDB.
					if (count != before) {
						 
						// Keeps the _LinkURL copy in step with user edits.
						_LinkURL = m_LinkEditText.getText().toString();  
				    	 // APP.oAddNoteActivity must be set once monitoring is armed.
				    	 APP.oAddNoteActivity.cData.setEdited_NoteItem(thisControl.getDataIndex());
					}	 	
				}
			}//onTextChanged
		});
		
		m_LinkEditText.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves normal touch handling to the EditText.
				_isReadyToMonitorEdits = true; // User is manually wanting to change the data
				return false;
			}});
		m_LinkEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				_isReadyToMonitorEdits = true; // User is manually wanting to change the data
			}});

		
	}

	public int 		getDataIndex()   { return  _DataIndex;		}
	public boolean 	getIsDataBound() { return  _IsDataBound;	}
	/**
	 * Reads the live field text, so it reflects edits even before monitoring is armed.
	 */
	public String 	getLinkURL()     { return  m_LinkEditText.getText().toString(); }
	public String   getGroupName()   { return  _GroupName;		}
	
	public void		setDataIndex(int     tnDataIndex)  { 
		
		_DataIndex = tnDataIndex;  
	}
	public void     setIsDataBound(boolean tlIsDataBound) { _IsDataBound = tlIsDataBound; }
	public void     setLinkURL(String tcLinkURL) {
		
		_LinkURL = tcLinkURL;
		// setText fires onTextChanged; it is reported as an edit only if the field has already
		// been touched or focused.
		m_LinkEditText.setText(tcLinkURL);
		
	}
	public void     setGroupName(String tcGroupName)      { _GroupName   = tcGroupName;   }
}
