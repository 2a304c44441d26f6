/*
 * Shows a note's video items as a horizontally scrolling row of Viewer_Video panels, one
 * fixed-width panel per NoteItem, all inside one horizontal LinearLayout. The activity
 * constructors store the context, activity and item list, build the scroll-stop poller, fill the
 * row and then install the touch hook, in that order. The XML-style constructors do none of this,
 * so the row-based methods need the activity constructors. Lifting a finger starts a poller that
 * waits for the scroll to settle, snaps to a page and reports the page index through a listener
 * that is static and so shared by every instance. Removing a panel only hides it, so the item
 * list, the row and the visible count can differ, and the multiple-videos label follows the
 * visible count.
 */
package com.pelrolin.noteitquick.viewer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.classes.misc.NoteMode;
import com.pelrolin.noteitquick.data.Note;
import com.pelrolin.noteitquick.data.NoteItem;

import java.util.ArrayList;
import java.util.List;

public class HorizontalScrollView_VideoView extends HorizontalScrollView {
	
	/**
	 * Items shown in the row, in order; addNewControlToHSV appends to it, but hiding a panel never
	 * removes its item.
	 */
	public List<NoteItem> aNoteItem;

	private static final String TAG = "HORIZONTALSCROLLVIEW_VIDEO";
	private int lnSelectedIndex = 0;
	private Context m_Context;
	private Activity m_Activity;
	private HorizontalScrollView_VideoView thisControl;
	/**
	 * Delay in milliseconds between the poller's scroll-position checks.
	 */
	private int newCheck = 50;

	private LinearLayout m_HorizontalScrollLayout;

	public HorizontalScrollView_VideoView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public HorizontalScrollView_VideoView(Context context, Activity activity, List<NoteItem> taNoteItem) {
		this(context, null, 0);
		
		m_Context  = context;
		m_Activity = activity;
		aNoteItem  = taNoteItem;
		
		setupListener_ScrollStopped();
		
		showVideoViewers();
		init();
	}
	
	/**
	 * Static so it can run inside the this(...) call before the instance exists. Besides wrapping
	 * the item in a new one-element list, it writes the item back into the activity's shared item
	 * list at the item's own data index, replacing the entry there.
	 */
	private static List<NoteItem> getNew_aNoteItem(String tcFileName, NoteItem oNoteItem) {
		List<NoteItem> aNoteItem = new ArrayList<NoteItem>();
		
		oNoteItem.setFileName(tcFileName);
		aNoteItem.add(oNoteItem);
		
		APP.oAddNoteActivity.cData.oData.aNoteItems.set(oNoteItem.getDataIndex(), oNoteItem);
		
		return aNoteItem;
	}
	
	public HorizontalScrollView_VideoView(Context context, Activity activity, String tcFileName, NoteItem oNoteItem) {
		this(context, activity, getNew_aNoteItem(tcFileName, oNoteItem));
	}

