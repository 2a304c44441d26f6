/*
 * Builds one horizontal web-page row for a note, showing a stored image of the page through an
 * ImageViewDB in "WEBPAGE" mode, with the link URL, stripped of its parameters, as the title. Its
 * buttons collapse or expand every viewer in the owning HorizontalScrollView_WebPageView, share
 * the stored image, add more items through a data-source dialog, and delete after confirmation.
 * setEditAllowed passes the edit flag down to the image control as well as toggling the add and
 * delete buttons. MinimiseViewer and MaximiseViewer animate the image and keep the public
 * m_IsViewerMaximised flag, which the icon button reads to pick the next direction.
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
import com.pelrolin.noteitquick.base.Util_Web;
import com.pelrolin.noteitquick.data.NoteItem;
import com.pelrolin.noteitquick.databound.ImageViewDB;
import com.pelrolin.noteitquick.dialog.Dialog_SelectDataSource_Menu;

public class Viewer_WebPage extends LinearLayout
{ 
	/**
	 * Static and shared by every instance; the constructor overwrites WIDTH with the screen width,
	 * though the image is sized by ImageViewDB.WIDTH, and HEIGHT is the height restored on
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
	
    public HorizontalScrollView_WebPageView hsv;
    
    private LinearLayout.LayoutParams lParams;
    
    private LinearLayout m_WebPageLayout;
    private ImageViewDB pvDB;
    
    private ImageButton ibIconViewer;
    private ImageButton ibShare;
    private ImageButton ibAdd;
    private ImageButton ibDelete;
    
    private TextView tvNoteItemTitle;
    private TextView tvBottomLeft;
    private TextView tvBottomRight;
    private ImageButton ibPlay;
    
    private boolean _isEditAllowed;
    public boolean isEditAllowed(){return _isEditAllowed;}
    /**
     * Sets the flag on this row and on pvDB, then shows or hides the add and delete buttons; pvDB
     * must already exist, which the constructor ensures.
     */
    public boolean setEditAllowed(boolean tlEditAllowed)
	{
		_isEditAllowed = tlEditAllowed;
		pvDB.setEditAllowed(tlEditAllowed);
		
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
	 * A control hidden with GONE counts as deleted, whatever hid it.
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
     * assigned at the end of the constructor.
     */
    private Viewer_WebPage thisControl;
	
    public Viewer_WebPage(Context context, Activity activity, NoteItem oNoteItem, HorizontalScrollView_WebPageView toHSV, int index,  int total, String cGroupName, AttributeSet attrs) 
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
		// attachToRoot true puts the inflated children inside this LinearLayout so findViewById
		// can reach them.
		LayoutInflater.inflate(R.layout.viewer_webpage, this, true);
		
		WIDTH = Util_Graphic.getMaxScreenWidth();
		
		m_WebPageLayout = (LinearLayout) findViewById(R.id.m_WebPageLayout);
    	
    	// Create a Picture DataBound View Control and add to the layout
    	pvDB = new ImageViewDB(m_Context, m_Activity, oNoteItem.getFileName(), "WEBPAGE");
    	// The initial size is ImageViewDB.WIDTH wide with wrap-content height; a later minimise,
    	// maximise or setMaxImageHeight replaces it with FILL_PARENT width.
    	pvDB.setLayoutParams(new LinearLayout.LayoutParams(ImageViewDB.WIDTH, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
    	// The tag joins "pv" with the row index, so index 2 gives "pv2".
    	pvDB.setTag("pv" + m_Index);
		pvDB.setDataIndex(oNoteItem.getDataIndex());
		pvDB.setGroupName(cGroupName);
		
		pvDB.requestFocus();
		
		m_WebPageLayout.addView(pvDB);
		
		ibIconViewer = (ImageButton) findViewById(R.id.ibIconViewer);
		ibIconViewer.setOnClickListener(new OnClickListener()
        {
			public void onClick(View v) 
			{
				// The direction comes from this row's flag but is applied to all rows through hsv.
				if (m_IsViewerMaximised)
				{
					APP.vibrateOnTouch(m_Context);
					hsv.minimiseAll();
				}
				else
				{
					APP.vibrateOnTouch(m_Context);
					hsv.maximiseAll();
				}
				
			}
        });
		
		
    	
        ibShare = (ImageButton) findViewById(R.id.ibShare);
        ibShare.setOnClickListener(new OnClickListener()
        {
			public void onClick(View v) 
			{
				APP.vibrateOnTouch(m_Context);
				// Share the image
				APP.share_Image(m_Activity, oNoteItem.getFileName());
			}
        });
    	
    	// Unlike the delete button, the constructor leaves the add button's visibility as the
    	// layout sets it; only setEditAllowed changes it, though clicks still do nothing while
    	// editing is off.
    	ibAdd = (ImageButton) findViewById(R.id.ibAddWebPage);
    	ibAdd.setOnClickListener(new OnClickListener()
    	{
			public void onClick(View v) 
			{
				if (_isEditAllowed)
				{
					APP.vibrateOnTouch(m_Context);
					APP.current_HorizontalScrollView_WebPageView = hsv;
					Dialog_SelectDataSource_Menu oDialog = new Dialog_SelectDataSource_Menu(m_Context, m_Activity, hsv);
					oDialog.show();
				}
			}
    	});
    	
    	ibDelete = (ImageButton) findViewById(R.id.ibDeleteWebPage);
    	ibDelete.setOnClickListener(new OnClickListener()
    	{
			public void onClick(View v) 
			{
				if (_isEditAllowed)
				{
					APP.vibrateOnTouch(m_Context);
					// The dialog cannot be cancelled; Yes marks the item for deletion by data
					// index in the add-note activity's data, then removes this row.
					AlertDialog.Builder builder = new AlertDialog.Builder(m_Context);
					builder.setMessage(APP.oAddNoteActivity.m_Context.getString(R.string.confirm_delete_webpage))
					       .setCancelable(false)
					       .setPositiveButton("Yes", new DialogInterface.OnClickListener() 
					       {
					           public void onClick(DialogInterface dialog, int id) 
					           {
					        	   APP.vibrateOnTouch(m_Context);
					        	   APP.oAddNoteActivity.cData.markedForDeleteNoteItem(oNoteItem.getDataIndex());
					        	   hsv.removeControlFromHSV(thisControl);
	                           }
					       })
					       .setNegativeButton("No", new DialogInterface.OnClickListener() 
					       {
					           public void onClick(DialogInterface dialog, int id) 
					           {
					        	   APP.vibrateOnTouch(m_Context);
					        	   dialog.cancel();
					           }
					       });
						AlertDialog alert = builder.create();
						alert.show();
				}
			}
    	});
    	// _isEditAllowed still has its default false here, so the delete button starts hidden.
    	if (_isEditAllowed)
		{
   			ibDelete.setVisibility(android.view.View.VISIBLE);
    	}
   		else
   			ibDelete.setVisibility(android.view.View.GONE);
    	
    	
    	// Set the middle label to the link URL without its trailing parameters
    	tvNoteItemTitle = (TextView) findViewById(R.id.tvNoteItemTitle);
    	// The title shows the link URL without its parameters, and getNoteItemText later returns
    	// this displayed text, not the NoteItem's raw URL.
    	tvNoteItemTitle.setText(Util_Web.cleanURL_RemoveParameters(oNoteItem.getLinkURL())); 
		
		// Set the bottom left label to empty
    	tvBottomLeft = (TextView) findViewById(R.id.tvBottomLeft);
    	tvBottomLeft.setText("");
    	
		// Set the bottom right label to the multiple web pages label
    	tvBottomRight = (TextView) findViewById(R.id.tvBottomRight);
		// The label is padded with one space on each side.
		tvBottomRight.setText(" " + m_Context.getString(R.string.multiple_webpages) + " "); 
		
		thisControl = this;  		
	}
    
    /**
     * Public, so other code can read or change it directly; it starts true, meaning expanded.
     */
    public boolean m_IsViewerMaximised = true; 
    public void MinimiseViewer()
    {
		// The runnable is delayed by the same 225 ms as the animation, so the height drops to 0
		// only after the shrink is drawn.
		int lnDuration = 225; 
		Animation scaling = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f);	
		scaling.setDuration(lnDuration);
		
		scaling.setFillEnabled(true);
		scaling.setFillAfter(true);

		pvDB.startAnimation(scaling);
		
		Handler handler = new Handler();
		handler.postDelayed(new Runnable()
		{
			public void run()
			{
				// A MaximiseViewer call inside the delay sets the flag back to true, and this
				// check then keeps the image from collapsing after it was re-expanded.
				if (m_IsViewerMaximised)
					return;
				LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, 0);
				pvDB.setLayoutParams(lParams);
			}
		}, lnDuration);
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

		pvDB.startAnimation(scaling);
		
		// The height is restored before the grow animation plays, so the image expands into a
		// full-size slot.
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, HEIGHT);
		pvDB.setLayoutParams(lParams);
		
		m_IsViewerMaximised = true;
		
		return;    	
    }		    
    
    /**
     * Changes only the layout height, not m_IsViewerMaximised.
     */
    public void setMaxImageHeight(int maxHeight) // Set the max height of the image to one that fits on the screen
    {
    	LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, maxHeight);
    	pvDB.setLayoutParams(lParams);
    }
    
    /**
     * The data index is held by pvDB; setDataIndex updates it there and leaves m_NoteItem
     * unchanged.
     */
    public int getDataIndex()
	{
		return pvDB.getDataIndex();
	}
    public String getFileName()
    {
    	return pvDB.getFileName();
    }
    public String getNoteItemText()
    {
    	return tvNoteItemTitle.getText().toString();
    }
    public void setNoteItemText(String text)
    {
    	tvNoteItemTitle.setText(text);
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
    
	
    /**
     * Swapping the NoteItem does not rebuild pvDB or update the title.
     */
    public NoteItem getData_NoteItem(){return m_NoteItem;}
	public void setData_NoteItem(NoteItem toNoteItem){m_NoteItem = toNoteItem;}
	
	
}
