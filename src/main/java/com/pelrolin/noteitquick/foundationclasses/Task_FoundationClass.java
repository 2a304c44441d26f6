/*
 * Stores Task objects in a single SQLite table and maps them back, acting both as the
 * SQLiteOpenHelper that builds the schema and as the data-access object callers use. The
 * constructor opens a writable database into the shared database field, and the table operations
 * read that field, so onCreate and onUpgrade point it at the handle they receive before building
 * the table. Reads turn each cursor row into a Task and number the results by position. Writes
 * copy a Task's getters into ContentValues and key updates and deletes on TaskID. saveTask and
 * commit_DataStatusChange choose between insert, update and delete, and two debug helpers dump
 * either the last stored row or an in-memory task list as text.
 */
package com.pelrolin.noteitquick.foundationclasses;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.data.Task;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Extending SQLiteOpenHelper makes Android call onCreate or onUpgrade the first time a database
 * handle is requested, by comparing DATABASE_VERSION with the version stored in the file.
 */
public class Task_FoundationClass extends SQLiteOpenHelper 
{
	public Context m_Context;

	public static final String LOG = Task_FoundationClass.class.getName();

	/**
	 * SQLiteOpenHelper uses this as the database file name; it equals the table name, but the two
	 * are separate settings.
	 */
	public static final String DATABASE_NAME = "Task";   
	/**
	 * Raising this makes the next open call onUpgrade, which drops the table and so erases every
	 * stored task.
	 */
	public static final int DATABASE_VERSION = 1 ;

	public static final String TABLE_TASK = "Task";

	public static final String COLUMN_TASKID = "TaskID";
	public static final String COLUMN_TASKLISTID = "TaskListID";
	public static final String COLUMN_DATAINDEX = "DataIndex";
	public static final String COLUMN_NOTEID = "NoteID";
	public static final String COLUMN_NOTEITEMID = "NoteItemID";
	public static final String COLUMN_PROJECTID = "ProjectID";
	public static final String COLUMN_TASKTYPEID = "TaskTypeID";
	public static final String COLUMN_EMPID = "EmpID";
	public static final String COLUMN_TASKSTATUS = "TaskStatus";
	public static final String COLUMN_DATASTATUS = "DataStatus";
	public static final String COLUMN_PRIORITY = "Priority";
	public static final String COLUMN_TITLE = "Title";
	public static final String COLUMN_DESCRIPTION = "Description";
	public static final String COLUMN_DT_STARTED = "DT_Started";
	public static final String COLUMN_DT_DEADLINE = "DT_Deadline";
	public static final String COLUMN_DT_COMPLETED = "DT_Completed";
	public static final String COLUMN_ESTIMATEDHOUR = "EstimatedHour";
	public static final String COLUMN_ACTUALHOUR = "ActualHour";

	/**
	 * Lists the columns in schema order; keep it in step with CREATE_TABLE_TASK when adding a
	 * column.
	 */
	private String[] allColumns = {COLUMN_TASKID, COLUMN_TASKLISTID, COLUMN_DATAINDEX, COLUMN_NOTEID, COLUMN_NOTEITEMID, COLUMN_PROJECTID, COLUMN_TASKTYPEID, COLUMN_EMPID, COLUMN_TASKSTATUS, COLUMN_DATASTATUS, COLUMN_PRIORITY, COLUMN_TITLE, COLUMN_DESCRIPTION, COLUMN_DT_STARTED, COLUMN_DT_DEADLINE, COLUMN_DT_COMPLETED, COLUMN_ESTIMATEDHOUR, COLUMN_ACTUALHOUR};

