/*
 * Shows a horizontal row of photo viewers, one Viewer_Photo per NoteItem, inside a LinearLayout
 * this scroll view hosts, and fills in new photo items as they are added. The constructor stores
 * context, activity and items, builds the scroll-stop runnable, builds the viewers, then installs
 * the touch listener and a no-op scroll-stop listener. The scroll-stop listener is a static field,
 * so every instance shares one listener, and each instance's init replaces it with the no-op.
 * Lifting a finger starts a poll that snaps the row to the nearest control-width slot once
 * scrolling settles; removing a photo only hides its viewer.
 */
package com.pelrolin.noteitquick.viewer;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.classes.misc.NoteMode;
import com.pelrolin.noteitquick.data.Note;
import com.pelrolin.noteitquick.data.NoteItem;

import java.util.ArrayList;
import java.util.List;

public class HorizontalScrollView_PhotoView extends HorizontalScrollView
{
	private static final String TAG = "HORIZONTALSCROLLVIEW_PHOTO";
	private LinearLayout m_HorizontalScrollLayout;
	private List<NoteItem> aNoteItem = new ArrayList<NoteItem>();
    /**
     * Static, so a listener set through any instance replaces it for all of them.
     */
    private static OnScrollStoppedListener onScrollStoppedListener;
    /**
     * Empty listener: scrollerTask snaps only when a listener is non-null, so this enables
     * snapping without reporting anywhere.
     */
    private static final OnScrollStoppedListener NO_OP_SCROLL_STOPPED_LISTENER = new OnScrollStoppedListener()
    {
        public void onScrollStopped(int selectedIndex)
        {
        }
    };
	private Runnable scrollerTask;
	private HorizontalScrollView_PhotoView thisControl;
	private int initialPosition;
	private int lnSelectedIndex = 0;
	private int newCheck = 50;
	private Context m_Context = null;
	private Activity m_Activity = null;

	/**
	 * m_Context and aNoteItem must be set before showPhotoViewers reads them, and scrollerTask
	 * must exist before init lets touches post it.
	 */
	public HorizontalScrollView_PhotoView(Context context, Activity activity, List<NoteItem> taNoteItem) 
	{
		super(context, null, 0);
		m_Context = context;
		m_Activity = activity;
		aNoteItem = taNoteItem;
        setupListener_ScrollStopped();
		thisControl = this;
		showPhotoViewers();
		init();
	}
	
	public HorizontalScrollView_PhotoView(Context context, Activity activity, String tcFileName, NoteItem toNoteItem) 
	{
		this(context, activity, getNew_aNoteItem(tcFileName, toNoteItem));
	}
	
	public void showPhotoViewers()
	{
		m_HorizontalScrollLayout = new LinearLayout(m_Context);
		m_HorizontalScrollLayout.setOrientation(LinearLayout.HORIZONTAL);
		// WRAP_CONTENT width lets the row grow with each fixed-width photo so the scroll view has
		// content to scroll.
		m_HorizontalScrollLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        
		addView(m_HorizontalScrollLayout);

		for (int i = 0; i < aNoteItem.size(); i++)
		{
			NoteItem oNoteItem = aNoteItem.get(i);
    		Viewer_Photo pv = new Viewer_Photo(m_Context, m_Activity, oNoteItem, i, aNoteItem.size(), "ADDING NOTE", null);
    		pv.setGravity(Gravity.TOP);
    		pv.setMaxImageHeight(Viewer_Photo.HEIGHT);

    		// Edit permission follows the global note mode at build time; photos added later are
    		// always editable.
    		if (APP.current_NoteMode == NoteMode.Edit)
    		{
        		pv.setEditAllowed(true);
    		}
    		else
    		{
        		pv.setEditAllowed(false);
    		}

    		FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(Viewer_Photo.WIDTH, ViewGroup.LayoutParams.WRAP_CONTENT);
        	m_HorizontalScrollLayout.addView(pv, lParams);
		}
		
		// Set the bottom right labels according to how many images there are:
		resetBottomRightLabels();
	}
	
