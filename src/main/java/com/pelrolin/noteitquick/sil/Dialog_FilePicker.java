/*
 * An AlertDialog that keeps the context and activity it was built with. On creation it makes its
 * window focusable for keyboard input and saves the state bundle. It then runs populateUI and
 * finally asks APP.LoadDrawer_Menu to load the drawer menu with that activity and context.
 */
package com.pelrolin.noteitquick.sil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.data.Tag;

import java.io.File;

public class Dialog_FilePicker extends AlertDialog {

	private Context m_Context;
	private Activity m_Activity;
	private AlertDialog m_AlertDialog = this;
	private Bundle m_Bundle;
	private String m_ChosenFile;
	private File m_Path;
	private String[] m_FileList;
	private String[] m_AcceptableFileTypes;

	public Dialog_FilePicker(Context context, Activity tActivity) {
		super(context);

		this.m_Context = context;
		this.m_Activity = tActivity;
	}

	public Dialog_FilePicker(Context context, Activity tActivity, Tag toTagCriteria) {
		super(context);

		this.m_Context = context;
		this.m_Activity = tActivity;
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Allow the dialog to take focus and show the soft keyboard
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        		| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        this.m_Bundle = savedInstanceState;

        populateUI();
        // Uses m_Activity exactly as passed to the constructor, so a null activity reaches this
        // call unchanged.
        APP.LoadDrawer_Menu(this.m_Activity, this.m_Context);
    }

	public void populateUI() {
	}
}
