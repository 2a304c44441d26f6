/*
 * Stores App records, each holding an expired flag and registration and expiry timestamps, in a
 * single SQLite table and maps rows to and from App objects. The constructor opens the writable
 * database at once, so SQLiteOpenHelper runs onCreate or onUpgrade before any query. Those
 * callbacks and open() all assign the shared database field, which every other method reads, so
 * the constructor must finish before a query runs. saveApp uses exists to choose between an insert
 * and an update keyed by AppID. The single-row readers return a blank App when no row matches.
 */
package com.pelrolin.noteitquick.foundationclasses;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import com.pelrolin.noteitquick.data.App;

import java.util.ArrayList;
import java.util.List;

public class App_FoundationClass extends SQLiteOpenHelper {
	public static final String LOG = App_FoundationClass.class.getName();

	// Database Information
	public static final String DATABASE_NAME = "App";

	// database version
	public static final int DATABASE_VERSION = 1;

	// Table contents
	public static final String TABLE_APP = "App";
	public static final String COLUMN_APPID = "AppID";
	/**
	 * BIT and LONG are not SQLite type names, so by SQLite's affinity rules both columns get
	 * NUMERIC affinity.
	 */
	public static final String COLUMN_EXPIRED = "Expired";
	public static final String COLUMN_DT_REGISTERED = "DT_Registered";
	public static final String COLUMN_DT_EXPIRED = "DT_Expired";

	// Table creation sql statement
	public static final String CREATE_TABLE_APP = "CREATE TABLE " + TABLE_APP
			+ "(" + COLUMN_APPID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT," + COLUMN_EXPIRED
			+ " BIT, " + COLUMN_DT_REGISTERED + " LONG, " + COLUMN_DT_EXPIRED
			+ " LONG)";

	// Database Object
	public SQLiteDatabase database;

    // Application context
    public Context m_Context;

	// allColumns - a string array of all coloumn names in the database table
	private String[] allColumns = { COLUMN_APPID, COLUMN_EXPIRED,
			COLUMN_DT_REGISTERED, COLUMN_DT_EXPIRED };

	/**
	 * getWritableDatabase runs inside the constructor, so the table is created or upgraded here,
	 * and an open failure surfaces to whoever constructs the helper.
	 */
	public App_FoundationClass(Context toContext) {
		super(toContext, DATABASE_NAME, null, DATABASE_VERSION);

        //Save application context
        m_Context = toContext;

		// Initialize the database
		database = this.getWritableDatabase();

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// When called from the constructor, database is still null because getWritableDatabase has
		// not returned yet; assigning db first lets createTable run.
		database = db;

		// Create the App table
		createTable();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The upgrade discards every stored row; the table is rebuilt empty from CREATE_TABLE_APP.
		database = db;

		// Drop the App table if it exists
		dropTable();

		// Recreate the App table
		createTable();
	}

	// Create the App table
	public void createTable() {
		// The statement has no IF NOT EXISTS clause, so it throws SQLException when the table is
		// already there; makeSureTableExists checks before calling it.
		database.execSQL(CREATE_TABLE_APP);
	}

	public void dropTable() {
		// With IF EXISTS the drop does nothing when the table is absent, so onUpgrade can call it
		// unconditionally.
		database.execSQL("DROP TABLE IF EXISTS " + TABLE_APP);
	}

	/**
	 * Check if the table exists in the given database.
	 * 
	 * @return true if it exists, false if it doesn't
	 */

	private boolean isTableExists(SQLiteDatabase db, String tableName) {
		// It stays false when the name or database is null or the database is closed, so callers
		// treat those cases as a missing table.
		boolean isExist = false;
		if (tableName != null && db != null && db.isOpen()) {
			Cursor cursor = db.rawQuery(
					"SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?",
					new String[] { "table", tableName });
			// COUNT(*) always yields one row: 1 when a table named tableName is listed in
			// sqlite_master, 0 when it is not.
			if (cursor.moveToFirst()) {
				int count = cursor.getInt(0);
				cursor.close();
				isExist = (count > 0);
			}
		}
		return isExist;
	}

	public void makeSureTableExists() {
		// Also make sure the table exists
		if (!isTableExists(database, TABLE_APP)) {
			createTable();
		}
	}

	// (Re)open the writable database
	public void open() throws SQLException {
		// If the helper's cached database is still open, SQLiteOpenHelper returns that same
		// instance.
		database = this.getWritableDatabase();
	}

