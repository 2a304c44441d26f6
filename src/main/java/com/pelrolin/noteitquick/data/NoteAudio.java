/*
 * Record of one NoteAudio row: its own ID, a data index, the note item and note IDs it refers to,
 * a data status and a file name. It has no explicit constructor, so the numbers start at 0 and the
 * strings at null.
 */
package com.pelrolin.noteitquick.data;

public class NoteAudio
{
	// -----------------------------------------------------------------------------------//
	// TABLE : NoteAudio //
	// -----------------------------------------------------------------------------------//

	// ID
	private long NoteAudioID;

	public long getNoteAudioID()
	{
		return this.NoteAudioID;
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

	// Filename
	private String Filename;

	/**
	 * Returns the stored file name, the same value toString gives. It is null until setFilename is
	 * called.
	 */
	public String Filename()
	{
		return this.Filename;
	}

	// TABLE : NoteAudio

	public void setNoteAudioID(long noteAudioID)
	{
		NoteAudioID = noteAudioID;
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

	public void setFilename(String filename)
	{
		Filename = filename;
	}

	// TABLE: NoteAudio

	@Override
	public String toString()
	{
		return Filename;
	}
}