	/**
	 * SQLite applies type affinity rather than these declared types. NVARCHAR lengths are not
	 * enforced and get TEXT affinity, while LONG and DECIMAL(5,2) get NUMERIC affinity, and the
	 * readers fetch those with getLong and getFloat. AUTOINCREMENT keeps TaskID values from being
	 * reused after deletes.
	 */
	public static final String CREATE_TABLE_TASK = "CREATE TABLE " + TABLE_TASK + "("
			+ COLUMN_TASKID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ COLUMN_TASKLISTID + " INTEGER, "
			+ COLUMN_DATAINDEX + " INTEGER, "
			+ COLUMN_NOTEID + " INTEGER, "
			+ COLUMN_NOTEITEMID + " INTEGER, "
			+ COLUMN_PROJECTID + " INTEGER, "
			+ COLUMN_TASKTYPEID + " INTEGER, "
			+ COLUMN_EMPID + " INTEGER, "
			+ COLUMN_TASKSTATUS + " NVARCHAR(20), "
			+ COLUMN_DATASTATUS + " NVARCHAR(20), "
			+ COLUMN_PRIORITY + " INTEGER, "
			+ COLUMN_TITLE + " NVARCHAR(255), "
			+ COLUMN_DESCRIPTION + " NVARCHAR(255), "
			+ COLUMN_DT_STARTED + " LONG, "
			+ COLUMN_DT_DEADLINE + " LONG, "
			+ COLUMN_DT_COMPLETED + " LONG, "
			+ COLUMN_ESTIMATEDHOUR + " DECIMAL(5,2), "
			+ COLUMN_ACTUALHOUR + " DECIMAL(5,2) "
			+ " )";

	/**
	 * Shared handle for all table operations; onCreate, onUpgrade and open each replace it, so
	 * whichever ran last decides which connection is used.
	 */
	public SQLiteDatabase database;

	public Task_FoundationClass(Context oContext) 
	{
		// Passing null selects the default cursor factory.
		super(oContext, DATABASE_NAME, null, DATABASE_VERSION);

		m_Context = oContext;

		// For a missing or older database file, this call runs onCreate or onUpgrade before it
		// returns, so those callbacks cannot rely on this assignment.
		database = this.getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		// Must be set before createTable, which reads the field; at this point the constructor's
		// own assignment has not happened yet.
		database = db;

		createTable();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
		database = db;

		// Dropping first is needed because CREATE_TABLE_TASK has no IF NOT EXISTS and would fail
		// on an existing table; every stored row is lost.
		dropTable();
		createTable();
	}

	public void open() throws SQLException 
	{
		// getWritableDatabase hands back the helper's already open handle when there is one, so
		// repeated calls are cheap.
		database = this.getWritableDatabase();
	}

	/**
	 * Inserts a new row and returns the rowid SQLite assigned, or -1 if the insert fails. The
	 * Task's own TaskID is not written, so AUTOINCREMENT chooses the key.
	 */
	public long createTask(Task toTask) 
	{
		long llTaskID = 0;

		ContentValues values = new ContentValues();

		values.put(COLUMN_TASKLISTID, toTask.getTaskListID());
		// The Task's own DataIndex and DataStatus are not saved: DataIndex is stored as -1 and
		// DataStatus as an empty string, and the readers recompute DataIndex from row position.
		values.put(COLUMN_DATAINDEX, -1);
		values.put(COLUMN_NOTEID, toTask.getNoteID());
		values.put(COLUMN_NOTEITEMID, toTask.getNoteItemID());
		values.put(COLUMN_PROJECTID, toTask.getProjectID());
		values.put(COLUMN_TASKTYPEID, toTask.getTaskTypeID());
		values.put(COLUMN_EMPID, toTask.getEmpID());
		values.put(COLUMN_TASKSTATUS, toTask.getTaskStatus());
		values.put(COLUMN_DATASTATUS, "");
		values.put(COLUMN_PRIORITY, toTask.getPriority());
		values.put(COLUMN_TITLE, toTask.getTitle());
		values.put(COLUMN_DESCRIPTION, toTask.getDescription());
		values.put(COLUMN_DT_STARTED, toTask.getDT_Started());
		values.put(COLUMN_DT_DEADLINE, toTask.getDT_Deadline());
		values.put(COLUMN_DT_COMPLETED, toTask.getDT_Completed());
		values.put(COLUMN_ESTIMATEDHOUR, toTask.getEstimatedHour());
		values.put(COLUMN_ACTUALHOUR, toTask.getActualHour());

		llTaskID = database.insert(TABLE_TASK, null, values);

		return llTaskID;
	}

