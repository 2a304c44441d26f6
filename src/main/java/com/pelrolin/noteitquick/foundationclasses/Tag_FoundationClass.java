/*
 * Stores the note tags in the Tag table of the "Note" SQLite database and opens that database when
 * constructed. Opening the database for the first time creates the table and seeds it with a
 * starter set of tags grouped by category ID. Upgrading drops the table and rebuilds it the same
 * way. Every query and write goes through the shared database field, which the lifecycle callbacks
 * reassign. Deleting a tag can also delete its notes through Note_Class, which uses the Context
 * held here.
 */
package com.pelrolin.noteitquick.foundationclasses;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelrolin.noteitquick.classes.Note_Class;
import com.pelrolin.noteitquick.data.Note;
import com.pelrolin.noteitquick.data.Tag;

import java.util.ArrayList;
import java.util.List;

public class Tag_FoundationClass extends SQLiteOpenHelper {

	/**
	 * Logging tag built from this class's fully qualified name.
	 */
	public static final String LOG = Tag_FoundationClass.class.getName();

	// Database Version
	public static final int DATABASE_VERSION = 1;

	// Database Name
	public static final String DATABASE_NAME = "Note";

	// Table Names
	public static final String TABLE_TAG = "Tag";
	
	// Column names
	public static final String COLUMN_TAGID = "TagID";
	/**
	 * Groups tags; the seed data uses IDs 1 to 6 for project, people, concept, timeline, location
	 * and action.
	 */
	public static final String COLUMN_TAGCATEGORYID = "TagCategoryID"; 
	public static final String COLUMN_TAG = "Tag";
	public static final String COLUMN_DATAINDEX = "DataIndex";
	public static final String COLUMN_DATASTATUS = "DataStatus";
 

	public Context m_Context;  
	public SQLiteDatabase database;

	private String[] allColumns = { COLUMN_TAGID, COLUMN_TAGCATEGORYID, 
								    COLUMN_TAG, COLUMN_DATAINDEX, COLUMN_DATASTATUS };
	
	// Table Create Statements
	public static final String CREATE_TABLE_TAG = "CREATE TABLE "
			+ TABLE_TAG + "(" + COLUMN_TAGID + " INTEGER PRIMARY KEY AUTOINCREMENT," 
			+ COLUMN_TAGCATEGORYID + " INTEGER, " 
			+ COLUMN_TAG + " NVARCHAR(255)," 
			+ COLUMN_DATAINDEX + " INTEGER," 
			+ COLUMN_DATASTATUS + " NVARCHAR(20)" + ")";
	
	/**
	 * getWritableDatabase may run onCreate or onUpgrade before it returns, so those callbacks must
	 * not depend on the field assignment on the next line.
	 */
	public Tag_FoundationClass(Context toContext) {
		super(toContext, DATABASE_NAME, null, DATABASE_VERSION);
		 
		m_Context = toContext;  
		database = this.getWritableDatabase();
	}

	/**
	 * Assigning database first is required: during the constructor's getWritableDatabase call the
	 * field is not yet set, and createTable, saveTag and exists all read it.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// creating required tables
		database = db; 
		createTable();
	}
	
	/**
	 * Any version change discards every stored tag and replaces the table with a fresh copy
	 * holding only the seed tags.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { 
		database = db;
		// on upgrade drop older tables
		dropTable();
				
		// create new tables
		createTable();
	}
	
	/**
	 * Reassigns database, for example after the helper has been closed; it throws SQLException if
	 * the database cannot be opened for writing.
	 */
	public void open() throws SQLException {
		database = this.getWritableDatabase();
	  }
	
	/**
	 * Inserts a new row and lets AUTOINCREMENT choose the TagID, so any ID already on the Tag is
	 * ignored. DataIndex is always written as -1 and DataStatus as an empty string. It returns the
	 * new row ID, or -1 when the insert fails; the Tag's own ID is not updated.
	 */
	public long createTag(Tag tag) {
		
		ContentValues values = new ContentValues();
		values.put(COLUMN_TAGCATEGORYID, tag.getTagCategoryID()); 
		values.put(COLUMN_TAG, tag.getTag());
		values.put(COLUMN_DATAINDEX, -1);
		values.put(COLUMN_DATASTATUS, "");
		
		//Insert a row
		long tagid = database.insert(TABLE_TAG, null, values);
		
		//Return the row ID
		return tagid;
	}
	
