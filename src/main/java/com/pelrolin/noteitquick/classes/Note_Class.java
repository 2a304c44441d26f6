package com.pelrolin.noteitquick.classes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.base.Util_Date;
import com.pelrolin.noteitquick.data.Note;
import com.pelrolin.noteitquick.data.NoteBulletPointItem;
import com.pelrolin.noteitquick.data.NoteItem;
import com.pelrolin.noteitquick.data.Task;
import com.pelrolin.noteitquick.foundationclasses.Note_FoundationClass;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Class for reusable logic for the Note.
 */
public class Note_Class extends Note_FoundationClass{
	

	/**
	 * Constructor. 
	 * @param toContext The calling context.
	 */
	public Note_Class (Context toContext ) { 
		super(toContext);
		// The context is kept so createNote and searchFor can build their helper classes.
		m_Context = toContext;
	}

	
	/**
	 * Return true if the Note has no information.
	 * @return If the Note has any title and note created.
	 */
	public boolean isEmpty(Note toNote){
		// Either non-empty note text or a non-empty title makes the note non-empty. Both getters
		// must return non-null, or length() throws.
		boolean llEmpty = true;
		
		if (toNote.getNote().length() > 0){
			llEmpty = false;
		} else if (toNote.getTitle().length() > 0){
			llEmpty = false;
		}

		return llEmpty;
	} // isEmpty


	/**
	 * Create a Note with the given information.
	 * @param note The content in the note.
	 * @param tag_ids An array of tag ids.
	 * @return
	 */
	public long createNote(Note note, long[] tag_ids) {
		Date d = new Date();
		NoteTag_Class cNoteTag = new NoteTag_Class(m_Context);

		// A new note starts with a blank DataStatus, no reminder (0) and ReminderCompleted 0.
		ContentValues values = new ContentValues();
		values.put("Title", note.getTitle());
		values.put("Note", note.getNote());
		values.put("DataStatus", "");
		values.put("DT_Created", Util_Date.getTimeInMillis());

		
		values.put("DT_LastUpdated", Util_Date.getTimeInMillis());
		values.put("DT_Reminder", 0);
		values.put("ReminderCompleted", 0);

		// insert row
		long noteid = database.insert("Note", null, values);

		// assigning tags to note
		for (long tag_id : tag_ids) {
			// Tags are linked to the row ID that insert returned. tag_ids must not be null; an
			// empty array links no tags.
			cNoteTag.createNoteTag(noteid, tag_id);
		}

		return noteid;
	} // createNote 
	
	
	
	/**
	 * Get all the Note objects with note content based on the Tag.
	 * @return
	 */
	@Override
	public List<Note> getAllNotesByTag(long noteID) {
		// The argument is compared with TagID, so this returns the notes linked to that tag, one
		// entry per matching NoteTag row.
		List<Note> notes = new ArrayList<Note>();
		String lcSql = "SELECT  * FROM Note n, Tag t, NoteTag nt " +
		" WHERE n.NoteID = nt.NoteID "+
				"  AND t.TagID = nt.TagID" + 
				"\tAND t.TagID = '" + noteID + "'";

		Cursor c = database.rawQuery(lcSql, null);
		try
		{  
			if (c.moveToFirst()) {
				do {
					// Read the columns (fields) into the Note.
					Note loNote = new Note();
					loNote.setNoteID(c.getInt(c.getColumnIndex("NoteID")));
					loNote.setTitle(c.getString(c.getColumnIndex("Title")));
					loNote.setNote(c.getString(c.getColumnIndex("Note")));
					loNote.setDT_Created(c.getLong(c.getColumnIndex("DT_Created")));
					loNote.setDT_LastUpdated(c.getLong(c.getColumnIndex("DT_LastUpdated")));
					loNote.setDT_Reminder(c.getLong(c.getColumnIndex("DT_Reminder")));
					loNote.setReminderCompleted(c.getInt(c.getColumnIndex("ReminderCompleted")));

					notes.add(loNote);
				} while (c.moveToNext());
			}
		}
		finally
		{
			c.close();
		}

		return notes; 
	} // getAllNotesByTag


