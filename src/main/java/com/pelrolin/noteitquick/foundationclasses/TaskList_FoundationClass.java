/*
 * Stores task-list rows in one SQLite table, each row linking a note ID and a note-item ID with a
 * short status string, and maps those rows to and from TaskList objects. The constructor opens the
 * writable database and keeps it in the shared database field, which every query and write method
 * uses. onCreate and onUpgrade first point that field at the handle SQLiteOpenHelper passes them,
 * then build or rebuild the table. Readers set each object's DataIndex from the row's position in
 * the result, not from the stored column. saveTaskList and commit_DataStatusChange choose between
 * insert, update and delete, and two debug methods render records as name=value lines.
 */
package com.pelrolin.noteitquick.foundationclasses;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.data.TaskList;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/*
 * This class is the control class for managing the TaskList table in the AND_Note_It_Quick SQLit database
 * This class contains functions for creating, updating, retrieving and deleting tasklists
 * This shows the structure ONLY of the table
 * 
 * This class is managed by the AND_Note_It_Quick APP
 * 
 */
public class TaskList_FoundationClass extends SQLiteOpenHelper
{
	// LOG Tag
	public static final String LOG = TaskList_FoundationClass.class.getName();
 
    // Database Version
    public static final int DATABASE_VERSION = 1;
 
    // Database Name
    public static final String DATABASE_NAME = "TaskList";
 
    // Table Names
    public static final String TABLE_TASKLIST = "TaskList";
     
    // Common column names
    public static final String COLUMN_DATAINDEX = "DataIndex";
    /**
     * DataStatus holds free text within the declared NVARCHAR(20). createTaskList stores an empty
     * string here, and commit_DataStatusChange treats the exact value "DELETE" on the object as a
     * request to remove the row.
     */
    public static final String COLUMN_DATASTATUS = "DataStatus";

    /**
     * TaskListID is an AUTOINCREMENT primary key, so SQLite assigns it on insert and never reuses
     * a value from a deleted row; the row ID returned by insert is this value.
     */
    public static final String COLUMN_TASKLISTID = "TaskListID";
    /**
     * NoteID and NoteItemID are plain INTEGER columns with no foreign-key constraint, so the table
     * accepts IDs that match no note or item.
     */
    public static final String COLUMN_NOTEID = "NoteID";
    public static final String COLUMN_NOTEITEMID = "NoteItemID";
 
    // Table Create Statements
    // TaskList table create statement
    public static final String CREATE_TABLE_TASKLIST = "CREATE TABLE TaskList("
    			+ COLUMN_TASKLISTID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
    			+ COLUMN_DATAINDEX + " INTEGER, "
    			+ COLUMN_NOTEID + " INTEGER, "
    			+ COLUMN_NOTEITEMID + " INTEGER, "
    			+ COLUMN_DATASTATUS + " NVARCHAR(20) "
 
	            + ")";

    
	// Class variables
	private String[] allColumns = { 
			COLUMN_TASKLISTID, 
			COLUMN_DATAINDEX,
			COLUMN_NOTEID, 
			COLUMN_NOTEITEMID, 
			COLUMN_DATASTATUS
			};   

	public Context m_Context;
	/**
	 * Shared handle read by every query and write method. It must be set by the constructor,
	 * open() or one of the helper callbacks before any of them run.
	 */
	public SQLiteDatabase database;

   // Constructor
	public TaskList_FoundationClass(Context toContext) 
	{
		// The null CursorFactory selects default cursors. DATABASE_VERSION is compared with the
		// version stored in the file to decide whether onCreate or onUpgrade runs.
		super(toContext, DATABASE_NAME, null, DATABASE_VERSION);
		m_Context = toContext;
        // getWritableDatabase creates or opens the file and runs onCreate or onUpgrade before
        // returning, so the table exists once the constructor finishes; any failure to open
        // propagates out of the constructor.
        database = getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		// onCreate runs inside getWritableDatabase, before the constructor has assigned the field.
		// createTable reads the field rather than taking a parameter, so the handle must be stored
		// first or it would still be null.
		database = db;
		createTable(); 
	}
 
