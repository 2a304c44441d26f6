/*
 * Keeps the NotePhoto table inside the SQLite database file named "Note". Building the helper
 * opens that file for writing. The table is created when the file is first made and recreated when
 * the version rises. Every method works through the shared database field, so that field must hold
 * an open handle before any statement runs. The other helpers here use the same file name, so
 * makeSureTableExists adds this table when another helper created the file. Two debug methods turn
 * table rows into name=value text.
 */
package com.pelrolin.noteitquick.foundationclasses;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NotePhoto_FoundationClass extends SQLiteOpenHelper{
	
	public	static 	final	String	DATABASE_NAME 		= "Note";
	public  static  final 	int 	DATABASE_VERSION 	= 1;
	public	static	final	String	LOG 				= NotePhoto_FoundationClass.class.getName();
	
	public	static	final	String	TABLE_NOTEPHOTO 	= "NotePhoto";
	public	static	final	String	COLUMN_NOTEPHOTOID 	= "NotePhotoID";
	public	static	final	String	COLUMN_DATAINDEX 	= "DataIndex";
	public	static	final	String	COLUMN_NOTEID 		= "NoteID";
	public	static	final	String	COLUMN_PHOTOID 		= "PhotoID";
	public	static	final	String	COLUMN_FILENAME 	= "FileName";
	
	/**
	 * NotePhotoID is filled in by SQLite on insert. AUTOINCREMENT keeps ids from being reused
	 * after rows are deleted.
	 */
	public  static  final String 	CREATE_TABLE_NOTEPHOTO = "CREATE TABLE "
			+ TABLE_NOTEPHOTO + "("
			+ COLUMN_NOTEPHOTOID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ COLUMN_DATAINDEX  	+ " INTEGER,"
			+ COLUMN_NOTEID 		+ " INTEGER,"
			+ COLUMN_PHOTOID  		+ " INTEGER"
			+ ")";
	
	public	Context 			m_Context;
	
    // Database fields
    public	SQLiteDatabase 		database;  
                	
    private String[] 			allColumns = { 
    		COLUMN_NOTEPHOTOID, 
    		COLUMN_DATAINDEX,
    		COLUMN_NOTEID,
    		COLUMN_PHOTOID,	
    		COLUMN_FILENAME
    		};	
    		
	/**
	 * getWritableDatabase calls onCreate or onUpgrade before it returns, and this assignment has
	 * not run yet at that point. That is why those callbacks set database themselves.
	 */
	public  NotePhoto_FoundationClass(Context context) {
		super(context, DATABASE_NAME, null,DATABASE_VERSION);
		m_Context 	= context;
		database 	= this.getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		database = db;
		createTable();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// on upgrade drop older tables
		database = db;
		// Dropping before creating throws away every stored row. This runs only when
		// DATABASE_VERSION is raised above the version stored in the file.
		dropTable();
		// create new tables
		createTable();
	}

	/**
	 * Fetches a writable handle again, for use once the previous one has been closed.
	 */
	public  void open() throws SQLException {
		database = this.getWritableDatabase();
	}
	
	public  void createTable() {
		database.execSQL(CREATE_TABLE_NOTEPHOTO);
	}
	
	public  void dropTable() {
		database.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTEPHOTO);
	}
	
	private boolean isTableExists(SQLiteDatabase poDb, String lcTableName) {
	    boolean llRetVal = false;

	    // A null name, a null database or a closed database each return false without querying.
	    if (lcTableName == null || poDb == null || !poDb.isOpen()) {
	        return false;
	    }

	    // sqlite_master lists the schema objects. With type and name bound as parameters, the
	    // count is 1 when a table has exactly that name and 0 otherwise.
	    String lcQuery = "SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?";
	    Cursor loCursor = poDb.rawQuery(lcQuery,
	            new String[] { "table", lcTableName });
	    if (loCursor.moveToFirst()) {
	        int lnCnt = loCursor.getInt(0);
	        loCursor.close();

	        if (lnCnt > 0) {
	            llRetVal = true;
	        }
	    }
	    
	    return llRetVal;
	}
	/**
	 * Creates the table only when the lookup says it is missing, so calling this again creates
	 * nothing.
	 */
	public  void makeSureTableExists() {
		boolean llExists = isTableExists(database,TABLE_NOTEPHOTO);
	
		if (llExists==false) {
			createTable();
		}
	}
	/**
	 * Removes every row but keeps the table. New ids continue past the highest id already used.
	 */
	public  void deleteAllNotePhotos() {
		
		String lcSql;
		lcSql = "DELETE FROM "+TABLE_NOTEPHOTO ;
		database.execSQL(lcSql);
	}
	
	/**
	 * Builds one name=value line per column for the row the cursor reaches last. Each value is
	 * read as text, so an integer 3 prints as "3". There is no ORDER BY, so "last" means last in
	 * SQLite's scan order.
	 */
	public String getDebugString_LastRecord(){
		String 	lcSql,lcMsg,lcColumnName;
		
		lcMsg = "";
		lcSql = "SELECT * FROM "+TABLE_NOTEPHOTO ;
		Cursor c = database.rawQuery(lcSql, null);
		try{
		   // With no rows there is no current row, so nothing is read.
		   if (c.moveToLast())
		   for (int i = 0;i<c.getColumnCount();i++){
			   lcColumnName = c.getColumnName(i);
			   lcMsg = lcMsg + lcColumnName + "=" + c.getString(i) + "\r\n";		
		   }
		}finally{
		   c.close();
		}   
		
		return lcMsg;
		
	}
	/**
	 * Walks every row in scan order, writing its columns as name=value lines and then a dashed
	 * separator. An empty table returns an empty string.
	 */
	public String getDebugString_AllRecords(){
		String lcSql,lcMsg,lcColumnName;
		
		lcMsg = "";
		lcSql = "SELECT * FROM "+TABLE_NOTEPHOTO ;
		Cursor c = database.rawQuery(lcSql, null);
		try{
		   while(c.moveToNext()){
			   for (int i = 0;i<c.getColumnCount();i++){
				   lcColumnName = c.getColumnName(i);
				   lcMsg = lcMsg + lcColumnName + "=" + c.getString(i) + "\r\n";	
			   }
			   lcMsg = lcMsg+"----------------------------------------------------\r\n";		
		   }
		}finally{
		   c.close();
		}   
		
		return lcMsg;
	}
	
	
}
