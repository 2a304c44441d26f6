/*
 * Record of one Note row: title, body, creation, update and reminder times, a reminder-completed
 * value and a data status. A new Note has ID -1, an empty title and body, both timestamps at the
 * current time, and status NEW. Dates format as dd/MM/yyyy for display, and setDefaultTitle builds
 * a title from the last update time. compareTo orders notes by the field and direction held in
 * APP.noteSortBy and APP.noteSortDirection, so sorting the same list gives different orders as
 * those shared settings change.
 */
package com.pelrolin.noteitquick.data;

import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.base.Util_Date;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Note implements Comparable<Note>
{
	// -----------------------------------------------------------------------------------//
	// TABLE : Note //
	// -----------------------------------------------------------------------------------//
	public Note()
	{
		setTitle("");
		setNote("");

		// The two times come from separate calls, so they can differ by a few milliseconds.
		setDT_Created(Util_Date.getTimeInMillis());
		setDT_LastUpdated(Util_Date.getTimeInMillis());

		setDataStatus("NEW");

		setNoteID(-1);

	}

	private long NoteID;

	public long getNoteID()
	{
		return this.NoteID;
	}

	// Title
	private String Title;

	public String getTitle()
	{
		return this.Title;
	}

	// Note
	private String Note;

	public String getNote()
	{
		return this.Note;
	}

	// DT_Created
	private long DT_Created;

	public long getDT_Created()
	{
		return this.DT_Created;
	}

	// DT_LastUpdated
	private long DT_LastUpdated;

	public long getDT_LastUpdated()
	{
		return this.DT_LastUpdated;
	}

	// DataStatus
	private String DataStatus;
	
	public String getDataStatus()
	{
		return this.DataStatus;
	}

	// DT_Reminder
	private long DT_Reminder;

	public long getDT_Reminder()
	{
		return this.DT_Reminder;
	}
	
	// ReminderCompleted
	private int ReminderCompleted;

	public int getReminderCompleted()
	{
		return this.ReminderCompleted;
	}

	public String getDT_Created_String()
	{
		// Each call makes a new formatter. The calendar uses the default time zone, so the same
		// millis can show a different day in another zone.
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(this.DT_Created);
		String lcVal = df.format(calendar.getTime());

		return lcVal;
	}

	public String getDT_LastUpdated_String()
	{
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(this.DT_LastUpdated);
		String lcVal = df.format(calendar.getTime());

		return lcVal;
	}

	public void setDefaultTitle()
	{
		// The pattern gives the abbreviated weekday, the day, the abbreviated month, the year and
		// a 24-hour time, in the default locale and time zone.
		SimpleDateFormat df = new SimpleDateFormat("E dd MMM, yyyy HH:mm");
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(this.DT_LastUpdated);
		String lcDefaultTitle = df.format(calendar.getTime());

		this.Title = lcDefaultTitle;
	}

	// TABLE: Note

	public void setNoteID(long noteid)
	{
		NoteID = noteid;
	}

	public void setTitle(String title)
	{
		Title = title;
	}

	public void setNote(String note)
	{
		Note = note;
	}

	public void setDT_Created(long tnTimeInMilliSeconds)
	{
		DT_Created = tnTimeInMilliSeconds;
	}

	public void setDT_LastUpdated(long tnTimeInMilliSeconds)
	{
		DT_LastUpdated = tnTimeInMilliSeconds;
	}

	public void setDataStatus(String dataStatus)
	{
		DataStatus = dataStatus;
	}

	public void setDT_Reminder(long  tnDT_Reminder)
	{
		this.DT_Reminder = tnDT_Reminder;
	}

	public void setReminderCompleted(int tlReminderCompleted)
	{
		this.ReminderCompleted = tlReminderCompleted;
	}
	// TABLE: Note

	@Override
	public String toString()
	{
		return Title;
	}

	@Override
	public int compareTo(Note toNote)
	{
		int lnRetVal = 0;
		
		Note n1;
		Note n2;
		
		// Any direction other than ASCENDING swaps the operands, which reverses the order.
		if (APP.noteSortDirection == "ASCENDING")
		{
			n1 = this;
			n2 = toNote;
		}
		else
		{
			n1 = toNote;
			n2 = this;
		}
		
		// Title sorting goes through toString and String.compareTo, so case matters.
		if (APP.noteSortBy == "TITLE")
		{
			lnRetVal = n1.toString().compareTo(n2.toString());
		}
		else if (APP.noteSortBy == "DT_LASTUPDATED")
		{
			// Times are compared rather than subtracted, so large gaps cannot overflow the int
			// result. For example, 5 against 9 gives -1 before any swap.
			if (n1.DT_LastUpdated > n2.DT_LastUpdated)
			{
				lnRetVal = 1;
			}
			else if (n1.DT_LastUpdated < n2.DT_LastUpdated)
			{
				lnRetVal = -1;
			}
			else
			{
				lnRetVal = 0;
			}
		}
		else if (APP.noteSortBy == "DT_CREATED")
		{
			if (n1.DT_Created > n2.DT_Created)
			{
				lnRetVal = 1;
			}
			else if (n1.DT_Created < n2.DT_Created)
			{
				lnRetVal = -1;
			}
			else
			{
				lnRetVal = 0;
			}
		}
		else if (APP.noteSortBy == "DT_REMINDER")
		{
			if (n1.DT_Reminder > n2.DT_Reminder)
			{
				lnRetVal = 1;
			}
			else if (n1.DT_Reminder < n2.DT_Reminder)
			{
				lnRetVal = -1;
			}
			else
			{
				lnRetVal = 0;
			}
		}
		else
		{
			// Any other sort key, including an empty one, makes every pair equal, so a stable sort
			// keeps the input order.
			if (APP.noteSortBy == "")
			{

			}
		}

		return lnRetVal;
	}
}