	// Get all tags
    public List<Tag> getAllTags() {
        List<Tag> tags = new ArrayList<Tag>();
		// Rows come back sorted by the Tag text column, so the zero-padded month seeds ("01
		// January" through "12 December") list in calendar order.
		String selectQuery = "SELECT  * FROM " + TABLE_TAG + " ORDER BY Tag" ;
		 
        Cursor c = database.rawQuery(selectQuery, null);
 
        // Looping through all rows and adding to list
        try { 
	        // moveToFirst returns false on an empty table, so the loop is skipped and an empty
	        // list is returned rather than null.
	        if (c.moveToFirst()) {
	            do {
	            	Tag tag = new Tag();
	            	// Columns are found by name, so the mapping does not depend on the column
	            	// order in the CREATE statement.
	            	tag.setTagID(c.getLong(c.getColumnIndex(COLUMN_TAGID)));
	            	tag.setTagCategoryID(c.getLong(c.getColumnIndex(COLUMN_TAGCATEGORYID)));
	            	tag.setTag(c.getString(c.getColumnIndex(COLUMN_TAG)));
	            	tag.setDataIndex(c.getInt(c.getColumnIndex(COLUMN_DATAINDEX)));
	            	tag.setDataStatus(c.getString(c.getColumnIndex(COLUMN_DATASTATUS)));
	            	 
	            	// adding to tags list
	            	tags.add(tag);
	            } while (c.moveToNext());
	        }
        } finally {
        	c.close(); 
        }
        
        return tags;
    }

    // Get all tags by a given TagCategory
    public List<Tag> getAllTags_TagCategory(long tnTagCategoryID) {
        List<Tag> tags = new ArrayList<Tag>();
		// The category ID is a long, so concatenating it into the WHERE clause always gives a
		// numeric literal. No matching rows gives an empty list.
		String selectQuery = "SELECT  * FROM " + TABLE_TAG + 
							 " WHERE "+ COLUMN_TAGCATEGORYID + "=" + tnTagCategoryID +
							 " ORDER BY Tag" ;
		 
        Cursor c = database.rawQuery(selectQuery, null);
 
        // looping through all rows and adding to list
        try {
	        if (c.moveToFirst()) {
	            do {
	            	Tag tag = new Tag();
	            	tag.setTagID(c.getLong(c.getColumnIndex(COLUMN_TAGID)));
	            	tag.setTagCategoryID(c.getLong(c.getColumnIndex(COLUMN_TAGCATEGORYID)));
	            	tag.setTag(c.getString(c.getColumnIndex(COLUMN_TAG)));
	            	tag.setDataIndex(c.getInt(c.getColumnIndex(COLUMN_DATAINDEX)));
	            	tag.setDataStatus(c.getString(c.getColumnIndex(COLUMN_DATASTATUS)));
	            	 
	            	// adding to tags list
	            	tags.add(tag);
	            } while (c.moveToNext());
	        }
        } finally {
        	c.close();
        }
        
        return tags;
    }

	// Updating a Tag
	public int updateTag(Tag tag) {
		// DataIndex is reset to -1 on every update, while DataStatus is copied from the Tag.
		ContentValues values = new ContentValues();
		values.put(COLUMN_TAGCATEGORYID, tag.getTagCategoryID()); 
		values.put(COLUMN_TAG, tag.getTag());
		values.put(COLUMN_DATAINDEX, -1);
		values.put(COLUMN_DATASTATUS, tag.getDataStatus());
		 

		// updating row
		return database.update(TABLE_TAG, values, COLUMN_TAGID + " = ?",
				new String[] { String.valueOf(tag.getTagID()) });
	}
 