	/**
	 * Return all the notes with an outstanding reminder in the future.
	 * @return
	 */
	public List<Note> getAllNotes_ReminderRequired() {
		List<Note> notes = new ArrayList<Note>();

		Calendar cal = Calendar.getInstance();
	    long lnTimeMillis = cal.getTimeInMillis();
	    
		// Only reminders strictly after the current moment and not yet completed. Reminders
		// already due, and those set to 0, are left out.
		String lcSql = "SELECT  * FROM Note"
				+ " WHERE DT_Reminder > " + lnTimeMillis 
				+ " AND ReminderCompleted = 0 ";

		Cursor c = database.rawQuery(lcSql, null);
		try
		{  
			if (c.moveToFirst()) {
				do {
					// Read the columns (fields) into the Note.
					Note loNote = new Note();
					loNote.setNoteID(c.getInt(c.getColumnIndex("NoteID")));
					loNote.setTitle(c.getString(c.getColumnIndex("Title")));
					loNote.setNote(c.getString(c.getColumnIndex("Note")));
					loNote.setDT_Created(c.getLong(c.getColumnIndex("DT_Created")));
					loNote.setDT_LastUpdated(c.getLong(c.getColumnIndex("DT_LastUpdated")));
					loNote.setDT_Reminder(c.getLong(c.getColumnIndex("DT_Reminder")));
					loNote.setReminderCompleted(c.getInt(c.getColumnIndex("ReminderCompleted")));

					notes.add(loNote);
				} while (c.moveToNext());
			}
		}
		finally
		{
			c.close();
		}
		return notes;
	} // getAllNotes_ReminderRequired
	
	
	
	/**
	 * Return true if there is a Reminder still outstanding for the Note.
	 * @param oNote
	 * @return
	 */
	public boolean isReminderOutstanding(Note oNote){
		// A null note, a completed reminder or a DT_Reminder of 0 each mean nothing is
		// outstanding.
		boolean llRetVal = false;

		// If the note has an active Reminder (DT_Reminder is set)
		if (oNote != null){
			if (oNote.getReminderCompleted() == 0) {
				
				if (oNote.getDT_Reminder() > 0){
					llRetVal = true;
				}
			} 
		} // if (oNote != null){
		
		return llRetVal;
	} // isReminderOutstanding



	/**
	 * Clear out the Reminder.
	 * @param oNote
	 */
	public void clearReminder(Note oNote){
		
		// Setting completed and zeroing the time makes isReminderOutstanding return false. Only
		// the object changes; nothing is written to the database here.
		if (oNote != null){
			// Mark the Reminder as completed.
			oNote.setReminderCompleted(1);
			oNote.setDT_Reminder(0);
			
			// Flag the note as changed.
			oNote.setDataStatus("DIRTY");
		} // if (oNote != null){
	} // clearReminder


	
	
