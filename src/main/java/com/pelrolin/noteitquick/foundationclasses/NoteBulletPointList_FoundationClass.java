/*
 * Stores bullet-point list records, each linking a note item ID and a note ID to a status string,
 * in one SQLite table inside the database file named by DATABASE_NAME. The constructor opens the
 * writable database into the shared database field, and every query, insert, update and delete
 * uses that field. onCreate and onUpgrade point the field at the database they are given before
 * building or rebuilding the table. Callers write through saveNoteBulletPointList, which updates
 * when the record's ID already has a row and inserts otherwise. List reads number each returned
 * object by its position in the result.
 */
package com.pelrolin.noteitquick.foundationclasses;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.data.NoteBulletPointList;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class NoteBulletPointList_FoundationClass extends SQLiteOpenHelper {

	public static final String LOG = NoteBulletPointList_FoundationClass.class
			.getName();

	// Database Version
	public static final int DATABASE_VERSION = 1;

	// Database Name
	public static final String DATABASE_NAME = "Note";

	// Table Names
	public static final String TABLE_NOTEBULLETPOINTLIST = "NoteBulletPointList";

	// NoteBulletPointIList Table - column names
	public static final String COLUMN_NOTEBULLETPOINTLISTID = "NoteBulletPointListID"; //Autonumber
	public static final String COLUMN_DATAINDEX="DataIndex"; // Not in use: always stored as -1
	public static final String COLUMN_NOTEITEMID = "NoteItemID"; // FK to NoteItem table
	public static final String COLUMN_NOTEID = "NoteID";
	public static final String COLUMN_DATASTATUS="DataStatus";

	// NoteBulletPointList table create statement
	public static final String CREATE_TABLE_NOTEBULLETPOINTLIST = "CREATE TABLE "
			+ TABLE_NOTEBULLETPOINTLIST + "(" 
	                +	COLUMN_NOTEBULLETPOINTLISTID + " INTEGER PRIMARY KEY AUTOINCREMENT," 
	                  + COLUMN_DATAINDEX + " INTEGER," 
					+ COLUMN_NOTEITEMID				+ " INTEGER,"
					+ COLUMN_NOTEID + " INTEGER,"
					+ COLUMN_DATASTATUS + " NVARCHAR(20)"
					+ ")";

	private String allColumns[] = { COLUMN_NOTEBULLETPOINTLISTID,
									COLUMN_NOTEITEMID, 
									COLUMN_DATAINDEX, 
									COLUMN_NOTEID,
									COLUMN_DATASTATUS
									};

	public  Context m_Context;
	/**
	 * Every method below uses this handle. open(), onCreate and onUpgrade all replace it, so later
	 * calls act on whichever database was assigned last.
	 */
	public  SQLiteDatabase database;
	



	/**
	 * getWritableDatabase opens or creates the file, and on first creation it calls onCreate
	 * before returning, so the table exists by the time the constructor finishes.
	 */
	public NoteBulletPointList_FoundationClass(Context toContext) {
		super(toContext, DATABASE_NAME, null, DATABASE_VERSION);
		m_Context = toContext;
		database = this.getWritableDatabase();
	}



	/**
	 * This runs inside getWritableDatabase before the constructor has assigned the field. That is
	 * why db is stored here first: otherwise createTable would run on a null field.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// creating required tables
		database = db;
		createTable();
	}



	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// on upgrade drop older tables
		database = db;
		
		// Dropping first loses every existing row on a version change. The table is then rebuilt
		// empty from the current create statement.
		dropTable();
		// create new table
		createTable();
	}

	public void open() throws SQLException {
		database = this.getWritableDatabase();
	}




	public void createTable() {
		database.execSQL(CREATE_TABLE_NOTEBULLETPOINTLIST);
	}

	public void dropTable() {
		// on upgrade drop older tables
		database.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTEBULLETPOINTLIST);
	}

	
	/**
	 * Method to check if table exists
	 * @param db - SQLiteDatabase
	 * @param tableName- String, db table name
	 * @return - true if table exists, else false
	 */
	private boolean isTableExists(SQLiteDatabase db, String tableName) {
		// It returns false without querying when the name or database is missing or the database
		// is closed. Otherwise it counts sqlite_master rows of type table with this name.
		if (tableName == null || db == null || !db.isOpen()) {
			return false;
		}
		Cursor cursor = db
				.rawQuery(
						"SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?",
						new String[] { "table", tableName });
		if (!cursor.moveToFirst()) {
			return false;
		}
		int count = cursor.getInt(0);
		cursor.close();
		return count > 0;
	}

	/**
	 * onCreate runs only when the database file is first created. If the file already exists
	 * without this table, this call adds it; when the table is present, it does nothing.
	 */
	public void makeSureTableExists() {
		
		if (!isTableExists(database, TABLE_NOTEBULLETPOINTLIST))
					createTable();
	}	
	
	
	
	/*
	 * Creating a NoteBulletPointList
	 */
	private long createNoteBulletPointList(NoteBulletPointList noteBulletPointList) {


		// DataIndex is always written as -1, whatever the object holds. The list queries recompute
		// positions on read instead.
		ContentValues values = new ContentValues();

		values.put(COLUMN_NOTEITEMID, noteBulletPointList.getNoteItemID());
		values.put(COLUMN_DATAINDEX, -1);
		values.put(COLUMN_NOTEID, noteBulletPointList.getNoteID());
		values.put(COLUMN_DATASTATUS, noteBulletPointList.getDataStatus());

		// insert row
		long noteBulletPointListid = database.insert(
				TABLE_NOTEBULLETPOINTLIST, null, values);

		return noteBulletPointListid;
	}



	/*
	 * Deleting a NoteBulletPointList
	 */
	public void deleteNoteBulletPointList(long tnNoteBulletPointListID) {

		// Removes at most one row, because the ID is the primary key. An unknown ID deletes
		// nothing.
		database.delete(TABLE_NOTEBULLETPOINTLIST, COLUMN_NOTEBULLETPOINTLISTID + " = ?",
				new String[] { String.valueOf(tnNoteBulletPointListID) });
	}


	
	
	/*
	 * Deleting a NoteBulletPointList
	 */
	public void deleteNoteBulletPointList_NoteItemID(long tnNoteItemID) {

		// Removes every row carrying this note item ID, not just the first.
		database.delete(TABLE_NOTEBULLETPOINTLIST, COLUMN_NOTEITEMID + " = ?",
				new String[] { String.valueOf(tnNoteItemID) });
	}

	/**
	 * Delete ALL notebulletpointlist 
	 */
	public void deleteAllNoteBulletPointLists() {
		// Empties the table but keeps it. The AUTOINCREMENT counter is not reset, so the next
		// insert gets an ID above the highest one ever used.
		String lcSql = "DELETE FROM "+TABLE_NOTEBULLETPOINTLIST;
		database.execSQL(lcSql);
	}	


	/*
	 * get single NoteBulletPointList
	 */
	public NoteBulletPointList getNoteBulletPointList(long tnNoteBulletPointListID) {

		String lcSql = "SELECT  * FROM " + TABLE_NOTEBULLETPOINTLIST
				+ " WHERE " + COLUMN_NOTEBULLETPOINTLISTID + " = " + tnNoteBulletPointListID;

				// This object is returned even when no row matches. In that case it keeps the
				// values of a new NoteBulletPointList, so the return value alone does not reveal a
				// miss.
				NoteBulletPointList loNoteBulletPointList = new NoteBulletPointList();

		Cursor c = database.rawQuery(lcSql, null);

		try {
			if (c != null)
				c.moveToFirst();

			if (c.moveToFirst()) {
				loNoteBulletPointList.setNoteBulletPointListID(c.getLong(c.getColumnIndex(COLUMN_NOTEBULLETPOINTLISTID)));
				loNoteBulletPointList.setNoteItemID(c.getLong(c.getColumnIndex(COLUMN_NOTEITEMID)));
				loNoteBulletPointList.setDataIndex(-1);
				loNoteBulletPointList.setNoteID(c.getLong(c.getColumnIndex(COLUMN_NOTEID)));
				loNoteBulletPointList.setDataStatus((c.getString(c.getColumnIndex(COLUMN_DATASTATUS))));
			}
		} finally {
			c.close();
		}

		return loNoteBulletPointList;
	}
	
	/*
	 * get single NoteBulletPointList
	 */
	public NoteBulletPointList getNoteBulletPointList_NoteItem(long tnNoteItemID) {
		NoteBulletPointList loNoteBulletPointList = new NoteBulletPointList();
		// Only the first matching row is copied, even when several rows share the note item ID.
		// getNoteBulletPointLists_NoteItemID returns all of them.
		String lcSql = "SELECT  * FROM " + TABLE_NOTEBULLETPOINTLIST+ " WHERE " + COLUMN_NOTEITEMID + " = " + tnNoteItemID;
		Cursor c = database.rawQuery(lcSql, null);
		try {
			if (c != null)	c.moveToFirst();
			if (c.moveToFirst()) {
				loNoteBulletPointList.setNoteBulletPointListID(c.getLong(c.getColumnIndex(COLUMN_NOTEBULLETPOINTLISTID)));
				loNoteBulletPointList.setNoteItemID(c.getLong(c.getColumnIndex(COLUMN_NOTEITEMID)));
				loNoteBulletPointList.setDataIndex(-1);
				loNoteBulletPointList.setNoteID(c.getLong(c.getColumnIndex(COLUMN_NOTEID)));
				loNoteBulletPointList.setDataStatus(c.getString(c.getColumnIndex(COLUMN_DATASTATUS)));
			}
		} finally {
			c.close();
		}
		return loNoteBulletPointList;
	}



	public NoteBulletPointList getFirstRecord() {
		NoteBulletPointList loNoteBulletPointList = new NoteBulletPointList();

		// Select All Query
		String lcSql = "SELECT  * FROM " + TABLE_NOTEBULLETPOINTLIST+ " ORDER BY " +
				                                           COLUMN_NOTEBULLETPOINTLISTID+" ASC";
		// Ordering by ID ascending makes the first cursor row the one with the lowest ID. An empty
		// table leaves the new object unfilled.
		Cursor c = database.rawQuery(lcSql, null);
		if (c != null) {
			try {
				if (c.moveToFirst()) {
					loNoteBulletPointList.setNoteBulletPointListID(c.getLong(c.getColumnIndex(COLUMN_NOTEBULLETPOINTLISTID)));
					loNoteBulletPointList.setNoteItemID(c.getLong(c.getColumnIndex(COLUMN_NOTEITEMID)));
					loNoteBulletPointList.setDataIndex(-1);
					loNoteBulletPointList.setNoteID(c.getLong(c.getColumnIndex(COLUMN_NOTEID)));
					loNoteBulletPointList.setDataStatus(c.getString(c.getColumnIndex(COLUMN_DATASTATUS)));
				}
			} finally {
				c.close();
			}

		}
		return loNoteBulletPointList;
	}




	/*
	 * Updating a NoteBulletPointList
	 */
	private int updateNoteBulletPointList(NoteBulletPointList noteBulletPointList) {
		// Updates the row whose ID matches the object's ID and returns the number of rows changed,
		// which is 0 when none match. saveNoteBulletPointList ignores this count.
		ContentValues values = new ContentValues();
	
		
		
		
		values.put(COLUMN_NOTEITEMID, noteBulletPointList.getNoteItemID());
		values.put(COLUMN_DATAINDEX, -1);
		values.put(COLUMN_NOTEID, noteBulletPointList.getNoteID());
		values.put(COLUMN_DATASTATUS, noteBulletPointList.getDataStatus());

		// updating row
		return database.update(TABLE_NOTEBULLETPOINTLIST, values,
				COLUMN_NOTEBULLETPOINTLISTID + " = ?",
				new String[] { String.valueOf(noteBulletPointList
						.getNoteBulletPointListID()) });
	}

	/*
	 * Method to save or edit a single NoteBulletPointList
	 */
	public long saveNoteBulletPointList(NoteBulletPointList noteBulletPointList) {

		// An object whose ID has no row, such as one never returned by an insert, is inserted, and
		// the new ID (or -1 if the insert fails) is returned. Otherwise its row is updated and its
		// own ID is returned unchanged.
		long lnID;

		// Check whether the NoteBulletPointList already exists
		if (exists(noteBulletPointList)) {

			// update the existing noteBulletPointList
			updateNoteBulletPointList(noteBulletPointList);
			// Return the existing id
			lnID = noteBulletPointList.getNoteBulletPointListID();
		} else {
			// create a new noteBulletPointList
			lnID = createNoteBulletPointList(noteBulletPointList);
		}

		return lnID;
	}

	// Check if a record exist
	public boolean exists(NoteBulletPointList noteBulletPointList) {

		// Select All Query
		String lcSql = "SELECT  * FROM " + TABLE_NOTEBULLETPOINTLIST
				+ " WHERE " + COLUMN_NOTEBULLETPOINTLISTID + "="
				+ noteBulletPointList.getNoteBulletPointListID();

		// Because the ID is the primary key, the cursor holds one row for a saved record and none
		// otherwise.
		Cursor c = database.rawQuery(lcSql, null);

		// Set the returnval
		boolean llRetVal = false;
		if (c != null)
		{
			try
			{
			  if (c.getCount() > 0)
				llRetVal = true;
			}
			finally
			{
				c.close();
			}
		}	
		return llRetVal;
	}

	public String getDebugString_LastRecord() {
		String lcMsg = "";

		String lcSql = "SELECT * FROM "+TABLE_NOTEBULLETPOINTLIST;

		Cursor c = database.rawQuery(lcSql, null);
		try {
			// With no ORDER BY, the last row is whichever SQLite returns last. Each of its columns
			// is appended as name=value with CRLF, and an empty table gives an empty string.
			if (c.moveToLast())
			for (int i=0; i <= c.getColumnCount()-1; i++) {
				lcMsg += c.getColumnName(i) + "=" + c.getString(i) + "\r\n";
			}
		} finally {
			c.close();			
		}
		return lcMsg;
	}

	public String getDebugString_AllRecords() {
		String lcMsg = "";

		// This reads the in-memory list held by APP.oAddNoteActivity, not the table. When that
		// activity reference is null, it returns an error message instead.
		if (APP.oAddNoteActivity!=null){

			// Use reflection to get the field names
			Field[] aFields = NoteBulletPointList.class.getDeclaredFields();

			// Iterate through the list of NoteBulletPointLists
			for (NoteBulletPointList  o: APP.oAddNoteActivity.cData.oData.aNoteBulletPointLists) {

				// note that all fields in the array are private
				// so we must use the setAccessible() method
				// to allow access

				for (Field f : aFields){
					// Each private field is made accessible and printed. A reflection failure is
					// swallowed, so that field is omitted and the loop moves on to the next one.
					try {
						String  cFieldName = f.getName();
						f.setAccessible(true);
						String  cFieldValue = "";
						// Concatenating with an empty string turns a null field value into the
						// text null instead of throwing.
						cFieldValue = f.get(o) +"";
						lcMsg += cFieldName + "=" + cFieldValue + "\r\n";
					} catch (Exception e){	}
				}
				lcMsg += "----------------------------------------------------\r\n";
			}
			
			return lcMsg;
		}
		else
		{
			return "Failed to initialise APP.oAddNoteactivity!!\t\r\n";
		}
	}	
	
	
	
	
	
	
	
	
	/*
	 * getting all notebulletpoint lists by a given noteitemid
	 */
	public List<NoteBulletPointList> getNoteBulletPointLists_NoteItemID(long tnNoteItemID) {
		List<NoteBulletPointList> aNoteBulletPointLists = new ArrayList<NoteBulletPointList>();

		String lcSql = "SELECT  * FROM " + TABLE_NOTEBULLETPOINTLIST
				+ " WHERE " 
				+ COLUMN_NOTEITEMID 
				+ " = " + tnNoteItemID; 

		Cursor c = database.rawQuery(lcSql, null);
		try {
			// looping through all rows and adding to list
			if (c.moveToFirst()) {
				// The counter starts at -1 and is incremented before use, so three matching rows
				// get DataIndex 0, 1 and 2. There is no ORDER BY, so the numbering follows the
				// order SQLite returns.
				int i_DataIndex = -1;
				do {
					i_DataIndex++;
					NoteBulletPointList loNoteBulletPointList = new NoteBulletPointList();
					loNoteBulletPointList.setNoteBulletPointListID(c.getLong(c.getColumnIndex(COLUMN_NOTEBULLETPOINTLISTID)));
					loNoteBulletPointList.setNoteItemID(c.getLong(c.getColumnIndex(COLUMN_NOTEITEMID)));
					loNoteBulletPointList.setDataIndex(i_DataIndex);
					loNoteBulletPointList.setNoteID(c.getLong(c.getColumnIndex(COLUMN_NOTEID)));
					loNoteBulletPointList.setDataStatus(c.getString(c.getColumnIndex(COLUMN_DATASTATUS)));
					

					// adding to noteBulletPointList list
					aNoteBulletPointLists.add(loNoteBulletPointList);
				} while (c.moveToNext());
			}

		} finally {
			c.close();	
		}
		return aNoteBulletPointLists;

	}	
	
	
	
	/*
	 * getting all notebulletpoint lists by a given noteid
	 */
	public List<NoteBulletPointList> getAllNoteBulletPointList_NoteID(long tnNoteID) {
		List<NoteBulletPointList> aNoteBulletPointLists = new ArrayList<NoteBulletPointList>();

		String lcSql = "SELECT  * FROM " + TABLE_NOTEBULLETPOINTLIST
				+ " WHERE " 
				+ COLUMN_NOTEID 
				+ " = " + tnNoteID; 

		Cursor c = database.rawQuery(lcSql, null);
		try {
			// looping through all rows and adding to list
			if (c.moveToFirst()) {
				// Same numbering as the note-item query, but running across every row of the note,
				// so rows from different note items share one 0-based sequence. An unknown note ID
				// gives an empty list.
				int i_DataIndex = -1;
				do {
					i_DataIndex++;
					NoteBulletPointList loNoteBulletPointList = new NoteBulletPointList();
					loNoteBulletPointList.setNoteBulletPointListID(c.getLong(c.getColumnIndex(COLUMN_NOTEBULLETPOINTLISTID)));
					loNoteBulletPointList.setNoteItemID(c.getLong(c.getColumnIndex(COLUMN_NOTEITEMID)));
					loNoteBulletPointList.setDataIndex(i_DataIndex);
					loNoteBulletPointList.setNoteID(c.getLong(c.getColumnIndex(COLUMN_NOTEID)));
					loNoteBulletPointList.setDataStatus(c.getString(c.getColumnIndex(COLUMN_DATASTATUS)));
					

					// adding to noteBulletPointList list
					aNoteBulletPointLists.add(loNoteBulletPointList);
				} while (c.moveToNext());
			}

		} finally {
			c.close();	
		}
		return aNoteBulletPointLists;

	}		

	
	
	
	
	
	
}
