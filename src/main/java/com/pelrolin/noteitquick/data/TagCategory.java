/*
 * Holds one tag category: its id, its name, a list position and a DataStatus left null until set.
 * toString returns the name; Tag objects point to a category through their TagCategoryID.
 */
package com.pelrolin.noteitquick.data;

public class TagCategory {
	private long	TagCategoryID;
	private String	TagCategory;
	private int		DataIndex;
	private String	DataStatus;

	public long getTagCategoryID() {
		return this.TagCategoryID;
	}

	public String getTagCategory() {
		return this.TagCategory;
	}

	public int getDataIndex() {
		return this.DataIndex;
	}

	public String getDataStatus() {
		return this.DataStatus;
	}

	public void setTagCategoryID(long tagCategoryID) {
		this.TagCategoryID = tagCategoryID;
	}

	public void setTagCategory(String tagCategory) {
		this.TagCategory = tagCategory;
	}

	@Override
	public String toString() {
		return TagCategory;
	}

	public void setDataIndex(int dataIndex) {
		this.DataIndex = dataIndex;
	}

	public void setDataStatus(String dataStatus) {
		this.DataStatus = dataStatus;
	}

}
