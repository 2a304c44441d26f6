/*
 * Builds one horizontal card that wraps an AudioViewDB control for a single audio note item, with
 * buttons to collapse or expand, share, add and delete. The constructor inflates the layout, wires
 * every button and creates the AudioViewDB, choosing play mode when it reports a positive duration
 * and record mode otherwise. The surrounding HorizontalScrollView_AudioView is the shared owner:
 * the icon button asks it to minimise or maximise all viewers, and a confirmed delete asks it to
 * remove this card. MinimiseViewer and MaximiseViewer pair a 225 ms scale animation with a layout
 * height change, coordinated through m_IsViewerMaximised.
 */
package com.pelrolin.noteitquick.viewer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.base.Util_Graphic;
import com.pelrolin.noteitquick.data.NoteItem;
import com.pelrolin.noteitquick.databound.AudioViewDB;
import com.pelrolin.noteitquick.dialog.Dialog_SelectDataSource_Menu;

public class Viewer_Audio extends LinearLayout
{
	/**
	 * Static, so it is shared by every instance and overwritten with the screen width each time
	 * one is constructed; it becomes the AudioViewDB width.
	 */
	public static int WIDTH;

	/**
	 * Height in pixels given to the audio control by MaximiseViewer.
	 */
	public		static	int HEIGHT 				= 400;
	
	private 			Context m_Context;
	private 			Activity m_Activity;
	/**
	 * Assigned as the last constructor step; the delete confirmation callback uses it to hand this
	 * card to removeControlFromHSV.
	 */
	private 			Viewer_Audio thisControl;
	
	private TextView 	tvDate;
	private TextView 	tvBottomRight;

	
	private int			m_Index;
	private int			m_Total;
	private boolean		m_IsViewerMaximised = true;
	private String      m_GroupName;
	
	private	AudioViewDB	avDB;
	
	private ImageButton ibIconViewer;
	private ImageButton ibShare;
	private ImageButton ibAdd;
	private ImageButton ibDelete;
	
	private ImageButton ibPlay;
	
	private LinearLayout.LayoutParams lParams;
	
	private NoteItem m_NoteItem;

	private HorizontalScrollView_AudioView hsv;
	private LinearLayout m_AudioLayout;
	
	/**
	 * Starts false, so the add and delete buttons are hidden until setEditAllowed(true) is called.
	 */
	private boolean _isEditAllowed;
	public  boolean isEditAllowed() {
		return this._isEditAllowed;
	}
	/**
	 * Must be called after construction because it dereferences avDB; returns the value just
	 * stored.
	 */
	public boolean setEditAllowed(boolean tlEditAllowed) {//Sets EditAllowed for both Viewer and the AudioDB control.
		this._isEditAllowed = tlEditAllowed;
		avDB.setEditAllowed(tlEditAllowed);
		//Show or hide the add/delete buttons
		if (this._isEditAllowed) {
			ibAdd.setVisibility(View.VISIBLE);//Turn on the buttons
			ibDelete.setVisibility(View.VISIBLE);
		}
		else {
			ibAdd.setVisibility(View.GONE);//Turn off the buttons
			ibDelete.setVisibility(View.GONE);
		}
		return _isEditAllowed;
	}
	public  boolean isDeleted() {
		return (this.getVisibility() == View.GONE);//GONE = Delete!
	}
	
