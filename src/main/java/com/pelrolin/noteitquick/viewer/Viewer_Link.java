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
import com.pelrolin.noteitquick.databound.ImageViewDB;
import com.pelrolin.noteitquick.databound.LinkViewDB;

/**
 * One link inside a horizontal strip (hsv). It has the same structure as the drawing viewer but
 * holds a LinkViewDB.
 */
public class Viewer_Link extends LinearLayout
{
	private Context m_Context;
	private Activity m_Activity;
	private int m_Index;
	private int m_Total;
	
	private NoteItem m_NoteItem;
	
	private String m_GroupName;
	
	private boolean _isEditAllowed;
	private LinearLayout.LayoutParams lParams;
	
	// Link viewer object.
	private LinkViewDB lvDB;
	
	// Define the link viewer's layout object.
	private LinearLayout m_WebPageLayout;
	
	// Define the viewer buttons.
	private ImageButton ibIconViewer;
	private ImageButton ibShare;
	private ImageButton ibAdd;
	private ImageButton ibDelete;
	private ImageButton ibPlay;
	
	// Define the viewer's text labels.
	private TextView tvDate;

	private TextView tvBottomLeft;
	private TextView tvBottomRight;
		
	public static int WIDTH = 0;
	/**
	 * 80 is the maximised link height used by MaximiseViewer. WIDTH is shared and overwritten by
	 * each constructor.
	 */
	public static int HEIGHT = 80;

	// Define the current state of the viewer.
	public boolean m_IsViewerMaximised = true;
	
	
	// Create an instance of the Viewer_Link's host HSV.
	public HorizontalScrollView_LinkView hsv;
	
	/**
	 * Assigned as the last step of the constructor. It is read only from the delete dialog, which
	 * opens after construction.
	 */
	private Viewer_Link thisControl;
	
	// Set MultiEdit mode status to true or false.
	public boolean isEditAllowed()
	{
		return _isEditAllowed;
	}
	
	/**
	 * The only path that shows add and delete after construction. It returns the argument
	 * unchanged.
	 */
	public boolean setEditAllowed(boolean tlEditAllowed)
	{
		_isEditAllowed = tlEditAllowed;
		lvDB.setEditAllowed(tlEditAllowed);
		
		if (_isEditAllowed)
		{
			ibAdd.setVisibility(View.VISIBLE);
			ibDelete.setVisibility(View.VISIBLE);
		} else
		{
			ibAdd.setVisibility(View.GONE);
			ibDelete.setVisibility(View.GONE);
		}		
		
		return _isEditAllowed;
	}

	/**
	 * Deleted means GONE, whatever set that visibility.
	 */
	public boolean isDeleted()
	{
		return (this.getVisibility() == View.GONE);
	}
		
