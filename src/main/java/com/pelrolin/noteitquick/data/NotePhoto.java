/*
 * Holds one photo attached to a note: its own id, the owning note item and note ids, a file name
 * and a DataStatus string. No constructor sets DataStatus, so it stays null until setDataStatus is
 * called, and toString returns the file name.
 */
package com.pelrolin.noteitquick.data;

public class NotePhoto {

	private int		DataIndex;																															// Sequential order of notes in a noteList arrayList or noteListOfSearch arrayList - used for drag and drop;
	private long	NotePhotoID;
	private long	NoteItemID;
	private long	NoteID;
	private String	Filename;
	private String	DataStatus;

	public long getNotePhotoID() {
		return this.NotePhotoID;
	}

	public int getDataIndex() {
		return this.DataIndex;
	}

	public long getNoteItemID() {
		return this.NoteItemID;
	}

	public long getNoteID() {
		return this.NoteID;
	}

	public String getDataStatus() {
		return this.DataStatus;
	}

	/**
	 * Callers read the file name through Filename(), not a getFilename() method.
	 */
	public String Filename() {
		return this.Filename;
	}

	public void setNotePhotoID(long notePhotoID) {
		this.NotePhotoID = notePhotoID;
	}

	public void setDataIndex(int dataIndex) {
		this.DataIndex = dataIndex;
	}

	public void setNoteItemID(long noteItemID) {
		this.NoteItemID = noteItemID;
	}

	public void setNoteID(long noteID) {
		this.NoteID = noteID;
	}

	public void setDataStatus(String dataStatus) {
		this.DataStatus = dataStatus;
	}

	public void setFilename(String filename) {
		this.Filename = filename;
	}

	@Override
	public String toString() {
		return Filename;
	}

}
