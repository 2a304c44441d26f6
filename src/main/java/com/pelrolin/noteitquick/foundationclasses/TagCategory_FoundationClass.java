/*
 * Stores tag categories in a TagCategory table inside the SQLite database named Note, which it
 * opens through SQLiteOpenHelper. When the helper is built with a context it opens a writable
 * database. The first time the file is created, onCreate builds the table and seeds default
 * categories through saveTagCategory. saveTagCategory chooses between insert and update by asking
 * exists whether a row with the object's ID is present. Every query and write goes through the
 * shared database field, so the constructor, open() or a create or upgrade callback must set it
 * before any other method runs. Deleting a category can first remove the notes filed under it
 * through Note_Class.
 */
package com.pelrolin.noteitquick.foundationclasses;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.pelrolin.noteitquick.classes.Note_Class;
import com.pelrolin.noteitquick.data.Note;
import com.pelrolin.noteitquick.data.TagCategory;

import java.util.ArrayList;
import java.util.List;

public class TagCategory_FoundationClass extends SQLiteOpenHelper
{
	public static final String LOG = TagCategory_FoundationClass.class.getName();

	// Database Version
	public static final int 	DATABASE_VERSION = 1;
	// Database Name
	public static final String 	DATABASE_NAME = "Note";
	// Table Names
	public static final String 	TABLE_TAGCATEGORY = "TagCategory";
	// Table Columns names
	public static final String 	COLUMN_TAGCATEGORYID = "TagCategoryID";
	public static final String 	COLUMN_TAGCATEGORY = "TagCategory";
	public static final String 	COLUMN_DATAINDEX = "DataIndex";
	public static final String 	COLUMN_DATASTATUS = "DataStatus";

	public SQLiteDatabase 		database;
	public Context 				m_Context;
	private String[] 			allColumns = { COLUMN_TAGCATEGORYID, COLUMN_TAGCATEGORY, COLUMN_DATAINDEX, COLUMN_DATASTATUS };

	// Database creation sql statement
	public  static final String CREATE_TABLE_TAGCATEGORY = "CREATE TABLE "
														  + TABLE_TAGCATEGORY 	+ "(" 
														  + COLUMN_TAGCATEGORYID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
														  + COLUMN_TAGCATEGORY 	+ " NVARCHAR(255),"
														  + COLUMN_DATAINDEX 	+ " INTEGER,"
														  + COLUMN_DATASTATUS 	+ " NVARCHAR(20)"
														  + ")"; 