	public Viewer_Link(final Context context, final Activity activity, final NoteItem oNoteItem, final HorizontalScrollView_LinkView toHSV,
			int index, int total, String cGroupName, AttributeSet attrs)
    {
		super(context, attrs);
		
		m_Context = context;
		m_Activity = activity;
		
		m_Index = index;
		m_Total = total;
		
		m_NoteItem = oNoteItem;
		m_GroupName = cGroupName;
		
        // Assign the host HSV.
        hsv = toHSV;
        
        // Set the horizontal layout for the custom view.
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        
		// Inflate the viewer UI.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is true, so the findViewById calls below search the views just inflated
		// into this layout.
		inflater.inflate(R.layout.viewer_link, this, true);

		// Determine the maximum screen width.
		WIDTH = Util_Graphic.getMaxScreenWidth();
		
		// Find and store the layout object.
		m_WebPageLayout = (LinearLayout) findViewById(R.id.m_WebPageLayout);
		
		// Initialise the viewer object.
		lvDB = new LinkViewDB(m_Activity);
	    lvDB.setLayoutParams(new LinearLayout.LayoutParams(ImageViewDB.WIDTH, LayoutParams.WRAP_CONTENT));
	    lvDB.setTag("pv" + m_Index);
	    lvDB.setDataIndex(oNoteItem.getDataIndex());
	    lvDB.setGroupName(cGroupName);
	    lvDB.setLinkURL(oNoteItem.getLinkURL());
	    lvDB.requestFocus();
	    m_WebPageLayout.addView(lvDB);
	    	    
		// Define the picture viewer touch and click listener.
        ibIconViewer = (ImageButton) findViewById(R.id.ibIconViewer);
        // This viewer's flag picks the direction, and every viewer in hsv follows it.
        ibIconViewer.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (m_IsViewerMaximised == true)
				{
					// Is the viewer state currently set to Maximised?
					// Then set it to minimised.
					
					// Vibrate the phone when touched.
					APP.vibrateOnTouch(m_Context);

					// Minimise the viewer.
					hsv.minimiseAll();
					
				} else
				{
					// The viewer state is currently set to Minimised.
					// Then set it to maximised.
					
					// Vibrate the phone when touched.
					APP.vibrateOnTouch(m_Context);
					
					// Maximise the viewer.
					hsv.maximiseAll();
				}
			}
		});
		
		// Define the picture viewer share icon button.
        ibShare = (ImageButton) findViewById(R.id.ibShare);
        // Shares the URL the link currently shows.
        ibShare.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Vibrate the phone when touched.
				APP.vibrateOnTouch(m_Context);
				
				// Share button touched.
				APP.share_Text(m_Activity, lvDB.getLinkURL());
			}
		});		

		// Define the link viewer add icon button.
        ibAdd = (ImageButton) findViewById(R.id.ibAddLink);
        ibAdd.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Ignored while editing is off.
				if (_isEditAllowed)
				{
					// Vibrate the phone when touched.
					APP.vibrateOnTouch(m_Context);
					
					// Add button touched.
					// Store a copy of the current HSV.
					APP.current_HorizontalScrollView_LinkView = hsv;
					
					// Add the link web view to the note.
					APP.oAddNoteActivity.link_CreateControl_Append();
				}
			}
		});
		
		// _isEditAllowed is still false at this point, so both buttons always start hidden.
		if (_isEditAllowed)
		{
			ibAdd.setVisibility(View.VISIBLE);
		} else
		{
			ibAdd.setVisibility(View.GONE);
		}			

		// Define the picture viewer delete icon button.
        ibDelete = (ImageButton) findViewById(R.id.ibDeleteLink);
        ibDelete.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (_isEditAllowed)
				{
					// Vibrate the phone when touched.
					APP.vibrateOnTouch(m_Context);
					
					AlertDialog.Builder builder = new AlertDialog.Builder(m_Context);
					// Not cancelable: only Yes or No closes the dialog.
					builder.setMessage(APP.oAddNoteActivity.m_Context.getString(R.string.confirm_delete_link))
							.setCancelable(false)
							.setPositiveButton("Yes", new DialogInterface.OnClickListener()
									{
										// Marks the constructor's note item index, not
										// m_NoteItem's, then removes this view from hsv.
										public void onClick(DialogInterface dialog, int id)
										{
											// Vibrate the phone when touched.
											APP.vibrateOnTouch(m_Context);
											
											// Mark the link web page item for deletion.
											APP.oAddNoteActivity.cData.markedForDeleteNoteItem(oNoteItem.getDataIndex());
											
											// Remove the view from the host view.
											hsv.removeControlFromHSV(thisControl);
										}
									})
							.setNegativeButton("No", new DialogInterface.OnClickListener()
									{
										public void onClick(DialogInterface dialog, int id)
										{
											// Vibrate the phone when touched.
											APP.vibrateOnTouch(m_Context);
											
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
			ibDelete.setVisibility(View.VISIBLE);
		} else
		{
			ibDelete.setVisibility(View.GONE);
		}			
		
		// Define the Date text label.
		tvDate = (TextView) findViewById(R.id.tvNoteItemTitle);
		tvDate.setText("");
		
		// Define the bottom left text label.
		tvBottomLeft = (TextView) findViewById(R.id.tvBottomLeft);
		tvBottomLeft.setText("");

		// Define the bottom right text label.
		tvBottomRight = (TextView) findViewById(R.id.tvBottomRight);
		tvBottomRight.setText(" " + m_Context.getString(R.string.multiple_links) + " ");
    	
		// Store a copy of this control.
        thisControl = this;
        
    }
	
	/**
	 * Shrinks the link to zero, then sets its height to 0 after 225 ms. Handler() needs a Looper
	 * on the calling thread.
	 */
	public void MinimiseViewer()
	{			
		// Initialise the duration of the animation.
		int lnDuration = 225;
		
		// Define the animation object.
		Animation Shrink = new ScaleAnimation(
			1, 0, // Start and end values for the X axis scaling
			1, 0); // Start and end values for the Y axis scaling

		// How long the animation will take.
		Shrink.setDuration(lnDuration);
		// Keeps the zero scale after the animation ends until the height collapse runs.
		Shrink.setFillEnabled(true);
		Shrink.setFillAfter(true);
		
		// Start the animation.
		lvDB.startAnimation(Shrink);
		
		// Use the handler to run the Runnable code.
		Handler handler = new Handler();

		// Give time for the previous animation to complete.
        handler.postDelayed(new Runnable()
        {  
            public void run()
            {
            	// Set the layout, unless the viewer was maximised again meanwhile.
            	if (!m_IsViewerMaximised) {
            		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0);
            		lvDB.setLayoutParams(lParams);
            	}
            }}, lnDuration);
		
		// The flag flips immediately, before the delayed collapse.
		m_IsViewerMaximised = false;
	}
	
	/**
	 * Sets the height to HEIGHT (80) at once, so the grow animation has room.
	 */
	public void MaximiseViewer()
	{
		// Initialise the duration of the animation.
		int lnDuration = 225;

		// Define the animation object.
		Animation Grow = new ScaleAnimation(
				0, 1, // Start and end values for the X axis scaling
				0, 1);

		// How long the animation will take.
		Grow.setDuration(lnDuration);
		Grow.setFillEnabled(true);
		Grow.setFillAfter(true);

		// Start the animation.
		lvDB.startAnimation(Grow);
		
		// Define the layout parameters, and set the height.
    	LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, HEIGHT);
		lvDB.setLayoutParams(lParams);        	

		m_IsViewerMaximised = true;
	}

	/**
	 * Does not update m_IsViewerMaximised.
	 */
	public void setMaxImageHeight(int maxHeight)
	{
		// Set the height of the viewer.
	    LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, maxHeight);
	    lvDB.setLayoutParams(lParams);
	}

	// Get and set the viewer's Data_ID.
	public long getDataIndex()
	{
		return lvDB.getDataIndex();
	}
	
	public String getLinkURL()
	{
		return lvDB.getLinkURL();
	}
	
	public void setDataIndex(int tnDataIndex)
	{
		lvDB.setDataIndex(tnDataIndex);
	}

	public void setLinkURL(String tcLinkURL)
	{
		lvDB.setLinkURL(tcLinkURL);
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
	 * Copies lvDB's current URL into m_NoteItem before returning it, so edits made in the view
	 * reach the item. This throws if m_NoteItem has been set to null.
	 */
	public NoteItem getData_NoteItem()
	{
		m_NoteItem.setLinkURL(lvDB.getLinkURL());
		return m_NoteItem;
	}
	
	public void setData_NoteItem(NoteItem toNoteItem)
	{
		m_NoteItem = toNoteItem;
	}
		
}
