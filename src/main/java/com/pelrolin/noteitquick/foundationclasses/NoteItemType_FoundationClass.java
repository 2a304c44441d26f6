/*
 * Keeps note item type names in one SQLite table, stored in its own database file named by
 * DATABASE_NAME. The constructor opens the writable database into the shared database field that
 * every method uses. onCreate, onUpgrade and onDowngrade repoint that field at the database they
 * receive. Rows are inserted, updated, deleted and read by ID, and several methods turn the
 * table's contents into text or toasts.
 */
package com.pelrolin.noteitquick.foundationclasses;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import com.pelrolin.noteitquick.data.NoteItemType;

import java.util.ArrayList;
import java.util.List;

public class NoteItemType_FoundationClass extends SQLiteOpenHelper {

	public static final String LOG = NoteItemType_FoundationClass.class.getName();

	// Database Version
	public static final int DATABASE_VERSION = 1;

	// Database Name
	public static final String DATABASE_NAME = "NoteItemType";

	// Table Names
	public static final String TABLE_NOTEITEMTYPE = "NoteItemType";

	
	
	// NoteItemIType Table - column names
	
	public static final String COLUMN_NOTEITEMTYPEID = "NoteItemTypeID";
	public static final String COLUMN_NOTEITEMTYPE = "NoteItemType";



	// NoteItemType table create statement
	
	public static final String CREATE_TABLE_NOTEITEMTYPE = "CREATE TABLE "
			+ TABLE_NOTEITEMTYPE + "(" 
	                + COLUMN_NOTEITEMTYPEID + " INTEGER PRIMARY KEY AUTOINCREMENT," 
	                + COLUMN_NOTEITEMTYPE + " NVAR(200)" + 
			")";


	protected String allColumns[] = { COLUMN_NOTEITEMTYPEID,
			COLUMN_NOTEITEMTYPEID, 
			COLUMN_NOTEITEMTYPE};

	protected  Context m_Context;
	public  SQLiteDatabase database;
	
	public NoteItemType_FoundationClass(Context toContext) {
		super(toContext, DATABASE_NAME, null, DATABASE_VERSION);
		m_Context = toContext;
		database = this.getWritableDatabase();
	}



	@Override
	public void onCreate(SQLiteDatabase db) {
		// creating required tables
		database = db;
		createTable();
	}



	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		database = db;

