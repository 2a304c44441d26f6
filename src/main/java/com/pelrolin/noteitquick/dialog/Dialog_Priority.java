/*
 * Modal priority picker that writes its result to the shared APP.current_Priority field instead of
 * returning it. Each of the four priority buttons stores its own number, 1 to 4, and dismisses the
 * dialog. The close button stores 0 and cancels. Every button first triggers the touch vibration
 * through APP.vibrateOnTouch.
 */
package com.pelrolin.noteitquick.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.base.APP;

public class Dialog_Priority extends AlertDialog {

	private Context m_Context;

	private Button b_Priority_1;
	private Button b_Priority_2;
	private Button b_Priority_3;
	private Button b_Priority_4;
	private Button b_Close;

	public Dialog_Priority(Context context) {
		super(context);
		m_Context = context;
	}

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_priority);

		b_Priority_1 = (Button) findViewById(R.id.b_Priority_1);
		b_Priority_2 = (Button) findViewById(R.id.b_Priority_2);
		b_Priority_3 = (Button) findViewById(R.id.b_Priority_3);
		b_Priority_4 = (Button) findViewById(R.id.b_Priority_4);

		b_Close = (Button) findViewById(R.id.b_Close);
		b_Close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onCancelClicked(v);
			}
		});

		b_Priority_1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onSetPriority(v, 1);
			}
		});

		b_Priority_2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onSetPriority(v, 2);
			}
		});

		b_Priority_3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onSetPriority(v, 3);
			}
		});

		b_Priority_4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onSetPriority(v, 4);
			}
		});
	}

	/**
	 * Resets the shared priority to 0 and calls cancel rather than dismiss, so a cancel listener
	 * on this dialog fires only on this path, just before the dialog closes.
	 */
	public void onCancelClicked(View v) {
		APP.vibrateOnTouch(m_Context);
		APP.current_Priority = 0;
		this.cancel();
	}

	/**
	 * Shared handler for the four priority buttons: for example, the third button passes 3, which
	 * leaves APP.current_Priority at 3 once the dialog has closed.
	 */
	public void onSetPriority(View v, int tnPriority) {
		APP.vibrateOnTouch(m_Context);
		APP.current_Priority = tnPriority;
		this.dismiss();
	}

}
