/*
 * Reusable one-line text prompt that subclasses extend through two empty hooks. A caller can fill
 * m_Value before the dialog is shown to prefill the field. Save copies the field into m_Value,
 * dismisses, then calls postSaveEvent with the text. Every dismissal, Save included, also reaches
 * postOnDismissEvent through the dismiss listener.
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
import com.pelrolin.noteitquick.databound.EditTextDB;

public class Dialog_InputString extends android.app.AlertDialog {
	
	private TextView lblMessage;
	public EditTextDB etInput;
	public Button b_Save;
	
	/**
	 * Holds the starting text shown in the field, and the entered text once Save runs.
	 */
	public String m_Value;
	public String m_Message;
	
	public Context m_Context;
	public Activity m_Activity;
	
	public Dialog_InputString(Context context, Activity activity, String tcMessage) {
		super(context);
		m_Context = context;
		m_Activity = activity;
		m_Message = tcMessage;
	}

	@Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_string);
        // allow the soft keyboard to show for the input field
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

		lblMessage = new TextView(m_Context);
		etInput = new EditTextDB(m_Context);
		b_Save = new Button(m_Context);
        
		lblMessage = (TextView)findViewById(R.id.lblMessage);
		lblMessage.setText(m_Message);
		
		etInput = (EditTextDB)findViewById(R.id.txtInput);
		etInput.setText(m_Value);
		
		b_Save = (Button) findViewById(R.id.b_Save);
		b_Save.isFocusable();
		b_Save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				save();
			}});
		
		// The listener fires on any dismissal, including Save and Back, so postOnDismissEvent is
		// not a cancel-only signal.
		setOnDismissListener(new DialogInterface.OnDismissListener() { 
		    @Override public void onDismiss(final DialogInterface dialog) {
		    	postOnDismissEvent();
		    } 
		}); 
    }
	
	/**
	 * No check is done here. The text is passed on unchanged, and subclasses validate it in
	 * postSaveEvent after the dialog has closed.
	 */
	public void save() {
		m_Value = etInput.getText().toString();
		dismiss();
		
		postSaveEvent(m_Value);
	}
	
	/**
	 * Empty hooks that subclasses override.
	 */
	public void postSaveEvent(String tcValue) {
		
	}
	
	public void postOnDismissEvent() {
		
	}

}
