/*
 * Keeps task-hour records in an SQLite table named TaskHour, stored in its own database file, and
 * maps its rows to and from TaskHour objects. The constructor opens a writable connection and
 * keeps it in the shared `database` field, which every query, insert, update and delete then uses.
 * The onCreate and onUpgrade callbacks point that field at the connection they are given before
 * building or rebuilding the table. Each list query turns its rows into TaskHour objects, newest
 * DT_Started first, and numbers them by their position in the result. saveTaskHour and
 * commit_DataStatusChange choose between insert, update and delete for one record, and two debug
 * helpers dump records as name=value text.
 */
package com.pelrolin.noteitquick.foundationclasses;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.base.Util_Date;
import com.pelrolin.noteitquick.data.TaskHour;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class TaskHour_FoundationClass extends SQLiteOpenHelper {

    /************************************************************************************************************
     *
     *
     *          Table 'TaskHour' - Public Commonly used Variables and Constants
     *
     *
     ************************************************************************************************************/


    /***
     *
     *  Table 'TaskHour'
     *
     *
     */

    public static final String LOG = TaskHour_FoundationClass.class.getName();

    public Context m_Context;
    /**
     * The single connection shared by all methods. It is set by the constructor and open(), and
     * also by onCreate and onUpgrade, because those callbacks run inside getWritableDatabase
     * before the constructor's assignment has returned, so the field would still be null when
     * createTable or dropTable ran.
     */
    public SQLiteDatabase database;


    public static final String DATABASE_NAME = "TaskHour";
    /**
     * Raising this number makes the helper call onUpgrade on devices with an older file, and that
     * drops and recreates the table, so every stored row is lost.
     */
    public static final int DATABASE_VERSION = 1;

    public static final String TABLE_TASKHOUR       = "TaskHour";

    public static final String COLUMN_TASKHOURID    = "TaskHourID";

    public static final String COLUMN_DATAINDEX     = "DataIndex";

    public static final String COLUMN_NOTEID        = "NoteID";
    public static final String COLUMN_NOTEITEMID    = "NoteItemID";

    public static final String COLUMN_TASKID        = "TaskID";
    public static final String COLUMN_TASKLISTID    = "TaskListID";
    public static final String COLUMN_EMPID         = "EmpID";

    public static final String COLUMN_DT_STARTED    = "DT_Started";
    public static final String COLUMN_DT_COMPLETED  = "DT_Completed";

    public static final String COLUMN_HOUR          = "Hour";

    public static final String COLUMN_DATASTATUS    = "DataStatus";

    private String[] allColumns = { COLUMN_TASKHOURID,
                                    COLUMN_DATAINDEX,
                                    COLUMN_NOTEID,
                                    COLUMN_NOTEITEMID,
                                    COLUMN_TASKID,
                                    COLUMN_TASKLISTID,
                                    COLUMN_EMPID,
                                    COLUMN_DT_STARTED,
                                    COLUMN_DT_COMPLETED,
                                    COLUMN_HOUR,
                                    COLUMN_DATASTATUS
                                    };


    /**
     * SQLite maps these declared types by affinity: LONG and DECIMAL(5,2) get NUMERIC affinity and
     * NVARCHAR(20) gets TEXT. Neither the precision nor the length of 20 is enforced.
     */
    public static final String CREATE_TABLE_TASKHOUR = "CREATE TABLE "      + TABLE_TASKHOUR
            + "("
            + COLUMN_TASKHOURID     + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + COLUMN_TASKID         + " INTEGER, "
            + COLUMN_TASKLISTID    + " INTEGER, "
            + COLUMN_DATAINDEX      + " INTEGER, "
            + COLUMN_NOTEID         + " INTEGER, "
            + COLUMN_NOTEITEMID     + " INTEGER, "
            + COLUMN_EMPID          + " INTEGER, "
            + COLUMN_DT_STARTED     + " LONG, "
            + COLUMN_DT_COMPLETED   + " LONG, "
            + COLUMN_HOUR           + " DECIMAL(5,2), "
            + COLUMN_DATASTATUS     + " NVARCHAR(20) "
            + ")";

    /**
     *
     * Opens the writable database for the given context
     * @param toContext
     */
    public TaskHour_FoundationClass(Context toContext) {
        // A null cursor factory selects the default cursors. The database file is not opened here
        // but by the getWritableDatabase call below.
        super(toContext, DATABASE_NAME, null, DATABASE_VERSION);
        m_Context   = toContext;
        // On first use this call may run onCreate, or onUpgrade on a version change, synchronously
        // before it returns the connection.
        database    = this.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        database = db;

        createTable();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        database = db;

        // Drop comes before create because CREATE_TABLE_TASKHOUR has no IF NOT EXISTS and would
        // fail on an existing table.
        dropTable();
        createTable();
    }

    public void open() throws SQLException {
        // Reassigns the shared connection, for example after the helper has been closed, so later
        // calls do not use a closed handle.
        database = this.getWritableDatabase();
    }


    /**
     *
     *  CRUD  - Create Record
     *
     * @param taskHour
     * @return  returns  ID
     */
    public long createTaskHour(TaskHour taskHour) {

        // TaskHourID is left out so that AUTOINCREMENT assigns it. The DataIndex taken from the
        // object is stored here, but every reader replaces it with the row's position in its
        // result.
        ContentValues values = new ContentValues();
        values.put(COLUMN_TASKID       , taskHour.getTaskID());
        values.put(COLUMN_TASKLISTID   , taskHour.getTaskListID());
        values.put(COLUMN_DATAINDEX    , taskHour.getDataIndex());
        values.put(COLUMN_NOTEID       , taskHour.getNoteID());
        values.put(COLUMN_NOTEITEMID   , taskHour.getNoteItemID());
        values.put(COLUMN_EMPID        , taskHour.getEmpID());
        values.put(COLUMN_DT_STARTED   , taskHour.getDT_Started());
        values.put(COLUMN_DT_COMPLETED , taskHour.getDT_Completed());
        values.put(COLUMN_HOUR         , taskHour.getHour());
        // DataStatus is always stored as an empty string, so a status held by the object, such as
        // DELETE, never reaches the table.
        values.put(COLUMN_DATASTATUS   , "");



        // insert row
        long taskHourID = database.insert(TABLE_TASKHOUR, null, values);

        return taskHourID;
    }


    /**
     *
     *  CRUD  - Read All
     *
     * @return
     */
    public List<TaskHour> getAllTaskHours() {
        List<TaskHour> taskHour = new ArrayList<TaskHour>();
        String selectQuery = "SELECT  * FROM " + TABLE_TASKHOUR  + " ORDER BY " + COLUMN_DT_STARTED + " DESC";


        Cursor c = database.rawQuery(selectQuery, null);

        // Starts at -1 and is incremented before use, so the first row returned gets DataIndex 0
        // and the third gets 2. The number is a position in this list, not a stored value.
        int  i_DataIndex = -1;

        try {
            // looping through all rows and adding to list
            if (c.moveToFirst()) {
                do {
                    TaskHour oTaskHour = new TaskHour();

                    i_DataIndex = i_DataIndex + 1;

                    // Columns are found by literal names that match the COLUMN_ constants, so
                    // renaming a column means changing these strings as well.
                    oTaskHour.setTaskHourID(c.getLong(c.getColumnIndex("TaskHourID")));

                    oTaskHour.setTaskID(c.getLong(c.getColumnIndex("TaskID")));
                    oTaskHour.setTaskListID(c.getLong(c.getColumnIndex("TaskListID")));

                    oTaskHour.setDataIndex(i_DataIndex);

                    oTaskHour.setNoteID(c.getLong(c.getColumnIndex("NoteID")));
                    oTaskHour.setNoteItemID(c.getLong(c.getColumnIndex("NoteItemID")));
                    oTaskHour.setEmpID(c.getLong(c.getColumnIndex("EmpID")));

                    oTaskHour.setDT_Started(c.getLong(c.getColumnIndex("DT_Started")));
                    oTaskHour.setDT_Completed(c.getLong(c.getColumnIndex("DT_Completed")));
                    // Hour is read back as a float from the NUMERIC column, so a stored 1.5 comes
                    // back as 1.5f.
                    oTaskHour.setHour(c.getFloat(c.getColumnIndex("Hour")));

                    oTaskHour.setDataStatus(c.getString(c.getColumnIndex("DataStatus")));

                    taskHour.add(oTaskHour);
                } while (c.moveToNext());
            }
        } finally {

            // The finally block closes the cursor even when a getter throws partway through the
            // loop.
            c.close();

        }

        return taskHour;
    }

    /**
     *
     *    CUSTOM Queries
     *
     */

    /**
     *
     *  CRUD  - Read All for a Note
     *
     * @return
     */
    public List<TaskHour> getAllTaskHours_NoteID(long tnNoteID) {
        List<TaskHour> taskHour = new ArrayList<TaskHour>();
        // The long is concatenated straight into the SQL, so tnNoteID 42 yields "WHERE NoteID=42
        // ORDER BY DT_Started DESC". Only rows for that note are mapped, newest first.
        String selectQuery = "SELECT  * FROM " + TABLE_TASKHOUR
                                              + " WHERE " + COLUMN_NOTEID + "=" + tnNoteID + " ORDER BY " + COLUMN_DT_STARTED + " DESC";


        Cursor c = database.rawQuery(selectQuery, null);

        int  i_DataIndex = -1;

        try {
            // looping through all rows and adding to list
            if (c.moveToFirst()) {
                do {
                    TaskHour oTaskHour = new TaskHour();

                    i_DataIndex = i_DataIndex + 1;

                    oTaskHour.setTaskHourID(c.getLong(c.getColumnIndex("TaskHourID")));

                    oTaskHour.setTaskID(c.getLong(c.getColumnIndex("TaskID")));
                    oTaskHour.setTaskListID(c.getLong(c.getColumnIndex("TaskListID")));

                    oTaskHour.setDataIndex(i_DataIndex);

                    oTaskHour.setNoteID(c.getLong(c.getColumnIndex("NoteID")));
                    oTaskHour.setNoteItemID(c.getLong(c.getColumnIndex("NoteItemID")));
                    oTaskHour.setEmpID(c.getLong(c.getColumnIndex("EmpID")));

                    oTaskHour.setDT_Started(c.getLong(c.getColumnIndex("DT_Started")));
                    oTaskHour.setDT_Completed(c.getLong(c.getColumnIndex("DT_Completed")));
                    oTaskHour.setHour(c.getFloat(c.getColumnIndex("Hour")));

                    oTaskHour.setDataStatus(c.getString(c.getColumnIndex("DataStatus")));

                    taskHour.add(oTaskHour);
                } while (c.moveToNext());
            }
        } finally {

            c.close();

        }

        return taskHour;
    }

    /**
     *
     * Get All TaskHours WHERE the Start Date lies between the start and the end of the given day
     *
     *
     * @param tnDate
     * @return - Returns the TaskHours started on that day
     */
    public List<TaskHour> getAllTaskHours_Date(long tnDate) {

        // The bounds computed here are passed to getAllTaskHours_DateRange, which applies
        // getTime_StartOfDay and getTime_EndOfDay to its arguments again.
        long lnDate_StartTime = Util_Date.getTime_StartOfDay(tnDate);
        long lnDate_EndTime   = Util_Date.getTime_EndOfDay(tnDate);

        List<TaskHour> taskHour = new ArrayList<TaskHour>();

        taskHour = getAllTaskHours_DateRange(lnDate_StartTime, lnDate_EndTime);

        return taskHour;


    }


    /**
     *
     *  CRUD  - Read All within a Date Range
     *
     * @return
     */
    public List<TaskHour> getAllTaskHours_DateRange(long tnFromDate, long tnToDate) {
        List<TaskHour> taskHour = new ArrayList<TaskHour>();

        // Adjust the range

        long lnDate_StartTime = Util_Date.getTime_StartOfDay(tnFromDate);
        // Both ends of the range are widened with Util_Date before the query, so callers can pass
        // any times inside the first and last day.
        long lnDate_EndTime   = Util_Date.getTime_EndOfDay(tnToDate);

        // Both comparisons include the bound, so a row whose DT_Started equals either bound is
        // returned. With bounds S and E the clause reads "DT_Started >=S AND DT_Started <=E".
        String selectQuery = "SELECT  * FROM " + TABLE_TASKHOUR
                                                + " WHERE " + COLUMN_DT_STARTED + " >=" + lnDate_StartTime
                                                + " AND " + COLUMN_DT_STARTED + " <=" + lnDate_EndTime + " ORDER BY " + COLUMN_DT_STARTED + " DESC";


        Cursor c = database.rawQuery(selectQuery, null);

        int  i_DataIndex = -1;

        try {
            // looping through all rows and adding to list
            if (c.moveToFirst()) {
                do {
                    TaskHour oTaskHour = new TaskHour();

                    i_DataIndex = i_DataIndex + 1;

                    oTaskHour.setTaskHourID(c.getLong(c.getColumnIndex("TaskHourID")));


                    oTaskHour.setTaskID(c.getLong(c.getColumnIndex("TaskID")));
                    oTaskHour.setTaskListID(c.getLong(c.getColumnIndex("TaskListID")));

                    oTaskHour.setDataIndex(i_DataIndex);

                    oTaskHour.setNoteID(c.getLong(c.getColumnIndex("NoteID")));
                    oTaskHour.setNoteItemID(c.getLong(c.getColumnIndex("NoteItemID")));
                    oTaskHour.setEmpID(c.getLong(c.getColumnIndex("EmpID")));

                    oTaskHour.setDT_Started(c.getLong(c.getColumnIndex("DT_Started")));
                    oTaskHour.setDT_Completed(c.getLong(c.getColumnIndex("DT_Completed")));
                    oTaskHour.setHour(c.getFloat(c.getColumnIndex("Hour")));

                    oTaskHour.setDataStatus(c.getString(c.getColumnIndex("DataStatus")));

                    taskHour.add(oTaskHour);
                } while (c.moveToNext());
            }
        } finally {

            c.close();

        }

        return taskHour;
    }


    /**
     *
     *
     * getAllTaskHour_Task
     *
     *
     * @param tnTaskID
     * @return
     */
    public List<TaskHour> getAllTaskHour_Task(long tnTaskID) {
        List<TaskHour> taskHour = new ArrayList<TaskHour>();

        // Returns every hour entry for one task, newest start first, using the same row mapping as
        // the other readers.
        String selectQuery = "SELECT  * FROM " + TABLE_TASKHOUR
                                                + " WHERE " + COLUMN_TASKID + "=" + tnTaskID
                                                + " ORDER BY " + COLUMN_DT_STARTED + " DESC";


        Cursor c = database.rawQuery(selectQuery, null);


        int  i_DataIndex = -1;

        try {
            // looping through all rows and adding to list
            if (c.moveToFirst()) {
                do {
                    TaskHour oTaskHour = new TaskHour();

                    i_DataIndex = i_DataIndex + 1;

                    oTaskHour.setTaskHourID(c.getLong(c.getColumnIndex("TaskHourID")));

                    oTaskHour.setTaskID(c.getLong(c.getColumnIndex("TaskID")));
                    oTaskHour.setTaskListID(c.getLong(c.getColumnIndex("TaskListID")));

                    oTaskHour.setDataIndex(i_DataIndex);

                    oTaskHour.setNoteID(c.getLong(c.getColumnIndex("NoteID")));
                    oTaskHour.setNoteItemID(c.getLong(c.getColumnIndex("NoteItemID")));
                    oTaskHour.setEmpID(c.getLong(c.getColumnIndex("EmpID")));

                    oTaskHour.setDT_Started(c.getLong(c.getColumnIndex("DT_Started")));
                    oTaskHour.setDT_Completed(c.getLong(c.getColumnIndex("DT_Completed")));
                    oTaskHour.setHour(c.getFloat(c.getColumnIndex("Hour")));

                    oTaskHour.setDataStatus(c.getString(c.getColumnIndex("DataStatus")));

                    taskHour.add(oTaskHour);
                } while (c.moveToNext());
            }
        } finally {

            c.close();

        }

        return taskHour;
    }

    /**
     *
     *  CRUD  - Update Record
     *
     *
     *
     * @param toTaskHour
     * @return
     */
    public int updateTaskHour(TaskHour toTaskHour) {


        ContentValues values = new ContentValues();

        values.put(COLUMN_TASKID       , toTaskHour.getTaskID());
        values.put(COLUMN_TASKLISTID   , toTaskHour.getTaskListID());
        // Every update stores -1 in DataIndex, whatever the object holds. Readers recompute the
        // value from row order in any case.
        values.put(COLUMN_DATAINDEX    , -1);
        values.put(COLUMN_NOTEID       , toTaskHour.getNoteID());
        values.put(COLUMN_NOTEITEMID   , toTaskHour.getNoteItemID());
        values.put(COLUMN_EMPID        , toTaskHour.getEmpID());
        values.put(COLUMN_DT_STARTED   , toTaskHour.getDT_Started());
        values.put(COLUMN_DT_COMPLETED , toTaskHour.getDT_Completed());
        values.put(COLUMN_HOUR         , toTaskHour.getHour());
        // The update also resets DataStatus to an empty string in the row.
        values.put(COLUMN_DATASTATUS   , "");


        // updating row
        return database.update(TABLE_TASKHOUR, values, COLUMN_TASKHOURID + " = ?",
                new String[] { String.valueOf(toTaskHour.getTaskHourID()) });
    }

    /**
     *
     * Save TaskHour
     *
     * @param toTaskHour
     * @return  Returns the Primary Key Value  or  -1 if the insert failed
     */
    public long saveTaskHour(TaskHour toTaskHour){

        long  nTaskHourID = 0;

        // The existence test is by primary key. An object whose ID has no matching row is inserted
        // instead, and it then gets a new ID from AUTOINCREMENT rather than its own, so an object
        // carrying ID 7 with no row 7 comes back with the next free ID.
        if(exists(toTaskHour)== true){
            updateTaskHour(toTaskHour);
            // On the update path the object's existing ID is returned, whether or not the update
            // changed a row.
            nTaskHourID = toTaskHour.getTaskHourID();
        }else{
            nTaskHourID = createTaskHour(toTaskHour);

        }

        return nTaskHourID;
    }



    /**
     *
     *
     * Check the record and change as needed
     * 		If it has an ID and its Status is DELETE then remove it from the Local table
     * 		If it has an ID and any other Status then update
     * 		If it has no ID then Create Record
     *
     * @param taskHour
     * @return
     */
    public long commit_DataStatusChange(TaskHour taskHour) {

        // The object's own ID is returned unless the insert branch replaces it with the new row
        // ID, or -1.
        long   nTaskHourID = taskHour.getTaskHourID();

        // Any ID of 0 or below counts as not yet stored and leads to an insert.
        if(taskHour.getTaskHourID()> 0){
            // The comparison is exact and case-sensitive: only the string "DELETE" removes the
            // row.
            if(taskHour.getDataStatus().equals("DELETE")){
                deleteTaskHour(taskHour.getTaskHourID());
            }else{
                // Any other status causes an update, which also clears DataStatus to an empty
                // string in the table.
                updateTaskHour(taskHour);
            }
        }else{
            nTaskHourID = createTaskHour(taskHour);
        }

        return nTaskHourID;
    }



    /**
     *
     * Check if the Given  taskHour is already in the Database
     *
     * @param toTaskHour
     * @return
     */
    public boolean  exists(TaskHour toTaskHour){


        boolean llRetVal = false;

        // Filters on the primary key, so the result has at most one row.
        String lcSql = "SELECT  * FROM " + TABLE_TASKHOUR + " WHERE " + COLUMN_TASKHOURID + "=" + toTaskHour.getTaskHourID();
        Cursor c = database.rawQuery(lcSql, null);

        if (c!=null) {

            try {

                // A count above zero means a row with this ID is present.
                if (c.getCount() > 0){
                    llRetVal = true;
                }
            } finally
            {
                c.close();
            }
        }


        c.close();

        return llRetVal;
    }


    /**
     *
     * Delete TaskHour on Primary Key
     *
     *
     * @param tnTaskHourID
     */
    public void deleteTaskHour(long tnTaskHourID) {
        // Deleting an ID that does not exist changes nothing and raises no error.
        database.delete(TABLE_TASKHOUR, COLUMN_TASKHOURID + " = ?",
                new String[] { String.valueOf(tnTaskHourID) });
    }


    /**
     *
     *
     * Delete TaskHour on Foreign Key
     *
     * @param tnNoteItemID
     */
    public void deleteTaskHour_NoteItemID(long tnNoteItemID) {
        // Removes every hour row linked to the given note item, not only the first one.
        database.delete(TABLE_TASKHOUR, COLUMN_NOTEITEMID + " = ?",
                new String[] { String.valueOf(tnNoteItemID) });
    }

    /**
     *
     * Delete TaskHour on Foreign Key
     *
     * @param tnTaskListID
     */
    public void deleteTaskHour_TaskListID(long tnTaskListID) {
        // Removes every hour row linked to the given task list.
        database.delete(TABLE_TASKHOUR, COLUMN_TASKLISTID + " = ?",
                new String[] { String.valueOf(tnTaskListID) });
    }

    /**
     *
     * Delete TaskHour on Foreign Key
     *
     * @param tnTaskID
     */
    public void deleteTaskHour_TaskID(long tnTaskID) {
        // Removes every hour row recorded against the given task.
        database.delete(TABLE_TASKHOUR, COLUMN_TASKID + " = ?",
                new String[] { String.valueOf(tnTaskID) });
    }


    /**
     *
     * Delete all the records from the TaskHour table
     *
     */
    public void deleteAllTaskHours() {
        // Deletes rows but keeps the table. Because the key uses AUTOINCREMENT, SQLite keeps its
        // sequence counter, so later inserts continue from the highest ID ever used.
        String lcSql = "DELETE FROM " + TABLE_TASKHOUR;

        database.execSQL(lcSql);
    }

    /**
     *
     *  Create Table
     *
     */
    public void createTable() {
        // Throws SQLException if the table already exists. Callers that cannot be sure should use
        // makeSureTableExists.
        database.execSQL(CREATE_TABLE_TASKHOUR);
    }

    /**
     *
     *  Delete  Table
     *
     */
    public void dropTable() {
        // IF EXISTS means that no error is raised when the table is absent.
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_TASKHOUR);
    }


    /**
     *
     * Check if the given table exists in the db
     *
     * @param db
     * @param tableName
     * @return  returns true if the given table exists else false
     */
    private boolean isTableExists(SQLiteDatabase db, String tableName)
    {
        // A null name, a null connection or a closed connection are all reported as "no table"
        // without running a query.
        if (tableName == null || db == null || !db.isOpen())
        {
            return false;
        }
        // Counts entries of type "table" with the given name in sqlite_master. The name is bound
        // as a parameter.
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?", new String[] {"table", tableName});
        if (!cursor.moveToFirst())
        {
            return false;
        }
        int count = cursor.getInt(0);
        cursor.close();
        return count > 0;
    }


    /**
     *
     * Make Sure Table Exists
     *
     */
    public void makeSureTableExists() {
        // Creates the table only when the sqlite_master check finds none, for example after
        // dropTable has been called on a live connection.
        if(isTableExists(database, TABLE_TASKHOUR)== false){
            createTable();
        }
    }


    /**
     *
     * Get Debug  String - Last Record
     *
     * @return
     */
    public String getDebugString_LastRecord(){
        String lcMsg = "";

        // Without ORDER BY, which row comes last depends on the order in which SQLite scans the
        // table.
        String lcSql = "SELECT * FROM " + TABLE_TASKHOUR;

        Cursor c = database.rawQuery(lcSql, null);

        try {
            // On an empty table the empty message is returned.
            if (!c.moveToLast()) { return lcMsg; }

            for (int i = 0; i < c.getColumnCount(); i++) {
                // Each column becomes a "name=value" line ending in CR LF. getString returns
                // numbers as text.
                lcMsg = lcMsg + c.getColumnName(i) + "=" + c.getString(i) + "\r" + "\n";
            }
        }finally{
            c.close();
        }

        return lcMsg;

    }

    /**
     *
     * Get Debug  String for All The Records
     *
     * @return
     */

    public String getDebugString_AllRecords(){

        String lcMsg = "";

        // This dump reads the in-memory list held through APP.oAddNoteActivity, not the database
        // table.
        if(APP.oAddNoteActivity != null){

            // Reflection lists every field TaskHour declares, including private ones.
            Field[] aFields = TaskHour.class.getDeclaredFields();

            for(TaskHour o: APP.oAddNoteActivity.cData.oData.aTaskHours){
                for ( Field f : aFields ) {
                    try{
                        String cFieldName  = f.getName();
                        // setAccessible is needed to read private fields. Any failure for a field
                        // is caught, and that field is left out of the message.
                        f.setAccessible(true);
                        // Concatenating with "" turns a null field value into the text "null".
                        String cFieldValue = "" + f.get(o);

                        lcMsg = lcMsg + cFieldName + "=" + cFieldValue + "\r" + "\n";

                    }catch(Exception ex){

                    }
                }
                // A dashed line separates one object's fields from the next.
                lcMsg = lcMsg + "----------------------------------------------------" + "\r" + "\n";
            }
        }else{
            // This message is returned when APP.oAddNoteActivity is null.
            lcMsg = "Failed to initialise APP.oAddNoteactivity!!" + "\t" + "\r" + "\n";
        }

        return lcMsg;
    }

}