	 	/**
	 	 * Dropping before creating matters because CREATE_TABLE_TASKLIST has no IF NOT EXISTS and
	 	 * fails if the table is still present. Every existing row is discarded whenever the
	 	 * version number rises.
	 	 */
	 	@Override
 	public void onUpgrade(SQLiteDatabase db, int oldVversion, int newVersion) 
	{
		database = db;
		dropTable();
		createTable();
	}

	/**
	 * SQLiteOpenHelper caches the open database, so repeated calls hand back the same instance
	 * while it stays open.
	 */
	public void open() throws SQLException 
	{
		database = getWritableDatabase();
	}
	

	/*****************************************************************************************************************************************************************************************************/
	/**                                                    																							                                                            **/
	/** This function creates a TaskList entry in the table and returns the TaskListID                                                  **/
	/**                                                      																							                                                           **/
	/*****************************************************************************************************************************************************************************************************/
	public long createTaskList(TaskList taskList) 
	{
      // SQLiteDatabase.insert also returns -1 when the insert fails, so callers see this same
      // value for a failed insert.
      long taskListID = -1;
  	ContentValues values = new ContentValues();

  	// The stored DataIndex is always -1. Readers never use this column; they number rows by
  	// position instead.
  	values.put(COLUMN_DATAINDEX, -1);
  	values.put(COLUMN_NOTEID, taskList.getNoteID());
  	values.put(COLUMN_NOTEITEMID, taskList.getNoteItemID());
  	// The object's own status is not written on insert; every new row starts with an empty string
  	// until updateTaskList writes the status.
  	values.put(COLUMN_DATASTATUS, "");
      
      // Inserting TaskList
      taskListID = database.insert(TABLE_TASKLIST, null, values);
 
      return taskListID;
	}

	/***************************************************************************************************************************************************/
	/*************************************************************************************************************************/
	/** This function gets all tasklists from the database and returns the TaskLists as a list of objects */
	/**                                                             **/
	/***********************************************************/
	public List<TaskList> getAllTaskLists() 
	{
  	List<TaskList> taskLists = new ArrayList<TaskList>();
  	// Ordering by the AUTOINCREMENT key returns rows in the order they were inserted.
  	String selectQuery = "SELECT  * FROM " + TABLE_TASKLIST + " ORDER BY " + COLUMN_TASKLISTID;
 
      Cursor c =  database.rawQuery(selectQuery, null);
      // The counter starts at -1 and is incremented before use, so the first row gets 0. For
      // example, rows with IDs 4, 9 and 12 get DataIndex 0, 1 and 2.
      int i_DataIndex = -1;

      // Loop through all rows
      try
      {
	      // moveToFirst is false on an empty result, so the loop is skipped and an empty list is
	      // returned, never null.
	      if (c.moveToFirst()) 
	      {
	      	do 
	      	{
	      		TaskList taskList = new TaskList();
	      		i_DataIndex = i_DataIndex + 1;
	      		// Column indexes are looked up by name on every row; the names must match the
	      		// column constants.
	      		taskList.setTaskListID(c.getLong(c.getColumnIndex("TaskListID")));
	      		taskList.setDataIndex(i_DataIndex);
	      		taskList.setNoteID(c.getLong((c.getColumnIndex("NoteID"))));
	      		taskList.setNoteItemID(c.getLong((c.getColumnIndex("NoteItemID"))));
	      		taskList.setDataStatus(c.getString(c.getColumnIndex("DataStatus")));
		                          
	      		// adding to TaskList list
	      		taskLists.add(taskList);
	      	} while (c.moveToNext());
	      }
      }
      finally
      {
      	// The finally block closes the cursor even when a getter throws partway through the rows.
      	c.close();
      }
 
      return taskLists;
	}

