package com.pelrolin.noteitquick.interfaces;

import android.widget.CheckBox;

/**
 * Listener notified when the checked state of a CheckBox changes.
 */
public interface CheckBoxCheckedChangedEventListener {
	/**
	 * Passes the CheckBox that changed, so one listener can serve several boxes.
	 */
	void onCheckBoxCheckedChangedEvent(CheckBox checkbox);
}