	/**
	 * Returns every task sorted by Title, each with DataIndex set to its position in the result;
	 * an empty table yields an empty list.
	 */
	public List<Task> getAllTasks() 
	{
		List<Task> laTask = new ArrayList<Task>();

		String selectQuery = "SELECT  * FROM " + TABLE_TASK + " ORDER BY "+ COLUMN_TITLE;  

		Cursor c = database.rawQuery(selectQuery, null);

		// Starts at -1 so that the first row gets 0. For example, rows titled B, A and C come back
		// as A=0, B=1 and C=2.
		int i_DataIndex = -1;

		try 
		{
			if (c.moveToFirst()) 
			{
				do 
				{
					Task oTask = new Task();

					i_DataIndex++;

					oTask.setTaskID(c.getLong(c.getColumnIndex(COLUMN_TASKID)));
					oTask.setTaskListID(c.getLong(c.getColumnIndex(COLUMN_TASKLISTID)));
					oTask.setDataIndex(i_DataIndex);
					oTask.setNoteID(c.getLong(c.getColumnIndex(COLUMN_NOTEID)));
					oTask.setNoteItemID(c.getLong(c.getColumnIndex(COLUMN_NOTEITEMID)));
					oTask.setProjectID(c.getLong(c.getColumnIndex(COLUMN_PROJECTID)));
					oTask.setTaskTypeID(c.getLong(c.getColumnIndex(COLUMN_TASKTYPEID)));
					oTask.setEmpID(c.getLong(c.getColumnIndex(COLUMN_EMPID)));
					oTask.setTaskStatus(c.getString(c.getColumnIndex(COLUMN_TASKSTATUS)));
					oTask.setDataStatus(c.getString(c.getColumnIndex(COLUMN_DATASTATUS)));
					oTask.setPriority(c.getInt(c.getColumnIndex(COLUMN_PRIORITY)));
					oTask.setTitle(c.getString(c.getColumnIndex(COLUMN_TITLE)));
					oTask.setDescription(c.getString(c.getColumnIndex(COLUMN_DESCRIPTION)));
					oTask.setDT_Started(c.getLong(c.getColumnIndex(COLUMN_DT_STARTED)));
					oTask.setDT_Deadline(c.getLong(c.getColumnIndex(COLUMN_DT_DEADLINE)));
					oTask.setDT_Completed(c.getLong(c.getColumnIndex(COLUMN_DT_COMPLETED)));
					oTask.setEstimatedHour(c.getFloat(c.getColumnIndex(COLUMN_ESTIMATEDHOUR)));
					oTask.setActualHour(c.getFloat(c.getColumnIndex(COLUMN_ACTUALHOUR)));

					laTask.add(oTask);
				} 
				while (c.moveToNext());
			}
		}
		finally 
		{
			// Closing in finally releases the cursor even if a column read throws.
			c.close();
		}

		return laTask;
	}