    // CRUD(Create, Read, Update, Delete) operations
    private long createApp(App model) {
        // AppID is left out of the values, so AUTOINCREMENT assigns the next id.
        ContentValues values = new ContentValues();

        values.put(COLUMN_EXPIRED, model.getExpired());
        values.put(COLUMN_DT_REGISTERED, model.getDT_Registered());
        values.put(COLUMN_DT_EXPIRED, model.getDT_Expired());

        // insert returns the new row id, or -1 when the insert fails.
        long id = database.insert(TABLE_APP, null, values);
        return id;
    }

    // --------------------------------------------------------------------------------
    private int updateApp(App model) {

        ContentValues values = new ContentValues();

        values.put(COLUMN_EXPIRED, model.getExpired());
        // The timestamps are stored as their toString text here, whereas createApp passes the
        // values directly.
        values.put(COLUMN_DT_REGISTERED, model.getDT_Registered().toString());
        values.put(COLUMN_DT_EXPIRED, model.getDT_Expired().toString());

        // The result is the number of rows changed, which is 0 when no row has this AppID.
        return database.update(TABLE_APP, values, COLUMN_APPID + " = ?",
                new String[] { String.valueOf(model.getAppID()) });
    }

    // --------------------------------------------------------------------------------
    // Smartsave method, save the current record.
    public long saveApp(App model) {

        long lnRetVal=0;

        // Example: on an empty table, a model with AppID 0 finds no row, so createApp inserts it
        // and returns 1. The model itself is not given that id, so a caller that saves it again
        // must set it from the return value first.
        if (exists(model)) {
            updateApp(model);
            // The update's row count is discarded, and the model's own id is returned instead.
            lnRetVal=model.getAppID();
        } else {
            lnRetVal=createApp(model);
        }

        return(lnRetVal);

    }

    // --------------------------------------------------------------------------------
    // Single App
    public void deleteApp(long AppID) {
        //Delete a single record
        database.delete(TABLE_APP, COLUMN_APPID + " = ?",
                new String[] { String.valueOf(AppID) });
    }

    // --------------------------------------------------------------------------------
    // Delete all records
    public void deleteAllApps() {
        // Only the rows are removed and the table stays. The AUTOINCREMENT counter is not reset,
        // so later inserts keep counting upward from the highest id ever used.
        String lcSql="DELETE FROM " + TABLE_APP;
        database.execSQL(lcSql);
    }

    // --------------------------------------------------------------------------------
    // Retrieve one App
    public App getApp(long AppID) {
        // If no row matches, this App is returned with only its default field values.
        App loApp = new App();

        // AppID is a long, so concatenating it straight into the WHERE clause needs no quoting.
        String lcSql = "SELECT  * FROM " + TABLE_APP + " WHERE " +
                COLUMN_APPID + " = " + AppID;

        Cursor c = database.rawQuery(lcSql, null);
        try{
            if (c != null && c.moveToFirst()){


                // The id comes from the argument, which equals the matched column value.
                loApp.setAppID(AppID);
                // Any positive stored value reads as expired; 0 reads as not expired.
                loApp.setExpired(c.getInt(c.getColumnIndex(COLUMN_EXPIRED)) > 0);
                loApp.setDT_Registered(c.getLong(c.getColumnIndex(COLUMN_DT_REGISTERED)));
                loApp.setDT_Expired(c.getLong(c.getColumnIndex(COLUMN_DT_EXPIRED)));

            }
        } finally {
            c.close();
        }
        return loApp;
    }

    // --------------------------------------------------------------------------------
    // Check if the App exists in the database
    public boolean exists(App model) {
        boolean llRetVal=false;

        // getCount runs the query; any count above 0 means a row with this AppID is stored.
        String lcSql = "SELECT  * FROM " + TABLE_APP + " WHERE " +
                COLUMN_APPID + "=" + model.getAppID();

        Cursor c = database.rawQuery(lcSql, null);
        try {
            if (c != null) {
                if (c.getCount() > 0){
                    llRetVal = true;
                } else {
                    llRetVal =  false;
                }
            }
        } finally {
            c.close();
        }
        return llRetVal;
    }

    // --------------------------------------------------------------------------------
    // Get first record
    public App getFirstRecord(){
        App loApp=new App();

        String lcSql = "SELECT  * FROM " + TABLE_APP + " ORDER BY "+COLUMN_APPID+" ASC";
        Cursor c = database.rawQuery(lcSql, null);
        try{
            if (c != null && c.moveToFirst()){

                // The ascending order makes the first row the one with the lowest AppID.
                loApp.setAppID(c.getLong(c.getColumnIndex(COLUMN_APPID)));
                loApp.setExpired(c.getInt(c.getColumnIndex(COLUMN_EXPIRED)) > 0);
                loApp.setDT_Registered(c.getLong(c.getColumnIndex(COLUMN_DT_REGISTERED)));
                loApp.setDT_Expired(c.getLong(c.getColumnIndex(COLUMN_DT_EXPIRED)));

            }
        } finally {
            c.close();
        }
        return loApp;
    }

