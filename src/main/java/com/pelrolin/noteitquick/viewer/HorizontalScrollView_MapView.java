/*
 * Shows a horizontal row of map viewers, one Viewer_Map per NoteItem, inside a LinearLayout that
 * this scroll view hosts, and keeps the item list and the activity's note data in step when maps
 * are added. The list-taking constructor stores context, activity and items, then builds the
 * scroll-stop runnable, then the viewers, then the touch and scroll-stop listeners; showMapViewers
 * must run before any method that reads m_HorizontalScrollLayout. Lifting a finger starts a
 * polling runnable that waits for scrolling to settle, snaps to the nearest slot one control-width
 * wide and reports that slot's index. Removing a map only hides its viewer, so the count of shown
 * maps comes from visibility, not child count.
 */
package com.pelrolin.noteitquick.viewer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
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

public class HorizontalScrollView_MapView extends HorizontalScrollView implements Parcelable
{
	private static final String TAG = "HORIZONTALSCROLLVIEW_MAP";
	private LinearLayout m_HorizontalScrollLayout;
	/**
	 * Items in display order; child i of m_HorizontalScrollLayout was built from entry i, and
	 * addNewControlToHSV appends here.
	 */
	public List<NoteItem> aNoteItem;
	private OnScrollStoppedListener onScrollStoppedListener;
	private Runnable scrollerTask;
	private HorizontalScrollView_MapView thisControl;
	/**
	 * Scroll X sampled at the previous poll; scrollerTask compares the current position against
	 * it.
	 */
	private int initialPosition;
	/**
	 * Index of the slot the last snap settled on.
	 */
	private int lnSelectedIndex = 0;
	/**
	 * Delay in milliseconds between scroll-position polls.
	 */
	private int newCheck = 50;
	private Context m_Context = null;
	private Activity m_Activity = null;

