/*
 * A LinearLayout that shows one still image for a video file and carries binding data. init sizes
 * an ImageView to Viewer_Video.WIDTH by Viewer_Video.HEIGHT. It shows the video's first frame, or
 * a fallback picture from external storage when no frame comes back. A click sends the file name
 * as an ACTION_VIEW intent through the owning activity, and a long click opens a
 * Dialog_VideoViewDB_Menu. getDuration probes the file with a short-lived MediaPlayer.
 */
package com.pelrolin.noteitquick.databound;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.base.Util_Graphic;
import com.pelrolin.noteitquick.dialog.Dialog_VideoViewDB_Menu;
import com.pelrolin.noteitquick.viewer.Viewer_Video;

import java.io.IOException;

// This Video Viewer is basically just a still image;
// clicking it opens the real video player.

public class VideoViewDB extends LinearLayout {

	private static final String LOG_TAG      = "VideoRecorder";
	/**
	 * Request code passed to startActivityForResult, so the owning activity's result callback can
	 * recognise this launch.
	 */
	private static final int    REQUEST_CODE = 6384;

	private int 	 		    _DataIndex;
	private boolean 		    _IsDataBound;
	private String 			    _FileName;
	private String 			    _GroupName;
	/**
	 * Stored and returned only; the click handlers do not check it.
	 */
	private boolean 		    _isEditAllowed;
	private VideoViewDB	        m_videoViewDB	= null;
	private Context  		    m_Context;
	private Activity			m_Activity	    = null;
	private ImageView	        textureView;

	public boolean isEditAllowed() {
		return _isEditAllowed;
	}
	public boolean setEditAllowed(boolean tlEditAllowed) {
		
		_isEditAllowed = tlEditAllowed; 
		
		return _isEditAllowed;
	}
	
	public int 		getDataIndex()   { return  _DataIndex;		}
	public boolean 	getIsDataBound() { return  _IsDataBound;	}
	public String 	getFileName()    { return  _FileName;	    }
	public String   getGroupName()   { return  _GroupName;		}
	
	public void		setDataIndex(int     tnDataIndex)  { _DataIndex   = tnDataIndex;  }
	public void     setIsDataBound(boolean tlIsDataBound) { _IsDataBound = tlIsDataBound;}
	public void     setGroupName(String tcGroupName)      { _GroupName   = tcGroupName;   }

	/* 
	 * Duration of the video file in milliseconds, 0 if it can't be read.
	 */
	public int getDuration() {
	
		// Read the duration with a temporary MediaPlayer
		MediaPlayer m_Player = new MediaPlayer();
		// Stays 0 when the file name is null or prepare throws an IOException.
		int lnRetVal = 0;
		
		if (_FileName != null ) {
								
			try {
				
				// The file name is used as a path; prepare() is synchronous, so the calling thread
				// blocks while the file is opened.
				m_Player.setDataSource(_FileName);
				m_Player.prepare();
				
				lnRetVal = m_Player.getDuration(); 
				
			} catch (IOException e) {
				// Only IOException is caught; other exceptions from setDataSource or prepare
				// propagate to the caller.
				Log.e(LOG_TAG, "prepare() failed. Error=" + e.getMessage());
			}
		}
		
		// Frees the native player after a successful read, a caught IOException or no file name.
		m_Player.release(); 
		
		// Example: a 90-second clip returns 90000.
		return lnRetVal;
		
	}


	public VideoViewDB(Context context, Activity activity, String fileName) {
		super(context);
		
		m_Context       = context;
		m_Activity      = activity;
		this._FileName  = fileName;
		// init reads _FileName, so the file name must be assigned first.
		this.init();
	}
	
	private void init() {	
		
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(Viewer_Video.WIDTH, Viewer_Video.HEIGHT);
        // Show first frame still image
        //*********************************************************************************
		Bitmap bm = Util_Graphic.getFirstFrameFromVideo(m_Context, _FileName);
		// Fallback picture path under external storage, shown only when getFirstFrameFromVideo
		// returns null.
		Bitmap bm_NoImage = Util_Graphic.getBitmap_FromFileName(m_Context, Environment.getExternalStorageDirectory() + "/NoteItQuick/Resource/nophoto.png");

		
        // Self reference for the long-click dialog, where this would mean the listener.
        m_videoViewDB = this;
		textureView = new ImageView(m_Context);
		textureView.setLayoutParams(lParams);
		
		if (bm == null) {
			textureView.setImageBitmap(bm_NoImage);
		}else {
			textureView.setImageBitmap(bm);
		}
		textureView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		//*********************************************************************************
		
		/////////////////////////////////////////////////////////
		textureView.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				
				if (_FileName != null) {
					Uri fileUri = Uri.parse(_FileName);
					Intent intent = new Intent(Intent.ACTION_VIEW);
				    intent.setDataAndType(fileUri,"video/*");
				    
					// REMOVE ANY PREVIOUS ACTIVITIES ON THE STACK
					//////////////////////////////////////////////////////////////////////////
			        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);					

				    // Launched through the owning activity, so that activity's onActivityResult
				    // receives REQUEST_CODE.
				    m_Activity.startActivityForResult(intent, REQUEST_CODE);
				}	
			}});
		
		// 	Long click for option menu, as ImageViewDB's
		//////////////////////////////////////////////////////////
		textureView.setOnLongClickListener(new OnLongClickListener(){

			@Override
			public boolean onLongClick(View v) {
				APP.vibrateOnTouch(m_Context);
				Dialog_VideoViewDB_Menu oDialog_VideoViewDB_Menu = new Dialog_VideoViewDB_Menu(m_Context, m_Activity, _FileName, m_videoViewDB);
				oDialog_VideoViewDB_Menu.show();
				// Returning true consumes the long press, so the click listener does not also
				// fire.
				return true;
			}});

		
		// The still image is the only child of this layout.
		this.addView(textureView);
	
		return;
	}
	
}