	/**
	 * Upserts by TagID: if a row with the Tag's current ID exists it is updated and that ID is
	 * returned; otherwise a new row is inserted and the generated ID (or -1 on failure) is
	 * returned.
	 */
	public long saveTag(Tag tag) { 
		long tagID = 0;
		
	    // exists matches on TagID alone, so a Tag carrying an ID that no row has is inserted under
	    // a new, different ID.
	    if (this.exists(tag)) { 
	    	this.updateTag(tag);
	    	tagID = tag.getTagID();
	    	
	    }
	    else {
	    	tagID = this.createTag(tag);	    	
	    }
	    
	    return tagID;
	}
	
	public boolean exists(Tag tag) { 
		boolean llRetVal = false;
		// Only the row count is checked, so at most one match is expected because TagID is the
		// primary key.
		String lcSql = "SELECT  * FROM " + TABLE_TAG + " WHERE " + COLUMN_TAGID + "=" + tag.getTagID();
		Cursor c = database.rawQuery(lcSql, null);
       try {
			if (c != null) {
			    if (c.getCount() > 0)
			    	// Exists in the database	    		
			    	llRetVal = true;
			} 
       } finally {
    	   c.close();
       }
		return llRetVal;
	}
 
	// Deleting a tag
	public void deleteTag(Tag tag, boolean should_delete_all_tag_notes) {
		// Note_Class is built from the stored Context, so m_Context must be set by the constructor
		// before this is called.
		Note_Class cNote = new Note_Class(m_Context);
	
		if (should_delete_all_tag_notes) {
			// delete all notes under this tag
			List<Note> allTagNotes = cNote.getAllNotesByTag(tag.getTagID());
			
			// Each note is deleted one at a time through Note_Class before the tag row itself is
			// removed.
			for (Note oNote : allTagNotes) { 
				cNote.deleteNote(oNote.getNoteID(), m_Context);			
			}
		}
		
		
		
		database.delete(TABLE_TAG, COLUMN_TAGID + " = ?",
				new String[] { String.valueOf(tag.getTagID()) });
	}
	
	/**
	 * Always returns a Tag. If no row matches, the Tag is freshly constructed and its ID is not
	 * set to tagid, so callers cannot rely on the ID to detect a hit.
	 */
	public Tag getTag(long tagid) { 
        Tag loTag = new Tag();
        String lcSql = "SELECT  * FROM " + TABLE_TAG +" WHERE "+ COLUMN_TAGID +" = "+ tagid;
        Cursor c = database.rawQuery(lcSql, null);
        if (c != null) {
        	try {
		        // moveToFirst's result is ignored; the count check below guards the reads, because
		        // reading an empty cursor would fail.
		        c.moveToFirst();
		        if (c.getCount() > 0) {   
		        	loTag.setTagID(tagid);
		        	loTag.setTagCategoryID(c.getLong(c.getColumnIndex(COLUMN_TAGCATEGORYID)));
		        	loTag.setTag(c.getString(c.getColumnIndex(COLUMN_TAG)));
		        	loTag.setDataIndex(c.getInt(c.getColumnIndex(COLUMN_DATAINDEX)));
		        	loTag.setDataStatus(c.getString(c.getColumnIndex(COLUMN_DATASTATUS)));
		        }
        	} finally {
        		c.close();
        	}
        }
        
        return loTag;
	}

	/**
	 * Creating the table always seeds it as well. Calling this when the table already exists makes
	 * execSQL throw, which is why makeSureTableExists checks first.
	 */
	public void createTable() { 
		database.execSQL(CREATE_TABLE_TAG);
		
		createStandardData(); 
	}

