/*
 * Keeps links between a tag ID and a project ID in a TagProject table, held in its own SQLite
 * database named TagProject and opened through SQLiteOpenHelper. The constructor opens a writable
 * database, and the first time the file is made that runs onCreate to build an empty table. Rows
 * are saved through saveTagProject, which updates when exists finds the row's ID and inserts
 * otherwise. The list methods read whole rows back ordered by row ID, either all rows or only
 * those for one tag, and every method works on the shared database field.
 */
package com.pelrolin.noteitquick.foundationclasses;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelrolin.noteitquick.classes.Note_Class;
import com.pelrolin.noteitquick.data.TagProject;

import java.util.ArrayList;
import java.util.List;

public class TagProject_FoundationClass extends SQLiteOpenHelper
{
	public static final String LOG = TagProject_FoundationClass.class.getName();

	// Database Version
	public static final int 	DATABASE_VERSION = 1;
	// Database Name
	public static final String 	DATABASE_NAME = "TagProject";
	// Table Names
	public static final String 	TABLE_TAGPROJECT = "TagProject";
	// Table Columns names
	public static final String 	COLUMN_TAGPROJECTID = "TagProjectID";
	public static final String 	COLUMN_TAGID = "TagID";
	public static final String 	COLUMN_PROJECTID = "ProjectID";

	public SQLiteDatabase 		database;
	public Context 				m_Context;
	private String[] 			allColumns = { COLUMN_TAGPROJECTID,
											   COLUMN_TAGID, 
											   COLUMN_PROJECTID};


	// Database creation sql statement
	public  static final String CREATE_TABLE_TAGPROJECT = "CREATE TABLE "
														  + TABLE_TAGPROJECT + "(" 
														  + COLUMN_TAGPROJECTID 	+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
														  + COLUMN_TAGID 			+ " INTEGER, " // foreign key reference
														  + COLUMN_PROJECTID 		+ " INTEGER " // foreign key reference
														  + ")"; 

	// Class constructor
	public TagProject_FoundationClass(Context toContext)
	{
		// getWritableDatabase opens or creates the file, and on first creation it calls onCreate
		// before returning, so the table exists once construction finishes.
		super(toContext, DATABASE_NAME, null, DATABASE_VERSION);
		m_Context = toContext;
		database = getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// database is assigned here first because the constructor's own assignment happens only
		// after getWritableDatabase has returned.
		database = db;
		createTable();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Dropping and recreating discards every tag-project link, and no rows are written back.
		database = db;
		// on upgrade drop existing tables
		dropTable();

		// create new table
		createTable();
	}

	public void open() throws SQLException
	{
		database = getWritableDatabase();
	}

	public long createTagProject(TagProject tagProject)
	{
		ContentValues values = new ContentValues();
		// Only the two link columns are written; TagProjectID comes from AUTOINCREMENT and is
		// returned by insert, or -1 on failure. The schema has no unique constraint, so the same
		// tag and project pair can be stored more than once.
		values.put(COLUMN_TAGID, 		tagProject.getTagID());
		values.put(COLUMN_PROJECTID, 	tagProject.getProjectID());

		// insert row
		long tagProjectid = database.insert(TABLE_TAGPROJECT, null, values);

		return tagProjectid;
	}

	public List<TagProject> getAllTagProjects()
	{
		List<TagProject> tagProjects = new ArrayList<TagProject>();
		// Sorting by TagProjectID, an AUTOINCREMENT key, returns rows in the order they were
		// inserted. An empty table yields an empty list.
		String selectQuery = "SELECT  * FROM " + TABLE_TAGPROJECT + " ORDER BY " + COLUMN_TAGPROJECTID;

		Cursor c = database.rawQuery(selectQuery, null);
		try
		{
			// looping through all rows and adding to list
			if (c.moveToFirst())
			{
				do
				{
					TagProject tagProject = new TagProject();
					tagProject.setTagProjectID(c.getLong(c.getColumnIndex(COLUMN_TAGPROJECTID)));
					tagProject.setTagID(c.getLong(c.getColumnIndex(COLUMN_TAGID)));
					tagProject.setProjectID(c.getLong(c.getColumnIndex(COLUMN_PROJECTID)));

					// adding to List
					tagProjects.add(tagProject);
				} while (c.moveToNext());
			}
		}
		finally
		{
			c.close();
		}

		return tagProjects;
	}

	public List<TagProject> getAllTagProjects_Tag(long tnTagID)
	{
		List<TagProject> tagProjects = new ArrayList<TagProject>();
		// tnTagID is concatenated into the SQL as a number, and only rows linked to that tag come
		// back, in row-ID order. A tag with no links yields an empty list.
		String selectQuery = "SELECT  * FROM " + TABLE_TAGPROJECT + " WHERE " + COLUMN_TAGID + "=" + tnTagID + " ORDER BY " + COLUMN_TAGPROJECTID;
		Cursor c = database.rawQuery(selectQuery, null);

		try
		{
			// looping through all rows and adding to list
			if (c.moveToFirst())
			{
				do
				{
					TagProject tagProject = new TagProject();
					tagProject.setTagProjectID(c.getLong(c.getColumnIndex(COLUMN_TAGPROJECTID)));
					tagProject.setTagID(c.getLong(c.getColumnIndex(COLUMN_TAGID)));
					tagProject.setProjectID(c.getLong(c.getColumnIndex(COLUMN_PROJECTID)));

					// adding to list
					tagProjects.add(tagProject);
				} while (c.moveToNext());
			}
		}
		finally
		{
			c.close();
		}

		return tagProjects;
	}

