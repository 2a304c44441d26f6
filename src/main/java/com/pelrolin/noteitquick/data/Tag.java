/*
 * Holds one tag: its id, the category it belongs to, its text, a Selected flag, a list position
 * and a DataStatus. toString returns the tag text, so a list of tags shows their text wherever
 * toString is used.
 */
package com.pelrolin.noteitquick.data;

public class Tag {
	private long	TagID;
	private long	TagCategoryID;
	private String	Tag;
	private boolean	Selected;																													// used for adding/removing metadata to notes

	// -- Detect change so we know if we need to update database
	private int		DataIndex;
	private String	DataStatus;

	public long getTagID() {
		return this.TagID;
	}

	public long getTagCategoryID() {
		return this.TagCategoryID;
	}

	public String getTag() {
		return this.Tag;
	}

	/**
	 * Selected starts false for a new tag, because Java defaults booleans to false.
	 */
	public boolean getSelected() {
		return this.Selected;
	}

	public int getDataIndex() {
		return this.DataIndex;
	}

	public String getDataStatus() {
		return this.DataStatus;
	}

	public void setTagID(long tagID) {
		this.TagID = tagID;
	}

	public void setTagCategoryID(long tagCategoryID) {
		this.TagCategoryID = tagCategoryID;
	}

	public void setTag(String tag) {
		this.Tag = tag;
	}

	public void setSelected(boolean selected) {
		this.Selected = selected;
	}

	@Override
	public String toString() {
		return Tag;
	}

	public void setDataIndex(int dataIndex) {
		this.DataIndex = dataIndex;
	}

	public void setDataStatus(String dataStatus) {
		this.DataStatus = dataStatus;
	}

}