	/**********************************************************/
	public List<TaskList> getAllTaskLists_NoteID(long tnNoteID)
	{
		List<TaskList> taskLists = new ArrayList<TaskList>();
		 
		  // The ID is concatenated into the SQL as a number. With no ORDER BY, rows arrive in
		  // whatever order SQLite returns, and DataIndex numbering follows that order.
		  String selectQuery = "SELECT  * FROM " + TABLE_TASKLIST + " WHERE NoteID="+tnNoteID;
	 
	      Cursor c =  database.rawQuery(selectQuery, null);
	      int i_DataIndex = -1;
	
	      // Loop through all rows
	      try
	      {
		      if (c.moveToFirst()) 
		      {
		      	do 
		      	{
		      		TaskList taskList = new TaskList();
		      		i_DataIndex = i_DataIndex + 1;
		    		taskList.setTaskListID(c.getLong(c.getColumnIndex("TaskListID")));
		    		// DataIndex here counts positions within this filtered result, so one row can
		    		// get a different index than it gets from getAllTaskLists.
		    		taskList.setDataIndex(i_DataIndex);
		    		taskList.setNoteID(c.getLong((c.getColumnIndex("NoteID"))));
		    		taskList.setNoteItemID(c.getLong((c.getColumnIndex("NoteItemID"))));
		    		taskList.setDataStatus(c.getString(c.getColumnIndex("DataStatus")));
			                          
		    		// adding to TaskList list
		    		taskLists.add(taskList);
				} while (c.moveToNext());
		      }
	      }
	      finally
	      {
	      	c.close();
	      }
	 
	      return taskLists;
	}
	
	/**********************************************************/
	public List<TaskList> getAllTaskLists_NoteItemID(long tnNoteItemID)
	{
		List<TaskList> taskLists = new ArrayList<TaskList>();
		 
		  // Several rows can share a note item; all of them are returned, numbered from 0 in
		  // cursor order.
		  String selectQuery = "SELECT  * FROM " + TABLE_TASKLIST + " WHERE NoteItemID="+tnNoteItemID;
	 
	      Cursor c =  database.rawQuery(selectQuery, null);
	      int i_DataIndex = -1;
	
	      // Loop through all rows
	      try
	      {
		      if (c.moveToFirst()) 
		      {
		      	do 
		      	{
		      		TaskList taskList = new TaskList();
		      		i_DataIndex = i_DataIndex + 1;
		    		taskList.setTaskListID(c.getLong(c.getColumnIndex("TaskListID")));
		    		taskList.setDataIndex(i_DataIndex);
		    		taskList.setNoteID(c.getLong((c.getColumnIndex("NoteID"))));
		    		taskList.setNoteItemID(c.getLong((c.getColumnIndex("NoteItemID"))));
		    		taskList.setDataStatus(c.getString(c.getColumnIndex("DataStatus")));
			                          
		    		// adding to TaskList list
		    		taskLists.add(taskList);
				} while (c.moveToNext());
		      }
	      }
	      finally
	      {
	      	c.close();
	      }
	 
	      return taskLists;
	}
	
	/*****************************************************************************************************************************************************************************************************/
	/**                                                    																							                                                            **/
	/** This function updates a tasklist entry in the table                                                  **/
	/**                                                      																							                                                           **/
	/*****************************************************************************************************************************************************************************************************/
	public int updateTaskList(TaskList taskList) 
	{
		// Only NoteID, NoteItemID and DataStatus are written; the stored DataIndex column is left
		// as it was.
		ContentValues values = new ContentValues();
	  	values.put(COLUMN_NOTEID, -1);
	  	values.put(COLUMN_NOTEID, taskList.getNoteID());
	  	values.put(COLUMN_NOTEITEMID, taskList.getNoteItemID());
	  	values.put(COLUMN_DATASTATUS, taskList.getDataStatus());
	 
	      // updating row
	      return database.update(TABLE_TASKLIST, values, COLUMN_TASKLISTID + " = ?",
	              new String[] { String.valueOf(taskList.getTaskListID()) });
	}
	