	public int updateTagProject(TagProject tagProject)
	{
		ContentValues values = new ContentValues();
		// Rewrites both link columns of the row whose TagProjectID matches and returns the number
		// of rows changed, which is 0 when no such row exists.
		values.put(COLUMN_TAGID, 		tagProject.getTagID());
		values.put(COLUMN_PROJECTID, 	tagProject.getProjectID());

		// updating row
		return database.update(TABLE_TAGPROJECT, values, COLUMN_TAGPROJECTID + " = ?", new String[] { String.valueOf(tagProject.getTagProjectID()) });
	}

	public long saveTagProject(TagProject tagProject)
	{
		long nTagProjectID = 0;
		// An existing ID keeps its row and returns that same ID. Otherwise the newly inserted ID
		// is returned, so the object must be given that ID before a later save, or a second row is
		// created.
		if (exists(tagProject))
		{
			updateTagProject(tagProject);
			nTagProjectID = tagProject.getTagProjectID();
		}
		else
		{
			nTagProjectID = createTagProject(tagProject);		
		}

		return nTagProjectID;
	}

	public boolean exists(TagProject tagProject)
	{
		boolean llRetVal = false;
		// The check only asks whether any row carries the object's TagProjectID; that ID is
		// concatenated into the SQL as a number.
		String lcSql = "SELECT  * FROM " + TABLE_TAGPROJECT + " WHERE " + COLUMN_TAGPROJECTID + "=" + tagProject.getTagProjectID();
		Cursor c = database.rawQuery(lcSql, null);

		if (c != null)
		{
			try
			{
				if (c.getCount() > 0)
				{
					llRetVal = true;
				}
			}
			finally
			{
				c.close();
			}

		}
		c.close();

		return llRetVal;
	}

	public void deleteTagProject(TagProject tagProject, boolean should_delete_all_task_notes)
	{
		new Note_Class(m_Context);

		// Removes only the link row with this TagProjectID; the tag and project it points to are
		// not touched.
		database.delete(TABLE_TAGPROJECT, COLUMN_TAGPROJECTID + " = ?", new String[] { String.valueOf(tagProject.getTagProjectID()) });
	}

	public TagProject getTagProject(long tagProjectid)
	{
		TagProject TagProject = new TagProject();
		String lcSql = "SELECT  * FROM " + TABLE_TAGPROJECT + " WHERE " + COLUMN_TAGPROJECTID + " = " + tagProjectid;


		Cursor c = database.rawQuery(lcSql, null);
		if (c != null)
		{
			try
			{
				// When a row matches, all three fields are copied from it. When nothing matches,
				// the returned object is the newly built TagProject.
				c.moveToFirst();
				if (c != null  && c.getCount() > 0)
				{
					TagProject.setTagProjectID(tagProjectid);

					TagProject.setTagProjectID(c.getLong(c.getColumnIndex(COLUMN_TAGPROJECTID)));
					TagProject.setTagID(c.getLong(c.getColumnIndex(COLUMN_TAGID)));
					TagProject.setProjectID(c.getLong(c.getColumnIndex(COLUMN_PROJECTID)));
				}
			}
			finally
			{
				c.close();
			}

		}
		c.close();
		return TagProject;
	}

	public void createTable()
	{
		// There is no IF NOT EXISTS clause, so this runs only from onCreate, after dropTable in
		// onUpgrade, or once makeSureTableExists has found the table missing. Unlike the category
		// table, no rows are seeded.
		database.execSQL(CREATE_TABLE_TAGPROJECT);
	}

	public void dropTable()
	{
		database.execSQL("DROP TABLE IF EXISTS " + TABLE_TAGPROJECT);
	}

	private boolean isTableExists(SQLiteDatabase db, String tableName)
	{
		boolean lbRetVal = false;

		// Asks sqlite_master how many table entries carry this name. A null name, a null database
		// or a closed database returns false without running any query.
		if (tableName != null && db != null && db.isOpen())
		{
			Cursor cursor = db.rawQuery(
					"SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?",
					new String[] { "table", tableName });
			if (cursor.moveToFirst())
			{
				int count = cursor.getInt(0);
				cursor.close();
				if (count > 0)
				{
					lbRetVal = true;
				}
			}


		}

		return lbRetVal;
	}

	public void makeSureTableExists()
	{
		// onCreate does not run for a database file that already exists, so a file missing this
		// table gets it from this check.
		if (!isTableExists(database, TABLE_TAGPROJECT))
		{
			// Table does not exist, create it.
			createTable();
		}
	}
	
	public String getDebugString_LastRecord()
	{
		String lcMsg = "";
		String lcSql = "SELECT * FROM "+TABLE_TAGPROJECT;

		Cursor c = database.rawQuery(lcSql, null);
		try
		{
			// Only the last row is printed, as one column=value line per column ending in CR LF.
			// An empty table leaves the message empty.
			if (c.moveToLast())
			for (int i=0;i<c.getColumnCount();i++)
			{
				lcMsg = lcMsg + c.getColumnName(i) + "=" + c.getString(i) + "\r\n";
			}
		}
		finally
		{
			c.close();
		}

		return lcMsg;
	}

	public String getDebugString_AllRecords()
	{
		String lcMsg = "";
		String lcSql = "SELECT * FROM "+TABLE_TAGPROJECT;

		Cursor c = database.rawQuery(lcSql, null);
		try
		{
			// moveToNext from the starting position before the first row visits every row, and
			// each row's lines end with a dashed separator.
			while(c.moveToNext())
			{
				for (int i=0;i<c.getColumnCount();i++)
				{
					lcMsg = lcMsg + c.getColumnName(i) + "=" + c.getString(i) + "\r\n";
				}
				lcMsg = lcMsg + "----------------------------------------------------" + "\r\n";
			}
		}
		finally
		{
			c.close();
		}

		return lcMsg;
	}
}
