package com.pelrolin.noteitquick.foundationclasses;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.data.NoteAudio;

import java.lang.reflect.Field;

/**
 * Helper for the NoteAudio table in the "Note" database file. onCreate runs only when that file is
 * first created.
 */
public class NoteAudio_FoundationClass extends SQLiteOpenHelper {

	public static final String LOG = NoteAudio_FoundationClass.class.getName();

	// Database Information
	public static final String DATABASE_NAME = "Note";

	// database version
	public static final int DATABASE_VERSION = 1;

	// Table contents
	public static final String TABLE_NOTEAUDIO = "NoteAudio";

	public static final String COLUMN_NOTEAUDIOID = "NoteAudID";
	public static final String COLUMN_DATAINDEX = "DataIndex";
	public static final String COLUMN_NOTEID = "NoteID";
	public static final String COLUMN_AUDIOID = "AudioID";
	public static final String COLUMN_FILENAME = "FileName";

	// Table creation sql statement
	public static final String CREATE_TABLE_NOTEAUDIO = "CREATE TABLE " + TABLE_NOTEAUDIO
			+ "(" + COLUMN_NOTEAUDIOID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ COLUMN_DATAINDEX + " INTEGER,"
			+ COLUMN_NOTEID + " INTEGER,"
			+ COLUMN_AUDIOID + " INTEGER, "
			+ COLUMN_FILENAME + " STRING)";


	// Database Object
	public SQLiteDatabase database;

	public Context m_Context;

	// allColumns - a string array of all coloumn names in the database table
	private String[] allColumns = { COLUMN_NOTEAUDIOID, COLUMN_DATAINDEX, COLUMN_NOTEID, COLUMN_AUDIOID, COLUMN_FILENAME };

	public NoteAudio_FoundationClass(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

		m_Context = context;

		// Initialize the database
		database = this.getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Set before createTable, because the field is still null during the constructor's
		// getWritableDatabase call.
		database=db;

		// Create the NoteAudio table
		createTable();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		database=db;

		// Drop the NoteAudio table if it exists
		dropTable();

		// Recreate the NoteAudio table
		createTable();
	}

	// (Re)open the writable database
	public void open() throws SQLException {
		database = this.getWritableDatabase();
	}

	// Create the NoteAudio table
	public void createTable () {
		database.execSQL(CREATE_TABLE_NOTEAUDIO);
	}

	public void dropTable () {
		database.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTEAUDIO);
	}

	/**
	 * Check if the table exists in the given database.
	 *
	 * @return true if it exists, false if it doesn't
	 */
	private boolean isTableExists(SQLiteDatabase db, String tableName) {
		boolean isExist = false;
		if (tableName != null && db != null && db.isOpen()) {
			Cursor cursor = db.rawQuery(
					"SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?",
					new String[] { "table", tableName });
			if (cursor.moveToFirst()) {
				int count = cursor.getInt(0);
				cursor.close();
				isExist = (count > 0);
			}
		}
		return isExist;
	}

	/**
	 * Creates the table when the "Note" file already existed without it, a case onCreate never
	 * handles.
	 */
	public void makeSureTableExists() {
		//Also make sure the table exists
		if (!isTableExists(database, TABLE_NOTEAUDIO))
		{
			createTable();
		}
	}

	// --------------------------------------------------------------------------------
	// Delete or empty table records
	public void deleteAllNoteAudios() {
		String lcSql="DELETE FROM " + TABLE_NOTEAUDIO;
		database.execSQL(lcSql);
	}

	// --------------------------------------------------------------------------------
	// Debug cursor of last record to a string.
	public String getDebugString_LastRecord() {
		String lcMsg="";

		String lcSql = "SELECT * FROM " + TABLE_NOTEAUDIO;
		Cursor c = database.rawQuery(lcSql, null);

		try{
			if (c.moveToLast())

			for (int i=0; i<c.getColumnCount();i++){

				lcMsg+= c.getColumnName(i)+"="+ c.getString(i)+ "\r\n";
			}
		} finally {
			c.close();
		}
		return(lcMsg);
	}


	// Debug the in-memory note audios of the add-note activity to a string.
	public String getDebugString_AllRecords() {

		String lcMsg="";

		// Reads the in-memory list of the add-note activity, not the table. Without that activity
		// only a message is returned.
		if (APP.oAddNoteActivity != null) {

			// Only fields declared in NoteAudio itself are listed, not inherited ones.
			Field[] aFields = NoteAudio.class.getDeclaredFields();

			for (NoteAudio o : APP.oAddNoteActivity.cData.oData.aNoteAudios) {

				for (Field f : aFields) {
					try {
						String cFieldName = f.getName();
						// Lets private fields be read. A field that still fails is skipped by the
						// empty catch, and the rest are printed.
						f.setAccessible(true);
						// Concatenating with "" turns a null field value into the text "null".
						String cFieldValue = "" + f.get(o);

						lcMsg += cFieldName + "=" + cFieldValue + "\r\n";
					} catch (Exception e) {

					}
				}
				//Print a line in the debug
				lcMsg += "----------------------------------------------------\r\n";
			}
		} else {
			lcMsg += "Failed to initialise APP.oAddNoteactivity!!"+"\t\r\n";
		}

		return(lcMsg);
	}
}