	/*****************************************************************************************************************************************************************************************************/
	/**                                                    																							                                  **/
	/** This function saves a TaskList entry in the table and returns the TaskListID                                                  **/
	/**                                                      																							                                                           **/
	/*****************************************************************************************************************************************************************************************************/
	public long saveTaskList(TaskList taskList) 
	{
		long taskListID = -1;
		
		// exists looks the object's TaskListID up in the table. An object whose ID is 0, -1 or any
		// value not present is inserted instead.
		if (exists(taskList)==true)
		{
			updateTaskList(taskList);
			// The update count is discarded and the object's own ID is returned, so a match
			// returns the same ID the caller passed in.
			taskListID = taskList.getTaskListID();
		}
		else
		{
			// On insert the new key from createTaskList is returned, or -1 if the insert fails;
			// the object's own ID field is not changed.
			taskListID = createTaskList(taskList);
		}
		
		return taskListID;
	}
	
	/*****************************************************************************************************************************************************************************************************/
	/**                                                    																							                                                            **/
	/** This function commits changes made to a tasklist in the noteitem object To the SQLITE DB                        **/
	/**                                                      																							                                                           **/
	/*****************************************************************************************************************************************************************************************************/
	public long commit_DataStatusChange(TaskList taskList) 
	{
		// The result defaults to the object's ID, so both the delete and update branches return
		// the existing ID, even after the row has been removed.
		long taskListID = taskList.getTaskListID();

		
		// Determine whether the record exists in the db, if so, delete or update, else Add
	    if (taskList.getTaskListID() > 0)
	    {
    	 	// Record exists in db
	    	if(taskList.getDataStatus().equals("DELETE"))
	    	{
	    		// delete the record
	    		deleteTaskList(taskList.getTaskListID());
	    	}
	    	else
	    	{
	    		// update the record
	    		updateTaskList(taskList);
	    	}
	    }
	    else
	    {
	    	// create new record
	    	taskListID = createTaskList(taskList);
	    }

	    // Example: an object with ID 7 and status "DELETE" removes row 7 and returns 7, while an
	    // object with ID 0 is inserted and gets the new key. When the ID is above zero,
	    // getDataStatus() must be non-null because equals is called on it.
	    return taskListID;
	}

	/*****************************************************************************************************************************************************************************************************/
	/**                                                    																							                              **/
	/** This function returns true if the specified TaskList exists, false if not                                 **/
	/**                                                      																							                                                           **/
	/*****************************************************************************************************************************************************************************************************/
	public boolean exists(TaskList taskList)
	{
		boolean llRetVal = false;
		String lcSql="";
		

		// The ID is concatenated into the SQL. Whole rows are selected, though only the row count
		// is used.
		lcSql = "SELECT  * FROM " + TABLE_TASKLIST + " WHERE TaskListID=" + taskList.getTaskListID();

		Cursor c  = database.rawQuery(lcSql, null);
		
		if (c != null)
		{
			try
			{
		        // getCount runs the query. Because TaskListID is the primary key the count is 0 or
		        // 1, and any count above zero means the ID is present.
		        if (c.getCount()>0)
		        {
		        	llRetVal = true;
		        }
			}
			catch (Throwable e)
			{
				// The cursor is closed before the Throwable is rethrown, so a failed count does
				// not leave it open.
				c.close();
				throw e;
			}
		}
		c.close();
		
		return llRetVal;
	}
	/*****************************************************************************************************************************************************************************************************/
	/**                                                                                                                                **/
	/** This function deletes all records from the table.                                                                  **/
	/**                                                                                                                                **/
	/*****************************************************************************************************************************************************************************************************/
	public void deleteAllTaskLists() 
	{
		String lcSql="";

		lcSql = "DELETE FROM " + TABLE_TASKLIST;
		// DELETE without a WHERE clause empties the table but keeps its schema. The AUTOINCREMENT
		// counter is not reset, so new IDs continue above the highest ID ever used.
		database.execSQL(lcSql);
	}

	/***************************************************************************************************************************************************/
	/*************************************************************************************************************************/
	/** This function deletes a taskList from the database */
	/**                                                             **/
	/***********************************************************/
	public void deleteTaskList(long tnTaskListID) 
	{
	    // Deleting an ID that matches no row changes nothing and raises no error.
	    database.delete(TABLE_TASKLIST, COLUMN_TASKLISTID + " = ?",
	            new String[] { String.valueOf(tnTaskListID) });
	}
	
