/*
 * Measures every row the adapter makes and sets the list's height to their sum plus the dividers
 * between them, so a list inside a scrolling parent is not cut short to a single row.
 */
package com.pelrolin.noteitquick.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class Util_ListView {

	/**
	 * Sets the list's height to the sum of its rows and dividers, so that a list inside a
	 * scrolling view shows every row.
	 */
	public static void setListViewHeightBasedOnChildren(ListView toListView) {
		ListAdapter oAdapter = toListView.getAdapter();
		if (oAdapter == null) {
			return;
		}

		int lnTotalHeight = 0;
		int lnWidth = toListView.getWidth() - toListView.getPaddingLeft() - toListView.getPaddingRight();
		// Rows are measured no wider than the list's inner width, so text wraps as it will on
		// screen; before the list is first laid out its width is 0, and the rows are measured at
		// their natural width instead.
		int lnWidthSpec = lnWidth > 0 ? View.MeasureSpec.makeMeasureSpec(lnWidth, View.MeasureSpec.AT_MOST) : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		for (int i = 0; i < oAdapter.getCount(); i++) {
			View oRow = oAdapter.getView(i, null, toListView);
			oRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			oRow.measure(lnWidthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			lnTotalHeight += oRow.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = toListView.getLayoutParams();
		// Dividers lie only between rows, so 3 rows of 40 px with a 2 px divider give 120 + 2 × 2
		// = 124 px; Math.max keeps an empty list at 0.
		params.height = lnTotalHeight + (toListView.getDividerHeight() * Math.max(0, oAdapter.getCount() - 1));
		toListView.setLayoutParams(params);
		toListView.requestLayout();
	}
}
