/*
 * A small untitled menu offering two actions for one video item, delete or preview. Both actions
 * are handed to the shared APP.oAddNoteActivity, and the menu closes itself after either one.
 */
package com.pelrolin.noteitquick.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.databound.VideoViewDB;

public class Dialog_VideoViewDB_Menu extends AlertDialog {
	private Context m_context;
	private Activity m_activity;
	private String m_fileName;
	private VideoViewDB m_videoViewDB;

    private Button b_Delete;
    private Button b_Preview;

    public Dialog_VideoViewDB_Menu (Context context, Activity activity, String fileName, VideoViewDB videoViewDB) {
        super(context);
        
        m_context = context;
        m_activity = activity;
        m_fileName = fileName;
        m_videoViewDB = videoViewDB;
        
        // A window feature must be requested before content is set, so this runs in the
        // constructor, ahead of setContentView in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_videoviewdb);

        b_Delete 	= (Button)  findViewById(R.id.b_Delete);
        b_Preview 	= (Button)  findViewById(R.id.b_Preview);

        b_Delete.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick (View v) { onDeleteVideoClicked(v); }
		});
        b_Preview.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick (View v) { onPreviewClicked(v); }
        });
        
    }

	public void onDeleteVideoClicked (View v) {
		// After the video is removed, the note data is flagged as edited so the change is treated
		// as unsaved. The menu then closes.
		APP.oAddNoteActivity.video_Delete(m_videoViewDB);
		APP.oAddNoteActivity.cData.setEdited();
		this.dismiss();
	}  
	
	public void onPreviewClicked (View v) {
		// Starts the preview for the bound video, then closes the menu.
		APP.oAddNoteActivity.video_Preview(m_videoViewDB);
		this.dismiss();
	}
}