    // --------------------------------------------------------------------------------
    // Get last record
    public App getLastRecord(){
        App loApp=new App();

        String lcSql = "SELECT  * FROM " + TABLE_APP + " ORDER BY "+COLUMN_APPID+" DESC";
        Cursor c = database.rawQuery(lcSql, null);
        try {
            if (c != null && c.moveToFirst()){

                // The descending order makes the first row the one with the highest AppID, which
                // is normally the most recently inserted.
                loApp.setAppID(c.getLong(c.getColumnIndex(COLUMN_APPID)));
                loApp.setExpired(c.getInt(c.getColumnIndex(COLUMN_EXPIRED)) > 0);
                loApp.setDT_Registered(c.getLong(c.getColumnIndex(COLUMN_DT_REGISTERED)));
                loApp.setDT_Expired(c.getLong(c.getColumnIndex(COLUMN_DT_EXPIRED)));

            }
        } finally {
            c.close();
        }
        return loApp;
    }

    // --------------------------------------------------------------------------------
    // All Apps
    public List<App> getAllApps() {
        List<App> apps = new ArrayList<App>();

        // There is no ORDER BY, so the list order is whatever SQLite returns. An empty table gives
        // an empty list.
        String lcSql = "SELECT  * FROM " + TABLE_APP;

        Cursor c = database.rawQuery(lcSql, null);

        try {
            if (c.moveToFirst()) {
                do {
                    App loApp = new App();

                    loApp.setAppID(c.getLong(c.getColumnIndex(COLUMN_APPID)));
                    loApp.setExpired(c.getInt(c.getColumnIndex(COLUMN_EXPIRED)) > 0);
                    loApp.setDT_Registered(c.getLong(c.getColumnIndex(COLUMN_DT_REGISTERED)));
                    loApp.setDT_Expired(c.getLong(c.getColumnIndex(COLUMN_DT_EXPIRED)));

                    //Add to list
                    apps.add(loApp);
                } while (c.moveToNext());
            }
        } finally {
            c.close();
        }

        return apps;
    }

    // --------------------------------------------------------------------------------
    // Get total record count
    public int getTotalRecordCount() {
        int lnCount = 0;
        // The count comes from loading the whole result set, not from a COUNT(*) query.
        String lcSql = "SELECT  * FROM " + TABLE_APP;
        Cursor c = database.rawQuery(lcSql, null);
        try {
            lnCount = c.getCount();
        } finally {
            c.close();
        }
        return lnCount;
    }
    // --------------------------------------------------------------------------------
    public void showTotalRecordCount(Context tcContext) {
        int lnCount = getTotalRecordCount();
        Toast.makeText(tcContext, "Total apps=" + lnCount, Toast.LENGTH_SHORT)
                .show();
        // The second toast shows the query text that getTotalRecordCount runs.
        String lcSql = "SELECT  * FROM " + TABLE_APP;
        Toast.makeText(tcContext, "SQL=" + lcSql, Toast.LENGTH_SHORT).show();
    }

    // --------------------------------------------------------------------------------
    // Debug cursor of last record to a string.
    public String getDebugString_LastRecord() {
        String lcMsg="";

        String lcSql = "SELECT * FROM " + TABLE_APP;
        Cursor c = database.rawQuery(lcSql, null);

        try{
            // There is no ORDER BY, so "last" is the final row in SQLite's unspecified result
            // order.
            c.moveToLast();

            for (int i=0; i<c.getColumnCount();i++){

                // getString gives the text form of each column, so numeric columns appear as
                // digits.
                lcMsg+= c.getColumnName(i)+"="+ c.getString(i)+ "\r\n";
            }
        } finally {
            c.close();
        }
        return(lcMsg);
    }
    // --------------------------------------------------------------------------------
    // Debug cursor to a string.
    public String getDebugString_AllRecords() {
        String lcMsg="";

        String lcSql = "SELECT * FROM " + TABLE_APP;
        Cursor c = database.rawQuery(lcSql, null);

        try{

            // The cursor starts before the first row, so moveToNext visits every row. An empty
            // table returns an empty string.
            while (c.moveToNext()) {
                for (int i = 0; i < c.getColumnCount(); i++) {

                    lcMsg += c.getColumnName(i) + "=" + c.getString(i) + "\r\n";
                }
                //Print a line in the debug
                lcMsg += "----------------------------------------------------\r\n";

            }
        } finally {
            c.close();
        }
        return(lcMsg);
    }

}