	/**
	 * Same mapping as getAllTasks, but only for rows whose NoteID equals tnNoteID; DataIndex
	 * counts positions within this filtered list, not within the whole table.
	 */
	public List<Task> getAllTasks_NoteID(long tnNoteID) 
	{
		List<Task> laTask = new ArrayList<Task>();

		String selectQuery = "SELECT  * FROM " + TABLE_TASK + " WHERE " + COLUMN_NOTEID + " =" + tnNoteID + " ORDER BY "+ COLUMN_TITLE;  

		Cursor c = database.rawQuery(selectQuery, null); 

		int i_DataIndex = -1;

		try
		{
			if (c.moveToFirst()) 
			{
				do 
				{
					Task oTask = new Task();
					i_DataIndex++;
					oTask.setTaskID(c.getLong(c.getColumnIndex(COLUMN_TASKID)));
					oTask.setTaskListID(c.getLong(c.getColumnIndex(COLUMN_TASKLISTID)));
					oTask.setDataIndex(i_DataIndex);
					oTask.setNoteID(c.getLong(c.getColumnIndex(COLUMN_NOTEID)));
					oTask.setNoteItemID(c.getLong(c.getColumnIndex(COLUMN_NOTEITEMID)));
					oTask.setProjectID(c.getLong(c.getColumnIndex(COLUMN_PROJECTID)));
					oTask.setTaskTypeID(c.getLong(c.getColumnIndex(COLUMN_TASKTYPEID)));
					oTask.setEmpID(c.getLong(c.getColumnIndex(COLUMN_EMPID)));
					oTask.setTaskStatus(c.getString(c.getColumnIndex(COLUMN_TASKSTATUS)));
					oTask.setDataStatus(c.getString(c.getColumnIndex(COLUMN_DATASTATUS)));
					oTask.setPriority(c.getInt(c.getColumnIndex(COLUMN_PRIORITY)));
					oTask.setTitle(c.getString(c.getColumnIndex(COLUMN_TITLE)));
					oTask.setDescription(c.getString(c.getColumnIndex(COLUMN_DESCRIPTION)));
					oTask.setDT_Started(c.getLong(c.getColumnIndex(COLUMN_DT_STARTED)));
					oTask.setDT_Deadline(c.getLong(c.getColumnIndex(COLUMN_DT_DEADLINE)));
					oTask.setDT_Completed(c.getLong(c.getColumnIndex(COLUMN_DT_COMPLETED)));
					oTask.setEstimatedHour(c.getFloat(c.getColumnIndex(COLUMN_ESTIMATEDHOUR)));
					oTask.setActualHour(c.getFloat(c.getColumnIndex(COLUMN_ACTUALHOUR)));

					laTask.add(oTask);
				} 
				while (c.moveToNext());
			}
		}
		finally 
		{
			c.close();
		}

		return laTask;
	}

	/**
	 * Like getAllTasks_NoteID, but filtered on TaskListID instead.
	 */
	public List<Task> getAllTasks_TaskList(long tnTaskListID) 
	{
		List<Task> laTask = new ArrayList<Task>();

		String selectQuery = "SELECT  * FROM " + TABLE_TASK + " WHERE " + COLUMN_TASKLISTID + " =" + tnTaskListID + " ORDER BY "+ COLUMN_TITLE; 

		Cursor c = database.rawQuery(selectQuery, null); 

		int i_DataIndex = -1;

		try
		{
			if (c.moveToFirst()) 
			{
				do 
				{
					Task oTask = new Task();

					i_DataIndex++;

					oTask.setTaskID(c.getLong(c.getColumnIndex(COLUMN_TASKID)));
					oTask.setTaskListID(c.getLong(c.getColumnIndex(COLUMN_TASKLISTID)));
					oTask.setDataIndex(i_DataIndex);
					oTask.setNoteID(c.getLong(c.getColumnIndex(COLUMN_NOTEID)));
					oTask.setNoteItemID(c.getLong(c.getColumnIndex(COLUMN_NOTEITEMID)));
					oTask.setProjectID(c.getLong(c.getColumnIndex(COLUMN_PROJECTID)));
					oTask.setTaskTypeID(c.getLong(c.getColumnIndex(COLUMN_TASKTYPEID)));
					oTask.setEmpID(c.getLong(c.getColumnIndex(COLUMN_EMPID)));
					oTask.setTaskStatus(c.getString(c.getColumnIndex(COLUMN_TASKSTATUS)));
					oTask.setDataStatus(c.getString(c.getColumnIndex(COLUMN_DATASTATUS)));
					oTask.setPriority(c.getInt(c.getColumnIndex(COLUMN_PRIORITY)));
					oTask.setTitle(c.getString(c.getColumnIndex(COLUMN_TITLE)));
					oTask.setDescription(c.getString(c.getColumnIndex(COLUMN_DESCRIPTION)));
					oTask.setDT_Started(c.getLong(c.getColumnIndex(COLUMN_DT_STARTED)));
					oTask.setDT_Deadline(c.getLong(c.getColumnIndex(COLUMN_DT_DEADLINE)));
					oTask.setDT_Completed(c.getLong(c.getColumnIndex(COLUMN_DT_COMPLETED)));
					oTask.setEstimatedHour(c.getFloat(c.getColumnIndex(COLUMN_ESTIMATEDHOUR)));
					oTask.setActualHour(c.getFloat(c.getColumnIndex(COLUMN_ACTUALHOUR)));

					laTask.add(oTask);
				} 
				while (c.moveToNext());
			}
		}
		finally 
		{
			c.close();
		}

		return laTask;
	}

