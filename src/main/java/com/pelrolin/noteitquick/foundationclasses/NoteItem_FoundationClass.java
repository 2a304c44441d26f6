/*
 * Keeps note items in one SQLite table, one row per item linked to its note by NoteID, and turns
 * rows into NoteItem objects and back. The constructor opens a writable database and stores it in
 * the shared database field. The open and create hooks also reassign that field, and every query
 * and write goes through it. Saving checks whether the ID already exists, then updates or inserts.
 * Deleting an item reads its row to remove its files, deletes the row, then has the task,
 * task-hour and bullet-point classes delete their rows for that item ID. The readers copy every
 * column and number the results with a running DataIndex starting at 0.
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
import com.pelrolin.noteitquick.base.Util_File;
import com.pelrolin.noteitquick.base.Util_Graphic;
import com.pelrolin.noteitquick.classes.NoteBulletPointItem_Class;
import com.pelrolin.noteitquick.classes.NoteBulletPointList_Class;
import com.pelrolin.noteitquick.classes.TaskHour_Class;
import com.pelrolin.noteitquick.classes.TaskList_Class;
import com.pelrolin.noteitquick.classes.Task_Class;
import com.pelrolin.noteitquick.data.NoteItem;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class NoteItem_FoundationClass extends SQLiteOpenHelper {  
	public static final String LOG = NoteItem_FoundationClass.class.getName();

    // Database Version
    public static final int DATABASE_VERSION = 1;

    // Database Name
    public static final String DATABASE_NAME = "NoteItem";

	// Table Names
    public static final String TABLE_NOTEITEM = "NoteItem";

    // Common column names
    public static final String COLUMN_NOTEITEMID = "NoteItemID";
    public static final String COLUMN_DATAINDEX = "DataIndex";
    public static final String COLUMN_NOTEID = "NoteID";
    public static final String COLUMN_NOTEITEMTYPEID = "NoteItemTypeID";
    public static final String COLUMN_NOTEITEMTEXT = "NoteItemText";
    public static final String COLUMN_FILENAME = "FileName";
    public static final String COLUMN_LINKURL = "LinkURL";
    public static final String COLUMN_DATASTATUS = "DataStatus";
    /**
     * SortOrder is declared DECIMAL(6,3), which SQLite stores with numeric affinity; every reader
     * here gets it back with getFloat.
     */
    public static final String COLUMN_SORTORDER = "SortOrder";

    // NoteItem Table - table create statement
    public static final String CREATE_TABLE_NOTEITEM = "CREATE TABLE " + TABLE_NOTEITEM + "(" 
    	+ COLUMN_NOTEITEMID 	+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
    	+ COLUMN_DATAINDEX 		+ " INTEGER,"
    	+ COLUMN_NOTEID 		+ " INTEGER,"
    	+ COLUMN_NOTEITEMTYPEID + " INTEGER, "
    	+ COLUMN_NOTEITEMTEXT 	+ " TEXT, "
    	+ COLUMN_FILENAME 		+ " NVARCHAR(200), " 
    	+ COLUMN_LINKURL 		+ " NVARCHAR(200), " 
    	+ COLUMN_DATASTATUS 	+ " NVARCHAR(20), " 
    	+ COLUMN_SORTORDER 		+ " DECIMAL(6,3)"
    	+ ")";
		
    /**
     * The one handle used by every method; it is public and is reassigned by the constructor,
     * open() and the create, upgrade and downgrade callbacks.
     */
    public SQLiteDatabase database;  
    protected Context m_Context;
    
    protected String [] allColumns = {
		COLUMN_NOTEITEMID, 
		COLUMN_DATAINDEX, 
		COLUMN_NOTEID, 
		COLUMN_NOTEITEMTYPEID, 
		COLUMN_NOTEITEMTEXT, 
		COLUMN_FILENAME,
		COLUMN_LINKURL,
		COLUMN_DATASTATUS,
		COLUMN_SORTORDER,
    };

    /**
     * getWritableDatabase runs onCreate the first time the database file is made, before this
     * constructor assigns the field. m_Context is stored first, so it is already set during that
     * callback.
     */
    public NoteItem_FoundationClass(Context toContext) {
    	super(toContext, DATABASE_NAME, null, DATABASE_VERSION);

    	//store the context for later use
        m_Context = toContext;
    	
        // open/create the database
        database = this.getWritableDatabase();
    }

	/**
	 * Runs once, inside getWritableDatabase, when no database file exists. It creates the table
	 * and then calls addDefaultNoteItem, which currently adds nothing.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Must come first: createTable and addDefaultNoteItem use the field rather than the
		// parameter. During construction the field is still null at this point, so createTable
		// would fail without this assignment.
		database = db;
		
		// create the table
        createTable();
        
        // create the default NoteItem record
        addDefaultNoteItem();
	}
	
	/**
	 * Only the version 1 to 2 step is dispatched; any other pair of versions leaves the schema as
	 * it is. With DATABASE_VERSION at 1, the framework does not call this for the current
	 * constant.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		database = db;
		
		if (oldVersion == 1) {
			switch (newVersion) {
			case 2:
				upgradeFromVersion_1_to_2(db);
				break;
			}
		}
	}
	
	/**
	 * Mirrors onUpgrade: only a 2 to 1 step is dispatched, and any other pair does nothing.
	 */
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		database = db;
		
		if (oldVersion == 2) {
			switch(newVersion) {
			case 1:
				DowngradeFromVersion_2_to_1(db);
				break;
			}
		}
	}
	
	private void upgradeFromVersion_1_to_2(SQLiteDatabase db) {
	}
	
	private void DowngradeFromVersion_2_to_1(SQLiteDatabase db) {
	}
	
	// ----------------------------------------------------------------------------------------------------------------------------
    public void createTable() {
        // create these tables
        database.execSQL(CREATE_TABLE_NOTEITEM);
    }

    // ----------------------------------------------------------------------------------------------------------------------------
    public void dropTable() {
        // IF EXISTS makes this a no-op rather than an error when the table is already gone;
        // makeSureTableExists can recreate it afterwards.
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTEITEM);
    }
    
    // ----------------------------------------------------------------------------------------------------------------------------
	private boolean isTableExists(SQLiteDatabase db, String tableName) {
		// Returns false when the name is null or the handle is null or closed. Otherwise the table
		// name goes to sqlite_master as a bound parameter, and a count above zero means the table
		// exists.
		boolean isExists = false;
		
		if (tableName != null && db != null && db.isOpen()) {
			Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?", new String[] {"table", tableName});
			if (!cursor.moveToFirst()) {
			    return false;
			}
			int count = cursor.getInt(0);
			cursor.close();
			isExists = count > 0;
		}
		return isExists;
	}
    
    // ----------------------------------------------------------------------------------------------------------------------------
    public void makeSureTableExists() {
    	// The literal "NoteItem" matches TABLE_NOTEITEM. The check lets callers recreate the table
    	// after dropTable without an error for a table that already exists.
    	if (isTableExists(database, "NoteItem") == false) {
            // create the table
            createTable();
    	}
    }
    
    // ----------------------------------------------------------------------------------------------------------------------------
    public void open() throws SQLException {  
        // Reassigns the shared handle, so later queries use a writable database even if the
        // earlier one was closed.
        database = this.getWritableDatabase();  
    }  
  
 
    //*************************************************************************************************************************************
    public void addDefaultNoteItem() {
    }
    
    // ----------------------------------------------------------------------------------------------------------------------------
    private long createNoteItem(NoteItem noteItem) {  
       // No NoteItemID is put, so AUTOINCREMENT assigns a new one. DataIndex is always stored as
       // -1 and DataStatus as an empty string, whatever the object holds. The result is the new
       // row ID, or -1 if SQLiteDatabase.insert fails.
       ContentValues values = new ContentValues();  
       values.put(COLUMN_DATAINDEX,	-1);
       values.put(COLUMN_NOTEID, 	noteItem.getNoteID());
       values.put(COLUMN_NOTEITEMTYPEID, noteItem.getNoteItemTypeID());
       values.put(COLUMN_NOTEITEMTEXT, 	noteItem.getNoteItemText());
       values.put(COLUMN_FILENAME, 	noteItem.getFileName());
       values.put(COLUMN_LINKURL, 	noteItem.getLinkURL());
       values.put(COLUMN_DATASTATUS,"");
       values.put(COLUMN_SORTORDER, noteItem.getSortOrder());

       // insert the values
       long noteitemid = database.insert(TABLE_NOTEITEM, null, values);
       
       return noteitemid;
    }
    

    // ----------------------------------------------------------------------------------------------------------------------------
    private void updateNoteItem(NoteItem noteItem) {  
       // Rewrites every column of the row whose NoteItemID matches. DataIndex is reset to -1, and
       // DataStatus is taken from the object, unlike on insert. If no row has that ID, zero rows
       // change and nothing else happens.
       ContentValues values = new ContentValues();  
       values.put(COLUMN_DATAINDEX,	-1);
       values.put(COLUMN_NOTEID, 	noteItem.getNoteID());
       values.put(COLUMN_NOTEITEMTYPEID, noteItem.getNoteItemTypeID());
       values.put(COLUMN_NOTEITEMTEXT, 	noteItem.getNoteItemText());
       values.put(COLUMN_FILENAME, 	noteItem.getFileName());
       values.put(COLUMN_LINKURL, 	noteItem.getLinkURL());
       values.put(COLUMN_DATASTATUS,noteItem.getDataStatus());
       values.put(COLUMN_SORTORDER, noteItem.getSortOrder());

       // update the record
       database.update(TABLE_NOTEITEM, values, COLUMN_NOTEITEMID + " = ?", new String[] { String.valueOf(noteItem.getNoteItemID()) });
   }
   
    // ----------------------------------------------------------------------------------------------------------------------------
    public long saveNoteItem(NoteItem noteItem) { 
    	// Example: on an empty table, an item with ID 0 fails exists, is inserted, and 1 is
    	// returned. The new ID is not written back into noteItem, so the caller must set it;
    	// otherwise the next save inserts a second row.
    	long noteitemid = 0;
    	
   	 	if (this.exists(noteItem) == true) {
   	 		this.updateNoteItem(noteItem);
   	 		noteitemid = noteItem.getNoteItemID();
   	 	} else {
   	 		noteitemid = this.createNoteItem(noteItem);
   	 	}
   	 	
   	 	return noteitemid;
    }
    
    /* --- delete the NoteItem record ---  */  
 	// ----------------------------------------------------------------------------------------------------------------------------  
    public void deleteNoteItem(long noteitemid) {  
    	// delete the files on disk
    	deleteNoteItemFiles(noteitemid);
    	
        // delete the database record
        database.delete(TABLE_NOTEITEM, COLUMN_NOTEITEMID + " = ?", new String[] { String.valueOf(noteitemid) });
        
        // now delete any tasks and taskhours and bullet points
    	TaskList_Class cTaskList = new TaskList_Class(APP.oListNoteActivity.m_Context);
    	// By this point the files have been removed and the row deleted. The dependent classes are
    	// built from APP.oListNoteActivity.m_Context, so that activity reference must be set
    	// before any delete runs, including the bulk deletes below.
    	cTaskList.deleteTaskList_NoteItemID(noteitemid);
    	
    	Task_Class cTask = new Task_Class(APP.oListNoteActivity.m_Context);
    	cTask.deleteTask_NoteItemID(noteitemid);
    	
    	TaskHour_Class cTaskHour = new TaskHour_Class(APP.oListNoteActivity.m_Context);
    	cTaskHour.deleteTaskHour_NoteItemID(noteitemid);
    	
    	NoteBulletPointList_Class cNoteBulletPointList = new NoteBulletPointList_Class(APP.oListNoteActivity.m_Context);
    	cNoteBulletPointList.deleteNoteBulletPointList_NoteItemID(noteitemid);
    	
    	NoteBulletPointItem_Class cNoteBulletPointItem = new NoteBulletPointItem_Class(APP.oListNoteActivity.m_Context);
    	cNoteBulletPointItem.deleteNoteBulletPointItems_NoteItemID(noteitemid);
    }

    // ----------------------------------------------------------------------------------------------------------------------------  
    public void deleteNoteItem(NoteItem noteItem) {  
    	// delete the files on disk
    	deleteNoteItemFiles(noteItem.getNoteItemID());
    	
        // delete the record
        database.delete(TABLE_NOTEITEM, COLUMN_NOTEITEMID + " = ?", new String[] { String.valueOf(noteItem.getNoteItemID()) });
        
        // now delete any tasks and taskhours and bullet points
    	new TaskList_Class(APP.oListNoteActivity.m_Context).deleteTaskList_NoteItemID(noteItem.getNoteItemID());
    	// Same order and cascade as the ID overload. The file lookup uses only the object's ID and
    	// re-reads the row; the passed object's type and file name are not used for it.
    	new Task_Class(APP.oListNoteActivity.m_Context).deleteTask_NoteItemID(noteItem.getNoteItemID());
    	new TaskHour_Class(APP.oListNoteActivity.m_Context).deleteTaskHour_NoteItemID(noteItem.getNoteItemID());
    	new NoteBulletPointList_Class(APP.oListNoteActivity.m_Context).deleteNoteBulletPointList_NoteItemID(noteItem.getNoteItemID());
    	new NoteBulletPointItem_Class(APP.oListNoteActivity.m_Context).deleteNoteBulletPointItems_NoteItemID(noteItem.getNoteItemID());
    }
    
    // ----------------------------------------------------------------------------------------------------------------------------  
    public void deleteNoteItemFiles(long tnNoteItemID) {
        NoteItem loNoteItem = new NoteItem();
    	if (tnNoteItemID > 0) {
    		// Reads the row to learn its type and file name, so this must run before the row is
    		// deleted. After deletion the lookup returns an empty NoteItem. IDs of zero or less
    		// skip disk work entirely.
    		loNoteItem = this.getNoteItem(tnNoteItemID);
    		deleteNoteItemFiles(loNoteItem);
    	}
    }
    
    // ----------------------------------------------------------------------------------------------------------------------------  
    public void deleteNoteItemFiles(NoteItem toNoteItem) {
    	// first delete the file
		if ((toNoteItem.getNoteItemTypeID() == 1)
				|| (toNoteItem.getNoteItemTypeID() == 2)
				|| (toNoteItem.getNoteItemTypeID() == 5)
				|| (toNoteItem.getNoteItemTypeID() == 6)
				|| (toNoteItem.getNoteItemTypeID() == 7)){ 
	       // delete the original file and its thumbnail
	        Util_Graphic.deleteFileAndThumbnail(toNoteItem.getFileName());
    	} else {
	    	// Types 1, 2, 5, 6 and 7 have their file and its thumbnail removed above. Only type 3
	    	// removes a single plain file here; every other type leaves the disk untouched.
	    	if (toNoteItem.getNoteItemTypeID() == 3){ 
		        Util_File.deleteFile(toNoteItem.getFileName());
	    	}
    	}    	
    }
    
    // ----------------------------------------------------------------------------------------------------------------------------  
    public void deleteNoteItemFiles_NoteID(long noteID) {  
    	// Removes files only; the rows for the note stay in the table. Each matching row's ID is
    	// fetched again through getNoteItem to read its type and file name.
    	long lnNoteItemID;

        String lcSql = "SELECT * FROM " + TABLE_NOTEITEM + " WHERE " + COLUMN_NOTEID + "=" + noteID;

		Cursor c = database.rawQuery(lcSql, null);  

		try {
			while (c.moveToNext()) {
	        	lnNoteItemID = c.getLong(c.getColumnIndex(COLUMN_NOTEITEMID));
	        	this.deleteNoteItemFiles(lnNoteItemID);
	        }
		} finally {
			c.close();
		}
    }
    
    // ----------------------------------------------------------------------------------------------------------------------------  
    public void deleteNoteItem_NoteID(long noteID) {  
    	// Runs the full per-item delete for every row of the note. Rows are deleted from the table
    	// while this cursor over the same query is still being walked.
    	long lnNoteItemID;
    	
        String lcSql = "SELECT * FROM " + TABLE_NOTEITEM + " WHERE " + COLUMN_NOTEID + "=" + noteID;

		Cursor c = database.rawQuery(lcSql, null);  

		try {
			while (c.moveToNext()) {
	        	lnNoteItemID = c.getLong(c.getColumnIndex(COLUMN_NOTEITEMID));
	        	this.deleteNoteItem(lnNoteItemID);
	        }
		} finally {
			c.close();
		}
    }

    // ----------------------------------------------------------------------------------------------------------------------------  
    public void deleteAllNoteItems() {  
    	// No WHERE clause, so every row goes through the full per-item delete, files and dependent
    	// rows included. On an empty table the loop does nothing.
    	long lnNoteItemID;
    	
        String lcSql = "SELECT * FROM " + TABLE_NOTEITEM;

		Cursor c = database.rawQuery(lcSql, null);
		
		try {
			// delete the noteitems
			while (c.moveToNext()) {
				lnNoteItemID = c.getLong(c.getColumnIndex(COLUMN_NOTEITEMID));
	        	this.deleteNoteItem(lnNoteItemID);
	        }
		} finally {
			c.close();
		}
    }
    
    // ----------------------------------------------------------------------------------------------------------------------------
    public NoteItem getNoteItem(long noteitemid) {  
        // Returns a new, empty NoteItem when no row has this ID, so callers cannot tell a missing
        // row from an unset one except by its fields. A found row gets DataIndex 0.
        NoteItem loNoteItem = new NoteItem();  
        
        String lcSql = "SELECT  * FROM " + TABLE_NOTEITEM + " WHERE " + COLUMN_NOTEITEMID + " = " + noteitemid;

        Cursor c = database.rawQuery(lcSql, null);  

		try {
		    if (c != null) {
		        c.moveToFirst();
		    }
		    int i_DataIndex = -1;

	        if (c.getCount() > 0) {
		        // add the NoteItem record
		        loNoteItem.setNoteItemID(c.getLong(c.getColumnIndex(COLUMN_NOTEITEMID)));
	        	i_DataIndex++;
	        	loNoteItem.setDataIndex(i_DataIndex);
		        loNoteItem.setNoteID(c.getLong(c.getColumnIndex(COLUMN_NOTEID)));
		        loNoteItem.setNoteItemTypeID(c.getLong(c.getColumnIndex(COLUMN_NOTEITEMTYPEID)));
		        loNoteItem.setFileName(c.getString(c.getColumnIndex(COLUMN_FILENAME)));
		        loNoteItem.setLinkURL(c.getString(c.getColumnIndex(COLUMN_LINKURL)));
		        loNoteItem.setDataStatus(c.getString(c.getColumnIndex(COLUMN_DATASTATUS)));
		        loNoteItem.setSortOrder(c.getFloat(c.getColumnIndex(COLUMN_SORTORDER)));
		        loNoteItem.setNoteItemText(c.getString(c.getColumnIndex(COLUMN_NOTEITEMTEXT)));
	        }
	        
		} finally {
			c.close();
		}
        return loNoteItem;
    }

    // ----------------------------------------------------------------------------------------------------------------------------
    public boolean exists(NoteItem noteItem) {
    	// True when at least one row has the object's NoteItemID. An unsaved item with ID 0
    	// matches nothing, since AUTOINCREMENT IDs start at 1.
    	boolean llRetVal = false;
    	
    	String lcSql = "SELECT  * FROM " + TABLE_NOTEITEM + " WHERE " + COLUMN_NOTEITEMID + "=" + noteItem.getNoteItemID();
    	
        Cursor c = database.rawQuery(lcSql, null);  
        
        if (c != null) {
        	try {
        		if (c.getCount() > 0) {
            		llRetVal = true;
            	}
	        } finally {
	        	c.close();
	        }
        } else {
        	c.close();
        }

        return llRetVal;
    }    
    
    // ----------------------------------------------------------------------------------------------------------------------------
    public NoteItem getFirstRecord() {  
        // Picks the row with the lowest NoteItemID and gives it DataIndex 0; an empty table yields
        // an empty NoteItem.
        NoteItem loNoteItem = new NoteItem();  
        
        String lcSql = "SELECT  * FROM " + TABLE_NOTEITEM + " ORDER BY " + COLUMN_NOTEITEMID + " ASC";

        Cursor c = database.rawQuery(lcSql, null);  

		try {
		    if (c != null) {
		        c.moveToFirst();
		    }
		    int i_DataIndex = -1;

	        if (c.moveToFirst()) {
	        	i_DataIndex++;
		        loNoteItem.setNoteItemID(c.getLong(c.getColumnIndex(COLUMN_NOTEITEMID)));
		        loNoteItem.setDataIndex(i_DataIndex);
		        loNoteItem.setNoteID(c.getLong(c.getColumnIndex(COLUMN_NOTEID)));
		        loNoteItem.setNoteItemTypeID(c.getLong(c.getColumnIndex(COLUMN_NOTEITEMTYPEID)));
		        loNoteItem.setFileName(c.getString(c.getColumnIndex(COLUMN_FILENAME)));
		        loNoteItem.setLinkURL(c.getString(c.getColumnIndex(COLUMN_LINKURL)));
		        loNoteItem.setDataStatus(c.getString(c.getColumnIndex(COLUMN_DATASTATUS)));
		        loNoteItem.setSortOrder(c.getFloat(c.getColumnIndex(COLUMN_SORTORDER)));
		        loNoteItem.setNoteItemText(c.getString(c.getColumnIndex(COLUMN_NOTEITEMTEXT)));
	        }
	        
		} finally {
			c.close();
		}
		
        return loNoteItem;
    }    

    // ----------------------------------------------------------------------------------------------------------------------------
    public NoteItem getLastRecord() {  
        // Picks the row with the highest NoteItemID. Unlike the other readers, DataIndex is set to
        // a fixed constant rather than a counted position.
        NoteItem loNoteItem = new NoteItem();  
        
        String lcSql = "SELECT  * FROM " + TABLE_NOTEITEM + " ORDER BY " + COLUMN_NOTEITEMID + " DESC";

        Cursor c = database.rawQuery(lcSql, null);  

		try {
		    if (c != null) {
		        c.moveToFirst();
		    }

	        if (c.moveToFirst()) {
		        loNoteItem.setNoteItemID(c.getLong(c.getColumnIndex(COLUMN_NOTEITEMID)));
		        // Fixed value, not a counted position.
		        loNoteItem.setDataIndex(-34878364);
		        loNoteItem.setNoteID(c.getLong(c.getColumnIndex(COLUMN_NOTEID)));
		        loNoteItem.setNoteItemTypeID(c.getLong(c.getColumnIndex(COLUMN_NOTEITEMTYPEID)));
		        loNoteItem.setFileName(c.getString(c.getColumnIndex(COLUMN_FILENAME)));
		        loNoteItem.setLinkURL(c.getString(c.getColumnIndex(COLUMN_LINKURL)));
		        loNoteItem.setDataStatus(c.getString(c.getColumnIndex(COLUMN_DATASTATUS)));
		        loNoteItem.setSortOrder(c.getFloat(c.getColumnIndex(COLUMN_SORTORDER)));
		        loNoteItem.setNoteItemText(c.getString(c.getColumnIndex(COLUMN_NOTEITEMTEXT)));
	        }
	        
		} finally {
			c.close();
		}
		
        return loNoteItem;
    }    
    
    // ----------------------------------------------------------------------------------------------------------------------------
    public List<NoteItem> getAllNoteItems() {
        // DataIndex is the row's position in SortOrder order. Example: rows with sort orders 1.5,
        // 0.2 and 3 get indexes 1, 0 and 2. SQLite does not fix the order of equal sort orders, so
        // ties may come back in either order.
        List<NoteItem> noteitems = new ArrayList<NoteItem>();
        
        String lcSql = "SELECT  * FROM " + TABLE_NOTEITEM + " ORDER BY SortOrder";

        Cursor c = database.rawQuery(lcSql, null);  
		
        int i_DataIndex = -1;
        
		try {
	        // looping through all rows and adding to list
	        if (c.moveToFirst()) {
	            do {
	                NoteItem loNoteItem = new NoteItem();

		            i_DataIndex++;
		            
			        loNoteItem.setNoteItemID(c.getLong(c.getColumnIndex(COLUMN_NOTEITEMID)));
			        loNoteItem.setDataIndex(i_DataIndex);
			        loNoteItem.setNoteID(c.getLong(c.getColumnIndex(COLUMN_NOTEID)));
			        loNoteItem.setNoteItemTypeID(c.getLong(c.getColumnIndex(COLUMN_NOTEITEMTYPEID)));
			        loNoteItem.setFileName(c.getString(c.getColumnIndex(COLUMN_FILENAME)));
			        loNoteItem.setLinkURL(c.getString(c.getColumnIndex(COLUMN_LINKURL)));
			        loNoteItem.setDataStatus(c.getString(c.getColumnIndex(COLUMN_DATASTATUS)));
			        loNoteItem.setSortOrder(c.getFloat(c.getColumnIndex(COLUMN_SORTORDER)));
			        loNoteItem.setNoteItemText(c.getString(c.getColumnIndex(COLUMN_NOTEITEMTEXT)));

	                // add the object to the list
	                noteitems.add(loNoteItem);
	            } while (c.moveToNext());
	        }
	        
		} finally {
			c.close();
		}
		
        return noteitems;
    }

    // ----------------------------------------------------------------------------------------------------------------------------
    public List<NoteItem> getAllNoteItems_NoteID(long tnNoteID) {
        // Same mapping as getAllNoteItems, limited to one note. The index restarts at 0 on every
        // call, so it is the item's position within that note only; a note with no items yields an
        // empty list.
        List<NoteItem> noteitems = new ArrayList<NoteItem>();
        
        String lcSql = "SELECT  * FROM " + TABLE_NOTEITEM + " WHERE NoteID=" + tnNoteID + " ORDER BY SortOrder";

        Cursor c = database.rawQuery(lcSql, null);  
		
		// init the data index
        int i_DataIndex = -1;
        
		try {
	        // looping through all rows and adding to list
	        if (c.moveToFirst()) {
	            do {
	                NoteItem loNoteItem = new NoteItem();

		            i_DataIndex++;
		            
			        loNoteItem.setNoteItemID(c.getLong(c.getColumnIndex(COLUMN_NOTEITEMID)));
			        loNoteItem.setDataIndex(i_DataIndex);
			        loNoteItem.setNoteID(c.getLong(c.getColumnIndex(COLUMN_NOTEID)));
			        loNoteItem.setNoteItemTypeID(c.getLong(c.getColumnIndex(COLUMN_NOTEITEMTYPEID)));
			        loNoteItem.setFileName(c.getString(c.getColumnIndex(COLUMN_FILENAME)));
			        loNoteItem.setLinkURL(c.getString(c.getColumnIndex(COLUMN_LINKURL)));
			        loNoteItem.setDataStatus(c.getString(c.getColumnIndex(COLUMN_DATASTATUS)));
			        loNoteItem.setSortOrder(c.getFloat(c.getColumnIndex(COLUMN_SORTORDER)));
			        loNoteItem.setNoteItemText(c.getString(c.getColumnIndex(COLUMN_NOTEITEMTEXT)));

	                // add the object to the recordset
	                noteitems.add(loNoteItem);
	            } while (c.moveToNext());
	        }
	        
		} finally {
			c.close();
		}
		
        return noteitems;
    }

   // ----------------------------------------------------------------------------------------------------------------------------
    public int getTotalRecordCount() {
        // getCount makes SQLite step through every row of the full select. The cursor is closed
        // even if counting throws.
        String lcSql = "SELECT  * FROM " + TABLE_NOTEITEM;
     
        Cursor c = database.rawQuery(lcSql, null);  
        
        int count = 0; 
        
        try {
        	count = c.getCount(); 
        } finally {
        	c.close();
        }
       
        return count;
    }
    
    // ----------------------------------------------------------------------------------------------------------------------------
    public void showTotalRecordCount(Context context) {
        // get the count
        int lnCount = this.getTotalRecordCount();
       
        // display the message
        Toast.makeText(context, "Total noteItems=" + lnCount, Toast.LENGTH_SHORT).show();
        
        // get the sql
        String lcSql = "SELECT  * FROM " + TABLE_NOTEITEM;
        
        // display the message
        Toast.makeText(context, "SQL=" + lcSql, Toast.LENGTH_SHORT).show();
    }
  
    // ----------------------------------------------------------------------------------------------------------------------------
    public void logLastRecord() {
    	// Walks to the last row of an unordered select and logs each column as name=value, joined
    	// by a comma and two spaces. getString converts numbers to text, and nothing is logged
    	// when the table is empty.
    	String lcMsg = "";
    	
        String lcSql = "SELECT * FROM " + TABLE_NOTEITEM;
        
    	Cursor c = database.rawQuery(lcSql, null);
		
		try {
	    	// move to the LAST record
			c.moveToLast();
	
			if (c.getCount() > 0) {
				// build the info string
				for (int i = 0; i < c.getColumnCount(); i++) {
					if (i == 0) {
						lcMsg = lcMsg + c.getColumnName(i) + "=" + c.getString(i);
					} else {
						lcMsg = lcMsg + ",  " + c.getColumnName(i) + "=" + c.getString(i);
					}
				}
				Log.i("NOTE LAST RECORD", lcMsg);
			}
		} finally {
			c.close();
		}
    }

    // ----------------------------------------------------------------------------------------------------------------------------  
    public String getDebugString_AllRecords() {
    	// Reads the item list held by APP.oAddNoteActivity, not the database. Reflection lists
    	// every declared field of NoteItem with its value on its own line, and a dashed line
    	// separates items.
    	String lcMsg = "";
    	
    	if (APP.oAddNoteActivity != null) {
			Field[] aFields = NoteItem.class.getDeclaredFields();
			
			for (NoteItem o:APP.oAddNoteActivity.cData.oData.aNoteItems) {
				for (Field f:aFields){
					String cFieldName = "";
					
					try {
						//gives the field name
				        cFieldName = f.getName();
				        
				        //make private fields "reachable"
				        f.setAccessible(true);
				        
				        //gives the value of the field in the object 'o':
				        String cFieldValue = "" + f.get(o);
				        
				        // Any field whose value cannot be read throws before this line, so it is
				        // skipped silently with no output for it.
				        lcMsg += cFieldName + "=" + cFieldValue + "\r\n";
				    }
				    catch(Exception e) {}
				}

		    	lcMsg += "----------------------------------------------------\r\n";
			}
    	} else {
    		// Returned in place of item data when the add-note activity reference is null.
    		lcMsg = "Failed to initialise APP.oAddNoteactivity!!" + "\t\r\n";
    	}
    	
    	return lcMsg;
    }
    
    // *****************************************************************************************************************************
    // ****************************************   FindFurther Methods here   ******************************************************
    // *****************************************************************************************************************************
    // supporting methods to provide the required information or activities
	public String getFileName_LargeThumbnail(String tcFileName) {
		String lcRetVal = "";
		
		Util_File.getDirectoryPart(tcFileName);		
		// Keeps only the name part given by Util_File.getFilenamePart and joins it with a slash
		// under APP.appDir_LargeThumbnail, so a file in any folder maps to the same thumbnail path
		// as one with the same name.
		String lcFileName = Util_File.getFilenamePart(tcFileName);		
		lcRetVal = APP.appDir_LargeThumbnail + "/" + lcFileName;
		
		return lcRetVal;
	}
    
}