	public void addNewControlToHSV(String tcFileName, Note toNote, NoteItem toNoteItem)
	{
		// One-based position counting hidden children: with 2 children this is 3, and the viewer
		// goes in at child position 2, the end.
		int lnNewIndex = m_HorizontalScrollLayout.getChildCount() + 1;

		// Fills in the item's note ID, type, caption, file name and status before it joins the
		// list; unlike the constructor path, it is not written back into the activity's note data
		// here.
		toNoteItem.setNoteID(toNote.getNoteID());
		toNoteItem.setNoteItemTypeID(1l); // 1 = Image
		toNoteItem.setNoteItemText(getResources().getString(R.string.photo_note));
		toNoteItem.setFileName(tcFileName);
		toNoteItem.setDataStatus("");
		// Computed before the add, so the count excludes the new item.
		toNoteItem.setSortOrder(findNextSortOrder(this.aNoteItem));
		
		this.aNoteItem.add(toNoteItem);
		
		Viewer_Photo pv = new Viewer_Photo(m_Context, m_Activity, toNoteItem, lnNewIndex, lnNewIndex, "ADDING NOTE", null);
		pv.setGravity(Gravity.TOP);
		
		pv.setMaxImageHeight(Viewer_Photo.HEIGHT);

		FrameLayout.LayoutParams lParams2 = new FrameLayout.LayoutParams(Viewer_Photo.WIDTH, ViewGroup.LayoutParams.WRAP_CONTENT);
		m_HorizontalScrollLayout.addView(pv, lnNewIndex-1, lParams2);
		
		pv.setEditAllowed(true);

		scrollTo(0, pv.getBottom());
		pv.requestFocus();
		
		resetBottomRightLabels();
		scrollToLastItem();
	}
	
	/**
	 * Sort order is this control's editor-layout index plus the item count divided by 1000: at
	 * index 2, an empty list gives 2.0 and three photos give 2.003.
	 */
	private float findNextSortOrder(List<NoteItem> taNoteItems)
	{
		float lnRetVal = 1f;

		// If items are found, the sort order is the index of this HSV Control, PLUS its "decimal position" within the HSV Control
		if (taNoteItems.size() > 0)
		{
			int rowValue = APP.oAddNoteActivity.m_EditorLayout.indexOfChild(this);

			float colValue = ((float)(taNoteItems.size()))/1000;
			lnRetVal = rowValue + colValue;
		}
		else
		{
			int rowValue = APP.oAddNoteActivity.m_EditorLayout.indexOfChild(this);
			lnRetVal = rowValue;
		}

		return lnRetVal;
	}
	
	public void scrollToFirstItem() 
	{
		smoothScrollTo(0, 0);		
	}
	
	public void scrollToLastItem() 
	{
		int totalItems = m_HorizontalScrollLayout.getChildCount();
		int itemWidth = Viewer_Photo.WIDTH;
		// With 4 children this targets 4 × WIDTH, posted 200 ms later so the layout includes a
		// newly added viewer.
		final int scrollTo = totalItems * itemWidth;
		postDelayed(new Runnable() 
        {
			public void run() 
			{
				smoothScrollTo(scrollTo, 0);
	        }
	    }, 200);	
	}
	
	public void resetBottomRightLabels()
	{
		for (int i = 0; i < m_HorizontalScrollLayout.getChildCount(); i++)
		{
			// Every child is cast to Viewer_Photo, so only Viewer_Photo views may be added to the
			// row.
			Viewer_Photo pv = (Viewer_Photo) m_HorizontalScrollLayout.getChildAt(i);

			if (this.getActiveChildCount() > 1)
			{
				pv.setBottomRightLabel(m_Context.getString(R.string.multiple_images));
			}
			else
			{
				pv.setBottomRightLabel("");
			}
		}
	}
	
	/**
	 * Only VISIBLE children count, so removed photos drop out of the total.
	 */
	public int getActiveChildCount()
	{
		int lnRetVal = 0;
		
		for(int i = 0; i < m_HorizontalScrollLayout.getChildCount(); i++)
		{
			View v = m_HorizontalScrollLayout.getChildAt(i);
			
			if(v.getVisibility() == View.VISIBLE)
			{
				lnRetVal++;
			}
		}
		
		return lnRetVal;
	}
	