	/**
	 * Search for the text
	 * @param tcSearchedText 
	 * @return
	 */
	public List<Note> searchFor(String tcSearchedText){
		// Collects notes whose note text or title, note item text, bullet point text or task text
		// contains the text, in that order. Each note ID appears once. An empty text returns all
		// notes; a null text throws.
		List<Note> notes = new ArrayList<Note>();
		
		List<NoteBulletPointItem> aNoteBulletPointItems = new ArrayList<NoteBulletPointItem>();
		NoteBulletPointItem_Class cNoteBulletPointItem = new NoteBulletPointItem_Class(m_Context);
		NoteBulletPointItem oNoteBulletPointItem = new NoteBulletPointItem();

		List<NoteItem> aNoteItems = new ArrayList<NoteItem>();
		NoteItem_Class cNoteItem = new NoteItem_Class(m_Context);
		NoteItem oNoteItem = new NoteItem();
		
		Note_Class cNote = new Note_Class(m_Context);

		
		List<Task> aTasks = new ArrayList<Task>();
		Task_Class cTask = new Task_Class(m_Context);

		Note oNote_BulletPointItem = new Note();
		Task oTask = new Task();
		
		Note loNote;
		
		if (tcSearchedText.length() > 0){
			// 1. Search the Note
		    String lcSql = "SELECT  * FROM Note"
		    		+ " WHERE Note" 
		    			+ " LIKE ?"
		    			+ " OR Title" 
		    			+ " LIKE ?";
		    String lcPattern = "%" + tcSearchedText + "%";
		    
		    // The same pattern fills both placeholders, so a match in either column counts.
		    Cursor c = database.rawQuery(lcSql, new String[] { lcPattern, lcPattern });
		    try
		    {  
		        if (c.moveToFirst()) {
		            do {
		            	loNote = new Note();
		    			loNote.setNoteID(c.getInt(c.getColumnIndex("NoteID")));
		    			loNote.setTitle(c.getString(c.getColumnIndex("Title")));
		    			loNote.setNote(c.getString(c.getColumnIndex("Note")));
		    			loNote.setDT_Created(c.getLong(c.getColumnIndex("DT_Created")));
		    			loNote.setDT_LastUpdated(c.getLong(c.getColumnIndex("DT_LastUpdated")));
		    			loNote.setDT_Reminder(c.getLong(c.getColumnIndex("DT_Reminder")));
		    			loNote.setDataStatus(c.getString(c.getColumnIndex("DataStatus")));
		    			loNote.setReminderCompleted(c.getInt(c.getColumnIndex("ReminderCompleted")));
		    			
		    			// If not added, add it.
		    			if (this.AddToSearchResult_Note(loNote, notes)){
			    			notes.add(loNote);
		    			}
	    			
		            } while (c.moveToNext());
		        }
		    }
		    finally
		    {
		        c.close();
		    }
		    
		    // 2. Search the Note items text
		    aNoteItems = cNoteItem.searchFor(tcSearchedText); 
		    
		    // process NoteItem for the NoteID and add to the notes.
		    for (int i = 0; i < aNoteItems.size(); i++) {
		    	oNoteItem = (NoteItem) aNoteItems.get(i); 
		    	oNote_BulletPointItem = cNote.getNote(oNoteItem.getNoteID()); 

    			// If not added, add it.
    			if (this.AddToSearchResult_Note(oNote_BulletPointItem, notes)){
	    			notes.add(oNote_BulletPointItem);
    			}
		    } // for (int i = 0; i < aNoteItems.size(); i++) {
		    
		    
		    // 3. Search the Note Bullet Points for the text
		    aNoteBulletPointItems = cNoteBulletPointItem.searchFor(tcSearchedText); 
		    
		    // process NoteBulletPointItem and add the NoteID to the search result
		    for (int i = 0; i < aNoteBulletPointItems.size(); i++) {
		    	oNoteBulletPointItem = (NoteBulletPointItem) aNoteBulletPointItems.get(i); 
		    	
		    	// 3.a
		    	oNoteItem = cNoteItem.getNoteItem(oNoteBulletPointItem.getNoteItemID());
		    	
		    	// 3.b
		    	oNote_BulletPointItem = cNote.getNote(oNoteItem.getNoteID()); 

    			// If not added, add it.
    			if (this.AddToSearchResult_Note(oNote_BulletPointItem, notes)){
	    			notes.add(oNote_BulletPointItem);
    			}
		    } // for (int i = 0; i < aNoteBulletPointItems.size(); i++) {
		    
		    // 4. Search the Tasks for the text
		    aTasks = cTask.searchFor(tcSearchedText);
		    
		    for (int i = 0; i < aTasks.size(); i++) {
		    	oTask = (Task) aTasks.get(i); 
		    	
		    	// 4.a
		    	oNoteItem = cNoteItem.getNoteItem(oTask.getNoteItemID());
		    	
		    	// 4.b
		    	oNote_BulletPointItem = cNote.getNote(oNoteItem.getNoteID()); 
		    	
    			// If not added, add it.
    			if (this.AddToSearchResult_Note(oNote_BulletPointItem, notes)){
	    			notes.add(oNote_BulletPointItem);
    			}
		    } // for (int i = 0; i < aTasks.size(); i++) {
		    
		} else {
			// If no text is specified return all the notes.
			notes = cNote.getAllNotes();
		} // if (tcSearchedText.length() > 0){
		
		
		
		return notes;
	}

	


