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
import com.pelrolin.noteitquick.dialog.Dialog_SelectDataSource_Menu;

/**
 * One drawing shown inside a horizontal strip (hsv). The constructor builds the image view and
 * wires the buttons. The buttons then act on the host strip, not only on this view.
 */
public class Viewer_Drawing extends LinearLayout
{
	private Context m_Context;
	private Activity m_Activity;
	private int m_Index;
	private int m_Total;
	private String m_GroupName;
	
	private boolean _isEditAllowed;
	private LinearLayout.LayoutParams lParams;
	
	// Drawing viewer object.
	private ImageViewDB pvDB;
	
	// Define the picture viewer's layout object.
	private LinearLayout m_DrawingLayout;
	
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
		
	/**
	 * WIDTH is shared by every instance, and each constructor overwrites it with the maximum
	 * screen width. HEIGHT is the maximised drawing height that MaximiseViewer applies.
	 */
	public static int WIDTH = 0;
	public static int HEIGHT = 580;

	// Define the current state of the viewer.
	public boolean m_IsViewerMaximised = true;
	
	// Create an instance of the NoteItem class.
	public NoteItem m_NoteItem;
	
	// Create an instance of the Viewer_Drawing's host HSV.
	public HorizontalScrollView_DrawingView hsv;
	
	/**
	 * Assigned as the last step of the constructor. It is only read by the delete dialog, which
	 * can open only after construction has finished.
	 */
	private Viewer_Drawing thisControl;
	
	// Set MultiEdit mode status to true or false.
	public boolean isEditAllowed()
	{
		return _isEditAllowed;
	}
	
