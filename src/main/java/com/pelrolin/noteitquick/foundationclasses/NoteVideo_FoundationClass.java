/*
 * Keeps the NoteVideo table in the "Note" database and follows the same life cycle as the other
 * helpers here. The constructor opens a writable handle, and onCreate or onUpgrade build the table
 * on the handle they are given. makeSureTableExists adds the table when another helper created the
 * file first. deleteAllNoteAudios empties this table, and getDebugString_LastRecord renders one
 * row as name=value text.
 */
package com.pelrolin.noteitquick.foundationclasses;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NoteVideo_FoundationClass extends SQLiteOpenHelper{
	
	public	static 	final	String	DATABASE_NAME 			= "Note";
	public  static  final 	int 	DATABASE_VERSION 		= 1;
	public	static	final	String	LOG 					= NoteVideo_FoundationClass.class.getName();
	
	public	static	final	String	TABLE_NOTEVIDEO 		= "NoteVideo";
	public	static	final	String	COLUMN_NOTEVIDEOID 		= "NoteVideoID";
	public	static	final	String	COLUMN_DATAINDEX  		= "DataIndex";
	public	static	final	String	COLUMN_NOTEID  			= "NoteID";
	public	static	final	String	COLUMN_VIDEOID  		= "VideoID";
	public	static	final	String	COLUMN_FILENAME  		= "FileName";
	
	/**
	 * Each row gets a NoteVideoID from SQLite on insert, and AUTOINCREMENT stops ids from being
	 * reused after deletes.
	 */
	public  static  final String 	CREATE_TABLE_NOTEVIDEO = "CREATE TABLE "
			+ TABLE_NOTEVIDEO 	+ "("
			+ COLUMN_NOTEVIDEOID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ COLUMN_DATAINDEX  	+ " INTEGER, "
			+ COLUMN_NOTEID  		+ " INTEGER,"
			+ COLUMN_VIDEOID  		+ " INTEGER, "
			+ COLUMN_FILENAME 	+ " STRING"
			+ ")";
	
	public	Context 			m_Context;
	
    // Database fields
    public	SQLiteDatabase 		database;  
                	
    private String[] 			allColumns = { 
    		    COLUMN_NOTEVIDEOID, 
    		    COLUMN_DATAINDEX, 
    		    COLUMN_NOTEID, 
    		    COLUMN_VIDEOID, 
    		    COLUMN_FILENAME 
    		};	
    		
	/**
	 * If the file is new, onCreate runs inside this getWritableDatabase call, before database is
	 * assigned here.
	 */
	public  NoteVideo_FoundationClass(Context context) {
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
		// Dropping first discards all video rows. This runs only when DATABASE_VERSION is raised
		// above the file's stored version.
		dropTable();
		// create new tables
		createTable();
	}

	public  void open() throws SQLException {
		database = this.getWritableDatabase();
	}
	
	public  void createTable() {
		database.execSQL(CREATE_TABLE_NOTEVIDEO);
	}
	
	public  void dropTable() {
		database.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTEVIDEO);
	}
	
	private boolean isTableExists(SQLiteDatabase poDb, String lcTableName) {
	    boolean llRetVal = false;

	    // A null name, a null database or a closed database answer false without querying.
	    if (lcTableName == null || poDb == null || !poDb.isOpen()) {
	        return false;
	    }

	    // With type and name bound, the count is 1 only when a table with exactly this name is
	    // present.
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
	 * Creates NoteVideo only when it is missing, for example when the shared file was made by
	 * another helper.
	 */
	public  void makeSureTableExists() {
		boolean llExists = isTableExists(database,TABLE_NOTEVIDEO);
	
		if (llExists==false) {
			createTable();
		}
	}
	/**
	 * Deletes every row of NoteVideo. The table and its AUTOINCREMENT counter remain, so new ids
	 * do not restart.
	 */
	public  void deleteAllNoteAudios() {
		
		String lcSql;
		lcSql = "DELETE FROM "+TABLE_NOTEVIDEO ;
		database.execSQL(lcSql);
	}
	
	/**
	 * Writes one name=value line per column of the final row in scan order, with each value read
	 * as text.
	 */
	public String getDebugString_LastRecord(){
		String 	lcSql,lcMsg,lcColumnName;
		
		lcMsg = "";
		lcSql = "SELECT * FROM "+TABLE_NOTEVIDEO ;
		Cursor c = database.rawQuery(lcSql, null);
		try{
		   // With no rows there is no current row to read, so the message stays empty.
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
	
}
