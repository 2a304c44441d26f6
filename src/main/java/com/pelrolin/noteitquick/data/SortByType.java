/*
 * Carries an item type id and display name, the same shape as NoteItemType, and repeats that
 * class's codes 0 through 10 under the same names. toString returns the name, and the constructor
 * sets it to an empty string, so a fresh instance does not display as null.
 */
package com.pelrolin.noteitquick.data;

public class SortByType {
	//--What type of note item is it, as this will indicate what fields have data info.
	public final static int	TEXT_NOTEITEM						= 0;
	public final static int	PHOTO_NOTEITEM						= 1;
	public final static int	VIDEO_NOTEITEM						= 2;
	public final static int	AUDIO_NOTEITEM						= 3;
	public final static int	LINK_NOTEITEM						= 4;
	public final static int	WEBPAGE_NOTEITEM					= 5;
	public final static int	MAP_NOTEITEM						= 6;
	public final static int	DRAWING_NOTEITEM					= 7;
	public final static int	REMINDER_NOTEITEM					= 8;
	public final static int	BULLETPOINTLIST_NOTEITEM			= 9;
	public final static int	BULLETPOINTITEM_NOTEITEM			= 10;

	private long			NoteItemTypeID;
	private String			NoteItemType;

	public SortByType() {
		setNoteItemType("");
	}

	public long getNoteItemTypeID() {
		return this.NoteItemTypeID;
	}

	public String getNoteItemType() {
		return this.NoteItemType;
	}

	public void setNoteItemTypeID(long noteItemTypeID) {
		this.NoteItemTypeID = noteItemTypeID;
	}

	public void setNoteItemType(String noteItemType) {
		this.NoteItemType = noteItemType;
	}

	@Override
	public String toString() {
		return getNoteItemType();
	}

}
