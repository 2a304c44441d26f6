/*
 * Stores links between notes and tags in the NoteTag table of the "Note" database, with a
 * NoteTagID key on each row. The constructor opens a writable handle, and every method runs on the
 * shared database field. onCreate and onUpgrade set that field before creating the table because
 * they run inside the constructor's getWritableDatabase call. saveNoteTag decides between update
 * and insert by looking up the NoteID/TagID pair. The getters turn cursor rows into NoteTag
 * objects. closeDB ends the handle, after which open must run before further queries. One debug
 * method reads table rows; the other reads NoteTag objects held in memory through reflection.
 */
package com.pelrolin.noteitquick.foundationclasses;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.data.NoteTag;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NoteTag_FoundationClass extends SQLiteOpenHelper{
	
	public	static 	final	String	DATABASE_NAME 		= "Note";
	public  static  final 	int 	DATABASE_VERSION 	= 1;
	public	static	final	String	LOG 				= NoteTag_FoundationClass.class.getName();
	
	public	static	final	String	TABLE_NOTETAG 	= "NoteTag";
	public	static	final	String	COLUMN_NOTETAGID 	= "NoteTagID";
	
	public	static	final	String	COLUMN_DATAINDEX 	= "DataIndex";
	public	static	final	String	COLUMN_NOTEID 		= "NoteID";
	public	static	final	String	COLUMN_TAGID 		= "TagID";
	public	static	final	String	COLUMN_DATASTATUS 	= "DataStatus";
	
	/**
	 * NVARCHAR(20) only gives DataStatus text affinity; SQLite does not enforce the 20-character
	 * length.
	 */
	public  static  final String 	CREATE_TABLE_NOTETAG = "CREATE TABLE "
			+ TABLE_NOTETAG + "("
			+ COLUMN_NOTETAGID 		+ " \t INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ COLUMN_NOTEID  		+ " INTEGER,"
			+ COLUMN_TAGID 			+ " INTEGER," 
			+ COLUMN_DATAINDEX 		+ " INTEGER," 
			+ COLUMN_DATASTATUS  	+ " NVARCHAR(20)"
			+ ")";
	
	public	Context 			m_Context;
	
    // Database fields
    public	SQLiteDatabase 		database;  
                	
    private String[] 			allColumns = { 
    		    COLUMN_NOTETAGID, 
	            COLUMN_NOTEID,
	            COLUMN_TAGID,
	            COLUMN_DATAINDEX,
	            COLUMN_DATASTATUS
    		};	
    		
	/**
	 * onCreate runs inside this getWritableDatabase call when the file is new, before the
	 * assignment below.
	 */
	public  NoteTag_FoundationClass(Context context) {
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
		// Drops the link table with all its rows before recreating it; this happens only when the
		// version is raised.
		dropTable();
		// create new tables
		createTable();
	}

	public  void open() throws SQLException {
		database = this.getWritableDatabase();
	}
	
	public  void createTable() {
		database.execSQL(CREATE_TABLE_NOTETAG);
	}
	
	public  void dropTable() {
		database.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTETAG);
	}
	
	private boolean isTableExists(SQLiteDatabase poDb, String lcTableName) {
	    boolean llRetVal = false;

	    // A null name, a null database or a closed database give false without a query.
	    if (lcTableName == null || poDb == null || !poDb.isOpen()) {
	        return false;
	    }

	    // The bound type and name count tables with exactly this name, so the result is 0 or 1.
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
	 * Creates NoteTag only when it is missing, for example when another helper's onCreate made the
	 * shared file.
	 */
	public  void makeSureTableExists() {
		boolean llExists = isTableExists(database,TABLE_NOTETAG);
	
		if (llExists==false) {
			createTable();
		}
	}
	public  void deleteAllNoteTags() {
		
		String lcSql;
		
		lcSql = "DELETE FROM "+TABLE_NOTETAG ;
		database.execSQL(lcSql);
	}
	
	/**
	 * Inserts a link with DataIndex -1 and an empty DataStatus, then returns the new NoteTagID.
	 * insert returns -1 when it fails. Nothing here checks for an existing pair; saveNoteTag does
	 * that lookup first.
	 */
	public  long createNoteTag(long note_id, long tag_id) {
	
		ContentValues values = new ContentValues();
		values.put(COLUMN_NOTEID	, note_id);
		values.put(COLUMN_TAGID 	, tag_id);
		values.put(COLUMN_DATAINDEX ,-1);
		values.put(COLUMN_DATASTATUS,"");
			
		// insert row
		long id = database.insert(TABLE_NOTETAG, null, values);
	
		return id;
	}

	/**
	 * Finds the row by its NoteTagID key and changes only TagID. DataIndex and DataStatus are
	 * reset to the values createNoteTag uses, and NoteID keeps its value. Returns the number of
	 * rows changed, which is 0 when no row has that id.
	 */
	public  int updateNoteTag(long id, long tag_id) {
		int llRetVal;
		
		ContentValues values = new ContentValues();
		values.put(COLUMN_TAGID 	, tag_id);
		values.put(COLUMN_DATAINDEX ,-1);
		values.put(COLUMN_DATASTATUS,"");

		// updating row
		llRetVal = database.update(TABLE_NOTETAG, values, COLUMN_NOTETAGID + " = ?",new String[] { String.valueOf(id) });
		
		return llRetVal;
	}

	/**
	 * Checks whether a row with this NoteID and TagID already exists. If so, it updates the row
	 * named by noteTag's own NoteTagID and returns that id. Otherwise it inserts a row and returns
	 * the new key. For example, note 5 with tag 2 not yet linked gives a fresh row; saving the
	 * same pair again takes the update branch.
	 */
	public  long saveNoteTag(NoteTag noteTag){
			long id;

			if (exists_CheckNoteId_TagID(noteTag)){
				updateNoteTag(noteTag.getNoteTagID(),noteTag.getTagID());	
				id =  noteTag.getNoteTagID();
			}else{
				id =  createNoteTag(noteTag.getNoteID(),noteTag.getTagID());	
			}

		return id;
	}
	
	/**
	 * Removes the single row with this key; no match removes nothing.
	 */
	public  void deleteNoteTag(long id) {
		String lcWhereClause;
		
		lcWhereClause = COLUMN_NOTETAGID 	+ " = ?";
	
		database.delete(TABLE_NOTETAG, lcWhereClause,
				new String[] { String.valueOf(id) });
	}
	
	/**
	 * Deletes every row linking this note to this tag, so any repeated rows for the pair go as
	 * well. Both ids are bound as parameters.
	 */
	public  void deleteNoteTag(long note_id,long tag_id) {
		String lcWhereClause;
		
		lcWhereClause = "";
		lcWhereClause = lcWhereClause + COLUMN_NOTEID  + " = ? ";
		lcWhereClause = lcWhereClause + "AND ";
		lcWhereClause = lcWhereClause + COLUMN_TAGID + " = ? ";
	
		database.delete(TABLE_NOTETAG, lcWhereClause,
				new String[] { String.valueOf(note_id),String.valueOf(tag_id) });
	}
	
	
	/**
	 * The long id is concatenated into the SQL as a number. Any matching row makes the result
	 * true.
	 */
	public  boolean exists(NoteTag noteTag) {
		
		boolean llRetVal;
		
		llRetVal = false;
		
		String lcSql = "SELECT  * FROM " + TABLE_NOTETAG + " WHERE "
				+ COLUMN_NOTETAGID + "=" + noteTag.getNoteTagID();

		Cursor c = database.rawQuery(lcSql, null);
		try{
			if (c != null) {
				if (c.getCount() > 0) {
					llRetVal = true;
				}
			}
		}finally{
		    c.close();
		}


		return llRetVal;	
	}
	
	/**
	 * Same count check, keyed on the NoteID and TagID pair. saveNoteTag relies on this to choose
	 * update over insert.
	 */
	public  boolean exists_CheckNoteId_TagID(NoteTag noteTag) {
		
		boolean llRetVal;
		
		llRetVal = false;
		
		String lcSql = "SELECT  * FROM " + TABLE_NOTETAG + " WHERE "
				+ COLUMN_NOTEID + "=" + noteTag.getNoteID() 
				+ " AND "
				+ COLUMN_TAGID	+ "=" + noteTag.getTagID(); 

		Cursor c = database.rawQuery(lcSql, null);
		try{
			if (c != null) {
				if (c.getCount() > 0) {
					llRetVal = true;
				}
			}
		}finally{
		    c.close();
		}


		return llRetVal;	
	}
	
	/**
	 * Closes only a handle that is present and open, so repeated calls do nothing. The field still
	 * holds the closed handle, so open() must run before the next query.
	 */
	public  void closeDB() {
		if (database!=null){
			if (database.isOpen()){
				database.close();	
			}
		}
	}
	
	/**
	 * Formats the current time as year-month-day hour:minute:second using the device's default
	 * locale.
	 */
	private String getDateTime() {
		SimpleDateFormat dateFormat = new SimpleDateFormat(  "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		Date date = new Date();
		return dateFormat.format(date);
	}
	
	/**
	 * When no row has this key, moveToFirst is false and the new, unfilled NoteTag is returned
	 * instead of null.
	 */
	public  NoteTag getNoteTag(long tnNoteTagID) {
		
		NoteTag noteTag = new NoteTag();
	
		String selectQuery = "SELECT  * FROM " + TABLE_NOTETAG + " WHERE "
				+ COLUMN_NOTETAGID + "=" + tnNoteTagID;
	
		Cursor c = database.rawQuery(selectQuery, null);
		try{
			if (c.moveToFirst()) {
				noteTag.setNoteTagID(	c.getLong(c.getColumnIndex(COLUMN_NOTETAGID)));
				noteTag.setNoteID(		c.getLong(c.getColumnIndex(COLUMN_NOTEID)));
				noteTag.setTagID(		c.getLong(c.getColumnIndex(COLUMN_TAGID)));
	
				noteTag.setDataIndex(	c.getInt(c.getColumnIndex(COLUMN_DATAINDEX)));
				noteTag.setDataStatus(	c.getString(c.getColumnIndex(COLUMN_DATASTATUS)));
			}
		}finally{
		    c.close();
		}	
		return noteTag;
	}
	
	/**
	 * moveToFirst guards the do-while, so an empty table gives an empty list. Each row becomes a
	 * fresh NoteTag, with columns looked up by name.
	 */
	public  List<NoteTag> getAllNoteTags() {
		
		List<NoteTag> noteTags = new ArrayList<NoteTag>();
		String selectQuery = "SELECT  * FROM " + TABLE_NOTETAG;

		Cursor c = database.rawQuery(selectQuery, null);
		try{
			if (c.moveToFirst()) {
				do {
					NoteTag loNoteTag = new  NoteTag();
					
					loNoteTag.setNoteTagID(c.getLong(c.getColumnIndex(COLUMN_NOTETAGID )));
					loNoteTag.setNoteID(   c.getLong(c.getColumnIndex(COLUMN_NOTEID	   )));
		            loNoteTag.setTagID(	   c.getLong(c.getColumnIndex(COLUMN_TAGID	   )));
		            loNoteTag.setDataIndex(c.getInt( c.getColumnIndex(COLUMN_DATAINDEX )));
		            loNoteTag.setDataStatus( c.getString(c.getColumnIndex(COLUMN_DATASTATUS)));
		            
					// adding to NoteTag list
					noteTags.add(loNoteTag);
				} while (c.moveToNext());
			}
		}finally{
		    c.close();
		}	
	
		return noteTags;
	}
	
	/**
	 * Uses the same row mapping, limited to one note. tnNoteID goes into the SQL as a number, and
	 * a note without tags gives an empty list.
	 */
	public  List<NoteTag> getAllNoteTags_NoteID(long tnNoteID) {
		
			List<NoteTag> noteTags = new ArrayList<NoteTag>();
			String selectQuery = "SELECT  * FROM " + TABLE_NOTETAG
					+ " WHERE " + COLUMN_NOTEID 	+ " = " + tnNoteID;
					
		
			Cursor c = database.rawQuery(selectQuery, null);
			try{
				if (c.moveToFirst()) {
					do {
						NoteTag loNoteTag = new  NoteTag();
						loNoteTag.setNoteTagID(c.getLong(c.getColumnIndex(COLUMN_NOTETAGID )));
						loNoteTag.setNoteID(   c.getLong(c.getColumnIndex(COLUMN_NOTEID	   )));
			            loNoteTag.setTagID(	   c.getLong(c.getColumnIndex(COLUMN_TAGID	   )));
			            loNoteTag.setDataIndex(c.getInt( c.getColumnIndex(COLUMN_DATAINDEX )));
			            loNoteTag.setDataStatus( c.getString(c.getColumnIndex(COLUMN_DATASTATUS)));
			            
						// adding to NoteTag list
						noteTags.add(loNoteTag);
					} while (c.moveToNext());
				}
			}finally{
			    c.close();
			}	
	
			return noteTags;
		}
	
	public String getDebugString_LastRecord(){
		String 	lcSql,lcMsg,lcColumnName;
		
		lcMsg = "";
		lcSql = "SELECT * FROM "+TABLE_NOTETAG ;
		Cursor c = database.rawQuery(lcSql, null);
		try{
		   // moveToLast is false on an empty table, so the loop is skipped and an empty string is
		   // returned.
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
	 * Reads no table. It walks the NoteTag objects in APP.oAddNoteActivity.cData.oData.aNoteTags
	 * and prints every declared field of each as name=value, with a dashed line after each object.
	 */
	public String getDebugString_AllRecords(){
		NoteTag   	loNoteTag;
		String		lcMsg,lcFieldName,lcFieldValue;
		
		lcFieldValue = "";
		lcMsg = "";
		
		if (APP.oAddNoteActivity!=null){
			Field[] aFields = NoteTag.class.getDeclaredFields();
	
			for (NoteTag o : APP.oAddNoteActivity.cData.oData.aNoteTags){
				loNoteTag = (NoteTag)o;
				for (Field f:aFields){
		    		try {
		    			lcFieldName = f.getName();
						// setAccessible lets private fields be read. If reading a field throws,
						// the empty catch skips it and no line is written for it.
						f.setAccessible(true);
						lcFieldValue = ""+f.get(loNoteTag);
		    			lcMsg = lcMsg+lcFieldName+"="+lcFieldValue+"\r\n";
					} catch (Exception e) {
					}
		    	
		    	}
		    	lcMsg = lcMsg+"----------------------------------------------------\r\n";
		    	
			}
		}else{
			// With APP.oAddNoteActivity null, this message is returned instead of field data.
			lcMsg = "Failed to initialise APP.oAddNoteactivity!!"+"\t\r\n";
		}
		return lcMsg;
		       
	}
	
}