	/**
	 * The only path that shows add and delete after construction. It returns the value that was
	 * passed in.
	 */
	public boolean setEditAllowed(boolean tlEditAllowed)
	{
		_isEditAllowed = tlEditAllowed;
		pvDB.setEditAllowed(tlEditAllowed);
		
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
	 * A viewer counts as deleted whenever it is GONE, whatever hid it.
	 */
	public boolean isDeleted()
	{
		return (this.getVisibility() == View.GONE);
	}
		
	public Viewer_Drawing(final Context context, final Activity activity, final NoteItem toNoteItem, final HorizontalScrollView_DrawingView toHSV,
			int index, int total, String cGroupName, AttributeSet attrs)
    {
		super(context, attrs);
		
		m_Context = context;
		m_Activity = activity;
		
		m_Index = index;
		m_Total = total;
		m_GroupName = cGroupName;
		m_NoteItem = toNoteItem;
		
        // Assign the host HSV.
        hsv = toHSV;
        
        // Set the horizontal layout for the custom view.
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        
		// Inflate the viewer UI.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is true, so the inflated views become children of this layout. That is why
		// the findViewById calls below can run on this view.
		inflater.inflate(R.layout.viewer_drawing, this, true);

		// Determine the maximum screen width.
		WIDTH = Util_Graphic.getMaxScreenWidth();
		
		// Find and store the layout object.
		m_DrawingLayout = (LinearLayout) findViewById(R.id.m_DrawingLayout);
		
		// Initialise the viewer object.
		pvDB = new ImageViewDB(m_Context, m_Activity, toNoteItem.getFileName(), "DRAWING");
	    pvDB.setLayoutParams(new LinearLayout.LayoutParams(ImageViewDB.WIDTH, LayoutParams.WRAP_CONTENT));
	    pvDB.setTag("pv" + m_Index);
	    pvDB.setDataIndex(toNoteItem.getDataIndex());
	    pvDB.setGroupName(cGroupName);
	    pvDB.requestFocus();
		m_DrawingLayout.addView(pvDB);
	    	    
		// Define the picture viewer touch and click listener.
        ibIconViewer = (ImageButton) findViewById(R.id.ibIconViewer);
        // The choice follows this viewer's own flag, but the result applies to every viewer in hsv
        // through minimiseAll or maximiseAll.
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
        // Shares the file name captured at construction. A NoteItem set later through
        // setData_NoteItem is not used here.
        ibShare.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Vibrate the phone when touched.
				APP.vibrateOnTouch(m_Context);
				
				// Share button touched.
				APP.share_Image(m_Activity, toNoteItem.getFileName());
			}
		});		
		
		// Define the picture viewer add icon button.
        ibAdd = (ImageButton) findViewById(R.id.ibAddDrawing);
        ibAdd.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Clicks do nothing while editing is off, even if the button is visible.
				if (_isEditAllowed)
				{
					// Vibrate the phone when touched.
					APP.vibrateOnTouch(m_Context);
					
					// Add button touched.
					// Store a copy of the current HSV.
					APP.current_HorizontalScrollView_DrawingView = hsv;
					
					// Show the Drawing select menu.
	        		Dialog_SelectDataSource_Menu oDialog = new Dialog_SelectDataSource_Menu(m_Context, m_Activity, hsv);
	        		oDialog.show();
				}
				
			}
		});
		
		// _isEditAllowed still holds its default false here, so the add and delete buttons always
		// start hidden. Only setEditAllowed(true) can show them.
		if (_isEditAllowed)
		{
			ibAdd.setVisibility(View.VISIBLE);
		} else
		{
			ibAdd.setVisibility(View.GONE);
		}			

		// Define the picture viewer delete icon button.
        ibDelete = (ImageButton) findViewById(R.id.ibDeleteDrawing);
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
					// Not cancelable: back and outside taps cannot dismiss the dialog, so the user
					// must answer Yes or No.
					builder.setMessage(APP.oAddNoteActivity.m_Context.getString(R.string.confirm_delete_drawing))
							.setCancelable(false)
							.setPositiveButton("Yes", new DialogInterface.OnClickListener()
									{
										// Marks the data index of the current m_NoteItem, then
										// removes this view from hsv. A NoteItem swapped in
										// through setData_NoteItem decides which entry is marked.
										public void onClick(DialogInterface dialog, int id)
										{
											// Vibrate the phone when touched.
											APP.vibrateOnTouch(m_Context);
											
											// Mark the drawing for deletion.
											APP.oAddNoteActivity.cData.markedForDeleteNoteItem(m_NoteItem.getDataIndex());
											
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
		tvBottomRight.setText(" " + m_Context.getString(R.string.multiple_drawings) + " ");
    	
		// Store a copy of this control.
        thisControl = this;
        
    }
	
	/**
	 * Scales the drawing to zero, then collapses its height once the animation has finished.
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
		// Fill-after keeps the view at scale zero after the animation ends. Without it, the view
		// would flash back to full size before its height is collapsed.
		Shrink.setFillEnabled(true);
		Shrink.setFillAfter(true);
		
		// Start the animation.
		pvDB.startAnimation(Shrink);
		
		// Use the handler to run the Runnable code.
		Handler handler = new Handler();

		// Give time for the previous animation to complete.
        handler.postDelayed(new Runnable()
        {  
            // Runs lnDuration (225 ms) after the start, so the height drops to 0 only after the
            // shrink is over. Handler() binds to the calling thread's Looper, so MinimiseViewer
            // must be called on a thread that has one.
            public void run()
            {
            	// Skip the collapse if the viewer was maximised again in the meantime.
            	if (m_IsViewerMaximised)
            		return;
            	// Set the layout.
            	LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0);
            	pvDB.setLayoutParams(lParams);
            }}, lnDuration);
		
		// Set at once, before the delayed layout change has run.
		m_IsViewerMaximised = false;
	}
	
	/**
	 * The height is set immediately, unlike in MinimiseViewer, so the grow animation has space to
	 * expand into.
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
		pvDB.startAnimation(Grow);
		
		// Define the layout parameters, and set the height.
    	LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, HEIGHT);
		pvDB.setLayoutParams(lParams);        	

		m_IsViewerMaximised = true;
	}

	/**
	 * Changes the height only. m_IsViewerMaximised is left as it was.
	 */
	public void setMaxImageHeight(int maxHeight)
	{
		// Set the height of the viewer.
	    LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, maxHeight);
	    pvDB.setLayoutParams(lParams);
	}

	// Get and set the viewer's Data_ID.
	public int getDataIndex()
	{
		return pvDB.getDataIndex();
	}
	
	public String getFileName()
	{
		return pvDB.getFileName();
	}

	
	public void setDataIndex(int tnDataIndex)
	{
		pvDB.setDataIndex(tnDataIndex);
	}
	
	public void setBottomLeftLabel(String tcStr)
	{
		tvBottomLeft.setText(tcStr);
	}
	
	public void setBottomRightLabel(String tcStr)
	{
		tvBottomRight.setText(tcStr);
	}
	
	// Get and set the NoteItem.
	public NoteItem getData_NoteItem()
	{
		return m_NoteItem;
	}
	
	public void setData_NoteItem(NoteItem toNoteItem)
	{
		m_NoteItem = toNoteItem;
	}
		
}
