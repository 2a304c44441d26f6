package com.pelrolin.noteitquick.viewer;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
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

/**
 * Horizontal strip of Viewer_Audio children, one per NoteItem, held in one inner LinearLayout.
 * Removed items are only hidden, so child counts include GONE views.
 */
public class HorizontalScrollView_AudioView extends HorizontalScrollView {

	private static final String TAG = "HORIZONTALSCROLLVIEW_AUDIO";
	private Context m_Context;
	private Activity m_Activity;
	private Runnable scrollerTask;
	private int initialPosition;

	private int newCheck = 50;
	/**
	 * Static, so the listener set by the most recently built instance replaces it for every
	 * instance.
	 */
	private static OnScrollStoppedListener onScrollStoppedListener;
	private static final OnScrollStoppedListener NO_OP_SCROLL_STOPPED_LISTENER = new OnScrollStoppedListener(){
		public void onScrollStopped(int tnSelectedIndex){
		}
	};
	private HorizontalScrollView_AudioView thisControl;
	private int lnSelectedIndex = 0;

	/**
	 * Holds the caller's own list rather than a copy, so addNewControlToHSV grows the caller's
	 * list too.
	 */
	public List<NoteItem> aNoteItem;

	/**
	 * Static so it can run inside the this(...) call of the single-file constructor. The item's
	 * data index must lie within aNoteItems, or List.set throws.
	 */
	private static List<NoteItem> getNew_aNoteItem(String tcFileName, NoteItem toNoteItem) {
		List<NoteItem> aNoteItem = new ArrayList<NoteItem>();

		toNoteItem.setFileName(tcFileName);
		aNoteItem.add(toNoteItem);

		APP.oAddNoteActivity.cData.oData.aNoteItems.set(toNoteItem.getDataIndex(), toNoteItem);
		return aNoteItem;
	}

	public HorizontalScrollView_AudioView(Context context, Activity tActivity, List<NoteItem> taNoteItem) {
        // Only calls super, so m_Context, m_Activity and aNoteItem must be assigned before
        // showAudioViewers reads them.
        this(context, null, 0);
        this.m_Context = context;
        this.m_Activity = tActivity;
        this.aNoteItem = taNoteItem;

        // scrollerTask must exist before a touch can post it.
        setupListener_ScrollStopped(); // Build the scroll stopped task
        showAudioViewers();
        init();
    }

	/**
	 * Constructor for a single audio file
	 * @param context
	 * @param toNoteItem
	 */
	public HorizontalScrollView_AudioView(Context context, Activity tActivity, String tcFileName, NoteItem toNoteItem) {
        this(context, tActivity, getNew_aNoteItem(tcFileName, toNoteItem));
    }


