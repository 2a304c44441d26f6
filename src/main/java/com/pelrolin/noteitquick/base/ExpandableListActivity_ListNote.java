package com.pelrolin.noteitquick.base;

import android.app.ExpandableListActivity;

/**
 * Base of the note list screen: an ExpandableListActivity that remembers the list's first
 * visible position, so the list can be put back where it was after it is reloaded.
 */
public class ExpandableListActivity_ListNote extends ExpandableListActivity {
	protected int mListPosition;
}
