/*
 * Shows a title-less message dialog whose title and body are HTML strings rendered with
 * Html.fromHtml. Tapping the close icon dismisses it.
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

public class Dialog_Message extends android.app.AlertDialog {

	private ImageView cmdClose;

	private String title;
	private String content;
	
	private Context context;
	
	public Dialog_Message(Context context, String tcTitle, String tcContent) { 
        super(context); 
        this.context = context;
        title = tcTitle;
        content = tcContent;
        
		// Requested in the constructor because window features must be set before setContentView
		// runs in onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
    } 

	@Override
	public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_message);

        TextView tvTitle = (TextView) findViewById(R.id.txtTitle);
        TextView tvContent = (TextView) findViewById(R.id.txtContent);
        
        // Tags in the content string show as formatting, not as text.
        tvTitle.setText(Html.fromHtml(title));
        tvContent.setText(Html.fromHtml(content));

        cmdClose = (ImageView) findViewById(R.id.cmdClose);
        cmdClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onCloseClicked(v);
			}
        });

    }
	
	public void onCloseClicked(View v) {
		dismiss();
	}

}
