package com.pelrolin.noteitquick.sil;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.pelrolin.noteitquick.databound.EditTextDB;

/**
 * An EditTextDB paired with a CheckBox in a single LinearLayout
 */
public class CheckedEditTextDB extends LinearLayout {

	private Context m_context;
	private int _DataIndex;
	private String _GroupName;
	private String _Text;
	private boolean _Checked;
	private boolean _IsDataBound;
	private boolean _isEditAllowed;
	private Activity m_activity;

	private EditTextDB et;
	private CheckBox cb;

	public CheckedEditTextDB(Context context, Activity activity) {
		super(context);
		m_context = context;
		m_activity= activity;
		init();
	}

	public CheckedEditTextDB(Context context) {
		super(context);
		m_context = context;
		init();
	}

	public CheckedEditTextDB(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.m_context = context;
		init();
	}

	public CheckedEditTextDB(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.m_context = context;
		init();
	}

	/**
	 * Runs from every constructor before any setter, so the fields copied here still hold their
	 * defaults (0, null, null, false). In every constructor except the Activity one, m_activity is
	 * still null when EditTextDB is built.
	 */
	public void init() {
		this.et = new EditTextDB(m_context, m_activity);
		addView(this.et);
		this.et.setDataIndex(this._DataIndex);
		this.et.setGroupName(this._GroupName);
		this.et.setText(this._Text);

		this.cb = new CheckBox(m_context);
		addView(cb);
		this.cb.setChecked(this._Checked);
	}

	public boolean isEditAllowed() {
		return this._isEditAllowed;
	}

	/**
	 * Enables or disables the text field and the box together, then returns the new flag.
	 */
	public boolean setEditAllowed(boolean tlEditAllowed) {
		this._isEditAllowed = tlEditAllowed;
		this.et.setEnabled(tlEditAllowed);
		this.cb.setEnabled(tlEditAllowed);
		return this._isEditAllowed;
	}

	/**
	 * Returns the data index for this EditTextDB
	 * @return _DataIndex
	 */
	public int getDataIndex() {
		return this._DataIndex;
	}

	/**
	 * Returns the current contents of the EditText component
	 * @return EditText component contents
	 */
	public String getText() {
		// Reads the live field, so user edits appear here even though _Text only holds the last
		// value passed to setText.
		return this.et.getText().toString();
	}

	public boolean getChecked() {
		// Reads the box directly. _Checked only records the last setChecked call and can differ
		// after a user tap.
		return this.cb.isChecked();
	}

	/**
	 * -> Is this data bound to our database?
	 * @return
	 */
	public boolean getIsDataBound() {
		return this._IsDataBound;
	}

	/**
	 * Returns the name of the group this note item is part of
	 * @return _GroupName (note item's group name)
	 */
	public String getGroupName() {
		return this._GroupName;
	}

	/**
	 * Simply sets the data index value
	 * @param tnDataIndex Set's the _DataIndex value
	 */
	public void setID(int tnDataIndex) {
		// Keeps the stored index and the EditTextDB index in step. getDataIndex returns the stored
		// copy.
		this._DataIndex = tnDataIndex;
		this.et.setDataIndex(tnDataIndex);
	}

	public void setText(String tc) {
		this._Text = tc;
		this.et.setText(tc);
	}

	public void setChecked(boolean tl) {
		this._Checked = tl;
		this.cb.setChecked(tl);
	}

	/**
	 * Sets the IsDataBound property of the underlying EditTextDB object
	 * @param tlIsDataBound
	 */
	public void setIsDataBound(boolean tlIsDataBound) {
		this._IsDataBound = tlIsDataBound;
		this.et.setIsDataBound(tlIsDataBound);
	}

	/**
	 * Sets the _GroupName value for this object
	 * @param tcGroupName
	 */
	public void setGroupName(String tcGroupName) {
		this._GroupName = tcGroupName;
		this.et.setGroupName(tcGroupName);
	}
}
