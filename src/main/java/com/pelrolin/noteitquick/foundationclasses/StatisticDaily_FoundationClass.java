/*
 * Stores one row of daily usage counters per record in a SQLite table and maps those rows to and
 * from StatisticDaily objects. The constructor opens a writable connection, which creates the
 * table on first use through onCreate and keeps it in the shared database field. Every method then
 * uses that field. saveStatisticDaily chooses between update and insert by first calling exists
 * with the object's id. The getters rebuild objects column by column from cursors, and the debug
 * methods render raw rows as text.
 */
package com.pelrolin.noteitquick.foundationclasses;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.base.Util_Date;
import com.pelrolin.noteitquick.data.StatisticDaily;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StatisticDaily_FoundationClass extends SQLiteOpenHelper {

	public static final String LOG = StatisticDaily_FoundationClass.class
			.getName();

	// Database Version
		public static final int DATABASE_VERSION = 1;

		// Database Name
		public static final String DATABASE_NAME = "StatisticDaily";

		// Statistic table name
		public static final String TABLE_PHONE = "StatisticDaily";

		// Statistic Table - column names
		public static final String COLUMN_STATISTICDAILYID = "StatisticDailyID";
		/**
		 * SQLite gives the declared type LONG numeric affinity, so whole-number values such as
		 * epoch milliseconds are stored as integers; getAllStatisticDailys_LastMonth compares this
		 * column numerically against a millisecond value.
		 */
		public static final String COLUMN_DT_StatisticFor = "DT_StatisticFor";
		public static final String COLUMN_MinutesUsed = "MinutesUsed";
		public static final String COLUMN_Errors = "Errors";
		public static final String COLUMN_NotesAdded =  "NotesAdded";
		public static final String COLUMN_NotesEdited =  "NotesEdited";
		public static final String COLUMN_NotesViewed =  "NotesViewed";
		public static final String COLUMN_NotesDeleted =  "NotesDeleted";
		public static final String COLUMN_NotesSearched =  "NotesSearched";
		
		
		// Statistic table create statement
		public static final String CREATE_TABLE_PHONE = "CREATE TABLE "
				+ TABLE_PHONE + "(" 
				+ COLUMN_STATISTICDAILYID		+ " INTEGER PRIMARY KEY AUTOINCREMENT," 
				+ COLUMN_DT_StatisticFor + " LONG, " 
				+ COLUMN_MinutesUsed	+ " INTEGER, "
				+ COLUMN_Errors			+ " INTEGER, "
				+ COLUMN_NotesAdded		+ " INTEGER, "
				+ COLUMN_NotesEdited	+ " INTEGER, "
				+ COLUMN_NotesViewed	+ " INTEGER, "
				+ COLUMN_NotesDeleted	+ " INTEGER, "
				+ COLUMN_NotesSearched	+ " INTEGER"
				+ ")";

		/**
		 * These counters are static, so one set is shared by every instance of the class and by
		 * any code in the process that reads or changes them; each starts at zero.
		 */
		public static Long DT_StatisticFor=0L;
		public static int MinutesUsed=0;
		public static int Errors=0;
		public static int NotesAdded=0;
		public static int NotesEdited=0;
		public static int NotesDeleted=0;
		public static int NotesViewed=0;
		public static int NotesSearched=0;
		
		
		
		/**
		 * Shared connection used by every query method; set by the constructor, open, onCreate and
		 * onUpgrade.
		 */
		public SQLiteDatabase database;
		public Context m_Context;

		/**
		 * The nine columns in the same order as CREATE_TABLE_PHONE.
		 */
		private String[] allColumns = { COLUMN_STATISTICDAILYID, COLUMN_DT_StatisticFor ,
								COLUMN_MinutesUsed , COLUMN_Errors,
								COLUMN_NotesAdded,COLUMN_NotesEdited, 
								COLUMN_NotesViewed,COLUMN_NotesDeleted,
								COLUMN_NotesSearched};

		/**
		 * getWritableDatabase runs onCreate or onUpgrade when the database file is new or its
		 * version changed, so the table exists once the constructor returns.
		 */
		public StatisticDaily_FoundationClass(Context toContext) {
			super(toContext, DATABASE_NAME, null, DATABASE_VERSION);
			m_Context = toContext;
			database = this.getWritableDatabase();
		}

		/**
		 * The database field is assigned here because this runs inside the constructor's
		 * getWritableDatabase call, before that call has returned and filled the field, and
		 * createTable reads the field.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			database = db;
			// creating required tables
			createTable();
		}

		/**
		 * Rebuilds the table from scratch, so every stored row is lost whenever DATABASE_VERSION
		 * is raised.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			database = db;
			// on upgrade drop older tables
			dropTable();
			// create new tables
			createTable();
		}

		
		
		
		/**
		 * Fails if the table already exists, because the statement has no IF NOT EXISTS;
		 * makeSureTableExists checks first.
		 */
		public void createTable() {
			database.execSQL(CREATE_TABLE_PHONE);
		}

		public void dropTable() {
			database.execSQL("DROP TABLE IF EXISTS " + TABLE_PHONE);
		}

		// check to see if the table has been created or not
		// will return true if it has been created and false if it is not.
		private boolean isTableExists(SQLiteDatabase db, String tableName) {

			// Returns false without querying when the name or connection is null or the connection
			// is closed.
			boolean isExist = false;

			if (tableName != null && db != null && db.isOpen()) {

				// Counts entries in sqlite_master whose type is table and whose name matches; a
				// count of 1 means the table is present.
				Cursor cursor = db
						.rawQuery(
								"SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?",
								new String[] { "table", tableName });

				if (cursor.moveToFirst()) {

					int count = cursor.getInt(0);
					cursor.close();

					if (count > 0) {
						isExist = true;
					}
				}
			}
			return isExist;

		}
		/**
		 * Covers the case where the database file already exists but the table does not, for
		 * example after dropTable, which onCreate would not handle because it runs only for a new
		 * file.
		 */
		public void makeSureTableExists() {
			boolean lbDidTableExist = isTableExists(database, TABLE_PHONE);
			if (!lbDidTableExist) {
				// if the statistics table does not exist then create it
				createTable();
			}
		}

		/**
		 * Reassigns the shared field so callers can get a usable connection again after closing
		 * the helper.
		 */
		public void open() throws SQLException {
			database = this.getWritableDatabase();
		}

		// create a record
		private long createStatisticDaily(StatisticDaily statisticDaily) {
			// The id column is left out, so SQLite assigns the next AUTOINCREMENT id to the new
			// row.
			ContentValues values = new ContentValues();

			values.put(COLUMN_DT_StatisticFor, statisticDaily.getDT_StatisticFor());
			values.put(COLUMN_MinutesUsed, statisticDaily.getMinutesUsed());
			values.put(COLUMN_Errors, statisticDaily.getErrors());
			values.put(COLUMN_NotesAdded, statisticDaily.getNotesAdded());
			values.put(COLUMN_NotesEdited, statisticDaily.getNotesEdited());
			values.put(COLUMN_NotesViewed, statisticDaily.getNotesViewed());
			values.put(COLUMN_NotesDeleted, statisticDaily.getNotesDeleted());
			values.put(COLUMN_NotesSearched, statisticDaily.getNotesSearched());
			
			// insert row
			long statisticID = database.insert(TABLE_PHONE, null, values);
			// The new row id, or -1 if the insert failed; the id is not written back to the
			// StatisticDaily object.
			return statisticID;
		}

		// update a record
		private int updateStatisticDaily(StatisticDaily statisticDaily) {

			// Writes every column except the id, which only selects the row to change.
			ContentValues values = new ContentValues();
			values.put(COLUMN_DT_StatisticFor, statisticDaily.getDT_StatisticFor());
			values.put(COLUMN_MinutesUsed, statisticDaily.getMinutesUsed());
			values.put(COLUMN_Errors, statisticDaily.getErrors());
			values.put(COLUMN_NotesAdded, statisticDaily.getNotesAdded());
			values.put(COLUMN_NotesEdited, statisticDaily.getNotesEdited());
			values.put(COLUMN_NotesViewed, statisticDaily.getNotesViewed());
			values.put(COLUMN_NotesDeleted, statisticDaily.getNotesDeleted());
			values.put(COLUMN_NotesSearched, statisticDaily.getNotesSearched());
			
			// updating row
			return database.update(TABLE_PHONE, values,
					COLUMN_STATISTICDAILYID + " = ?",
					new String[] { String.valueOf(statisticDaily.getStatisticDailyID()) });
		}
	
		// function to create or update based on if exists or not
		public long saveStatisticDaily(StatisticDaily statistic) {
			// Example: on an empty table, an object with id 0 is not found, so it is inserted and
			// 1 is returned. The caller must store that id on the object, or the next save inserts
			// a second row.
			long statisticID;
		    if((exists(statistic))) {
		    	//Record found so update it
		          updateStatisticDaily(statistic);
		          // The row count from the update is discarded; the object's own id is returned
		          // unchanged.
		          statisticID = statistic.getStatisticDailyID();
		   }
		    else {
		          //Record NOT found so create it
		            statisticID=createStatisticDaily(statistic);
		    }
		    return statisticID;
		}
			
		// delete a record
		public void deleteStatisticDaily(long statisticID) {
			// Deleting an id that does not exist changes nothing and raises no error.
			database.delete(TABLE_PHONE, COLUMN_STATISTICDAILYID + " = ?",
					new String[] { String.valueOf(statisticID) });
		}
		
		//delete all statistics
		public void deleteAllStatisticDailys() {
			// Removes every row but keeps the table. SQLite does not reset the AUTOINCREMENT
			// counter, so later inserts continue from the highest id used before.
			String lcSql = "DELETE FROM "+TABLE_PHONE;
			database.execSQL(lcSql);
		}
		
		
		// Get a single record
		public StatisticDaily getStatisticDaily(long statisticID) {
			// If no row matches, this object is returned as built by the StatisticDaily
			// constructor, so callers cannot tell a missing row from an empty one without checking
			// exists.
			StatisticDaily loStatisticDaily = new StatisticDaily();
			String lcSql = "SELECT  * FROM " + TABLE_PHONE
					+ " WHERE " + COLUMN_STATISTICDAILYID + " = " + statisticID;
			Cursor c = database.rawQuery(lcSql, null);
			if (c != null ) {
				try {
					if ( c.moveToFirst()) {
						// The id is taken from the argument rather than the cursor, since the
						// WHERE clause guarantees they match.
						loStatisticDaily.setStatisticDailyID(statisticID);
						loStatisticDaily.setDT_StatisticFor(c.getLong(c.getColumnIndex(COLUMN_DT_StatisticFor)));			
						loStatisticDaily.setMinutesUsed(c.getInt(c.getColumnIndex(COLUMN_MinutesUsed)));
						loStatisticDaily.setErrors(c.getInt(c.getColumnIndex(COLUMN_Errors)));
						loStatisticDaily.setNotesAdded(c.getInt(c.getColumnIndex(COLUMN_NotesAdded)));
						loStatisticDaily.setNotesDeleted(c.getInt(c.getColumnIndex(COLUMN_NotesDeleted)));
						loStatisticDaily.setNotesEdit(c.getInt(c.getColumnIndex(COLUMN_NotesEdited)));
						loStatisticDaily.setNotesSearched(c.getInt(c.getColumnIndex(COLUMN_NotesSearched)));
						loStatisticDaily.setNotesViewed(c.getInt(c.getColumnIndex(COLUMN_NotesViewed)));							
					}
				}
				finally {
				    c.close();
				}
			}
			return loStatisticDaily;
		}

		//Does the record exist
		public boolean exists(StatisticDaily statistic) {
			// Only the object's id is compared; the other fields may differ from the stored row.
			boolean llRetVal = false;		
			String lcSql = "SELECT  * FROM " + TABLE_PHONE + " WHERE "
					+ COLUMN_STATISTICDAILYID + "="+ statistic.getStatisticDailyID();
			Cursor c = database.rawQuery(lcSql, null);
			if (c != null ) {
				try {
					// getCount runs the query to its end, so any matching row makes this true.
					if ( c.getCount()>0) {
						llRetVal=true;
					}
				}
				finally {
				    c.close();
				}
			}
			return llRetVal;
		}
		
		//get the first record in the table
		public StatisticDaily getFirstRecord() {
			StatisticDaily loStatisticDaily = new StatisticDaily();
			// Ascending id order puts the row with the lowest id first. Because AUTOINCREMENT ids
			// only grow, this is the oldest surviving insert.
			String lcSql = "SELECT  * FROM " + TABLE_PHONE+" ORDER BY "+COLUMN_STATISTICDAILYID+" ASC";
			Cursor c = database.rawQuery(lcSql, null);
			if (c != null ) {
				try {
					if ( c.moveToFirst()) {
						loStatisticDaily.setStatisticDailyID(c.getLong(c.getColumnIndex(COLUMN_STATISTICDAILYID)));
						loStatisticDaily.setDT_StatisticFor(c.getLong(c.getColumnIndex(COLUMN_DT_StatisticFor)));			
						loStatisticDaily.setMinutesUsed(c.getInt(c.getColumnIndex(COLUMN_MinutesUsed)));
						loStatisticDaily.setErrors(c.getInt(c.getColumnIndex(COLUMN_Errors)));
						loStatisticDaily.setNotesAdded(c.getInt(c.getColumnIndex(COLUMN_NotesAdded)));
						loStatisticDaily.setNotesDeleted(c.getInt(c.getColumnIndex(COLUMN_NotesDeleted)));
						loStatisticDaily.setNotesEdit(c.getInt(c.getColumnIndex(COLUMN_NotesEdited)));
						loStatisticDaily.setNotesSearched(c.getInt(c.getColumnIndex(COLUMN_NotesSearched)));
						loStatisticDaily.setNotesViewed(c.getInt(c.getColumnIndex(COLUMN_NotesViewed)));							
					}
				}
				finally {
				    c.close();
				}
			}
			return loStatisticDaily;
		}
		
		//get the last record in the table
		public StatisticDaily getLastRecord() {
			StatisticDaily loStatisticDaily = new StatisticDaily();
			// Descending order puts the highest id first, which is the most recently inserted row.
			// An empty table returns a default object.
			String lcSql = "SELECT  * FROM " + TABLE_PHONE+" ORDER BY "+COLUMN_STATISTICDAILYID+" DESC";
			Cursor c = database.rawQuery(lcSql, null);
			if (c != null ) {
				try {
					if ( c.moveToFirst()) {
						loStatisticDaily.setStatisticDailyID(c.getLong(c.getColumnIndex(COLUMN_STATISTICDAILYID)));
						loStatisticDaily.setDT_StatisticFor(c.getLong(c.getColumnIndex(COLUMN_DT_StatisticFor)));			
						loStatisticDaily.setMinutesUsed(c.getInt(c.getColumnIndex(COLUMN_MinutesUsed)));
						loStatisticDaily.setErrors(c.getInt(c.getColumnIndex(COLUMN_Errors)));
						loStatisticDaily.setNotesAdded(c.getInt(c.getColumnIndex(COLUMN_NotesAdded)));
						loStatisticDaily.setNotesDeleted(c.getInt(c.getColumnIndex(COLUMN_NotesDeleted)));
						loStatisticDaily.setNotesEdit(c.getInt(c.getColumnIndex(COLUMN_NotesEdited)));
						loStatisticDaily.setNotesSearched(c.getInt(c.getColumnIndex(COLUMN_NotesSearched)));
						loStatisticDaily.setNotesViewed(c.getInt(c.getColumnIndex(COLUMN_NotesViewed)));							
					}
				}
				finally {
				    c.close();
				}
			}
			return loStatisticDaily;
		}
		
		
		// get all records
		public List<StatisticDaily> getAllStatisticDailys() {
			// The query has no ORDER BY, so the list follows SQLite's row order. An empty table
			// gives an empty list.
			List<StatisticDaily> statistics = new ArrayList<StatisticDaily>();
			String lcSql = "SELECT  * FROM " + TABLE_PHONE;
			Cursor c = database.rawQuery(lcSql, null);
			try {
				// looping through all rows and adding to list
				if (c.moveToFirst()) {
					do {
						StatisticDaily loStatisticDaily = new StatisticDaily();
						loStatisticDaily.setStatisticDailyID(c.getLong(c.getColumnIndex(COLUMN_STATISTICDAILYID)));
						loStatisticDaily.setDT_StatisticFor(c.getLong(c.getColumnIndex(COLUMN_DT_StatisticFor)));			
						loStatisticDaily.setMinutesUsed(c.getInt(c.getColumnIndex(COLUMN_MinutesUsed)));
						loStatisticDaily.setErrors(c.getInt(c.getColumnIndex(COLUMN_Errors)));
						loStatisticDaily.setNotesAdded(c.getInt(c.getColumnIndex(COLUMN_NotesAdded)));
						loStatisticDaily.setNotesDeleted(c.getInt(c.getColumnIndex(COLUMN_NotesDeleted)));
						loStatisticDaily.setNotesEdit(c.getInt(c.getColumnIndex(COLUMN_NotesEdited)));
						loStatisticDaily.setNotesSearched(c.getInt(c.getColumnIndex(COLUMN_NotesSearched)));
						loStatisticDaily.setNotesViewed(c.getInt(c.getColumnIndex(COLUMN_NotesViewed)));							
						// adding to list
						statistics.add(loStatisticDaily);
					} while (c.moveToNext());
				}
			}
			finally {
			    c.close();
			}
			return statistics;
		}
			
		// get the last month's records
		public List<StatisticDaily> getAllStatisticDailys_LastMonth() {
			List<StatisticDaily> statistics = new ArrayList<StatisticDaily>();
			// The cutoff is the date Util_Date.Date_AddMonths returns for the current time and -1.
			// getTime converts it to milliseconds since the epoch.
			Date dStartDate_LastMonth=Util_Date.Date_AddMonths(new Date(), -1);
			// Keeps rows whose DT_StatisticFor is at or after the cutoff. The comparison works
			// only if that column holds epoch milliseconds.
			String lcSql = "SELECT  * FROM " + TABLE_PHONE+" WHERE "+COLUMN_DT_StatisticFor+" >= ?";
			Cursor c = database.rawQuery(lcSql, new String[] { String.valueOf(dStartDate_LastMonth.getTime()) });
			try {
				// looping through all rows and adding to list
				if (c.moveToFirst()) {
					do {
						StatisticDaily loStatisticDaily = new StatisticDaily();
						loStatisticDaily.setStatisticDailyID(c.getLong(c.getColumnIndex(COLUMN_STATISTICDAILYID)));
						loStatisticDaily.setDT_StatisticFor(c.getLong(c.getColumnIndex(COLUMN_DT_StatisticFor)));			
						loStatisticDaily.setMinutesUsed(c.getInt(c.getColumnIndex(COLUMN_MinutesUsed)));
						loStatisticDaily.setErrors(c.getInt(c.getColumnIndex(COLUMN_Errors)));
						loStatisticDaily.setNotesAdded(c.getInt(c.getColumnIndex(COLUMN_NotesAdded)));
						loStatisticDaily.setNotesDeleted(c.getInt(c.getColumnIndex(COLUMN_NotesDeleted)));
						loStatisticDaily.setNotesEdit(c.getInt(c.getColumnIndex(COLUMN_NotesEdited)));
						loStatisticDaily.setNotesSearched(c.getInt(c.getColumnIndex(COLUMN_NotesSearched)));
						loStatisticDaily.setNotesViewed(c.getInt(c.getColumnIndex(COLUMN_NotesViewed)));							
						// adding to list
						statistics.add(loStatisticDaily);
					} while (c.moveToNext());
				}
			}
			finally {
			    c.close();
			}
			return statistics;
		}
	
		
		/**
		 * Loads every row just to count them; getCount walks the whole result.
		 */
		public int getTotalRecordCount() {
			String lcSql = "SELECT  * FROM " + TABLE_PHONE;
			Cursor c = database.rawQuery(lcSql, null);
			try {
				// The count is computed before the finally block closes the cursor, so the return
				// value is unaffected by the close.
				return c.getCount();
			}
			finally {
			    c.close();
			}
		}
		
		
		/**
		 * Shows two short toasts, first the row count and then the query text. Toast needs a
		 * thread with a Looper, normally the UI thread.
		 */
		public void showTotalRecordCount(Context context) {
			int lnCount=this.getTotalRecordCount();
			

			Toast.makeText(context, "Total statistics=" + lnCount,
					Toast.LENGTH_SHORT).show();
		
			String lcSql = "SELECT  * FROM " + TABLE_PHONE;
			Toast.makeText(context, "SQL=" + lcSql,
					Toast.LENGTH_SHORT).show();
		
		}
	
		
		/**
		 * Returns an empty string when the table has no rows, because moveToLast fails and the
		 * loop is skipped.
		 */
		public String getDebugString_LastRecord() {
			String lcMsg="";
			
			String lcSql = "SELECT * FROM "+TABLE_PHONE;		
			Cursor c = database.rawQuery(lcSql, null);
			try {
					// The query has no ORDER BY, so the last row in SQLite's order is the one
					// printed, rather than the highest id.
					if (c.moveToLast())
					for (int i=0;i<c.getColumnCount();i++) {
						// getString renders every column as text, so numbers appear in decimal.
						// Each column takes its own line, for example StatisticDailyID=3 followed
						// by CRLF.
						lcMsg=lcMsg+c.getColumnName(i)+ "="+c.getString(i)+ "\r\n";
					}
					return lcMsg;
			}
			finally {
			    c.close();
			}
		}
			
			
			public String getDebugString_AllRecords() {
				String lcMsg="";
				
				String lcSql = "SELECT * FROM "+TABLE_PHONE;		
				Cursor c = database.rawQuery(lcSql, null);
				try {
					// The first line reports the app's status from APP.oApp before any rows are
					// listed.
					lcMsg=lcMsg+ (APP.oApp.getExpired() ? "Expired" : "Trial\r\n");
					// A new cursor starts before the first row, so moveToNext visits every row,
					// and the loop never runs on an empty table.
					while (c.moveToNext()) {
						for (int i=0;i<c.getColumnCount();i++) {
							lcMsg=lcMsg+c.getColumnName(i)+ "="+c.getString(i)+ "\r\n";
						}
						// A dashed separator follows each row's block of column lines.
						lcMsg=lcMsg+"----------------------------------------------------\r\n";
					}
					return lcMsg;
				}
				finally {
				    c.close();
				}
			}
				
}