	public void deleteTaskList_NoteItemID(long tnNoteItemID)
	{
	    // This removes every row linked to the note item, whatever their TaskListIDs.
	    database.delete(TABLE_TASKLIST, COLUMN_NOTEITEMID + " = ?",
	            new String[] { String.valueOf(tnNoteItemID) });
	}

    /*******************************************************************************************************/
	/*****************************************************************************************************************************************************************************************************/
	/**                                                                                                                                **/
	/** This function opens the specified TableList record and returns it as a TaskList object for the specified ID            **/
	/**                                                                                                                                **/
	/*****************************************************************************************************************************************************************************************************/
	public TaskList getTaskList(long taskListID) 
	{
		// A fresh TaskList is returned even when no row matches, holding whatever the TaskList
		// constructor sets. Callers must check its ID to tell a miss from a hit.
		TaskList taskList = new TaskList();
		String lcSql="";

		lcSql = "SELECT  * FROM " + TABLE_TASKLIST + " WHERE " + COLUMN_TASKLISTID + " = " + taskListID;

		Cursor c  = database.rawQuery(lcSql, null);

	    if (c != null)
	    {
	    	try
	    	{
	            // The result of moveToFirst is ignored; the getCount check that follows guards the
	            // column reads.
	            c.moveToFirst();
	            
	            if (c.getCount()>0)
	            {
	            	 taskList.setTaskListID(c.getLong(c.getColumnIndex("TaskListID")));
	            	 // A single lookup has no position in a list, so DataIndex is set to -1.
	            	 taskList.setDataIndex(-1);
	            	 taskList.setNoteID(c.getLong((c.getColumnIndex("NoteID"))));
	            	 taskList.setNoteItemID(c.getLong((c.getColumnIndex("NoteItemID"))));
	            	 taskList.setDataStatus(c.getString(c.getColumnIndex("DataStatus")));
	            }

	    	}
	    	catch (Throwable e)
	    	{
	    		c.close();
	    		throw e;
	    	}
	    }
	    c.close();


	    return taskList;
	}

	/****************************************************************************************************************************************************/
	/*****************************************************************************************************************************************************************************************************/
	/**                                                                                                                                **/
	/** This function opens the specified TableList record and returns it as a TaskList object for the specified noteitemid            **/
	/**                                                                                                                                **/
	/*****************************************************************************************************************************************************************************************************/
	public TaskList getTaskList_NoteItem(long noteItemID) 
	{
		TaskList taskList = new TaskList();
		String lcSql="";

		// NoteItemID is not unique. When several rows match, only the first one the cursor returns
		// is mapped, and the rest are ignored.
		lcSql = "SELECT  * FROM " + TABLE_TASKLIST + " WHERE " + COLUMN_NOTEITEMID + " = " + noteItemID;

		Cursor c  = database.rawQuery(lcSql, null);

	    if (c != null)
	    {
	    	try
	    	{
	            c.moveToFirst();
	            
	            if (c.getCount()>0)
	            {
	            	 taskList.setTaskListID(c.getLong(c.getColumnIndex("TaskListID")));
	            	 taskList.setDataIndex(-1);
	            	 taskList.setNoteID(c.getLong((c.getColumnIndex("NoteID"))));
	            	 taskList.setNoteItemID(c.getLong((c.getColumnIndex("NoteItemID"))));
	            	 taskList.setDataStatus(c.getString(c.getColumnIndex("DataStatus")));
	            }

	    	}
	    	catch (Throwable e)
	    	{
	    		c.close();
	    		throw e;
	    	}
	    }
	    c.close();

	    return taskList;
	}
	
	
	/*****************************************************************************************************************************************************************************************************/
	/**                                                    																							                                                            **/
	/** This function creates the TaskList table in the specified database where the database handle(db) has been provided   **/
	/**                                                      																							                                                           **/
	/*****************************************************************************************************************************************************************************************************/
	public void createTable() 
	{
		// Without IF NOT EXISTS this throws SQLException when the table is already present, which
		// is why makeSureTableExists checks first.
		database.execSQL(CREATE_TABLE_TASKLIST);
	}


