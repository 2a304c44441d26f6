/*
 * Record of one bullet-point list row: its own ID, a data index, the note item and note IDs it
 * refers to, and a data status. With no explicit constructor, the IDs and index start at 0 and the
 * status at null. There is no toString override, so printing it shows Object's default form.
 */
package com.pelrolin.noteitquick.data;

public class NoteBulletPointList
{
	// -----------------------------------------------------------------------------------//
	// TABLE : NoteBulletPointList //
	// -----------------------------------------------------------------------------------//

	// ID
	private long NoteBulletPointListID;

	public long getNoteBulletPointListID()
	{
		return this.NoteBulletPointListID;
	}

	// DataIndex
	private int DataIndex;

	public int getDataIndex()
	{
		return this.DataIndex;
	}

	// NoteItemID
	private long NoteItemID;

	public long getNoteItemID()
	{
		return this.NoteItemID;
	}

	// NoteID
	private long NoteID;

	public long getNoteID()
	{
		return this.NoteID;
	}

	// DataStatus
	private String DataStatus;

	public String getDataStatus()
	{
		return this.DataStatus;
	}

	// TABLE : NoteBulletPointList

	public void setNoteBulletPointListID(long NoteBulletPointListID)
	{
		this.NoteBulletPointListID = NoteBulletPointListID;
	}

	public void setDataIndex(int dataIndex)
	{
		DataIndex = dataIndex;
	}

	public void setNoteItemID(long noteItemID)
	{
		NoteItemID = noteItemID;
	}

	public void setNoteID(long noteID)
	{
		NoteID = noteID;
	}

	public void setDataStatus(String dataStatus)
	{
		DataStatus = dataStatus;
	}

}
