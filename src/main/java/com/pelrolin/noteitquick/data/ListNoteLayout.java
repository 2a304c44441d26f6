/*
 * Record of one ListNoteLayout row: a numeric ID and a layout text. The constructor sets the text
 * to an empty string, so toString gives an empty string rather than null until a value is set. The
 * ID starts at 0.
 */
package com.pelrolin.noteitquick.data;

public class ListNoteLayout
{
	// -----------------------------------------------------------------------------------//
	// TABLE : ListNoteLayout //
	// -----------------------------------------------------------------------------------//
	public ListNoteLayout()
	{
		setListNoteLayout("");
	}

	// ID
	private long listNoteLayoutID;

	public long getListNoteLayoutID()
	{
		return this.listNoteLayoutID;
	}

	// ListNoteLayout
	private String listNoteLayout;

	public String getListNoteLayout()
	{
		return this.listNoteLayout;
	}

	// TABLE : ListNoteLayout
	
	public void setListNoteLayoutID(long noteid)
	{
		listNoteLayoutID = noteid;
	}

	public void setListNoteLayout(String title)
	{
		listNoteLayout = title;
	}
	// TABLE : ListNoteLayout

	@Override
	public String toString()
	{
		return listNoteLayout;
	}

}