	/**
	 * Hidden rather than detached, so child positions and aNoteItem stay aligned.
	 */
	public void removeControlFromHSV(Viewer_Photo toControlToRemove)
	{
		toControlToRemove.setVisibility(View.GONE);

		resetBottomRightLabels();
	}
	
	/**
	 * Static so it can run inside this(...) before any constructor body; it writes the item back
	 * into the activity's note data at its data index and wraps it in a one-item list.
	 */
	private static List<NoteItem> getNew_aNoteItem(String tcFileName, NoteItem toNoteItem) 
	{
		toNoteItem.setFileName(tcFileName);
		APP.oAddNoteActivity.cData.oData.aNoteItems.set(toNoteItem.getDataIndex(), toNoteItem);

		List<NoteItem> laNoteItem = new ArrayList<NoteItem>();		
		laNoteItem.add(toNoteItem);
		
		return laNoteItem;
	}
	
	private void init() 
	{
		thisControl = this;
		
		// Returning false lets HorizontalScrollView keep scrolling; only ACTION_UP starts polling
		// for the stop.
		setOnTouchListener(new OnTouchListener() 
		{
			public boolean onTouch(View v, MotionEvent event) 
			{
                int eventAction = event.getAction();
                switch (eventAction)
                {
	            	case MotionEvent.ACTION_UP:
	            		startScrollerTask();
	            		break;
	            		
	            	default:
	            		break;
	            }
                
                return false;
			} 
		});

		setOnScrollStoppedListener(NO_OP_SCROLL_STOPPED_LISTENER);
	}

	public interface OnScrollStoppedListener
    {
        void onScrollStopped(int selectedIndex);
    }

	public void minimiseAll()
	{
		for (int i = 0; i < m_HorizontalScrollLayout.getChildCount(); i++)
		{
			View v = m_HorizontalScrollLayout.getChildAt(i);
			if (v instanceof Viewer_Photo)
			{
				Viewer_Photo oViewer = (Viewer_Photo) v;
				oViewer.MinimiseViewer();
			}
		}
	}
	
	public void maximiseAll()
	{
		for (int i = 0; i < m_HorizontalScrollLayout.getChildCount(); i++)
		{
			View v = m_HorizontalScrollLayout.getChildAt(i);
			if (v instanceof Viewer_Photo)
			{
				Viewer_Photo oViewer = (Viewer_Photo) v;
				oViewer.MaximiseViewer();
			}
		}
	}
	
	// Scroller Methods
	private void setupListener_ScrollStopped()
	{
		scrollerTask = new Runnable() 
		{
			public void run() 
			{
				int newPosition = getScrollX();
				// Movement under 3 px since the last sample counts as stopped; otherwise it
				// resamples and re-posts after newCheck ms.
				if(Math.abs(initialPosition - newPosition) < 3)
				{//has stopped
					if(onScrollStoppedListener != null)
	        			{
						int scrollX = getScrollX();
						int scrollerWidth = thisControl.getMeasuredWidth();
	        				
						// Rounds to the nearest slot: width 500 and scrollX 700 give (250 + 700) /
						// 500 = 1, so the row snaps to 500.
						int selectedIndex = (scrollerWidth/2+scrollX)/scrollerWidth;
						int moveX = selectedIndex * scrollerWidth;
	        				
						smoothScrollTo(moveX, 0);
						lnSelectedIndex = selectedIndex;

						onScrollStoppedListener.onScrollStopped(selectedIndex);
					}
				} 
				else 
				{
					initialPosition = getScrollX();
					postDelayed(scrollerTask, newCheck);
				}
			}
		};		
	}
	
	/**
	 * Static, so the listener set here applies to every instance.
	 */
	public static void setOnScrollStoppedListener(OnScrollStoppedListener listener)
	{
		onScrollStoppedListener = listener;
	}
	
    public void startScrollerTask()
    {
    	initialPosition = getScrollX();
    	postDelayed(scrollerTask, newCheck);
    }
}