	/*****************************************************************************************************************************************************************************************************/
	/*****************************************************************************************************************************************************************************************************/
	/*****************************************************************************************************************************************************************************************************/
	public void dropTable()
	{
		// IF EXISTS makes this a no-op when the table is missing, so onUpgrade can call it without
		// checking first.
		database.execSQL("DROP TABLE IF EXISTS " + TABLE_TASKLIST);
	}
	
	/***************************************************************************************************************************************************/
	    private boolean isTableExists(SQLiteDatabase db, String tableName) {
	        // A null name, a null handle or a closed database is reported as "table missing"
	        // without querying.
	        if (tableName == null || db == null || !db.isOpen()) {
	            return false;
	        }
	        // sqlite_master lists the schema objects of the database; the type and name are bound
	        // as arguments rather than concatenated.
	        Cursor cursor = db.rawQuery(
	                "SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?", new String[] {"table", tableName});
	        if (!cursor.moveToFirst()) {
	            return false;
	        }
	        // COUNT(*) always yields exactly one row, and for a table name the value is 0 or 1.
	        int count = cursor.getInt(0);
	        cursor.close();
	        return count > 0;
	    }

	/*****************************************************************************************************************************************************************************************************/
	/*****************************************************************************************************************************************************************************************************/
	public void makeSureTableExists()
	{
	    // onCreate runs only when the database file is new, so a table dropped later is recreated
	    // only through this check.
	    if (isTableExists(database, TABLE_TASKLIST)==false)
	    {
	    	// Proceed to Create the Table
			createTable();
	    }
	}

	/**
	 * Builds name=value lines for the last row the cursor returns from an unordered SELECT. An
	 * empty table yields an empty string.
	 */
	public String getDebugString_LastRecord()
	{
		String lcMsg = "";
	
		// Select all records to journal
		String lcSql = "SELECT * FROM "+TABLE_TASKLIST;
		Cursor c  = database.rawQuery(lcSql, null);
		try
		{
			if (!c.moveToLast())
			{
				return lcMsg;
			}

			lcMsg = "";
			for (int i=0; i < c.getColumnCount(); i++)
			{
				// Each column produces one line ending in CRLF. A NULL column reads as null
				// through getString and appears as the text "null" after concatenation.
				lcMsg = lcMsg + c.getColumnName(i) + "=" + c.getString(i) + "\r\n";
			}
			return lcMsg;
		}
		finally
		{
			c.close();
		}
	}
	
	/**
	 * Reports on the in-memory aTaskLists collection reached through APP.oAddNoteActivity, not on
	 * the table, using reflection over the fields TaskList declares.
	 */
	public String getDebugString_AllRecords()
	{
		String cFieldName = "";
		String lcMsg = "";
	
		// Select all records to journal
		if(APP.oAddNoteActivity!=null)
		{

			// getDeclaredFields returns only fields declared on TaskList itself, not inherited
			// ones, and in no guaranteed order.
			Field[] aFields = TaskList.class.getDeclaredFields();
			
			for(TaskList o_TaskList : APP.oAddNoteActivity.cData.oData.aTaskLists)
			{
				for (Field f :aFields ) 
				{
					try
					{
						cFieldName = (String) f.getName();
						// setAccessible lets private fields be read. Any exception for a field is
						// swallowed, so that field is left out of the output while the others
						// still print.
						f.setAccessible(true);
						String cFieldValue = ""+f.get(o_TaskList);
						lcMsg = lcMsg + cFieldName + "=" + cFieldValue + "\r\n";

					}
					catch(Exception e)
					{
						// nothing to do
					}
				}
				// A dashed separator line follows each object's fields. An empty list yields an
				// empty string.
				lcMsg = lcMsg + "----------------------------------------------------\r\n";
			}
			return lcMsg;
		}
		// When APP.oAddNoteActivity is null, this fixed message is returned instead of field data.
		lcMsg="Failed to initialise APP.oAddNoteactivity!!\t\r\n";
		return lcMsg;
	}

	
	
}
