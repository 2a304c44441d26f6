package com.pelrolin.noteitquick.dialog;

import android.app.AlertDialog;

import com.pelrolin.noteitquick.activity.AddNoteActivity;
import com.pelrolin.noteitquick.databound.VideoViewDB;

/**
 * Plays a note's video.
 */
public class Dialog_VideoPreview extends AlertDialog {

	public Dialog_VideoPreview(AddNoteActivity activity, VideoViewDB videoViewDB) {
		super(activity);
	}
}
