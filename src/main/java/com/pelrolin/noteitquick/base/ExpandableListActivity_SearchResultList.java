package com.pelrolin.noteitquick.base;

import android.app.ExpandableListActivity;

/**
 * Base of the search result screen.
 */
public class ExpandableListActivity_SearchResultList extends ExpandableListActivity {
}