    public HorizontalScrollView_AudioView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalScrollView_AudioView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void init() {
    	thisControl = this;

    	setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Starts polling when the finger lifts, while a fling may still be moving the
					// view.
					startScrollerTask();
				}
				// We need to return this as false because if we return true
				// it hoses ScrollView scrolling
				return false;
			}
		});

    	// Use the inbuilt OnScrollStoppedListener event handler to figure out where to move the view
    	setOnScrollStoppedListener(NO_OP_SCROLL_STOPPED_LISTENER);


    }

	/**
	 * Also acts on hidden viewers, because removal only hides them.
	 */
	public void minimiseAll() {
		// Generate minimise on all
		for (int i = 0; i < m_HorizontalScrollLayout.getChildCount(); i++) {
        	View v = m_HorizontalScrollLayout.getChildAt(i);
        	if (v instanceof Viewer_Audio) {
        		Viewer_Audio oViewer = (Viewer_Audio)v;
        		oViewer.MinimiseViewer();
        	}
        }
	}

	public void maximiseAll() {
		// Generate maximise on all
		for (int i = 0; i < m_HorizontalScrollLayout.getChildCount(); i++) {
        	View v = m_HorizontalScrollLayout.getChildAt(i);
        	if (v instanceof Viewer_Audio) {
        		Viewer_Audio oViewer = (Viewer_Audio)v;
        		oViewer.MaximiseViewer();
        	}
        }
	}


	private LinearLayout m_HorizontalScrollLayout;
	public void showAudioViewers() {

		// Create parent layout control
        m_HorizontalScrollLayout = new LinearLayout(this.m_Context);
        m_HorizontalScrollLayout.setOrientation(LinearLayout.HORIZONTAL);
        m_HorizontalScrollLayout.setLayoutParams(new FrameLayout.LayoutParams(
        		LayoutParams.WRAP_CONTENT,
        		LayoutParams.WRAP_CONTENT));
        this.addView(m_HorizontalScrollLayout);

		// Generate audio viewers for all existing NoteItems
        for (int i = 0; i < this.aNoteItem.size(); i++) {
        	NoteItem oNoteItem = this.aNoteItem.get(i);

        	// Passes the position and the total count as they stand while the strip is built.
        	Viewer_Audio av = new Viewer_Audio(this.m_Context, this.m_Activity, oNoteItem, this, i, this.aNoteItem.size(), "ADDING NOTE", null);
			av.setGravity(Gravity.TOP);
			av.setMaxImageHeight(Viewer_Audio.HEIGHT);
        	if (APP.current_NoteMode==NoteMode.Edit)
        		av.setEditAllowed(true);
        	else
        		av.setEditAllowed(false);

			FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(
                    Viewer_Audio.WIDTH,
                    FrameLayout.LayoutParams.WRAP_CONTENT);

			m_HorizontalScrollLayout.addView(av, lParams);

			// Set the bottom right label (if multiple notes show label if not than clear label)
			if (this.aNoteItem.size() > 1)
			    av.setBottomRightLabel(this.m_Context.getString(R.string.multiple_audios));
			else
			    av.setBottomRightLabel("");
		}

        // Recomputes every label from the visible count, replacing the labels set inside the loop.
        this.resetBottomRightLabels();
	}



	public void addNewControlToHSV(String tcFileName, Note oNote, NoteItem toNoteItem, int lastIndex) {

		// Read before addView, so it equals the new viewer's position. For example, 3 existing
		// children give index 3, and the count passed is 4.
		int lnNewIndex = m_HorizontalScrollLayout.getChildCount();

		toNoteItem.setFileName(tcFileName);

		// Generate a new sort order and add it to the reference array
		toNoteItem.setSortOrder(this.findNextSortOrder(this.aNoteItem));

		// Added after findNextSortOrder, so the size used there excludes the new item.
		this.aNoteItem.add(toNoteItem);

        // Create audio viewer for the new item
		Viewer_Audio av = new Viewer_Audio(this.m_Context, this.m_Activity, toNoteItem, this, lnNewIndex, lnNewIndex + 1, "ADDING NOTE", null);
		av.setGravity(Gravity.TOP);
		av.setMaxImageHeight(Viewer_Audio.HEIGHT);

		FrameLayout.LayoutParams lParams2 = new FrameLayout.LayoutParams(
		        Viewer_Audio.WIDTH,
		        FrameLayout.LayoutParams.WRAP_CONTENT);

		m_HorizontalScrollLayout.addView(av, lParams2);

        // New items are always editable, whatever APP.current_NoteMode says.
        av.setEditAllowed(true);

		// Refresh label
        this.resetBottomRightLabels();

        // Scroll new audio viewer into view
        this.scrollToLastItem();
	}

	/**
	 * The integer part is this view's row in m_EditorLayout and the fraction is the item count /
	 * 1000. Row 2 with 3 items gives 2.003. An empty list gives 1.0, and indexOfChild gives -1 if
	 * this view is not in that layout.
	 */
	private float findNextSortOrder(List<NoteItem> taNoteItems) {
		float lnRetVal;
		if (taNoteItems.size() > 0) {
			int rowValue = APP.oAddNoteActivity.m_EditorLayout.indexOfChild(this);
			float colValue = taNoteItems.size() / 1000.0f;
			lnRetVal = rowValue + colValue;
		}
		else
			lnRetVal = 1.0f; // 1st item in AddNoteActivity.m_editorlayout

		return lnRetVal;
	}


	public void scrollToFirstItem() {
		smoothScrollTo(0, 0);
	}

	public void scrollToLastItem() {
		// Target is child count × WIDTH, hidden children included. smoothScrollTo clamps past the
		// end. The 200 ms delay lets the new child be laid out first; otherwise the scroll would
		// clamp to the old width.
		final int scrollTo = m_HorizontalScrollLayout.getChildCount() * Viewer_Audio.WIDTH;
		// delay of 200ms before scrolling
		postDelayed(new Runnable() {

			@Override
			public void run() {
				smoothScrollTo(scrollTo, 0);

			}
		}, 200L);
	}

	/**
	 * Based on the number of items within the HorizontalScrollView and depending on whether or not the child has a visibility
	 * of visible or gone reset all the "'MULTIPLE' AUDIOS" labels.
	 */
	public void resetBottomRightLabels() {
		for (int i = 0; i < m_HorizontalScrollLayout.getChildCount(); i++) {
        	// Casts every child, so the inner layout must only ever hold Viewer_Audio views.
        	Viewer_Audio av = (Viewer_Audio)m_HorizontalScrollLayout.getChildAt(i);
	        if (getActiveChildCount() > 1)
	            av.setBottomRightLabel(this.m_Context.getString(R.string.multiple_audios));
	        else
	            av.setBottomRightLabel("");
		}
	}

	/**
	 * Returns the number of visible elements within the HorizontalScrollView
	 * @return number of active (visible) elements in the HorizontalScrollView
	 */
	public int getActiveChildCount() {
		// Counts only VISIBLE children. INVISIBLE and GONE are both excluded.
		int lnRetVal = 0;
		for (int i = 0; i < m_HorizontalScrollLayout.getChildCount(); i++) {
        	View v = m_HorizontalScrollLayout.getChildAt(i);
        	if (v.getVisibility() == View.VISIBLE)
        		lnRetVal++;
        }
		return lnRetVal;
	}

	/**
	 * The viewer stays in the layout and its item stays in aNoteItem.
	 */
	public void removeControlFromHSV(Viewer_Audio toControlToRemove) {
		// Hide the view
		toControlToRemove.setVisibility(View.GONE);

        // Refresh label
        this.resetBottomRightLabels();
	}