	// Class constructor
	public TagCategory_FoundationClass(Context toContext)
	{
		// getWritableDatabase opens or creates the file, and on first creation it runs onCreate
		// before it returns, so the table and its seed rows exist once construction finishes. With
		// a null context nothing is opened, and database stays null until open() assigns it.
		super(toContext, DATABASE_NAME, null, DATABASE_VERSION);
		if (toContext != null)
		{
			m_Context = toContext;
			database  = getWritableDatabase();
			Log.i("DATABASE", "Path="+database.getPath());
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// The constructor assigns database only after getWritableDatabase returns, so it is set
		// here first; createTable and the seeding it triggers both rely on this field.
		database = db;
		createTable();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Dropping and recreating discards every stored category, and createTable then seeds the
		// defaults again through createStandardData.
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

	public long createTagCategory(TagCategory tagCategory)
	{
		ContentValues values = new ContentValues();
		values.put(COLUMN_TAGCATEGORY,		tagCategory.getTagCategory());
		// TagCategoryID is generated by AUTOINCREMENT, so a new row's ID is known only from what
		// insert returns, which is -1 if SQLite rejects the row. Every new row gets DataIndex -1
		// whatever the object holds.
		values.put(COLUMN_DATAINDEX,		-1);
		values.put(COLUMN_DATASTATUS,		"");

		// insert row
		long tagCategoryid = database.insert(TABLE_TAGCATEGORY, null, values);

		return tagCategoryid;
	}

	public List<TagCategory> getAllTagCategorys()
	{
		List<TagCategory> tagCategorys = new ArrayList<TagCategory>();
		// Reads every row with no filter and no ORDER BY, looking up each column by name so that
		// all four fields are filled. An empty table yields an empty list.
		String selectQuery = "SELECT  * FROM " + TABLE_TAGCATEGORY;

		Cursor c = database.rawQuery(selectQuery, null);
		
		try
		{
			// looping through all rows and adding to list
			if (c.moveToFirst())
			{
				do
				{
					TagCategory tagCategory = new TagCategory();
					tagCategory.setTagCategoryID(c.getLong(c.getColumnIndex(COLUMN_TAGCATEGORYID)));
					tagCategory.setTagCategory(c.getString(c.getColumnIndex(COLUMN_TAGCATEGORY)));
					tagCategory.setDataIndex(c.getInt(c.getColumnIndex(COLUMN_DATAINDEX)));
					tagCategory.setDataStatus(c.getString(c.getColumnIndex(COLUMN_DATASTATUS)));

					// adding to list
					tagCategorys.add(tagCategory);
				} while (c.moveToNext());
			}
		}
		finally
		{
			c.close();
		}

		return tagCategorys;
	}

	public int updateTagCategory(TagCategory tagCategory)
	{
		ContentValues values = new ContentValues();
		values.put(COLUMN_TAGCATEGORY,		tagCategory.getTagCategory());
		// DataIndex is reset to -1 on every update whatever the object carries, while the name and
		// DataStatus come from the object. Returns the number of rows changed, which is 0 when no
		// row has that ID.
		values.put(COLUMN_DATAINDEX,		-1);
		values.put(COLUMN_DATASTATUS,		tagCategory.getDataStatus());

		// updating row
		return database.update(TABLE_TAGCATEGORY, values, COLUMN_TAGCATEGORYID + " = ?", new String[] { String.valueOf(tagCategory.getTagCategoryID()) });
	}

	public long saveTagCategory(TagCategory tagCategory)
	{
		long nTagCategoryID = 0;
		// If a row with this ID exists, that row is updated and the same ID returned. Otherwise a
		// new row is inserted and its generated ID returned, so saving the same object again
		// inserts a second row unless its ID is first set to that value.
		if (exists(tagCategory))
		{
			updateTagCategory(tagCategory);
			nTagCategoryID = tagCategory.getTagCategoryID();
		}
		else
		{
			nTagCategoryID = createTagCategory(tagCategory);
		}

		return nTagCategoryID;
	}

	public boolean exists(TagCategory tagCategory)
	{
		boolean llRetVal = false;
		// The ID is concatenated into the SQL as a number, and the only question asked is whether
		// any row carries it.
		String lcSql = "SELECT  * FROM " + TABLE_TAGCATEGORY + " WHERE " + COLUMN_TAGCATEGORYID + "=" + tagCategory.getTagCategoryID();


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

	public void deleteTagCategory(TagCategory tagCategory, boolean should_delete_all_tagCategory_notes)
	{

		// With the flag set, each note that getAllNotesByTag returns for this category's ID is
		// deleted one at a time through Note_Class before the category row itself is removed. With
		// the flag off, those notes are left in place.
		Note_Class cNote = new Note_Class(this.m_Context);

		if (should_delete_all_tagCategory_notes)
		{
			List<Note> allTagNotes = cNote.getAllNotesByTag(tagCategory.getTagCategoryID());
			for (Note oNote : allTagNotes )
			{
				cNote.deleteNote(oNote.getNoteID(),  this.m_Context);
			}
		}

		// now delete the tagCategory
		database.delete(TABLE_TAGCATEGORY, COLUMN_TAGCATEGORYID + " = ?", new String[] { String.valueOf(tagCategory.getTagCategoryID()) });
	}

	public TagCategory getTagCategory(long tagCategoryID)
	{
		TagCategory loTagCategory = new TagCategory();
		// Always returns an object. When no row matches, it is the freshly built TagCategory. When
		// a row matches, only the ID and the name are filled, not DataIndex or DataStatus.
		String lcSql = "SELECT  * FROM " + TABLE_TAGCATEGORY + " WHERE " + COLUMN_TAGCATEGORYID + " = " + tagCategoryID;


		Cursor c = database.rawQuery(lcSql, null);
		if (c != null)
		{

			try
			{
				// Populate loTagCategory from the query
				c.moveToFirst();
				if (c.getCount() > 0)
				{
					loTagCategory.setTagCategoryID(tagCategoryID);
					loTagCategory.setTagCategory(c.getString(c.getColumnIndex(COLUMN_TAGCATEGORY)));
				}
			}
			finally
			{
				c.close();
			}

		}
		c.close();

		return loTagCategory;
	}

	public void createTable()
	{
		// The CREATE TABLE has no IF NOT EXISTS clause, so it is called only where the table is
		// known to be absent: in onCreate, after dropTable, or after makeSureTableExists finds it
		// missing. It always seeds the defaults afterwards.
		database.execSQL(CREATE_TABLE_TAGCATEGORY);

		createStandardData();
	}

	public void createStandardData()
	{
		// Seeds seven categories in a fixed order, Project, Who, What, When, Where, Why and How,
		// each built as a new object and passed through saveTagCategory.
		TagCategory oTagCategory = new TagCategory();
		oTagCategory.setTagCategory("Project");
		saveTagCategory(oTagCategory);

		oTagCategory = new TagCategory();
		oTagCategory.setTagCategory("Who");
		saveTagCategory(oTagCategory);

		oTagCategory = new TagCategory();
		oTagCategory.setTagCategory("What");
		saveTagCategory(oTagCategory);

		oTagCategory = new TagCategory();
		oTagCategory.setTagCategory("When");
		saveTagCategory(oTagCategory);

		oTagCategory = new TagCategory();
		oTagCategory.setTagCategory("Where");
		saveTagCategory(oTagCategory);

		oTagCategory = new TagCategory();
		oTagCategory.setTagCategory("Why");
		saveTagCategory(oTagCategory);

		oTagCategory = new TagCategory();
		oTagCategory.setTagCategory("How");
		saveTagCategory(oTagCategory);
	}

	public void dropTable()
	{
		database.execSQL("DROP TABLE IF EXISTS " + TABLE_TAGCATEGORY);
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
		// onCreate runs only when the database file is first made, so a file that already exists
		// without this table gets it, and its seed rows, from this check.
		if (!isTableExists(database, TABLE_TAGCATEGORY))
		{
			// Table does not exist, create it.
			createTable();
		}
	}
	
	public String getDebugString_LastRecord()
	{
		String lcMsg = "";
		String lcSql = "SELECT * FROM "+TABLE_TAGCATEGORY;

		Cursor c = database.rawQuery(lcSql, null);
		try
		{
			// Only the last row of the result is printed, as one column=value line per column
			// ending in CR LF. An empty table leaves the message empty.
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
		String lcSql = "SELECT * FROM "+TABLE_TAGCATEGORY;

		Cursor c = database.rawQuery(lcSql, null);
		try
		{
			// A new cursor starts before the first row, so moveToNext visits every row, and a
			// dashed separator line follows each row's lines.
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
