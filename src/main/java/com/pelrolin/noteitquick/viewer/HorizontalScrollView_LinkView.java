/*
 * Shows a note's link items as a row of fixed-width Viewer_Link panels in a horizontal scroller
 * that snaps to a page once a fling settles. The list constructor stores the items, prepares the
 * polling task, and builds one viewer per item with its URL. It then attaches the touch hook and
 * resets the shared stop listener to the no-op. New links are appended both to aNoteItem and to
 * the inner LinearLayout, while removal only hides a panel. Stop callbacks go through one static
 * listener shared by every instance.
 */
package com.pelrolin.noteitquick.viewer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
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

public class HorizontalScrollView_LinkView extends HorizontalScrollView {
	private static final String TAG = "HORIZONTALSCROLLVIEW_LINK";
	public List<NoteItem> aNoteItem;
	private LinearLayout m_HorizontalScrollLayout;
	private Context m_Context;
	private Activity m_Activity;
	public interface OnScrollStoppedListener{
        void onScrollStopped(int selectedIndex);
    }
    /**
     * Static, so the last value set serves every instance, and each constructed instance
     * overwrites it with the no-op listener in init.
     */
    private static OnScrollStoppedListener onScrollStoppedListener;
	private static final OnScrollStoppedListener NO_OP_SCROLL_STOPPED_LISTENER = new OnScrollStoppedListener(){
		public void onScrollStopped(int lnSelectedIndex){
		}
	};
    private HorizontalScrollView_LinkView thisControl;
    private Runnable scrollerTask;
    private int initialPosition;
    private int lnSelectedIndex = 0;
    /**
     * Milliseconds between scroll-position samples while the task waits for motion to stop.
     */
    private int newCheck = 50;

	public HorizontalScrollView_LinkView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public HorizontalScrollView_LinkView(Context context, Activity toActivity, List<NoteItem> taNoteItem){
		this(context, null, 0);	
		m_Context = context;
		m_Activity = toActivity;
		this.aNoteItem = taNoteItem;
		setupListener_ScrollStopped();
		showLinkViewers();
		init();
	}
	
	/**
	 * Builds the one-item list for the single-link constructor after storing the URL on the item.
	 */
	private static List<NoteItem> getNew_aNoteItem(String tcLink, NoteItem oNoteItem){
		List<NoteItem> aNoteItem = new ArrayList<NoteItem>();
		oNoteItem.setLinkURL(tcLink);
		aNoteItem.add(oNoteItem);
		// Also replaces the entry at the item's data index in the activity's shared item list, and
		// an index outside that list makes List.set throw.
		APP.oAddNoteActivity.cData.oData.aNoteItems.set(oNoteItem.getDataIndex(), oNoteItem);
		return aNoteItem;
	}
	
	public HorizontalScrollView_LinkView(Context context, Activity toActivity, String tcLink, NoteItem toNoteItem){
		this(context, toActivity, getNew_aNoteItem(tcLink, toNoteItem));
	}
	
	public HorizontalScrollView_LinkView(Context context, AttributeSet attrs){
		this(context, attrs, 0);	
	}
	
	private void init(){
		thisControl = this;
		
		this.setOnTouchListener(new View.OnTouchListener() {
	        public boolean onTouch(View v, MotionEvent event) {
	        	// Lifting the finger starts the polling task.
	        	if(event.getAction() == MotionEvent.ACTION_UP){
	        		startScrollerTask();
	        	}
	            // Returns false so the base class still performs the drag and the fling.
	            return false;
	        }
	    });
		
		setOnScrollStoppedListener(NO_OP_SCROLL_STOPPED_LISTENER);
	}

	public void minimiseAll() {
		for (int i = 0; i < m_HorizontalScrollLayout.getChildCount(); i++) {
			View v = m_HorizontalScrollLayout.getChildAt(i);
			if (v instanceof Viewer_Link) {
				Viewer_Link oViewer = (Viewer_Link) v;
				oViewer.MinimiseViewer();
			}
		}
	}

