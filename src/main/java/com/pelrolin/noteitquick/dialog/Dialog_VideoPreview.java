/*
 * The player is built in onCreate rather than in the constructor, so the VideoView exists only
 * once the dialog is shown, and onStop releases it again.
 */
package com.pelrolin.noteitquick.dialog;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Window;
import android.widget.MediaController;
import android.widget.VideoView;

import com.pelrolin.noteitquick.activity.AddNoteActivity;
import com.pelrolin.noteitquick.databound.VideoViewDB;

/**
 * Plays a note's video, with the player's controls, and closes when it has played to its end.
 * Playback stops when the dialog is closed.
 */
public class Dialog_VideoPreview extends AlertDialog {
	private AddNoteActivity m_Activity;
	private VideoViewDB m_VideoViewDB;
	private VideoView m_VideoView;

	public Dialog_VideoPreview(AddNoteActivity activity, VideoViewDB videoViewDB) {
		super(activity);
		m_Activity = activity;
		m_VideoViewDB = videoViewDB;
		// Requested here, ahead of the setContentView in onCreate, because a window feature cannot
		// be requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_VideoView = new VideoView(m_Activity);
		setContentView(m_VideoView);

		MediaController oMediaController = new MediaController(m_Activity);
		// Anchoring the controller to the video puts its control bar over the video in this
		// dialog's window.
		oMediaController.setAnchorView(m_VideoView);
		m_VideoView.setMediaController(oMediaController);
		m_VideoView.setVideoPath(m_VideoViewDB.getFileName());

		m_VideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			// Dismissing at the end also takes the dialog through onStop, which stops playback.
			@Override public void onCompletion(MediaPlayer mp) { dismiss(); }
		});
		m_VideoView.start();
	}

	@Override
	protected void onStop() {
		// m_VideoView is assigned only in onCreate, so this relies on the dialog having been
		// shown.
		m_VideoView.stopPlayback();
		super.onStop();
	}
}