	/**
	 * Overwrites every mapped column of the row whose TaskID matches and returns the number of
	 * rows changed, which is 0 when no such row exists. DataIndex and DataStatus are reset exactly
	 * as in createTask.
	 */
	public int updateTask(Task toTask) 
	{
		ContentValues values = new ContentValues();

		values.put(COLUMN_TASKLISTID, toTask.getTaskListID());
		values.put(COLUMN_DATAINDEX, -1);
		values.put(COLUMN_NOTEID, toTask.getNoteID());
		values.put(COLUMN_NOTEITEMID, toTask.getNoteItemID());
		values.put(COLUMN_PROJECTID, toTask.getProjectID());
		values.put(COLUMN_TASKTYPEID, toTask.getTaskTypeID());
		values.put(COLUMN_EMPID, toTask.getEmpID());
		values.put(COLUMN_TASKSTATUS, toTask.getTaskStatus());
		values.put(COLUMN_DATASTATUS, "");
		values.put(COLUMN_PRIORITY, toTask.getPriority());
		values.put(COLUMN_TITLE, toTask.getTitle());
		values.put(COLUMN_DESCRIPTION, toTask.getDescription());
		values.put(COLUMN_DT_STARTED, toTask.getDT_Started());
		values.put(COLUMN_DT_DEADLINE, toTask.getDT_Deadline());
		values.put(COLUMN_DT_COMPLETED, toTask.getDT_Completed());
		values.put(COLUMN_ESTIMATEDHOUR, toTask.getEstimatedHour());
		values.put(COLUMN_ACTUALHOUR, toTask.getActualHour());

		return database.update(TABLE_TASK, values, COLUMN_TASKID + " = ?",new String[] { String.valueOf(toTask.getTaskID()) });
	}

	/**
	 * Upserts by TaskID. If exists finds the row, it is updated and the Task's own ID is returned;
	 * otherwise a new row is inserted and the ID that SQLite assigned is returned, which differs
	 * from the Task's TaskID.
	 */
	public long saveTask(Task toTask)
	{
		long llTaskID = 0;

		if(this.exists(toTask))
		{
			updateTask(toTask);

			llTaskID = toTask.getTaskID();
		}
		else
		{
			llTaskID = createTask(toTask);
		}

		return llTaskID;
	}

	/**
	 * Chooses the write from the Task itself. A TaskID above 0 with DataStatus DELETE removes the
	 * row, a TaskID above 0 with any other status updates it, and a TaskID of 0 or below inserts a
	 * new row. Delete and update return the original ID, and insert returns the new one.
	 * DataStatus must be non-null when TaskID is positive, because equals is called on it.
	 */
	public long commit_DataStatusChange(Task toTask_DataStatus)
	{
		long llID = toTask_DataStatus.getTaskID();

		if (toTask_DataStatus.getTaskID()> 0)
		{
			// The comparison is case-sensitive, so a status of delete in lower case takes the
			// update branch.
			if(toTask_DataStatus.getDataStatus().equals("DELETE") )
			{
				deleteTask(toTask_DataStatus.getTaskID());
			}
			else
			{
				updateTask(toTask_DataStatus);
			}
		}
		else
		{
			llID = createTask(toTask_DataStatus);
		}

		return llID;
	}

