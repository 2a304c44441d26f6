/*
 * Stores notes in one SQLite table through Android's SQLiteOpenHelper, and keeps a single open
 * handle in the public field database that every query and write goes through. The constructor
 * opens that handle when it is given a context, and on first run the helper calls onCreate to
 * create the table; makeSureTableExists can create it again later if it is missing. saveNote and
 * commit_DataStatusChange choose between inserting and updating a row by note ID, and deleteNote
 * also removes the note's items and their files through NoteItem_Class. The read methods copy each
 * row's columns into Note objects, and the rest build toasts or text for debugging.
 */
package com.pelrolin.noteitquick.foundationclasses;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.base.Util_Date;
import com.pelrolin.noteitquick.classes.NoteItem_Class;
import com.pelrolin.noteitquick.data.Note;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class Note_FoundationClass extends SQLiteOpenHelper 
{
	/**
	 * The handle is opened only when a context is given. With a null context, m_Context and
	 * database stay null, and every query method dereferences database.
	 */
	public Note_FoundationClass(Context toContext)
	{
		super(toContext, Note_FoundationClass.DATABASE_NAME, null, Note_FoundationClass.DATABASE_VERSION);
		if (toContext != null)
		{
			m_Context=toContext;

			// On first run this call makes the helper invoke onCreate, which needs the field
			// already set to its own db argument; the returned handle is then stored here for
			// later calls.
			database = getWritableDatabase();
			Log.i("DATABASE","Path="+database.getPath());
		}
	}

	// Database Version
	public static final int DATABASE_VERSION = 1;

	// Database Name
	public static final String DATABASE_NAME = "Note";

	// Table Names
	public static final String LOG = Note_FoundationClass.class.getName();
	public static final String TABLE_NOTE 		= "Note";
	/**
	 * NoteTag and Tag are only read, in the join in getAllNotesByTag; this class creates and drops
	 * only the Note table.
	 */
	public static final String TABLE_NOTETAG 	= "NoteTag";
	public static final String TABLE_TAG 		= "Tag";

	// Common column names
	public static final String COLUMN_NOTEID = "NoteID";
	public static final String COLUMN_TITLE = "Title";
	public static final String COLUMN_NOTE = "Note";
	public static final String COLUMN_DT_CREATED = "DT_Created";
	public static final String COLUMN_DT_LASTUPDATED = "DT_LastUpdated";
	public static final String COLUMN_DATASTATUS = "DataStatus";
	public static final String COLUMN_DT_Reminder = "DT_Reminder";
	public static final String COLUMN_ReminderCompleted = "ReminderCompleted";


	// NoteTag Table - column names
	public static final String COLUMN_NOTETAGID = "NoteTagID";
	public static final String COLUMN_TAGID 	= "TagID";

	// Notes table create statement
	public static final String CREATE_TABLE_NOTE = "CREATE TABLE " + TABLE_NOTE  
			+ "("
			+ COLUMN_NOTEID 		+ " INTEGER PRIMARY KEY AUTOINCREMENT," 
			+ COLUMN_TITLE 			+ " NVARCHAR(255)," 
			+ COLUMN_NOTE 			+ " NVARCHAR(255)," 
			+ COLUMN_DT_CREATED 	+ " LONG," 
			+ COLUMN_DT_LASTUPDATED + " LONG," 
			+ COLUMN_DATASTATUS 	+ " NVARCHAR(20),"
			+ " " + COLUMN_DT_Reminder 	+ " LONG,"
			+ " " + COLUMN_ReminderCompleted + " INTEGER"
			+ ")";

	protected Context m_Context;
	/**
	 * The order matches the CREATE statement, so createData_TestNote1 can read by position: 0 is
	 * NoteID, 1 Title and 3 DT_Created.
	 */
	protected String[] allColumns = { 
			COLUMN_NOTEID,
			COLUMN_TITLE,
			COLUMN_NOTE,
			COLUMN_DT_CREATED,
			COLUMN_DT_LASTUPDATED,
			COLUMN_DATASTATUS,
			COLUMN_DT_Reminder,
			COLUMN_ReminderCompleted
	};

	/**
	 * Shared by every method here, and reassigned by the constructor, onCreate, onUpgrade,
	 * onDowngrade and open.
	 */
	public SQLiteDatabase database;

	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		// createTable uses this field rather than a parameter, so the field must be set first.
		// During the first getWritableDatabase call the field is still null.
		database=db;

		createTable();    	
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
		database=db;

		// Only old version 1 with new version 2 is dispatched. Any other pair falls through both
		// switches and leaves the schema unchanged.
		switch (oldVersion)
		{
		case 1:
			switch (newVersion)
			{
			case 2:
				upgradeFromVersion_1_to_2(db);
				break;
			}
				break;
		}
	}
	
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) 
    {
		database = db;

		// Mirrors onUpgrade: only old version 2 with new version 1 is dispatched, and other pairs
		// do nothing.
		switch (oldVersion) 
		{
		case 2:
			switch (newVersion) 
			{
			case 1:
				DowngradeFromVersion_2_to_1(db);
				break;
			}
			break;
		}
	}
	
	private void upgradeFromVersion_1_to_2(SQLiteDatabase db)
	{
	}

	private void DowngradeFromVersion_2_to_1(SQLiteDatabase db)
	{
	}

    public void createTable()
    {
		// The statement has no IF NOT EXISTS, so running it while the table exists throws
		// SQLException; makeSureTableExists checks sqlite_master first to avoid that.
		database.execSQL(CREATE_TABLE_NOTE);
    }

    public void dropTable()
    {
    	String cSql;
    	
		// IF EXISTS makes the drop a no-op on a missing table instead of an error.
		cSql="DROP TABLE IF EXISTS " + TABLE_NOTE;
		database.execSQL(cSql);
    }
    
    private boolean isTableExists(SQLiteDatabase db, String tableName) 
    {
        boolean lRetVal = false;
        // A null name or database, or a closed database, counts as "no table".
        if (tableName == null || db == null || !db.isOpen()) 
        {
            return lRetVal;
        }
        // The type and name are bound as arguments, and the count is 1 when a table of that name
        // exists and 0 otherwise.
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?", new String[] {"table", tableName});
        if (cursor.moveToFirst()) 
        {
            int count = cursor.getInt(0);
            cursor.close();
            if (count > 0) 
            {
            	lRetVal = true;
            }
        }
        return lRetVal;
    }
    
    public void makeSureTableExists()
    {
    	if (!isTableExists(database, TABLE_NOTE))
    	{
    		createTable();
    	}
    }

    public void open() throws SQLException 
    {
    	// Every query method reads the field, so it must hold an open handle before they run.
    	database = getWritableDatabase();
    }

    /**
     * NoteID is left out so AUTOINCREMENT assigns it. DataStatus is stored empty, and each
     * timestamp takes its own Util_Date.getTimeInMillis() reading. The return value is the new row
     * ID from insert, or -1 if the insert fails.
     */
    private long createNote(Note note) 
    {
      	ContentValues values = new ContentValues();
    	
    	values.put(COLUMN_TITLE, note.getTitle());
    	values.put(COLUMN_NOTE, note.getNote());
    	values.put(COLUMN_DATASTATUS, "");
    	values.put(COLUMN_DT_CREATED, Util_Date.getTimeInMillis());
    	values.put(COLUMN_DT_LASTUPDATED, Util_Date.getTimeInMillis());
    	values.put(COLUMN_DT_Reminder, note.getDT_Reminder());
    	values.put(COLUMN_ReminderCompleted, note.getReminderCompleted());
    	
    	long noteid = database.insert(TABLE_NOTE, null, values);

    	return noteid;
    }
    
    /**
     * DT_Created is not written, so the original creation time survives an update. DataStatus is
     * reset to empty. The result is the number of rows changed, which is 0 when no row has the
     * note's ID.
     */
    private int updateNote(Note note) 
    {
      	ContentValues values = new ContentValues();
    	
    	values.put(COLUMN_TITLE, note.getTitle());
    	values.put(COLUMN_NOTE, note.getNote());
    	values.put(COLUMN_DATASTATUS, "");
    	values.put(COLUMN_DT_LASTUPDATED, Util_Date.getTimeInMillis());
    	values.put(COLUMN_DT_Reminder, note.getDT_Reminder());
    	values.put(COLUMN_ReminderCompleted, note.getReminderCompleted());
    	
    	return database.update(TABLE_NOTE, values, COLUMN_NOTEID + " = ?",
                new String[] { String.valueOf(note.getNoteID()) });
    }
    
    /**
     * The caller has to store the returned ID, because nothing here writes it back to the Note.
     * For example, a note with ID 0 matches no row, since AUTOINCREMENT IDs start at 1, so it is
     * inserted and the new ID, say 5, is returned. A note whose ID exists is updated, and its own
     * ID is returned.
     */
    public long saveNote(Note note) 
    {
    	long noteID;
    	
      	if (exists(note))
    	{
      		updateNote(note);
      		noteID = note.getNoteID();
    	} 
    	else
    	{
    		noteID = createNote(note);
    	}
      	return noteID;
    }

    /**
     * Chooses by ID and status. For example, ID 7 with status "DELETE" deletes note 7 and its
     * items, then returns 7. ID 7 with any other status is updated and returns 7. ID 0 or below is
     * inserted and returns the new row ID. For a positive ID, DataStatus must be non-null, or
     * equals throws.
     */
    public long commit_DataStatusChange(Note note) 
    {
      	long lnRetVal=note.getNoteID();
 		if (note.getNoteID()>0)
 		{
     		if (note.getDataStatus().equals("DELETE"))
     		{
         		// Uses the context saved by the constructor, so this path needs the helper to have
         		// been built with a non-null context.
         		deleteNote(note.getNoteID(),m_Context);
     		}
 			else 
     		{
     			updateNote(note);
     		}
 		}
 		else 
 		{ // means the record is a newly created record. Must create it:
 			lnRetVal=createNote(note);
 		}
 		return lnRetVal;
    }

    /**
     * The context is passed on to NoteItem_Class, which removes the note's dependent items and
     * files before the note row itself is deleted.
     */
    public void deleteNote(long noteID, Context context) 
    {
     	// delete note item files
    	NoteItem_Class cNoteItem = new NoteItem_Class(context);
    	cNoteItem.deleteNoteItemFiles_NoteID(noteID); 
    	
        // delete note item
    	cNoteItem.deleteNoteItem_NoteID(noteID);

        // then delete note record
    	database.delete(TABLE_NOTE, COLUMN_NOTEID + " = ?",
                new String[] { String.valueOf(noteID) });
    }

    public void deleteAllNotes()
    {
    	String lcSql;
    	
    	// Removes every note row but keeps the table; unlike deleteNote, it calls nothing in
    	// NoteItem_Class.
    	lcSql = "DELETE FROM " + TABLE_NOTE;

    	database.execSQL(lcSql);
    }

    public Note getNote(long noteid) 
    {
        Note loNote = null;

        String lcSql;
        // The ID is written into the SQL as a number. The result is null when no row matches, and
        // the Note takes its ID from the parameter, not from the column.
        lcSql="SELECT  * FROM " + TABLE_NOTE 
        	+ " WHERE "	+ COLUMN_NOTEID + " = " + noteid;
    	
        Cursor c = database.rawQuery(lcSql, null); 

        if (c != null)
        {
        	try
        	{
        		if (c.moveToFirst())
        		{
        			loNote = new Note();
        			loNote.setNoteID(noteid);
        			loNote.setTitle(c.getString(c.getColumnIndex(COLUMN_TITLE)));
        			loNote.setNote(c.getString(c.getColumnIndex(COLUMN_NOTE)));
        			loNote.setDT_Created(c.getLong(c.getColumnIndex(COLUMN_DT_CREATED)));
        			loNote.setDT_LastUpdated(c.getLong(c.getColumnIndex(COLUMN_DT_LASTUPDATED)));
        			loNote.setDT_Reminder(c.getLong(c.getColumnIndex(COLUMN_DT_Reminder)));
        			loNote.setReminderCompleted(c.getInt(c.getColumnIndex(COLUMN_ReminderCompleted)));
        			loNote.setDataStatus(c.getString(c.getColumnIndex(COLUMN_DATASTATUS)));
        		}
        	}
        	finally
        	{
        		c.close();
        	}
        }
        c.close();
        
        return loNote;
    }

    public boolean exists(Note note)
    {
    	boolean llRetVal=false;
    	
        String lcSql;
        // Only the row count is used: any row with the note's ID makes the note count as existing.
        lcSql = "SELECT  * FROM "
                + TABLE_NOTE
                + " WHERE "
                + COLUMN_NOTEID
                + "=" 
                + note.getNoteID();

        int count=0;
        Cursor c = database.rawQuery(lcSql, null);
        if (c != null)
        {
        	try
        	{
        		count = c.getCount();
        	}
            finally
            {
            	c.close();
            }

        	if (count>0)
        	{
        		llRetVal=true;
        	}
        }
        c.close();
        
    	return llRetVal;
    }
    
	public Note getFirstRecord() 
	{
        Note loNote = null;
        
        String lcSql;
         
        // Ascending order by ID puts the lowest ID first, so moveToFirst reads the oldest inserted
        // row. The result is null on an empty table.
        lcSql = "SELECT  * FROM "
                + TABLE_NOTE 
                + " ORDER BY " 
                + COLUMN_NOTEID 
                + " ASC"
                ;

        Cursor c = database.rawQuery(lcSql, null);

        if (c != null)
        {
        	try
        	{
        		if (c.moveToFirst()) 
        		{
        				loNote = new Note();
        				loNote.setNoteID(c.getInt(c.getColumnIndex(COLUMN_NOTEID)));
        				loNote.setTitle((c.getString(c.getColumnIndex(COLUMN_TITLE))));
        				loNote.setNote(c.getString(c.getColumnIndex(COLUMN_NOTE)));
        				loNote.setDT_Created(c.getLong(c.getColumnIndex(COLUMN_DT_CREATED)));
        				loNote.setDT_LastUpdated(c.getLong(c.getColumnIndex(COLUMN_DT_LASTUPDATED)));
           			    loNote.setDT_Reminder(c.getLong(c.getColumnIndex(COLUMN_DT_Reminder)));
           			    loNote.setReminderCompleted(c.getInt(c.getColumnIndex(COLUMN_ReminderCompleted)));
                		loNote.setDataStatus(c.getString(c.getColumnIndex(COLUMN_DATASTATUS)));
        		}
        	}
        	finally
        	{
        		c.close();
        	}
        }
        c.close();
        
        return loNote;
	}

	public Note getLastRecord() 
	{
        Note loNote = null;
        
        String lcSql;
         
        // Descending order puts the highest ID first, so this reads the newest inserted row. The
        // result is null on an empty table.
        lcSql = "SELECT  * FROM "
                + TABLE_NOTE 
                + " ORDER BY " 
                + COLUMN_NOTEID 
                + " DESC";

        Cursor c = database.rawQuery(lcSql, null);
        
        if (c != null)
        {
        	try
        	{
        		if (c.moveToFirst()) 
        		{
        				loNote = new Note();
        				loNote.setNoteID(c.getInt(c.getColumnIndex(COLUMN_NOTEID)));
        				loNote.setTitle((c.getString(c.getColumnIndex(COLUMN_TITLE))));
        				loNote.setNote(c.getString(c.getColumnIndex(COLUMN_NOTE)));
        				loNote.setDT_Created(c.getLong(c.getColumnIndex(COLUMN_DT_CREATED)));
        				loNote.setDT_LastUpdated(c.getLong(c.getColumnIndex(COLUMN_DT_LASTUPDATED)));
        			    loNote.setDT_Reminder(c.getLong(c.getColumnIndex(COLUMN_DT_Reminder)));
        			    loNote.setReminderCompleted(c.getInt(c.getColumnIndex(COLUMN_ReminderCompleted)));
           				loNote.setDataStatus(c.getString(c.getColumnIndex(COLUMN_DATASTATUS)));
        		}
        	}
        	finally
        	{
        		c.close();
        	}
        }
        c.close();
        
        return loNote;
	}

	
    public List<Note> getAllNotes() 
    {
        List<Note> notes = new ArrayList<Note>();

        String lcSql;
         
        // Rows come ordered by DT_LastUpdated, so the least recently changed note is first. The
        // result is an empty list when the table has no rows.
        lcSql = "SELECT  * FROM "
                + TABLE_NOTE 
                + " ORDER BY " 
                + COLUMN_DT_LASTUPDATED 
                + " ASC"
                ;

        Cursor c = database.rawQuery(lcSql, null);

        try
        {
            if (c.moveToFirst())
            {
                do
                {
                    Note loNote = new Note();
                    loNote.setNoteID(c.getInt(c.getColumnIndex(COLUMN_NOTEID)));
                    loNote.setTitle((c.getString(c.getColumnIndex(COLUMN_TITLE))));
                    loNote.setNote(c.getString(c.getColumnIndex(COLUMN_NOTE)));
                    loNote.setDT_Created(c.getLong(c.getColumnIndex(COLUMN_DT_CREATED)));
                    loNote.setDT_LastUpdated(c.getLong(c.getColumnIndex(COLUMN_DT_LASTUPDATED)));
                    loNote.setDT_Reminder(c.getLong(c.getColumnIndex(COLUMN_DT_Reminder)));
                    loNote.setReminderCompleted(c.getInt(c.getColumnIndex(COLUMN_ReminderCompleted)));
                    loNote.setDataStatus(c.getString(c.getColumnIndex(COLUMN_DATASTATUS)));
                    
                    // adding to notes list
                    notes.add(loNote);
                } while (c.moveToNext());
            }
        }
        finally
        {
        	c.close();
        }
        
        return notes;
    }

    public List<Note> getAllNotes_LastestFirst() 
    {
	List<Note> notes = new ArrayList<Note>();

	String lcSql;
	 
	// Same mapping as getAllNotes, but the most recently changed note comes first.
	lcSql = "SELECT  * FROM "
	        + TABLE_NOTE 
	        + " ORDER BY " 
	        + COLUMN_DT_LASTUPDATED 
	        + " DESC"
	        ;

	Cursor c = database.rawQuery(lcSql, null);
	
	try
	{
	    if (c.moveToFirst())
	    {
	        do
	        {
	            Note loNote = new Note();
	            loNote.setNoteID(c.getInt(c.getColumnIndex(COLUMN_NOTEID)));
	            loNote.setTitle((c.getString(c.getColumnIndex(COLUMN_TITLE))));
	            loNote.setNote(c.getString(c.getColumnIndex(COLUMN_NOTE)));
	            loNote.setDT_Created(c.getLong(c.getColumnIndex(COLUMN_DT_CREATED)));
	            loNote.setDT_LastUpdated(c.getLong(c.getColumnIndex(COLUMN_DT_LASTUPDATED)));
	            loNote.setDT_Reminder(c.getLong(c.getColumnIndex(COLUMN_DT_Reminder)));
	            loNote.setReminderCompleted(c.getInt(c.getColumnIndex(COLUMN_ReminderCompleted)));
	            loNote.setDataStatus(c.getString(c.getColumnIndex(COLUMN_DATASTATUS)));
	            
	            // adding to notes list
	            notes.add(loNote);
	        } while (c.moveToNext());
	    }
	}
	finally
	{
	    c.close();
	}
	
	return notes;
    }

	public List<Note> getAllNotesByTag(long noteID) 
    {
        List<Note> notes = new ArrayList<Note>();

        String lcSql;
        // Joins the three tables, so SELECT * returns columns from all of them. NoteID appears
        // twice, but the join condition makes both copies equal, so whichever one getColumnIndex
        // picks holds the same value. The parameter is compared against t.TagID.
        lcSql = "SELECT  * "
				+ "FROM "
				+ TABLE_NOTE  + " n, "
				+ TABLE_TAG   + " t, "
				+ TABLE_NOTETAG + " nt "
				+ " WHERE "
				+ "n." 	+ COLUMN_NOTEID 	+ " = " 	+ "nt."  + Note_FoundationClass.COLUMN_NOTEID 	// --- ==> "n.NoteID = nt.NoteID "
				+ "   AND t." 	+ COLUMN_TAGID 		+ " = " 	+ "nt."  + Note_FoundationClass.COLUMN_TAGID  	// --- ==> "t.TagID = nt.TagID"
				+ "\tAND t." 	+ COLUMN_TAGID 		+ " = " + "'" +  noteID   + "'" 						// --- ==> "t.TagID = '" + noteID + "'"
	   		;

        Cursor c = database.rawQuery(lcSql, null);

        try
        {
            if (c.moveToFirst())
            {
                do
                {
                    Note loNote = new Note();
                    loNote.setNoteID(c.getInt(c.getColumnIndex(COLUMN_NOTEID)));
                    loNote.setTitle((c.getString(c.getColumnIndex(COLUMN_TITLE))));
                    loNote.setNote(c.getString(c.getColumnIndex(COLUMN_NOTE)));
                    loNote.setDT_Created(c.getLong(c.getColumnIndex(COLUMN_DT_CREATED)));
                    loNote.setDT_LastUpdated(c.getLong(c.getColumnIndex(COLUMN_DT_LASTUPDATED)));
                    loNote.setDT_Reminder(c.getLong(c.getColumnIndex(COLUMN_DT_Reminder)));
                    loNote.setReminderCompleted(c.getInt(c.getColumnIndex(COLUMN_ReminderCompleted)));
                    loNote.setDataStatus(c.getString(c.getColumnIndex(COLUMN_DATASTATUS)));
                    
                    // adding to notes list
                    notes.add(loNote);
                } while (c.moveToNext());
            }
        }
        finally
        {
        	c.close();
        }
        
        return notes;
    }
	
    public int getTotalRecordCount() 
    {
        String lcSql;
         
        // Fetches every row and counts them with the cursor, rather than running COUNT(*). The
        // count is 0 for an empty table.
        lcSql = "SELECT  * FROM "
                + TABLE_NOTE 
                ;

        int count=0;
        Cursor c = database.rawQuery(lcSql, null);
        try
        {
        	count = c.getCount();
        }
        finally
        {
        	c.close();
        }

    	return count;
    }
    
    /**
     * Shows two short toasts in turn: the total count, then the SQL text. lcSql is only displayed
     * here and is never run.
     */
    public void showTotalRecordCount(Context context)
    {
    	int lnCount;
    	String lcSql,lcMsg;
    	
    	lnCount = getTotalRecordCount();
		lcMsg="Total notes=" + lnCount;
    	Toast.makeText(context, lcMsg, Toast.LENGTH_SHORT).show();

    	lcSql = "SELECT  * FROM " + TABLE_NOTE ;
		Toast.makeText(context, "SQL=" + lcSql, Toast.LENGTH_SHORT).show();
    }

    public void createData_TestNote1()
    {
    	String lcSql,lcMsg,lcNote;
    	
    	// Inserts a fixed sample row and leaves NoteID to AUTOINCREMENT. It then queries all
    	// columns with no ORDER BY, moves to the last row and reads it by position.
    	lcSql = "INSERT INTO " 
    			+ TABLE_NOTE 
    			+ " ("
    			+ COLUMN_TITLE 					+ ", " 
    			+ COLUMN_NOTE 					+ ", "
    			+ COLUMN_DT_CREATED 			+ ", "
    			+ COLUMN_DT_LASTUPDATED 		+ ", "
    			+ COLUMN_DATASTATUS
    			+ ") VALUES ('Note Title', 'This is the first note test....', '2013/01/01', '2013/01/01', '')"
    			;
    	
    	database.execSQL(lcSql);

    	Cursor cursor = database.query(TABLE_NOTE,allColumns, null, null, null, null, null);
        
        try
        {
	    	cursor.moveToLast();

       
	      	lcNote = cursor.getString(1) 
	    			+ "  record no." 	+ cursor.getInt(0)
	    			+ " DT_Created=" 	+ cursor.getString(3) 
	    			;
			lcMsg="First record: " + lcNote;

	    	// The toast uses m_Context rather than a parameter, so this needs the helper to have
	    	// been built with a non-null context.
	    	Toast.makeText(m_Context, lcMsg, Toast.LENGTH_SHORT).show();
        }
        finally
        {
        	cursor.close();
        }
    }

    /**
     * Lists every column of the last row as name=value lines; empty when there are no rows.
     */
    public String getDebugString_LastRecord() 
    {
    	String lcMsg="";
    	String lcSql="SELECT * FROM " + TABLE_NOTE;

     	Cursor c = database.rawQuery(lcSql, null);

     	try
     	{
     		// With no rows there is no current row to read, so the message stays empty.
     		if (c.moveToLast())
     		for (int i = 0; i < c.getColumnCount(); i++) 
     		{
     			// getString returns numeric columns as text and a SQL NULL as null, which the
     			// concatenation prints as "null".
     			lcMsg+=c.getColumnName(i) + "=" + c.getString(i) + "\r\n";
     		}
     		
     		return lcMsg;
     	}
     	
     	finally
     	{
     		c.close();
     	}

    }
    
    /**
     * Reads no database rows. It reflects over the fields declared on Note and prints those of
     * APP.current_Note, but only when APP.oAddNoteActivity is set.
     */
    public String getDebugString_AllRecords() 
    {
    	String lcMsg="";

    	if (APP.oAddNoteActivity != null) {
    	Field[] aFields = Note.class.getDeclaredFields();
    	Note o = APP.current_Note;
     	for (Field f : aFields) {
    		try {
        		String cFieldName=f.getName();
    			// setAccessible lets the private fields be read. If APP.current_Note is null,
    			// reading an instance field throws, and the catch skips that field.
    			f.setAccessible(true);
    			String cFieldValue="" + f.get(o);

    			lcMsg+=cFieldName + "=" + cFieldValue + "\r\n";
    		} 
    		catch (Exception e) {
    			// fields that cannot be read are skipped
    		}
     	}
     	// A separator line ends the block, so successive dumps can be told apart.
     	lcMsg+="----------------------------------------------------\r\n";
     	return lcMsg;
    	} 
    	else
    	{
    		// Returned instead of a dump when APP.oAddNoteActivity is null.
    		return "Failed to initialise APP.oAddNoteactivity!!" + "\t\r\n";
    	}
    }

}