	public void maximiseAll() {
		for (int i = 0; i < m_HorizontalScrollLayout.getChildCount(); i++) {
			View v = m_HorizontalScrollLayout.getChildAt(i);
			if (v instanceof Viewer_Link) {
				Viewer_Link oViewer = (Viewer_Link) v;
				oViewer.MaximiseViewer();
			}
		}
	}
	
	public void showLinkViewers(){
		m_HorizontalScrollLayout = new LinearLayout(m_Context);
        m_HorizontalScrollLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The inner row wraps its content, so its width grows with the number of panels.
        android.widget.FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
        this.m_HorizontalScrollLayout.setLayoutParams(layoutParams);
        this.addView(m_HorizontalScrollLayout);

        for (int i = 0; i < aNoteItem.size(); i++) {
        	NoteItem oNoteItem = aNoteItem.get(i);
        	Viewer_Link lv = new Viewer_Link(m_Context, m_Activity, oNoteItem, this, i, 
        			aNoteItem.size(), "ADDING NOTE", null);
            lv.setGravity(Gravity.TOP);
            lv.setMaxImageHeight(Viewer_Link.HEIGHT);	
            // Each viewer is given the URL stored on its item.
            lv.setLinkURL(oNoteItem.getLinkURL());
            // Panels are editable only when the global note mode is Edit.
            if (APP.current_NoteMode == NoteMode.Edit) {
    			lv.setEditAllowed(true);
    		}
    		else {
    			lv.setEditAllowed(false);
    		}
            FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(Viewer_Link.WIDTH, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.m_HorizontalScrollLayout.addView(lv, lParams);
        }
        
        // After building, the row is left at its initial scroll position.
        resetBottomRightLabels();
	}
	
	public void addNewControlToHSV(String tcLinkURL, Note toNote, NoteItem oNoteItem, int lastIndex){
		// This equals the current child count plus one, so the panel goes in at index childCount,
		// the end of the row, and the viewer gets this number as both its index and its count
		// argument.
		int lnNewIndex = m_HorizontalScrollLayout.getChildCount()+1;
		// Taken before the item is appended, so the count part covers only the existing items.
		oNoteItem.setSortOrder(findNextSortOrder(aNoteItem));
		aNoteItem.add(oNoteItem);
		Viewer_Link lv = new Viewer_Link(m_Context, m_Activity, oNoteItem, this, lnNewIndex, 
				lnNewIndex, "ADDING NOTE", null);
		lv.setGravity(Gravity.TOP);
	    lv.setMaxImageHeight(Viewer_Link.HEIGHT);
	    // The URL is handed to the viewer, and tcLinkURL is not stored on oNoteItem here.
	    lv.setLinkURL(tcLinkURL);
		FrameLayout.LayoutParams lParams2 = new FrameLayout.LayoutParams(Viewer_Link.WIDTH, ViewGroup.LayoutParams.WRAP_CONTENT);
		m_HorizontalScrollLayout.addView(lv, lnNewIndex-1, lParams2);
		// Newly added links are always editable.
		lv.setEditAllowed(true);
		// Jumps to the left edge at once, and the delayed scrollToLastItem at the end then moves
		// smoothly toward the right end.
		this.scrollTo(0, lv.getBottom());
		lv.requestFocus();
		resetBottomRightLabels();	
		scrollToLastItem();
	}
	
	/**
	 * Returns this scroller's row index in the editor layout plus the item count divided by 1000,
	 * so row 2 with 5 items gives 2.005, and an empty list gives 1.0.
	 */
	private float findNextSortOrder(List<NoteItem> taNoteItems) {
		float lnRetVal = 1.0f;
		if(taNoteItems.size() > 0){
			int rowValue = APP.oAddNoteActivity.m_EditorLayout.indexOfChild(this);
			float colValue = ((float)taNoteItems.size()/1000.0f);
			lnRetVal = rowValue + colValue;
		}
		return lnRetVal;
	}
	
	public void scrollToFirstItem(){
		this.smoothScrollTo(0, 0);
	}
	
	public void scrollToLastItem(){
		// For example, 3 panels of width 250 give 750, and hidden panels still count; the scroll
		// runs 200 ms later on the view's message queue.
		final int scrollTo = (m_HorizontalScrollLayout.getChildCount()) * Viewer_Link.WIDTH;
		this.postDelayed(new Runnable(){
		    public void run(){
		    	HorizontalScrollView_LinkView.this.smoothScrollTo(scrollTo, 0);
		    }
		}, 200);
	}
	
	/**
	 * Casts each child to Viewer_Link, so no other child type may sit in the row. When more than
	 * one panel is visible, every panel, hidden ones included, gets the multiple-links text;
	 * otherwise every label is blanked.
	 */
	public void resetBottomRightLabels(){
		Viewer_Link lv;
		for (int i = 0; i < m_HorizontalScrollLayout.getChildCount(); i++) {
			lv = ((Viewer_Link)this.m_HorizontalScrollLayout.getChildAt(i));
			if(getActiveChildCount() > 1){
				lv.setBottomRightLabel(m_Context.getString(R.string.multiple_links));
			}
			else{
				lv.setBottomRightLabel("");
			}
		}
	}
	
	/**
	 * Only VISIBLE children are counted, so GONE panels left by removeControlFromHSV are not.
	 */
	public int getActiveChildCount(){
		int lnRetVal = 0;
		View v;
		for (int i = 0; i < m_HorizontalScrollLayout.getChildCount(); i++) {
			v = this.m_HorizontalScrollLayout.getChildAt(i);
			if(v.getVisibility() == VISIBLE){
				lnRetVal++;
			}
		}
		return lnRetVal;
	}
	
	/**
	 * Hides the panel instead of removing it, so the child list and aNoteItem keep the entry.
	 */
	public void removeControlFromHSV(Viewer_Link toControlToRemove){
		toControlToRemove.setVisibility(View.GONE);
		resetBottomRightLabels();
	}
	
	// Polls the scroll position until it settles, then snaps to the nearest page.
	private void setupListener_ScrollStopped(){
		this.scrollerTask = new Runnable(){
			public void run(){
				int newPosition = getScrollX();
				// A change of under 3 px between two samples is treated as stopped.
				if(Math.abs(initialPosition - newPosition) < 3){ 
					if(onScrollStoppedListener!=null){
						int halfWidth = thisControl.getMeasuredWidth()/2;
						int scrollX = getScrollX();
						int scrollerWidth = thisControl.getMeasuredWidth();
						
						// Snaps to the nearest multiple of the scroller's measured width: with a
						// width of 500 and scrollX of 800, (800+250)/500 = 2, so the target is
						// 1000. A width of 0 throws ArithmeticException here.
						lnSelectedIndex = (int) ((scrollX+halfWidth) / scrollerWidth);
						int scrollTo = lnSelectedIndex * scrollerWidth;
						smoothScrollTo(scrollTo, 0);
						onScrollStoppedListener.onScrollStopped(lnSelectedIndex);
	                 }
	             }
	             else{
	                 // Still moving, so it stores the new baseline and samples again after
	                 // newCheck ms.
	                 initialPosition = getScrollX();
	                 HorizontalScrollView_LinkView.this.postDelayed(scrollerTask, newCheck);
	             }
	         }
	    };
	}
	
	public static void setOnScrollStoppedListener(OnScrollStoppedListener listener){ 
        onScrollStoppedListener = listener;
    }
	
	/**
	 * Records the baseline first, so the first sample compares against the position at finger
	 * lift.
	 */
	public void startScrollerTask(){
        initialPosition = getScrollX();
        this.postDelayed(scrollerTask, newCheck);
    }
	
	private boolean isVisibleInScrollView(HorizontalScrollView_LinkView scrollView, View view) {
		  Rect scrollBounds = new Rect();
		  scrollView.getHitRect(scrollBounds);
		  if (view.getLocalVisibleRect(scrollBounds)) {
		    return true;
		  } else {
		    return false;
		  }
		}
}
