/*
 * Shows a title-less dialog with an HTML title and body, and treats closing it as the end of the
 * app. The close icon and the Back key both run the same steps: dismiss, set APP.exitApplication,
 * finish every activity through APP, then end the process.
 */
package com.pelrolin.noteitquick.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.base.APP;

public class Dialog_Expired extends android.app.AlertDialog {

	private ImageView cmdClose;

	private String title;
	private String content;

	private Context m_Context;
	private Activity m_Activity;
	
	public Dialog_Expired(Context context, Activity activity, String tcTitle, String tcContent) { 
        super(context); 
        m_Context = context;
        m_Activity = activity;
        
        title = tcTitle;
        content = tcContent;
        
		// The window feature has to be requested before content is set, so it goes here, ahead of
		// the setContentView call in onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
    } 

	@Override
	public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_expired);

        TextView tvTitle = (TextView) findViewById(R.id.txtTitle);
        TextView tvContent = (TextView) findViewById(R.id.txtContent);
        
        // Both strings go through Html.fromHtml, so tags in them show up as styled text, not as
        // literal markup.
        tvTitle.setText(Html.fromHtml(title));
        tvContent.setText(Html.fromHtml(content));

        cmdClose = (ImageView) findViewById(R.id.cmdClose);
        cmdClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onCloseClicked(v);
			}
        });

    }
	
	/**
	 * System.exit(0) comes last because nothing after it runs. The flag and finishAllActivities
	 * are set first so the app's own shutdown steps happen before the process stops.
	 */
	public void onCloseClicked(View v) {
		dismiss();
		APP.exitApplication = true;
		APP.finishAllActivities();
		System.exit(0);
	}
	
	/**
	 * Back runs the same exit steps as the close icon instead of just closing the dialog, so Back
	 * cannot leave the user in the app.
	 */
	@Override
	public void onBackPressed() {
		dismiss();
		APP.exitApplication = true;
		APP.finishAllActivities();
		System.exit(0);
    }

}