/* ---- EVENT HANDLING FUNCTIONS ---- */

	/**
	  * Builds the task that checks whether the HorizontalScrollView has stopped
	  * scrolling. When the HorizontalScrollView is touched startScrollerTask runs it.
	  * If the position hasn't moved the view snaps to the nearest item and the listener
	  * is notified, otherwise the check is repeated after a delay.
	  */
	 private void setupListener_ScrollStopped() {

		// Task re-posted until scrolling stops
		scrollerTask = new Runnable() {
			public void run() {

				int newPosition = getScrollX();
				if(Math.abs(initialPosition - newPosition) < 3){
					// NOTIFY THE LISTENER THAT THE THING HAS STOPPED SCROLLING
					if (onScrollStoppedListener != null) {

						// Determine what the grid alignment is
						int scrollX = getScrollX();
						int scrollerWidth = thisControl.getMeasuredWidth();
						// Rounds to the nearest page of the view's width. With width 400 and
						// scrollX 650, (650+200)/400 = 2, so it snaps to 800. No snap happens
						// unless a listener is set.
						lnSelectedIndex = (scrollX+(scrollerWidth/2))/scrollerWidth;

						// Once equation has been figured out automatically reposition HorizontalScrollView
						int lnNewPos = lnSelectedIndex*scrollerWidth;
						thisControl.smoothScrollTo(lnNewPos, 0);

						// Notify listener
						onScrollStoppedListener.onScrollStopped(lnSelectedIndex);
					}
				}else{
					// DIDN'T STOP YET SO RELOOP
					initialPosition = getScrollX();
					// Checks again every newCheck (50) ms until the position settles.
					postDelayed(scrollerTask, newCheck);
				}
			}
		};
	}

	// Interface definition for a callback to be invoked when the HorizontalScrollView stops scrolling
	public interface OnScrollStoppedListener {
		void onScrollStopped(int tnSelectedIndex);
	}

	public static void setOnScrollStoppedListener(OnScrollStoppedListener listener) {
		onScrollStoppedListener = listener;
	}

	public void startScrollerTask() {
		// Snapshot compared with getScrollX once the task runs 50 ms later.
		initialPosition = getScrollX();
		postDelayed(scrollerTask, newCheck);
	}
}
