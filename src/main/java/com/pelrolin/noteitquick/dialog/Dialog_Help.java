/*
 * Shows a title-less help dialog with a title and body given as HTML strings. It has two icons,
 * close and help-home, and each of them only dismisses the dialog.
 */
package com.pelrolin.noteitquick.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrolin.noteitquick.R;

public class Dialog_Help extends android.app.AlertDialog {

	private ImageView cmdClose;
	private ImageView cmdHelpHome;

	private String title;
	private String content;
	
	private Context context;
	
	public Dialog_Help(Context context, String tcTitle, String tcContent) { 
        super(context); 
        this.context = context;
        title = tcTitle;
        content = tcContent;
        
		// The feature request has to come before setContentView, which is why it sits in the
		// constructor and not in onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
    } 

	@Override
	public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_help);

        TextView tvTitle = (TextView) findViewById(R.id.txtTitle);
        TextView tvContent = (TextView) findViewById(R.id.txtContent);
        
        // Tags in the caller's strings are rendered as styled text through Html.fromHtml.
        tvTitle.setText(Html.fromHtml(title));
        tvContent.setText(Html.fromHtml(content));

        cmdClose = (ImageView) findViewById(R.id.cmdClose);
        cmdClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onCloseClicked(v);
			}
        });

        cmdHelpHome = (ImageView) findViewById(R.id.cmdHelpHome);
        cmdHelpHome.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onHelpHomeClicked(v);
			}
        });
    }
	
	public void onCloseClicked(View v) {
		dismiss();
	}
	
	/**
	 * This does the same as the close icon, so either icon simply closes the dialog.
	 */
	public void onHelpHomeClicked(View v) {
		dismiss();
	}

}