		// Only the move from version 1 to 2 reaches a step, and that step is empty. Every other
		// version pair leaves the table as it is.
		switch (oldVersion){
		case 1: //version 1
			switch (newVersion){
			case 2: //version 2
				upgradeFromVersion_1_to_2(db);
				break;
			}
			break;

		}
	}

	/**
	 * Overriding this replaces the base behaviour, which throws when the version decreases. Here
	 * only new version 2 with old version 1 dispatches, to an empty method, and every other pair
	 * returns with no change.
	 */
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion){
		database = db;

		switch (newVersion){
		case 2:
			switch (oldVersion){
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
	
	public void createTable() {
		database.execSQL(CREATE_TABLE_NOTEITEMTYPE);
	}

	public void dropTable()	{
		// on upgrade drop older tables
		database.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTEITEMTYPE);

	}

	/**
	 * Method to check if table exists
	 * @param db - SQLiteDatabase
	 * @param tableName- String, db table name
	 * @return - true if table exists, else false
	 */
	private boolean isTableExists(SQLiteDatabase db, String tableName) {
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
	 * Creates the table only when the sqlite_master lookup finds none, so repeated calls create it
	 * at most once.
	 */
	public void makeSureTableExists() {
		
		if (!isTableExists(database, TABLE_NOTEITEMTYPE))
			createTable();
	}


	public  void open() throws SQLException {
		database = this.getWritableDatabase();
	}




	/*
	 * Creating a NoteItemType
	 */
	public  long createNoteItemType(NoteItemType noteItemType) {


		ContentValues values = new ContentValues();
		values.put(COLUMN_NOTEITEMTYPE, noteItemType.getNoteItemType());


		// Returns the new row ID, or -1 if the insert fails. The ID comes from AUTOINCREMENT, not
		// from the object.
		long noteItemTypeid = database.insert(TABLE_NOTEITEMTYPE, null, values);

		return noteItemTypeid;
	}

	/*
	 * Updating a NoteItemType
	 */
	public  int updateNoteItemType(NoteItemType noteItemType) {
		// Matches on the primary key, so the returned count is 1 when the ID exists and 0 when it
		// does not.
		ContentValues values = new ContentValues();
		values.put(COLUMN_NOTEITEMTYPE, noteItemType.getNoteItemType());

		// updating row
		return database.update(TABLE_NOTEITEMTYPE, values, COLUMN_NOTEITEMTYPEID + " = ?",
				new String[] { String.valueOf(noteItemType.getNoteItemTypeID()) });
	}

	/*
	 * Deleting a NoteItemType
	 */
	public void deleteNoteItemType(long noteItemTypeID) {

		database.delete(TABLE_NOTEITEMTYPE, COLUMN_NOTEITEMTYPEID + " = ?",
				new String[] { String.valueOf(noteItemTypeID) });
	}

	/**
	 * Delete ALL note item types
	 */
	public void deleteAllNoteItemTypes() {
		String lcSql = "DELETE FROM "+TABLE_NOTEITEMTYPE;
		// Deletes every row but keeps the table. AUTOINCREMENT still continues from the highest ID
		// ever used.
		database.execSQL(lcSql);
	}	


	/*
	 * get single NoteItemType
	 */
	public NoteItemType getNoteItemType(long noteItemTypeid) {
		
		NoteItemType loNoteItemType = new NoteItemType();
		
		String lcSql = "SELECT  * FROM " + TABLE_NOTEITEMTYPE
				+ " WHERE " + COLUMN_NOTEITEMTYPEID + " = " + noteItemTypeid;


		Cursor c = database.rawQuery(lcSql, null);

		try
		{
		  if (c != null)
			c.moveToFirst();

		  if (c.moveToFirst()) 
		  {
			// The ID is copied from the argument, not the cursor, and only when a row is found. A
			// missing ID returns an object with no field filled from the table.
			loNoteItemType.setNoteItemTypeID(noteItemTypeid); 
			loNoteItemType.setNoteItemType((c.getString(c.getColumnIndex(COLUMN_NOTEITEMTYPE))));
		  }
		} finally {
			c.close();
		}

		return loNoteItemType;
	}






	/*
	 * getting all noteItemTypes
	 */
	public  List<NoteItemType> getAllNoteItemTypes() {
		List<NoteItemType> noteItemTypes = new ArrayList<NoteItemType>();


		// Rows come back in ascending ID order. With AUTOINCREMENT, that is the order they were
		// inserted. An empty table gives an empty list.
		String lcSql = "SELECT  * FROM " + TABLE_NOTEITEMTYPE+ " ORDER BY " + COLUMN_NOTEITEMTYPEID;

		Cursor c = database.rawQuery(lcSql, null);
		try {
			// looping through all rows and adding to list
			if (c.moveToFirst()) {
				do {
					NoteItemType loNoteItemType = new NoteItemType();
					loNoteItemType.setNoteItemTypeID(c.getLong(c.getColumnIndex(COLUMN_NOTEITEMTYPEID)));
					loNoteItemType.setNoteItemType((c.getString(c.getColumnIndex(COLUMN_NOTEITEMTYPE))));

					// adding to noteItemType list
					noteItemTypes.add(loNoteItemType);
				} while (c.moveToNext());
			}
		} finally {
			c.close();	
		}

		return noteItemTypes;
	}


	public int getTotalRecordCount() {
		String lcSql = "SELECT  * FROM " + TABLE_NOTEITEMTYPE;
		Cursor c = database.rawQuery(lcSql, null);
		try {
			// The count is the cursor's row count over the whole table. The finally block closes
			// the cursor after that value has been read for the return.
			int lnCount = c.getCount();
			return lnCount;
		} finally {
			c.close();		
		}
	}

	public void showTotalRecordCount(Context aContext) {	

		// Get All NoteItemTypes
		int lnCount = getTotalRecordCount();

		// Shows two short toasts in turn: first the row count, then the SQL text used to select
		// the rows.
		Toast.makeText(aContext, "Total noteItemTypes="+lnCount, Toast.LENGTH_SHORT).show();
		String lcSql = "SELECT  * FROM "+TABLE_NOTEITEMTYPE;

		Toast.makeText(aContext, "SQL="+lcSql, Toast.LENGTH_SHORT).show();
	}

	public String getDebugString_LastRecord() {
		String lcMsg = "";

		String lcSql = "SELECT * FROM "+TABLE_NOTEITEMTYPE;

		Cursor c = database.rawQuery(lcSql, null);
		try {
			// Only the last cursor row is printed, one name=value line per column. An empty table
			// returns an empty string.
			if (c.moveToLast()) {
			for (int i=0; i <= c.getColumnCount()-1; i++) {
				lcMsg += c.getColumnName(i) + "=" + c.getString(i) + "\r\n";
			}		
			}

		} finally {
			c.close();					
		}



		return lcMsg;
	}

	public String getDebugString_AllRecords() {
		String lcMsg = "";

		String lcSql = "SELECT * FROM "+TABLE_NOTEITEMTYPE;

		Cursor c = database.rawQuery(lcSql, null);
		try {
			// A new cursor starts before the first row, so moveToNext visits every row from the
			// first. Each row's columns are followed by a dashed separator line.
			while (c.moveToNext()) {
			for (int i=0; i <= c.getColumnCount()-1; i++) {
				lcMsg += c.getColumnName(i) + "=" + c.getString(i) + "\r\n";
			}
			lcMsg += "----------------------------------------------------\r\n";
			}		

		} finally {
			c.close();					
		}
				
		return lcMsg;
		
		
	}	
	
	
	
}
