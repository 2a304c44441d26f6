package com.pelrolin.noteitquick.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

/**
 * Drawing over the image in a file.
 */
public class Dialog_PhotoEditing extends AlertDialog {

	public Dialog_PhotoEditing(Context context, Activity activity, String fileName) {
		super(context);
	}
}
