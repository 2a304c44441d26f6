/*
 * Pairs a project with a tag by ProjectID and TagID under its own TagProjectID; Project holds a
 * TagProjectID that points to such a row.
 */
package com.pelrolin.noteitquick.data;

public class TagProject {
	private long	TagProjectID;
	private long	ProjectID;
	private long	TagID;

	public long getTagProjectID() {
		return this.TagProjectID;
	}

	public long getTagID() {
		return this.TagID;
	}

	public long getProjectID() {
		return this.ProjectID;
	}

	public void setTagProjectID(long noteItemTaskID) {
		this.TagProjectID = noteItemTaskID;
	}

	public void setTagID(long noteItemID) {
		this.TagID = noteItemID;
	}

	public void setProjectID(long projectID) {
		this.ProjectID = projectID;
	}

	@Override
	public String toString() {
		return "";
	}

}