	/**
	 * Runs a SELECT on TaskID and returns true when the cursor holds at least one row.
	 */
	public boolean exists(Task toTask) 
	{
		boolean llRetVal = false;

		String lcSql = "SELECT  * FROM " + TABLE_TASK 	+ " WHERE " + COLUMN_TASKID + "=" + toTask.getTaskID();

		Cursor c = database.rawQuery(lcSql, null);

		if (c != null)
		{
			int count;

			// If counting fails, the cursor is closed before the error is rethrown.
			try
			{
				count = c.getCount();
			}
			catch (Throwable e)
			{
				c.close();
				throw e;
			}

			if (count > 0) 
			{
				llRetVal = true;
			}
		}

		c.close();

		return llRetVal;
	}

	public void deleteTask(long tnTaskID) 
	{
		database.delete(TABLE_TASK, COLUMN_TASKID + " = ?", new String[] { String.valueOf(tnTaskID) });
	}

	/**
	 * Removes every task tied to the given note item, whatever task list it belongs to.
	 */
	public void deleteTask_NoteItemID(long tnNoteItemID) 
	{
		database.delete(TABLE_TASK, COLUMN_NOTEITEMID + " = ?", new String[] { String.valueOf(tnNoteItemID) });
	}

	/**
	 * Removes every task in the given list; deleteAllTask_TaskListID runs the same delete.
	 */
	public void deleteTask_TaskListID(long tnTaskListID) 
	{
		database.delete(TABLE_TASK, COLUMN_TASKLISTID + " = ?", new String[] { String.valueOf(tnTaskListID) });
	}

	/**
	 * A DELETE without WHERE keeps the table and its AUTOINCREMENT counter, so new IDs continue
	 * above the highest one ever used.
	 */
	public void deleteAllTasks() 
	{
		String lcSql = "DELETE FROM " + TABLE_TASK;

		database.execSQL(lcSql);
	}

	public void deleteAllTask_TaskListID(long tnTaskListID) 
	{
		database.delete(TABLE_TASK, COLUMN_TASKLISTID + " = ?", new String[] { String.valueOf(tnTaskListID) });
	}

	/**
	 * Loads one task by ID and sets DataIndex to -1, since a single lookup has no list position.
	 * When no row matches, this method returns the freshly constructed Task without setting
	 * anything on it.
	 */
	public Task getTask(long tnTaskID)
	{
		Task oTask = new Task();

		String lcSql = "SELECT  * FROM " + TABLE_TASK 	+ " WHERE " + COLUMN_TASKID + " = " + tnTaskID;

		Cursor c = database.rawQuery(lcSql, null);

		if (c != null)
		{
			try
			{
				c.moveToFirst();

				if (c.getCount() > 0) 
				{
					oTask.setTaskID(tnTaskID);
					oTask.setTaskID(c.getLong(c.getColumnIndex(COLUMN_TASKID)));
					oTask.setTaskListID(c.getLong(c.getColumnIndex(COLUMN_TASKLISTID)));
					oTask.setDataIndex(-1);
					oTask.setNoteID(c.getLong(c.getColumnIndex(COLUMN_NOTEID)));
					oTask.setNoteItemID(c.getLong(c.getColumnIndex(COLUMN_NOTEITEMID)));
					oTask.setProjectID(c.getLong(c.getColumnIndex(COLUMN_PROJECTID)));
					oTask.setTaskTypeID(c.getLong(c.getColumnIndex(COLUMN_TASKTYPEID)));
					oTask.setEmpID(c.getLong(c.getColumnIndex(COLUMN_EMPID)));
					oTask.setTaskStatus(c.getString(c.getColumnIndex(COLUMN_TASKSTATUS)));
					oTask.setDataStatus(c.getString(c.getColumnIndex(COLUMN_DATASTATUS)));
					oTask.setPriority(c.getInt(c.getColumnIndex(COLUMN_PRIORITY)));
					oTask.setTitle(c.getString(c.getColumnIndex(COLUMN_TITLE)));
					oTask.setDescription(c.getString(c.getColumnIndex(COLUMN_DESCRIPTION)));
					oTask.setDT_Started(c.getLong(c.getColumnIndex(COLUMN_DT_STARTED)));
					oTask.setDT_Deadline(c.getLong(c.getColumnIndex(COLUMN_DT_DEADLINE)));
					oTask.setDT_Completed(c.getLong(c.getColumnIndex(COLUMN_DT_COMPLETED)));
					oTask.setEstimatedHour(c.getFloat(c.getColumnIndex(COLUMN_ESTIMATEDHOUR)));
					oTask.setActualHour(c.getFloat(c.getColumnIndex(COLUMN_ACTUALHOUR)));
				}
			}
			catch (Throwable e)
			{
				c.close();
				throw e;
			}
		}		

		c.close();

		return oTask;
	}

