/*
 * Builds one horizontal video row for a note. It inflates the viewer_video layout, embeds a
 * VideoViewDB for the NoteItem's file and wires buttons to collapse or expand every viewer in the
 * owning HorizontalScrollView_VideoView, share the file, add more media through a data-source
 * dialog, and delete after confirmation. Edit permission is off until setEditAllowed is called,
 * and it gates both the visibility of the add and delete buttons and the work their listeners do.
 * MinimiseViewer and MaximiseViewer animate the embedded video and keep m_IsViewerMaximised, which
 * the icon button reads to pick the next direction.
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
import com.pelrolin.noteitquick.base.Util_Date;
import com.pelrolin.noteitquick.base.Util_Graphic;
import com.pelrolin.noteitquick.data.NoteItem;
import com.pelrolin.noteitquick.databound.VideoViewDB;
import com.pelrolin.noteitquick.dialog.Dialog_SelectDataSource_Menu;

public class Viewer_Video extends LinearLayout
{ 
	/**
	 * Static and shared by every instance; each constructor overwrites WIDTH with the screen width
	 * before sizing its video, while HEIGHT is the fixed height used at construction and on
	 * maximise.
	 */
	public static int WIDTH;
	public static int HEIGHT = 580;
	
	private Context m_Context;
	private Activity m_Activity;
	private int m_Index;
	private int m_Total;
	private NoteItem m_NoteItem;
	private String m_GroupName;
	
    public HorizontalScrollView_VideoView hsv;
    
    private LinearLayout.LayoutParams lParams;
    
    private ImageButton ibIconViewer;
    private ImageButton ibShare;
    private ImageButton ibAdd;
    private ImageButton ibDelete;
    
    private LinearLayout m_VideoLayout;
    
 // Video View Data Bound Control
    public VideoViewDB vvDB;
    
    private TextView tvDate;
    private TextView tvBottomLeft;
    private TextView tvBottomRight;
    
    private boolean _isEditAllowed;
    public boolean isEditAllowed(){return _isEditAllowed;}
	/**
	 * Shows or hides the add and delete buttons to match the flag, and returns the new value.
	 */
	public boolean setEditAllowed(boolean tlEditAllowed)
	{
		_isEditAllowed = tlEditAllowed;
		if (_isEditAllowed)
		{
			ibAdd.setVisibility(android.view.View.VISIBLE);
			ibDelete.setVisibility(android.view.View.VISIBLE);
		}
		else
		{
			ibAdd.setVisibility(android.view.View.GONE);
			ibDelete.setVisibility(android.view.View.GONE);
		}
		return _isEditAllowed;
	} 
	
	/**
	 * A control hidden with GONE counts as deleted, so any code that sets this view to GONE also
	 * makes it report as deleted.
	 */
	public boolean isDeleted()
	{
		if (getVisibility() == View.GONE) 
			return true;
		else 
			return false;
	}
    
    /**
     * Lets the anonymous dialog listener pass the outer control to hsv.removeControlFromHSV; it is
     * assigned at the end of the constructor, before any click can reach the listener.
     */
    private Viewer_Video thisControl;
    	
    public Viewer_Video(Context context, Activity activity, NoteItem oNoteItem, HorizontalScrollView_VideoView toHSV, int index,  int total, String cGroupName, AttributeSet attrs) 
	{					
		super(context, attrs);
		m_Context = context;
		m_Activity = activity;
		m_Index = index;
		m_Total = total;
		m_NoteItem = oNoteItem;
		m_GroupName = cGroupName;
		hsv = toHSV;
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		
		LayoutInflater LayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with attachToRoot true makes the layout's children children of this
		// LinearLayout, which the findViewById calls below depend on.
		LayoutInflater.inflate(R.layout.viewer_video, this, true);
		
		WIDTH = Util_Graphic.getMaxScreenWidth();
		
		ibIconViewer = (ImageButton) findViewById(R.id.ibIconViewer);
		ibIconViewer.setOnClickListener(new OnClickListener()
        {
			public void onClick(View v) 
			{
				// The direction comes from this row's own flag but is applied to all rows through
				// hsv, so one tap collapses or expands every viewer together.
				if (m_IsViewerMaximised)
				{
					APP.vibrateOnTouch(APP.oAddNoteActivity.m_Context);
					hsv.minimiseAll();
				}
				else
				{
					APP.vibrateOnTouch(APP.oAddNoteActivity.m_Context);
					hsv.maximiseAll();
				}
			}
        });
    	
        ibShare = (ImageButton) findViewById(R.id.ibShare);
        ibShare.setOnClickListener(new OnClickListener()
        {
			public void onClick(View v) 
			{
				APP.vibrateOnTouch(APP.oAddNoteActivity.m_Context);
				// Share the video
				APP.share_Video(m_Activity, oNoteItem.getFileName());
			}
        });
    	
    	ibAdd = (ImageButton) findViewById(R.id.ibAddVideo);
    	ibAdd.setOnClickListener(new OnClickListener()
    	{
			public void onClick(View v) 
			{		
				if (_isEditAllowed)
				{
					APP.vibrateOnTouch(m_Context);
					// Stores this scroll view in a shared static before opening the dialog, so the
					// static holds whichever row's scroll view last opened it.
					APP.current_HorizontalScrollView_VideoView = hsv;
					Dialog_SelectDataSource_Menu oDialog = new Dialog_SelectDataSource_Menu(m_Context, m_Activity, hsv);
					oDialog.show();
				}
				
			}
    	});
    	// _isEditAllowed still has its default false here, so the constructor always hides the add
    	// button until setEditAllowed(true) is called.
    	if (_isEditAllowed)
		{
   			ibAdd.setVisibility(android.view.View.VISIBLE);
    	}
   		else
   			ibAdd.setVisibility(android.view.View.GONE);
    	
    	ibDelete = (ImageButton) findViewById(R.id.ibDeleteVideo);
    	ibDelete.setOnClickListener(new OnClickListener()
    	{
			public void onClick(View v) 
			{
				if (_isEditAllowed)
				{
					// Vibrate on OnTouch
					APP.vibrateOnTouch(APP.oAddNoteActivity.m_Context);
					
					// The dialog cannot be cancelled, so only Yes or No closes it; Yes marks the
					// item for deletion by its data index, then removes this row from the scroll
					// view.
					AlertDialog.Builder builder = new AlertDialog.Builder(m_Context);
					builder.setMessage(APP.oAddNoteActivity.m_Context.getString(R.string.confirm_delete_video))
					       .setCancelable(false)
					       .setPositiveButton("Yes", new DialogInterface.OnClickListener() 
					       {
					           public void onClick(DialogInterface dialog, int id) 
					           {
					        	   APP.vibrateOnTouch(APP.oAddNoteActivity.m_Context);
					        	   APP.oAddNoteActivity.cData.markedForDeleteNoteItem(oNoteItem.getDataIndex());
					        	   hsv.removeControlFromHSV(thisControl);
	                           }
					       })
					       .setNegativeButton("No", new DialogInterface.OnClickListener() 
					       {
					           public void onClick(DialogInterface dialog, int id) 
					           {
					        	   APP.vibrateOnTouch(APP.oAddNoteActivity.m_Context);
					        	   dialog.cancel();
					           }
					       });
						AlertDialog alert = builder.create();
						alert.show();
				}
			}
    	});
    	if (_isEditAllowed)
		{
   			ibDelete.setVisibility(android.view.View.VISIBLE);
    	}
   		else
   			ibDelete.setVisibility(android.view.View.GONE);
    	
    	m_VideoLayout = (LinearLayout) findViewById(R.id.m_VideoLayout);
    	
    	// Create Another Video DataBound View Control and add to the layout
    	vvDB = new VideoViewDB(m_Context, m_Activity, oNoteItem.getFileName());
    	vvDB.setLayoutParams(new LinearLayout.LayoutParams(WIDTH, HEIGHT));
    	// The tag joins "vv" with the row index, so index 3 gives "vv3".
    	vvDB.setTag("vv" + m_Index);
		vvDB.setDataIndex(oNoteItem.getDataIndex());
		vvDB.setGroupName(cGroupName);
		
		vvDB.requestFocus();
		
		m_VideoLayout.addView(vvDB);
		
		// Clear the middle label
    	tvDate = (TextView) findViewById(R.id.tvNoteItemTitle);
		tvDate.setText(""); 
		
		// Set the bottom left label to the video duration; calc in mili seconds
		int lnDurationMilli = vvDB.getDuration();
		
		// Format the duration
		String lcVideoDuration = Util_Date.getHourMinuteSecond(lnDurationMilli);		
		// The duration comes from vvDB as milliseconds and is formatted before display; for
		// example 65000 ms is passed to Util_Date.getHourMinuteSecond.
		tvBottomLeft = (TextView) findViewById(R.id.tvBottomLeft);
		tvBottomLeft.setText(lcVideoDuration); 
		
		// Set the bottom right label to the multiple videos label
		tvBottomRight = (TextView) findViewById(R.id.tvBottomRight);
		// The label is padded with one space on each side.
		tvBottomRight.setText(" " + m_Context.getString(R.string.multiple_videos) + " "); 
		
		thisControl = this;
	}
    /**
     * Starts true to match the full HEIGHT the video is given at construction.
     */
    private boolean m_IsViewerMaximised = true; 
    public void MinimiseViewer()
    {
		// The same 225 ms is used for the animation and the delayed runnable, so the height
		// collapse happens only after the shrink animation finishes.
		int lnDuration = 225; 
		Animation scaling = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f);	
		scaling.setDuration(lnDuration);
		
		scaling.setFillEnabled(true);
		// With fill-after on, the view stays drawn at scale zero once the animation ends, until
		// another animation replaces it.
		scaling.setFillAfter(true);

		vvDB.startAnimation(scaling);
		
		Handler handler = new Handler();
		handler.postDelayed(new Runnable()
		{
			public void run()
			{
				// If MaximiseViewer runs within the 225 ms, the flag is true again and this skip
				// keeps the re-expanded video from being set to height 0.
				if (m_IsViewerMaximised)
					return;
				LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, 0);
				vvDB.setLayoutParams(lParams);
			}
		}, lnDuration);
		// The flag is cleared right after posting; the runnable reads it only when it fires later,
		// so it sees the latest state.
		m_IsViewerMaximised = false;
		
		return;    	
    }     
    public void MaximiseViewer()
    {
    	int lnDuration = 225;
		Animation scaling = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f);		 
		scaling.setDuration(lnDuration);
		
		scaling.setFillEnabled(true);
		scaling.setFillAfter(true);

		vvDB.startAnimation(scaling);
		
		// The full height is restored at once, so the grow animation plays in a full-size slot;
		// the width becomes FILL_PARENT, not the WIDTH used at construction.
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, HEIGHT);
		vvDB.setLayoutParams(lParams);
		
		m_IsViewerMaximised = true;
		
		return;    	
    }
    
    /**
     * Replaces the video's layout parameters without touching m_IsViewerMaximised, so a later
     * minimise or maximise overrides this height.
     */
    public void setMaxImageHeight(int maxHeight) // Set the max height of the image to one that fits on the screen
    {
    	LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, maxHeight);
    	vvDB.setLayoutParams(lParams);
    }
    
    /**
     * The data index lives in vvDB, set from the NoteItem at construction; setDataIndex changes it
     * there, not in m_NoteItem.
     */
    public int getDataIndex()
	{
		return vvDB.getDataIndex();
	}
    public String getFileName()
    {
    	return vvDB.getFileName();
    }
	public void setDataIndex(int tnDataIndex)
	{
		vvDB.setDataIndex(tnDataIndex);
	}
	public void setBottomLeftLabel(String tcStr)
	{		
		tvBottomLeft.setText(tcStr);
	}
	public void setBottomRightLabel(String tcStr)
	{		
		tvBottomRight.setText(tcStr);
	}
	
    /**
     * Replacing the NoteItem does not rebuild vvDB or refresh the labels.
     */
    public NoteItem getData_NoteItem(){return m_NoteItem;}
	public void setData_NoteItem(NoteItem toNoteItem){m_NoteItem = toNoteItem;}
}