	public HorizontalScrollView_MapView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
	}

	/**
	 * m_Context and aNoteItem must be set before showMapViewers reads them, and scrollerTask must
	 * exist before init lets touches post it.
	 */
	public HorizontalScrollView_MapView(Context context, Activity activity, List<NoteItem> taNoteItem) 
	{
		this(context, null, 0);
		m_Context = context;
		m_Activity = activity;
		aNoteItem = taNoteItem;
		setupListener_ScrollStopped();
		showMapViewers();
		init();
	}
	
	/**
	 * Sets the file name, writes the item back into the activity's note data at the item's own
	 * data index (replacing that entry, not appending), and wraps it in a one-item list.
	 */
	private static List<NoteItem> getNew_aNoteItem(String tcFileName, NoteItem oNoteItem) 
	{
		List<NoteItem> aNoteItem = new ArrayList<NoteItem>();

		oNoteItem.setFileName(tcFileName);
		aNoteItem.add(oNoteItem);
		APP.oAddNoteActivity.cData.oData.aNoteItems.set(oNoteItem.getDataIndex(), oNoteItem);
		
		return aNoteItem;
	}
	
	/**
	 * The helper is static because Java requires this(...) to be the first statement, so the item
	 * is prepared before any constructor body runs.
	 */
	public HorizontalScrollView_MapView(Context context, Activity activity, String tcFileName, NoteItem oNoteItem) 
	{
		this(context, activity, getNew_aNoteItem(tcFileName, oNoteItem));
	}
	
	public HorizontalScrollView_MapView(Context context, AttributeSet attrs) 
	{
		this(context, attrs, 0);
	}

	private void init() 
	{
		thisControl = this;
		
		// Returning false leaves the gesture to HorizontalScrollView's own scrolling; only
		// ACTION_UP starts polling for the scroll to stop.
		setOnTouchListener(new OnTouchListener() 
		{
			@Override
						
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

		// scrollerTask only snaps when a listener is non-null, so this empty listener turns
		// snapping on while reporting to nobody.
		setOnScrollStoppedListener(new HorizontalScrollView_MapView.OnScrollStoppedListener()
		{
			public void onScrollStopped(int lnSelectedIndex)
			{
			}
		});
	}

	/**
	 * Children that are not Viewer_Map are skipped; maximiseAll follows the same rule.
	 */
	public void minimiseAll()
	{
		for (int i = 0; i < m_HorizontalScrollLayout.getChildCount(); i++)
		{
			View v = m_HorizontalScrollLayout.getChildAt(i);
			if (v instanceof Viewer_Map)
			{
				Viewer_Map oViewer = (Viewer_Map) v;
				oViewer.MinimiseViewer();
			}
		}
	}
	
	public void maximiseAll()
	{
		for (int i = 0; i < m_HorizontalScrollLayout.getChildCount(); i++)
		{
			View v = m_HorizontalScrollLayout.getChildAt(i);
			if (v instanceof Viewer_Map)
			{
				Viewer_Map oViewer = (Viewer_Map) v;
				oViewer.MaximiseViewer();
			}
		}
	}
	
	public void showMapViewers()
	{
		m_HorizontalScrollLayout = new LinearLayout(m_Context);
        m_HorizontalScrollLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(m_HorizontalScrollLayout);

		for (int i = 0; i < aNoteItem.size(); i++)
		{
			NoteItem oNoteItem = aNoteItem.get(i);
    		Viewer_Map mv = new Viewer_Map(m_Context, m_Activity, oNoteItem, this, i, aNoteItem.size(), "ADDING NOTE", null);
    		mv.setGravity(Gravity.TOP);
    		mv.setMaxImageHeight(Viewer_Map.HEIGHT);

    		// Edit permission follows the global note mode at build time; viewers added later
    		// through addNewControlToHSV are always editable.
    		if (APP.current_NoteMode == NoteMode.Edit)
    		{
        		mv.setEditAllowed(true);
    		}
    		else
    		{
        		mv.setEditAllowed(false);
    		}

        	// Every viewer is exactly Viewer_Map.WIDTH wide, which scrollToLastItem relies on to
        	// compute the end position.
        	LayoutParams lParams = new LayoutParams(Viewer_Map.WIDTH, ViewGroup.LayoutParams.WRAP_CONTENT);
        	m_HorizontalScrollLayout.addView(mv, lParams);
		}
		
		// Set the bottom right labels according to how many maps there are:
		resetBottomRightLabels();
	}

	public void addNewControlToHSV(String tcFileName, Note toNote, NoteItem oNoteItem, int lastIndex)
	{
		// One-based position counting hidden children too: with 2 children this is 3, and the
		// viewer is inserted at child position 2, the end.
		int lnNewIndex = m_HorizontalScrollLayout.getChildCount() + 1;

		oNoteItem.setFileName(tcFileName);
		// Computed before the add, so the count excludes the new item.
		oNoteItem.setSortOrder(findNextSortOrder(this.aNoteItem));
		
		this.aNoteItem.add(oNoteItem);

		APP.oAddNoteActivity.cData.oData.aNoteItems.set(oNoteItem.getDataIndex(), oNoteItem);

		Viewer_Map mv = new Viewer_Map(m_Context, m_Activity, oNoteItem, this, lnNewIndex, lnNewIndex, "ADDING NOTE", null);
		
		mv.setGravity(Gravity.TOP);

		mv.setMaxImageHeight(Viewer_Map.HEIGHT);

		LayoutParams lParams2 = new LayoutParams(Viewer_Map.WIDTH, ViewGroup.LayoutParams.WRAP_CONTENT);
		m_HorizontalScrollLayout.addView(mv, lnNewIndex-1, lParams2);
		
		mv.setEditAllowed(true);

		scrollTo(0, mv.getBottom());
		mv.requestFocus();
		
		resetBottomRightLabels();
		scrollToLastItem();
	}
	
	/**
	 * Sort order is this control's position in the editor layout plus the item count divided by
	 * 1000: at editor index 3 with 2 maps this gives 3.002. An empty list gives 1.
	 */
	private float findNextSortOrder(List<NoteItem> taNoteItems)
	{
		float lnRetVal = 1f;

		// If maps are found, the sort order is the index of this HSV Control, PLUS its "decimal position" within the HSV Control
		if (taNoteItems.size() > 0)
		{
			int rowValue = APP.oAddNoteActivity.m_EditorLayout.indexOfChild(this);

			float colValue = ((float)(taNoteItems.size()))/1000;
			lnRetVal = rowValue + colValue;
		}
		else
		{
			lnRetVal = 1f;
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
		int itemWidth = Viewer_Map.WIDTH;
		// With 3 children this targets 3 × WIDTH; posting it 200 ms later lets the layout include
		// a viewer that has just been added.
		final int scrollTo = totalItems * itemWidth;
		postDelayed(new Runnable() 
        {
			public void run() 
			{
				smoothScrollTo(scrollTo, 0);
	        }
	    }, 200);	
	}
	
	/**
	 * Every child is cast to Viewer_Map, so only Viewer_Map views may be added to the row. Hidden
	 * children get labels too, but the choice depends only on visible ones.
	 */
	public void resetBottomRightLabels()
	{
		for (int i = 0; i < m_HorizontalScrollLayout.getChildCount(); i++)
		{
			Viewer_Map mv = (Viewer_Map) m_HorizontalScrollLayout.getChildAt(i);
			if (this.getActiveChildCount() > 1)
			{
				mv.setBottomRightLabel(m_Context.getString(R.string.multiple_maps));
			}
			else
			{
				mv.setBottomRightLabel("");
			}
		}
	}
	
	/**
	 * INVISIBLE and GONE children are not counted, which keeps hidden, removed maps out of the
	 * total.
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
	 * The viewer is hidden rather than detached, so child positions and aNoteItem entries stay
	 * where they were.
	 */
	public void removeControlFromHSV(Viewer_Map toControlToRemove)
	{
		toControlToRemove.setVisibility(View.GONE);

		resetBottomRightLabels();
	}
	
	// Scroller Methods
	private void setupListener_ScrollStopped()
	{
        // Each run compares the scroll X with the previous sample; moving fewer than 3 px counts
        // as stopped, otherwise it resamples and posts itself again after newCheck ms.
        scrollerTask = new Runnable() 
        {
        	public void run() 
        	{
        		int newPosition = getScrollX();
        		if(Math.abs(initialPosition - newPosition) < 3)
        		{//has stopped
        			if(onScrollStoppedListener != null)
        			{
        				int scrollX = getScrollX();
        				int scrollerWidth = thisControl.getMeasuredWidth();
        				
        				// Rounds to the nearest slot: with width 400 and scrollX 650, (200 + 650)
        				// / 400 = 2, so the view snaps to 800.
        				int selectedIndex = (scrollerWidth/2+scrollX)/scrollerWidth;
        				int moveX = selectedIndex * scrollerWidth;
        				lnSelectedIndex = selectedIndex;

        				smoothScrollTo(moveX, 0);
        				    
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
	
    public void setOnScrollStoppedListener(OnScrollStoppedListener listener)
    {
        onScrollStoppedListener = listener;
    }
	
    /**
     * Sampling the position first gives the first poll a baseline to compare against.
     */
    public void startScrollerTask()
    {
    	initialPosition = getScrollX();
    	postDelayed(scrollerTask, newCheck);
    }

    // Check if a view is visible within the given scroll view
    @SuppressWarnings("unused")
    private boolean isVisibleInScrollView(HorizontalScrollView_MapView scrollView, View view) 
    {
    	boolean llRetVal = false;
        Rect scrollBounds = new Rect();

        scrollView.getHitRect(scrollBounds);
        // getLocalVisibleRect overwrites scrollBounds and returns true when any part of the view
        // is on screen.
        if(view.getLocalVisibleRect(scrollBounds))
        {
            llRetVal = true;
        } 
        else 
        {
            llRetVal = false;
        }
        
        return llRetVal;
    }

	public int describeContents() 
	{
		return 0;
	}
	
	/**
	 * Writes nothing, so a parcel of this view carries none of its state.
	 */
	public void writeToParcel(Parcel dest, int flags)
	{
		
	}

	/**
	 * Receives the slot index the scroller snapped to.
	 */
	public interface OnScrollStoppedListener
    {
        void onScrollStopped(int selectedIndex);
    }
}
