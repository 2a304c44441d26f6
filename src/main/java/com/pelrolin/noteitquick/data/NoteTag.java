/*
 * Links one note to one tag by their ids, with its own NoteTagID, a DataIndex list position and a
 * DataStatus string. No constructor sets defaults, so the ids start at 0 and DataStatus at null.
 */
package com.pelrolin.noteitquick.data;

public class NoteTag {
	private long	NoteTagID;
	private long	NoteID;
	private long	TagID;
	private int		DataIndex;
	private String	DataStatus;

	public long getNoteTagID() {
		return this.NoteTagID;
	}

	public long getNoteID() {
		return this.NoteID;
	}

	public long getTagID() {
		return this.TagID;
	}

	public int getDataIndex() {
		return this.DataIndex;
	}

	public String getDataStatus() {
		return this.DataStatus;
	}

	public void setNoteTagID(long noteTagID) {
		this.NoteTagID = noteTagID;
	}

	public void setNoteID(long noteID) {
		this.NoteID = noteID;
	}

	public void setTagID(long tagID) {
		this.TagID = tagID;
	}

	public void setDataIndex(int dataIndex) {
		this.DataIndex = dataIndex;
	}

	public void setDataStatus(String dataStatus) {
		this.DataStatus = dataStatus;
	}

	@Override
	public String toString() {
		return "Return a list of tags for this NoteID.. DO LATER!";
	}

}
