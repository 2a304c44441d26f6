/*
 * Record of one bullet-point item row: its ID, a data index, the IDs of its list, note item and
 * note, a data status, a title, a checked value and a float sort order. It has no explicit
 * constructor, so numeric fields start at 0 and strings at null. compareTo orders items by
 * ascending sort order, without reference to any shared sort setting.
 */
package com.pelrolin.noteitquick.data;

public class NoteBulletPointItem implements Comparable<NoteBulletPointItem>
{
	// -----------------------------------------------------------------------------------//
	// TABLE : NoteBulletPointItem //
	// -----------------------------------------------------------------------------------//
	
	// ID
	private long NoteBulletPointItemID;

	public long getNoteBulletPointItemID()
	{
		return this.NoteBulletPointItemID;
	}

	// DataIndex
	private int DataIndex;

	public int getDataIndex()
	{
		return this.DataIndex;
	}

	// NoteBulletPointListID
	private long NoteBulletPointListID;

	public long getNoteBulletPointListID()
	{
		return this.NoteBulletPointListID;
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

	// Title
	private String Title;

	public String getTitle()
	{
		return this.Title;
	}
	
	// Checked
	private int Checked;

	public int getChecked()
	{
		return this.Checked;
	}
	
	// SortOrder
	private float SortOrder;

	public float getSortOrder()
	{
		return this.SortOrder;
	}
	
	// TABLE : NoteBulletPointItem

	public void setNoteBulletPointItemID(long NoteBulletPointItemID)
	{
		this.NoteBulletPointItemID = NoteBulletPointItemID;
	}

	public void setDataIndex(int dataIndex)
	{
		DataIndex = dataIndex;
	}
	
	public void setNoteBulletPointListID(long NoteBulletPointListID)
	{
		this.NoteBulletPointListID = NoteBulletPointListID;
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

	public void setTitle(String title)
	{
		Title = title;
	}
	
	public void setChecked(int i)
	{
		Checked = i;
	}
	
	public void setSortOrder(float i)
	{
		SortOrder = i;
	}
	
	// TABLE: NoteBulletPointItem

	@Override
	public String toString()
	{
		return Title;
	}

	@Override
	public int compareTo(NoteBulletPointItem toNoteBulletPointItem)
	{		
		NoteBulletPointItem n1 = this;
		NoteBulletPointItem n2 = toNoteBulletPointItem;
		
		int lnRetVal = 0;
		
		
		// Compared with > and < rather than subtraction, so a NaN sort order compares equal to
		// every value. For example, 2.0 against 1.5 gives 1.
		if (n1.getSortOrder() > n2.getSortOrder())
		{
			lnRetVal = 1;
		}
		else if (n1.getSortOrder() < n2.getSortOrder())
		{
			lnRetVal = -1;
		}
		else
		{
			lnRetVal = 0;
		}

		return lnRetVal;
	}

}