	public HorizontalScrollView_VideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void init() {

		thisControl = this;

		this.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					startScrollerTask();
				}
				return false;
			}
		});

		// The listener field is static, so each new instance resets it to the no-op, dropping any
		// listener set earlier through another instance.
		setOnScrollStoppedListener(NO_OP_SCROLL_STOPPED_LISTENER);

	}
	
	public void minimiseAll() {
		for (int i = 0; i < m_HorizontalScrollLayout.getChildCount(); i++) {
			View v = m_HorizontalScrollLayout.getChildAt(i);
			
			if (v instanceof Viewer_Video) {
				Viewer_Video oViewer = (Viewer_Video)v;
				oViewer.MinimiseViewer();
			}
		}
	}

	public void maximiseAll() {
		for (int i = 0; i < m_HorizontalScrollLayout.getChildCount(); i++) {
			View v = m_HorizontalScrollLayout.getChildAt(i);
			
			if (v instanceof Viewer_Video) {
				Viewer_Video oViewer = (Viewer_Video)v;
				oViewer.MaximiseViewer();
			}
		}
	}

	public void showVideoViewers() {
		
		// Create new LinearLayout
		m_HorizontalScrollLayout = new LinearLayout(m_Context);
		
		LayoutParams rParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		m_HorizontalScrollLayout.setOrientation(LinearLayout.HORIZONTAL);
		m_HorizontalScrollLayout.setLayoutParams(rParams);

		// Add Horizontal Layout to HorizontalScrollView
		addView(m_HorizontalScrollLayout);

		for (int i=0; i<aNoteItem.size(); i++) {
			NoteItem oNoteItem = aNoteItem.get(i);
			
			// Each panel gets its zero-based position and the total count; the edit flag then
			// follows the current note mode.
			Viewer_Video vv = new Viewer_Video(m_Context, m_Activity, oNoteItem, this, i, aNoteItem.size(), "ADDING NOTE", null);
			vv.setGravity(Gravity.TOP);
			vv.setMaxImageHeight(Viewer_Video.HEIGHT);
			
			if (APP.current_NoteMode == NoteMode.Edit) vv.setEditAllowed(true);
			else                                       vv.setEditAllowed(false);

			LayoutParams lParams = new LayoutParams(Viewer_Video.WIDTH, LayoutParams.WRAP_CONTENT);
				
			m_HorizontalScrollLayout.addView(vv, lParams);
		}
		
		resetBottomRightLabels();
	}

	public void addNewControlToHSV(String tcFileName, Note toNote, NoteItem oNoteItem) {
		// One past the child count, so the insert at lnNewIndex-1 below puts the panel at the end;
		// e.g. 2 children give lnNewIndex 3, inserted at position 2. Hidden children still count.
		final int lnNewIndex  = m_HorizontalScrollLayout.getChildCount() + 1;
		
		oNoteItem.setFileName(tcFileName);
		// Sort order is computed before the add, so it uses the count of items already in the
		// list.
		oNoteItem.setSortOrder(findNextSortOrder(aNoteItem));
		aNoteItem.add(oNoteItem);

		Viewer_Video vv = new Viewer_Video(m_Context, m_Activity, oNoteItem, this, lnNewIndex, lnNewIndex, "ADDING NOTE", null);
		vv.setGravity(Gravity.TOP);
		vv.setMaxImageHeight(Viewer_Video.HEIGHT);

		LayoutParams lParams2 = new LayoutParams(Viewer_Video.WIDTH, LayoutParams.WRAP_CONTENT);
		
		m_HorizontalScrollLayout.addView(vv, lnNewIndex-1, lParams2);

		// A newly added panel is editable whatever the note mode.
		vv.setEditAllowed(true);
		scrollTo(0, vv.getBottom());
		vv.requestFocus();

		resetBottomRightLabels();
		scrollToLastItem();
	}

	/**
	 * Sort order is this row's position in the editor layout plus the item count over 1000; e.g.
	 * row 3 with 2 items gives 3.002. An empty list gives 1. If this view is not a child of the
	 * editor layout, indexOfChild gives -1 and the result is negative.
	 */
	private float findNextSortOrder(List<NoteItem> taNoteItems) {
		float lnRetVal = 1;
		
		if (taNoteItems.size() > 0) {
			int rowValue = APP.oAddNoteActivity.m_EditorLayout.indexOfChild(this);
	        float colValue = (float)(taNoteItems.size()) / (float)1000;
			lnRetVal = (float)rowValue + colValue;	
		}
		
		return lnRetVal;
	}

	public void scrollToFirstItem() {
		smoothScrollTo(0, 0);
	}

	public void scrollToLastItem() {
		// Scroll to last item added
		final int scrollTo = m_HorizontalScrollLayout.getChildCount() * Viewer_Video.WIDTH;
		// Posted with a 200 ms delay, so it runs after this call returns rather than at once.
		postDelayed(new Runnable() {
			public void run() {
				smoothScrollTo(scrollTo, 0);
			}
		}, 200);
	}
	
	public void resetBottomRightLabels() {
		for (int i=0; i<m_HorizontalScrollLayout.getChildCount(); i++) {
			// Casts every child, so the row must hold only Viewer_Video panels. Hidden panels get
			// the label too, decided by the visible count.
			Viewer_Video vv = (Viewer_Video)m_HorizontalScrollLayout.getChildAt(i);
			
			if (getActiveChildCount() > 1) {
				vv.setBottomRightLabel(m_Context.getString(R.string.multiple_videos));
			}
			else {
				vv.setBottomRightLabel("");
			}
		}		
	}

	public int getActiveChildCount() {
		int lnRetVal = 0;
		
		for (int i=0; i<m_HorizontalScrollLayout.getChildCount(); i++) {
			View v = m_HorizontalScrollLayout.getChildAt(i);
			if (v.getVisibility() == View.VISIBLE) lnRetVal++;
		}		
		
		return lnRetVal;
	}

	public void removeControlFromHSV(Viewer_Video toControlToRemove) {
		// Only hides the panel; it stays in the row and its item stays in aNoteItem.
		toControlToRemove.setVisibility(View.GONE);
		resetBottomRightLabels();
	}

	private Runnable scrollerTask;
	private int initialPosition;

	private void setupListener_ScrollStopped() {
		scrollerTask = new Runnable() {

			public void run() {

				int newPosition = getScrollX();
				// Moving fewer than 3 pixels since the last check counts as stopped; otherwise the
				// offset is saved and the check is reposted.
				if (Math.abs(initialPosition - newPosition) < 3) { // has stopped

					if (onScrollStoppedListener != null) {

						int lnCurrentPosition = getScrollX();
						int lnWidth = thisControl.getMeasuredWidth();
						// Rounds to the nearest page of the view's measured width: e.g. width 400
						// and offset 650 give (650+200)/400 = 2, snapping to 800.
						lnSelectedIndex = (lnCurrentPosition + lnWidth / 2) / lnWidth;
						int scrollTo = lnSelectedIndex * lnWidth;
						smoothScrollTo(scrollTo, 0);

						onScrollStoppedListener.onScrollStopped(lnSelectedIndex);
					}

				} else {
					initialPosition = getScrollX();
					HorizontalScrollView_VideoView.this.postDelayed(
							scrollerTask, newCheck);
				}
			}
		};
	}

	/**
	 * Static: one listener shared by all instances of this class.
	 */
	private static OnScrollStoppedListener onScrollStoppedListener;
	private static final OnScrollStoppedListener NO_OP_SCROLL_STOPPED_LISTENER = new OnScrollStoppedListener(){
		public void onScrollStopped(int lnSelectedIndex){
		}
	};

	public interface OnScrollStoppedListener {
		void onScrollStopped(int selectedIndex);
	}

	public static void setOnScrollStoppedListener(
			OnScrollStoppedListener listener) {
		onScrollStoppedListener = listener;
	}

	/**
	 * Records the start offset and schedules the first check; scrollerTask must already exist,
	 * which the activity constructors ensure.
	 */
	public void startScrollerTask() {

		initialPosition = getScrollX();
		HorizontalScrollView_VideoView.this.postDelayed(scrollerTask, newCheck);
	}
	
	@SuppressWarnings("unused")
	private boolean isVisibleInScrollView(HorizontalScrollView_VideoView scrollView, View view) {
		Rect scrollBounds = new Rect();
		scrollView.getHitRect(scrollBounds);
		boolean llRetVal = false;
		
		if (view.getLocalVisibleRect(scrollBounds)) {
			llRetVal = true;
		}
		
		return llRetVal;
	}
}