	public Viewer_Audio(final Context context,Activity activity, final NoteItem oNoteItem, HorizontalScrollView_AudioView toHSV, int index, int total, String cGroupName, AttributeSet attrs) {
		super(context, attrs);
		m_Context = context;
		m_Activity = activity;
		m_NoteItem = oNoteItem;
		m_Index  = index;
		m_Total  = total;
		m_GroupName = cGroupName;
		this.hsv = toHSV;
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setGravity(Gravity.CENTER_VERTICAL);
		LayoutInflater li = (LayoutInflater)  context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        	 li.inflate( R.layout.viewer_audio, this, true);
        	 WIDTH  = Util_Graphic.getMaxScreenWidth();
        	//Buttons 
		ibIconViewer = (ImageButton)findViewById(R.id.ibIconViewer);
		ibIconViewer.setOnClickListener(new OnClickListener() {
	    	   @Override
				public void onClick(View v) {
		    	  // The choice rests on this card's own flag, but the action goes through hsv and
		    	  // applies to all viewers there.
		    	  if (m_IsViewerMaximised) {
						APP.vibrateOnTouch(m_Context);
						hsv.minimiseAll();
		    	  }
		    	  else {
		    		  APP.vibrateOnTouch(m_Context);
		    		  hsv.maximiseAll();
		    	  }
		    	  
		       } 
		  });
		ibShare = (ImageButton)findViewById(R.id.ibShare);	
		ibShare.setOnClickListener(new OnClickListener() {
	    	   @Override
				public void onClick(View v) {
	    		   APP.vibrateOnTouch(m_Context);
	    		   APP.share_Audio(m_Activity,m_NoteItem.getFileName());
		       } 
		  });
		
		//ADD
		ibAdd = (ImageButton)findViewById(R.id.ibAddAudio);
		ibAdd.setOnClickListener(new OnClickListener() {
	    	   @Override
				public void onClick(View v) {
	    		   
	    		   // Clicks are ignored while editing is off, even if the button is somehow shown.
	    		   if (_isEditAllowed) {
		    		   APP.vibrateOnTouch(m_Context);
			    	   // Publishes this scroll view globally before the source menu opens.
			    	   APP.current_HorizontalScrollView_AudioView = hsv;
			    	   Dialog_SelectDataSource_Menu oDialog = new Dialog_SelectDataSource_Menu(m_Context,m_Activity,hsv);
						oDialog.show();
	    		   }
	    		   
		       } 
		  });
		// During construction the flag still holds its default false, so this always hides the
		// button here.
		if (_isEditAllowed) {//Editing is allowed
			ibAdd.setVisibility(View.VISIBLE);//Turn on the add button
		}
		else {
			ibAdd.setVisibility(View.GONE);//Turn off the add button
		}
		//DELETE
		ibDelete = (ImageButton)findViewById(R.id.ibDeleteAudio);
		ibDelete.setOnClickListener(new OnClickListener() {
			   @Override
				public void onClick(View v) {
				   if (_isEditAllowed) {
					   APP.vibrateOnTouch(m_Context);
					   
						AlertDialog.Builder builder = new AlertDialog.Builder(m_Context);
						builder.setMessage(APP.oAddNoteActivity.m_Context.getString(R.string.confirm_delete_audio))
						       .setCancelable(false)
						       .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						           public void onClick(DialogInterface dialog, int id) {
						        	   APP.vibrateOnTouch(m_Context);
						        	   // Playback is stopped before the item is marked and the
						        	   // card removed, so no audio keeps running from a detached
						        	   // view.
						        	   avDB.stopPlaying();
						        	   // Uses the data index of the note item passed to the
						        	   // constructor, not m_NoteItem.
						        	   APP.oAddNoteActivity.cData.markedForDeleteNoteItem(oNoteItem.getDataIndex());
						        	   hsv.removeControlFromHSV(thisControl);
						           }
						       })
						       .setNegativeButton("No", new DialogInterface.OnClickListener() {
						           public void onClick(DialogInterface dialog, int id) {
						        	   APP.vibrateOnTouch(m_Context);
						                dialog.cancel();
						           }
						       });
							AlertDialog alert = builder.create();
							alert.show();
				   }
		       } 
		  });
	   if (_isEditAllowed) {//Editing is allowed
			ibDelete.setVisibility(View.VISIBLE);//Turn on the delete button
		}
		else {
			ibDelete.setVisibility(View.GONE);//Turn off the delete button
		}
		
		//Audio Layout
		m_AudioLayout = (LinearLayout)findViewById(R.id.m_AudioLayout);
		avDB = new AudioViewDB(m_Context,oNoteItem.getFileName(),this);//AudioView DB
		avDB.setLayoutParams(new LayoutParams(WIDTH,LayoutParams.WRAP_CONTENT));
		// Tag is "vv" plus the index, e.g. index 2 gives "vv2".
		avDB.setTag("vv" + m_Index);
		avDB.setDataIndex(oNoteItem.getDataIndex());
		avDB.setGroupName(cGroupName);//NoteItem value
		// A positive duration means an existing recording to play; zero leaves the control ready
		// to record.
		if (avDB.getDuration() > 0) {
			avDB.setPlayMode();	
		}
		else {
			avDB.setRecordMode();
		}
		avDB.requestFocus();
		m_AudioLayout.addView(avDB);
		//Texts
		tvDate = (TextView)findViewById(R.id.tvNoteItemTitle);
		tvDate.setText("");
		populateInfoText_BottomRight();
		this.thisControl = this;
	}