	/**
	 * Each seed goes through saveTag, so its ID comes from the insert. Month names carry a
	 * two-digit prefix so that sorting by text keeps calendar order, for example "02  February"
	 * sorts before "10 October".
	 */
	public void createStandardData() {
		// Project
		Tag oTag = new Tag();
		oTag.setTag("Main Project");
		oTag.setTagCategoryID((long) 1);
		saveTag(oTag);
		
		// People
		Tag oTag1 = new Tag();
		oTag1.setTag("Me");
		oTag1.setTagCategoryID((long) 2);
		saveTag(oTag1);		
				
		Tag oTag2 = new Tag();
		oTag2.setTag("Mum");
		oTag2.setTagCategoryID((long) 2);
		saveTag(oTag2);
		
		Tag oTag3 = new Tag();
		oTag3.setTag("Dad");
		oTag3.setTagCategoryID((long) 2);
		saveTag(oTag3);
		
		Tag oTag4 = new Tag();
		oTag4.setTag("Boss");
		oTag4.setTagCategoryID((long) 2);
		saveTag(oTag4);
		
		// Concept
		Tag oTag5 = new Tag();
		oTag5.setTag("Note");
		oTag5.setTagCategoryID((long) 3);
		saveTag(oTag5);
		
		Tag oTag6 = new Tag();
		oTag6.setTag("Reminder");
		oTag6.setTagCategoryID((long) 3);
		saveTag(oTag6);
		
		Tag oTag7 = new Tag();
		oTag7.setTag("Idea");
		oTag7.setTagCategoryID((long) 3);
		saveTag(oTag7);
		
		Tag oTag8 = new Tag();
		oTag8.setTag("Receipt");
		oTag8.setTagCategoryID((long) 3);
		saveTag(oTag8);
		
		// TimeLine
		Tag oTag9 = new Tag();
		oTag9.setTag("Urgent");
		oTag9.setTagCategoryID((long) 4);
		saveTag(oTag9);
		
		Tag oTag10 = new Tag();
		oTag10.setTag("ASAP");
		oTag10.setTagCategoryID((long) 4);
		saveTag(oTag10);
		
		Tag oTag11 = new Tag();
		oTag11.setTag("Whenever");
		oTag11.setTagCategoryID((long) 4);
		saveTag(oTag11);
		
		Tag oTag12 = new Tag();
		oTag12.setTag("2014");
		oTag12.setTagCategoryID((long) 4);
		saveTag(oTag12);
		
		Tag oTag13 = new Tag();
		oTag13.setTag("2015");
		oTag13.setTagCategoryID((long) 4);
		saveTag(oTag13);
		
		Tag oTag14 = new Tag();
		oTag14.setTag("2016");
		oTag14.setTagCategoryID((long) 4);
		saveTag(oTag14);
		
		Tag oTag15 = new Tag();
		oTag15.setTag("01  January");
		oTag15.setTagCategoryID((long) 4);
		saveTag(oTag15);
			
		Tag oTag16 = new Tag();
		oTag16.setTag("02  February");
		oTag16.setTagCategoryID((long) 4);
		saveTag(oTag16);
		
		Tag oTag17 = new Tag();
		oTag17.setTag("03  March");
		oTag17.setTagCategoryID((long) 4);
		saveTag(oTag17);
		
		Tag oTag18 = new Tag();
		oTag18.setTag("04  April");
		oTag18.setTagCategoryID((long) 4);
		saveTag(oTag18);
		
		Tag oTag19 = new Tag();
		oTag19.setTag("05  May");
		oTag19.setTagCategoryID((long) 4);
		saveTag(oTag19);
		
		Tag oTag20 = new Tag();
		oTag20.setTag("06  June");
		oTag20.setTagCategoryID((long) 4);
		saveTag(oTag20);
		
		Tag oTag21 = new Tag();
		oTag21.setTag("07  July");
		oTag21.setTagCategoryID((long) 4);
		saveTag(oTag21);
		
		Tag oTag22 = new Tag();
		oTag22.setTag("08  August");
		oTag22.setTagCategoryID((long) 4);
		saveTag(oTag22);
		
		Tag oTag23 = new Tag();
		oTag23.setTag("09  September");
		oTag23.setTagCategoryID((long) 4);
		saveTag(oTag23);
		
		Tag oTag24 = new Tag();
		oTag24.setTag("10 October");
		oTag24.setTagCategoryID((long) 4);
		saveTag(oTag24);
		
		Tag oTag25 = new Tag();
		oTag25.setTag("11 November");
		oTag25.setTagCategoryID((long) 4);
		saveTag(oTag25);
		
		Tag oTag26 = new Tag();
		oTag26.setTag("12 December");
		oTag26.setTagCategoryID((long) 4);
		saveTag(oTag26);
		
		//Location
		Tag oTag27 = new Tag();
		oTag27.setTag("Work");
		oTag27.setTagCategoryID((long) 5);
		saveTag(oTag27);	
		
		Tag oTag28 = new Tag();
		oTag28.setTag("Business Trip");
		oTag28.setTagCategoryID((long) 5);
		saveTag(oTag28);
		
		// oTag28 is reused here, so this saveTag call's insert-or-update outcome depends on
		// whatever TagID the object holds after the previous save.
		oTag28.setTag("Home");																			
		oTag28.setTagCategoryID((long) 5);															
		saveTag(oTag28);
		
		Tag oTag29 = new Tag();
		oTag29.setTag("Shopping");
		oTag29.setTagCategoryID((long) 5);
		saveTag(oTag29);
		
		
		// Action
		Tag oTag30 = new Tag();
		oTag30.setTag("To fix an issue");																			
		oTag30.setTagCategoryID((long) 6);															
		saveTag(oTag30);
		
		
		
		
	}