	/**
	 * Returns the titles in the same order as the input list; for a list from getAllTasks that
	 * order is by Title. An empty list gives an empty result.
	 */
	public ArrayList<String>ConvertTo_ArrayList(List<Task> taTask)
	{
		ArrayList<String> laRetVal = new ArrayList<String>();

		for (Task oTask : taTask) 
		{
			laRetVal.add(oTask.getTitle());
		}

		return laRetVal;
	}

	public void createTable()
	{
		// Throws if the table already exists; makeSureTableExists guards against that case.
		database.execSQL(CREATE_TABLE_TASK);
	}

	public void dropTable()
	{
		database.execSQL("DROP TABLE IF EXISTS "+ TABLE_TASK);
	}

	/**
	 * Counts sqlite_master entries of type table with the given name. A null argument or a closed
	 * database returns false without running the query.
	 */
	private boolean isTableExists(SQLiteDatabase mDatabase, String tableName)
	{
		if (tableName == null || mDatabase == null || !mDatabase.isOpen())
		{
			return false;
		}

		boolean z = false;

		Cursor cursor = mDatabase.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?", new String[]
		{ "table", tableName });

		if (cursor.moveToFirst())
		{
			int count = cursor.getInt(0);

			cursor.close();

			if (count > 0)
			{
				z = true;
			}
		}

		return z;
	}

	/**
	 * Creates the table only when it is missing. getWritableDatabase does not rerun onCreate for
	 * an existing file, so this covers a file whose table was dropped or never made.
	 */
	public void makeSureTableExists()
	{
		if(!isTableExists(database,TABLE_TASK))
		{
			createTable();
		}
	}

	/**
	 * Builds name=value lines separated by CRLF for the last row of an unordered SELECT. A NULL
	 * column appears as null, and an empty table returns an empty string.
	 */
	public String getDebugString_LastRecord() 
	{
		String lcMsg = "";

		String lcSql = "SELECT * FROM " + TABLE_TASK;

		Cursor c = database.rawQuery(lcSql, null);

		try 
		{
			if (c.moveToLast())
			{
				for (int i = 0; i < c.getColumnCount(); i++) 
				{  
					lcMsg += c.getColumnName(i) + "=" + c.getString(i)+ "\r\n";
				}
			}
		}
		finally
		{
			c.close();
		}

		return lcMsg;
	}

	/**
	 * Dumps the tasks held in APP.oAddNoteActivity rather than the database, reading every
	 * declared field of Task by reflection, private ones included, and ending each task with a
	 * dashed separator.
	 */
	public String getDebugString_AllRecords() 
	{
		String lcMsg = "";

		if (APP.oAddNoteActivity != null)
		{
			Field[] aFields = Task.class.getDeclaredFields();

			for (Task o : APP.oAddNoteActivity.cData.oData.aTasks) 
			{
				for (Field field : aFields)
				{							
					try 
					{
						String cFieldName = field.getName();
						// setAccessible allows private fields to be read; any field that still
						// cannot be read is skipped by the empty catch.
						field.setAccessible(true);
						String cFieldValue = "" + field.get(o);

						lcMsg += cFieldName + "=" + cFieldValue+ "\r\n";
					}
					catch (Exception e) {}
				}

				lcMsg += "----------------------------------------------------\r\n";
			}
		}
		else
		{
			// This message is returned in place of the dump when APP.oAddNoteActivity is null.
			lcMsg = "Failed to initialise APP.oAddNoteactivity!!\t\r\n";
		}

		return lcMsg;
	}
}