public void populateInfoText_BottomRight() {
    // The view is looked up here; setBottomRightLabel relies on this lookup having run during
    // construction.
    tvBottomRight = (TextView)findViewById(R.id.tvBottomRight);
	tvBottomRight.setText(" " + m_Context.getString(R.string.multiple_audios) + " ");
}
public void destroyMediaPlayer() {
	
	avDB.destroy();
}
		  
public void MinimiseViewer() {
	// One value drives both the animation length and the delay before the height change.
	int lnDuration = 225;
	// Scales from full size to zero on both axes; fillAfter keeps the collapsed look once the
	// animation ends.
	Animation scaling = new ScaleAnimation(1,0,1,0); // Start to End size
	scaling.setDuration(lnDuration);
	scaling.setFillEnabled(true);
	scaling.setFillAfter(true);
	avDB.startAnimation(scaling);
	
	  // this set the final size of the object after the animation
	// posted with a delay so it is applied once the animation has finished
	Handler handler = new Handler();
	// The Runnable runs on the calling thread's looper after 225 ms. Its flag check skips the zero
	// height if MaximiseViewer ran in the meantime.
	handler.postDelayed( new Runnable() 
	{
		public void run() 
		{
			if (!m_IsViewerMaximised) {
				LayoutParams lParams = new LayoutParams(LayoutParams.MATCH_PARENT,0);
				avDB.setLayoutParams(lParams);
			}
		}
	}, lnDuration);
	
	// Set right after posting, so the delayed check sees false unless a maximise intervenes.
	m_IsViewerMaximised = false;
}
public void MaximiseViewer() {
	int lnDuration = 225;
	Animation scaling = new ScaleAnimation(0,1,0,1); // Start to End size
	scaling.setDuration(lnDuration);
	scaling.setFillEnabled(true);
	scaling.setFillAfter(true);
	avDB.startAnimation(scaling);
	
	   // this set the final size of the object after the animation
	LayoutParams lParams = new LayoutParams(LayoutParams.FILL_PARENT,Viewer_Audio.HEIGHT);
	avDB.setLayoutParams(lParams);
	
	m_IsViewerMaximised = true;
}

public void setMaxImageHeight(int maxHeight){
	// Sets the audio control to full width and the given height without touching the maximised
	// flag.
	LayoutParams lParams = new LayoutParams(LayoutParams.FILL_PARENT,maxHeight);
	 avDB.setLayoutParams(lParams);
	
}



public 		int		getDataIndex()				{ return avDB.getDataIndex();}
public 	    String  getFileName()               {  return avDB.getFileName();}
/**
 * Changes only the AudioViewDB index; m_NoteItem and the note item captured by the delete handler
 * keep their own.
 */
public 		void    setID(int tnDataIndex) 		{ avDB.setDataIndex(tnDataIndex);}

public 		void    setBottomLeftLabel(String tcStr)	{ }
public 		void    setBottomRightLabel(String tcStr)	{ tvBottomRight.setText(tcStr); }
public NoteItem getData_NoteItem() {
	return m_NoteItem;
}	
	public void setData_NoteItem(NoteItem toNoteItem) {
		// The share button reads m_NoteItem on each click, so it follows this replacement. The
		// audio control and the delete handler keep the constructor's note item.
		m_NoteItem = toNoteItem;
	}
}