	/**
	 * If the toNote is not already existing in the taNotes, add to the Notes.
	 * @param toNote
	 * @param taNotes 
	 * @return
	 */
	private boolean AddToSearchResult_Note(Note toNote, List<Note> taNotes){
		// Returns false when the list already holds a note with the same ID. A missing note (null)
		// or one with an ID of 0 or less is never added, even to an empty list.
		if (toNote == null || toNote.getNoteID() <= 0) {
			return false;
		}
		boolean llRetVal = true;
		Note oNote = new Note();
		
		for (int i = 0; i < taNotes.size(); i++) {
			oNote = (Note) taNotes.get(i); 
			if (oNote.getNoteID() == toNote.getNoteID()){
				llRetVal = false; 
				break;
			}

			if (toNote.getNoteID() <= 0){
				// Prevent the blank note from being added to the list.
				llRetVal = false;
				break;
			}
		}
		
		return llRetVal;
	
	} // AddToSearchResult_Note

	
	
	
	/**
	 * Return the last updated information.
	 * @param oNote
	 * @return
	 */
	public String getLastUpdated_Sentence(Note oNote){
		Note_Class cNote = new Note_Class(APP.oListNoteActivity);
		
		String lcRetVal = "";
		int lnDays;
		long now = Util_Date.Date_Now_Millis();
		long dt = oNote.getDT_LastUpdated();
		lnDays = Util_Date.Date_Subtract(now , dt);
		
		// A note updated the same day shows the time of day; up to a week back, the weekday;
		// older ones, month and year.
		if (lnDays == 0){
			lcRetVal = "Today " + Util_Date.getFormatedReminderTime_HourMinute(oNote.getDT_LastUpdated());
		} else if (lnDays == 1){
			lcRetVal = "Yesterday";
		} else if (lnDays <= 7){
			lcRetVal = Util_Date.getFormatedReminderTime_DayOfWeek_HourMinute(oNote.getDT_LastUpdated());
		} else {
			lcRetVal = Util_Date.getFormatedReminderTime_MonthYear(oNote.getDT_LastUpdated());
		}

		return lcRetVal;
	} // getLastUpdated_Sentence

	
	
	/**
	 * Return the Reminder information.
	 * @param oNote
	 * @return
	 */
	public String getReminder_Sentence(Note oNote){
		String lcRetVal = "";

		Note_Class cNote = new Note_Class(APP.oListNoteActivity);
		
		if (cNote.isReminderOutstanding(oNote)){
			// days = Days between today and DT_Reminder.
			// Give sensible information
			
			int lnReminder_DaysLeft;
			long now = Util_Date.Date_Now_Millis();
			long dt = oNote.getDT_Reminder();
			lnReminder_DaysLeft = Util_Date.Date_Subtract(now , dt);
			
			// One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000.
			long lnDay_1 = 24 * 60 * 60 * 1000;
			
			// Check day or years away
			boolean isReminder_Today = Util_Date.IsSameDate(now , dt);
			// Today, tomorrow and yesterday are decided by calendar date on instants shifted by
			// one day, not by the day count.
			boolean isReminder_Tomorrow = Util_Date.IsSameDate(now + lnDay_1 , dt);
			boolean isReminder_Yesterday = Util_Date.IsSameDate(now - lnDay_1 , dt);

			// The day-count ranges are tested before the calendar checks. Over 7 gives month and
			// year, 2 to 7 the weekday, -7 to -1 the weekday, and below -7 month and year. A case
			// no branch matches returns "".
			if (lnReminder_DaysLeft > 7){
				// Month and year.
				lcRetVal = Util_Date.getFormatedReminderTime_MonthYear(oNote.getDT_Reminder());

			} else if (lnReminder_DaysLeft >= 2
					&& lnReminder_DaysLeft <= 7){
			// Day of week.
				lcRetVal = Util_Date.getFormatedReminderTime_DayOfWeek_HourMinute(oNote.getDT_Reminder());
			} else if (isReminder_Yesterday){
				lcRetVal = "Yesterday"; // #UI_STRING
			
			} else if (isReminder_Today){
				lcRetVal = "Today " + Util_Date.getFormatedReminderTime_HourMinute(oNote.getDT_Reminder());
			
			} else if (isReminder_Tomorrow){
				lcRetVal = "Tomorrow";  // #UI_STRING
			
			} else if (lnReminder_DaysLeft >= -7
					&& lnReminder_DaysLeft <= -1){
			// Day of week.
				lcRetVal = Util_Date.getFormatedReminderTime_DayOfWeek_HourMinute(oNote.getDT_Reminder());

			} else if (lnReminder_DaysLeft <= -7){
				// Month and year.
				lcRetVal = Util_Date.getFormatedReminderTime_MonthYear(oNote.getDT_Reminder());
			} 
			
			
		} else {
			lcRetVal = "";
		}

    	return lcRetVal;
} // getReminder_Sentence

	
	
} // class Note_Class