	/**
	 * IF EXISTS lets this run safely on a database where the table was never created; all rows,
	 * including the seed rows, are removed.
	 */
	public void dropTable() {
		// drop the tag table
        database.execSQL("DROP TABLE IF EXISTS "+ TABLE_TAG);
		
	}
	
	/**
	 * Returns false without querying for a null name, a null database or a closed database;
	 * otherwise it counts sqlite_master entries of type "table" with that exact name.
	 */
	private boolean isTableExists(SQLiteDatabase db, String tableName){
		if(tableName == null || db == null || !db.isOpen())
		{
			return false;
		}
		Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?", new String[] {"table", tableName});
		if(!cursor.moveToFirst())
		{
			return false;
		}
		int count = cursor.getInt(0);
		cursor.close();
		return count > 0;
	}
	
	/**
	 * Creates and seeds the table only when it is missing, so existing tags are never reseeded or
	 * duplicated by this call.
	 */
	public void makeSureTableExists () {
		if (!isTableExists(database, TABLE_TAG)) {
			// Table does not exist. Create it.
			createTable();
		}
	}

	/**
	 * Builds "column=value" lines, each ending in CRLF, for the last row that SELECT returns; an
	 * empty table yields an empty string.
	 */
	public String getDebugString_LastRecord() {
		String lcMsg = "";
		// Select All Query
		String lcSql = "SELECT * FROM " + TABLE_TAG;
		Cursor c = database.rawQuery(lcSql, null);
		try { 
			// Without ORDER BY, the last row is whatever SQLite returns last, usually but not
			// necessarily the highest rowid.
			if (c.moveToLast())
			// Loop through all columns for this last record
			for (int i=0; i<c.getColumnCount(); i++) {
				lcMsg = lcMsg + c.getColumnName(i) + "=" + c.getString(i) + "\r\n";	
			}
		} finally {
			c.close();
		}
		return lcMsg;
	}
	
	/**
	 * Dumps every row in the same "column=value" format as the last-record dump.
	 */
	public String getDebugString_AllRecords() {
		String lcMsg = "";
		// Select All Query
		String lcSql = "SELECT * FROM " + TABLE_TAG;
		Cursor c = database.rawQuery(lcSql, null);
		try { 
			// A new cursor starts before the first row, so the first moveToNext lands on row one
			// and no separate moveToFirst is needed.
			while (c.moveToNext()) {
				// Loop through all columns for this record
				for (int i=0; i<c.getColumnCount(); i++) {
					lcMsg = lcMsg + c.getColumnName(i) + "=" + c.getString(i) + "\r\n";	
				}
				// A dashed separator follows each row, including the last, so N rows produce N
				// separators.
				lcMsg = lcMsg + "----------------------------------------------------\r\n";
			}
		} finally {
			c.close();
		}
		return lcMsg;
	}
}
