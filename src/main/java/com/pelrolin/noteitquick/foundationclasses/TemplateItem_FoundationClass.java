/*
 * Stores template items as rows of one SQLite table in a database file of their own, mapping each
 * row to a TemplateItem and back. The constructor opens a writable database at once, which makes
 * the open helper run onCreate on first use and build the table; the shared database field then
 * serves every read and write. Writes go through saveTemplateItem, which asks exists whether a row
 * with the item's id is present and then either updates that row or inserts a new one whose id
 * SQLite assigns. Each read runs a query, copies cursor columns into a fresh TemplateItem or list,
 * and closes the cursor; a lookup that finds no row returns the object as its no-argument
 * constructor left it. The debug helpers render rows as name=value lines.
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

import com.pelrolin.noteitquick.data.TemplateItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One helper instance holds one connection to the database file named by DATABASE_NAME, and the
 * single table inside it has the same name.
 */
public class TemplateItem_FoundationClass extends SQLiteOpenHelper {

	// LogCat tag
	public static final String LOG = TemplateItem_FoundationClass.class.getName();

	// Database Version
	public static final int DATABASE_VERSION = 1;

	// Database Name
	public static final String DATABASE_NAME = "TemplateItem";

	// Table Names
	public static final String TABLE_TEMPLATEITEM = "TemplateItem";

	// Column names
	public static final String COLUMN_TEMPLATEITEMID = "TemplateItemID";
	/**
	 * TemplateID is the column getAllTemplateItems_TemplateID filters on, so all items sharing one
	 * value come back together.
	 */
	public static final String COLUMN_TEMPLATEID = "TemplateID";
	public static final String COLUMN_NOTEITEMTYPEID = "NoteItemTypeID";
	public static final String COLUMN_NOTEITEMTEXT = "NoteItemText";
	public static final String COLUMN_LINKURL = "LinkURL";
	public static final String COLUMN_FILENAME = "FileName";	

	// Table Create Statements
	public static final String CREATE_TABLE_TEMPLATEITEM = "CREATE TABLE "+ TABLE_TEMPLATEITEM + "("+
			COLUMN_TEMPLATEITEMID + " INTEGER PRIMARY KEY AUTOINCREMENT, "+
			COLUMN_TEMPLATEID + " INTEGER, "+
			COLUMN_NOTEITEMTYPEID + " INTEGER, "+
			COLUMN_NOTEITEMTEXT+ " NVARCHAR(255), "+
			COLUMN_LINKURL+ " NVARCHAR(255), "+
			COLUMN_FILENAME+ " NVARCHAR(255))";

	/**
	 * Handle used by every query here; the constructor and open set it from getWritableDatabase,
	 * and the lifecycle callbacks overwrite it with the db they are given.
	 */
	public SQLiteDatabase database;
	protected Context m_Context;
	protected String[] allColumns = {
			COLUMN_TEMPLATEITEMID,
			COLUMN_TEMPLATEID,
			COLUMN_NOTEITEMTYPEID,
			COLUMN_NOTEITEMTEXT,
			COLUMN_LINKURL,
			COLUMN_FILENAME
	};	

	public TemplateItem_FoundationClass(Context toContext) {
		super(toContext, DATABASE_NAME, null, DATABASE_VERSION);
		m_Context = toContext;
		// Opening here makes the helper run onCreate on the first run, so the table exists once
		// the constructor returns.
		database = this.getWritableDatabase();
		Log.i("DATABASE", "Path="+database.getPath());
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// onCreate runs inside getWritableDatabase, before the constructor has stored its result,
		// so the field must be pointed at this db first or createTable would run on a null handle.
		database = db;
		// creating required tables
		this.createTable();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		database = db;
		
		// Only the step from version 1 to 2 is routed to a migration; any other pair of versions
		// leaves the schema as it is.
		if (oldVersion == 1)
		{
		    switch (newVersion) 
		    {
		       case 2:
		    	   	upgradeFromVersion_1_to_2 (db);		    	   
		    	  
		    	   
		           break;
		    
		        default:
		        	break;
		    }
		}			
	}	

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		database = db;
		if (newVersion == 2)
		{
		    switch (oldVersion) 
		    {
		 
		       case 1:
		    	   	DowngradeFromVersion_2_to_1 (db);
		    	   
		           break;
		    
		        default:
		        	break;
		    }
		}			
	}
	
	// upgrade method when "db_version" is incremented
	private void upgradeFromVersion_1_to_2 (SQLiteDatabase db)
	{
		
	}
	
	// downgrade method when "db_version" is decremented.
	private void DowngradeFromVersion_2_to_1 (SQLiteDatabase db)
	{
		
	}
	
	// ----------------
	// CreateTable
	public void createTable ()
	{

		// A plain CREATE TABLE fails if the table already exists, so outside onCreate this should
		// be reached through makeSureTableExists.
		database.execSQL(CREATE_TABLE_TEMPLATEITEM);
	}	

	// ----------------
	// DeleteTable
	public void dropTable ()
	{
		// IF EXISTS lets this run without error when the table is already gone;
		// makeSureTableExists can rebuild it afterwards.
		database.execSQL("DROP TABLE IF EXISTS " + TABLE_TEMPLATEITEM);
	}
	
	private boolean isTableExists(SQLiteDatabase db, String tableName) {
	    if (tableName == null || db == null || !db.isOpen()) {
	        return false;
	    }
	    // Counts sqlite_master entries of type table with the given name, passing both values as
	    // bound arguments; the result is 0 or 1.
	    Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?", new String[] {"table", tableName});
	    if (!cursor.moveToFirst()) {
	        return false;
	    }
	    int count = cursor.getInt(0);
	    cursor.close();
	    return count > 0;
	}    
	
	public void makeSureTableExists ()
	{
		// The literal matches TABLE_TEMPLATEITEM, so this recreates the table after dropTable
		// without reopening the helper.
		if (!isTableExists (database,"TemplateItem" ))
		{ 
			this.createTable();
		}
	}		

	// ----------------
	// Open
	public void open() throws SQLException {
		// Refreshes the handle from the helper, which reopens the database if it had been closed.
		database = this.getWritableDatabase();
	}

	// Create/Update Record
	// ----------------------------------------------------------------------------------------------

	/**
	 * Creating a Template Item
	 */
	private long createTemplateItem(TemplateItem templateItem) {
		// The id column is left out so AUTOINCREMENT assigns it.
		ContentValues values = new ContentValues();
		values.put(COLUMN_TEMPLATEID, templateItem.getTemplateID());
		values.put(COLUMN_NOTEITEMTYPEID,templateItem.getNoteItemTypeID());
		values.put(COLUMN_NOTEITEMTEXT, templateItem.getNoteItemText());
		values.put(COLUMN_LINKURL, templateItem.getLinkURL());
		values.put(COLUMN_FILENAME, templateItem.getFileName());
		
		// insert returns the new row id, or -1 if the insert failed.
		long templateItemID = database.insert(TABLE_TEMPLATEITEM, null, values);
		return templateItemID;
	}	

	/**
	 * Updating a TemplateItem
	 */
	private int updateTemplateItem(TemplateItem templateItem) {
		// Every non-key column is overwritten with the item's values, nulls included; the row is
		// matched by TemplateItemID and the return value is the number of rows changed.
		ContentValues values = new ContentValues();
		values.put(COLUMN_TEMPLATEID, templateItem.getTemplateID());
		values.put(COLUMN_NOTEITEMTYPEID,templateItem.getNoteItemTypeID());
		values.put(COLUMN_NOTEITEMTEXT, templateItem.getNoteItemText());
		values.put(COLUMN_LINKURL, templateItem.getLinkURL());
		values.put(COLUMN_FILENAME, templateItem.getFileName());

		// updating row
		return database.update(TABLE_TEMPLATEITEM, values, COLUMN_TEMPLATEITEMID + " = ?",
				new String[] { String.valueOf(templateItem.getTemplateItemID())});
	}	
	
	//------------------------------------------------------------------------
	// saveTemplateItem - Creates or Updates the TemplateItem
	public long saveTemplateItem (TemplateItem templateItem) 
	{	
		// Example: an item with id 7 whose row exists is updated and 7 comes back; an item whose
		// id has no row is inserted, and the id SQLite assigned, say 8, comes back instead.
		long templateItemID; 
		boolean llExists = this.exists(templateItem);
		if ( llExists )
		{
			this.updateTemplateItem(templateItem);
			templateItemID = templateItem.getTemplateItemID();
		}
		else
		{
			templateItemID = this.createTemplateItem(templateItem);
		}
		
		return templateItemID;	
	}	
	
	// ----------------
	// Delete
	public void deleteTempalte (long templateItemID)
	{
		// Removes at most one row, since the id is the primary key; an unknown id changes nothing.
		database.delete(TABLE_TEMPLATEITEM, COLUMN_TEMPLATEITEMID + " = ?", new String[] { String.valueOf(templateItemID)});
	}	
	
	// ----------------
	// Delete
	public void deleteAllTemplateItems ()
	{
		// Empties the table but keeps it; with AUTOINCREMENT, new ids keep counting up from the
		// highest id ever used rather than restarting at 1.
		String lcSql = 	"DELETE FROM " + TABLE_TEMPLATEITEM;
		database.execSQL(lcSql);			
	}	

	// Read Record
	// ----------------------------------------------------------------------------------------------		

	// ----------------
	// GetTemplateItem
	public TemplateItem getTemplateItem (long templateItemID)
	{
		TemplateItem loTemplateItem = new TemplateItem();
		
		String lcSql = 	
				"SELECT  * FROM " + TABLE_TEMPLATEITEM + " WHERE "
						+ COLUMN_TEMPLATEITEMID + " = " + templateItemID;	

		Cursor c = database.rawQuery(lcSql, null);

		if (c != null)
		{
			try {
				if (c.moveToFirst()) {
					// The id comes from the argument rather than the column, and it is set only
					// when a row was found.
					loTemplateItem.setTemplateItemID(templateItemID);
					loTemplateItem.setTemplateID(c.getLong(c.getColumnIndex(COLUMN_TEMPLATEID)));
					loTemplateItem.setNoteItemTypeID(c.getLong(c.getColumnIndex(COLUMN_NOTEITEMTYPEID)));
					loTemplateItem.setNoteItemText((c.getString(c.getColumnIndex(COLUMN_NOTEITEMTEXT))));
					loTemplateItem.setLinkURL(c.getString(c.getColumnIndex(COLUMN_LINKURL)));
					loTemplateItem.setFileName(c.getString(c.getColumnIndex(COLUMN_FILENAME)));
				}
			} catch (Throwable e) {
				// Closes the cursor before passing the failure on, so an error while reading
				// columns does not leave it open.
				c.close();
				throw e;
			}
		}

		c.close();
		return loTemplateItem;		
	}
	
	//---<exists>---------------------------
	public boolean exists (TemplateItem templateItem)
	{
		boolean llRetVal = false;
		
		String lcSql =  "SELECT  * FROM " + TABLE_TEMPLATEITEM + " WHERE "
						+ COLUMN_TEMPLATEITEMID + "=" + templateItem.getTemplateItemID();
		
		Cursor c = database.rawQuery(lcSql, null);

		if (c != null)
		{
			try {
				// Any matching row counts; since the id is the primary key there is at most one.
				if (c.getCount()>0){llRetVal = true;}
			} catch (Throwable e) {
				c.close();
				throw e;
			}
		}

		c.close();
		return llRetVal;		
	}
	
	// getFirstRecord
	public TemplateItem getFirstRecord ()
	{
		// Sorting by id ascending makes the first row the one with the lowest id.
		TemplateItem loTemplateItem = new TemplateItem();

		String lcSql = 	
				"SELECT  * FROM " + TABLE_TEMPLATEITEM +
				" ORDER BY " + COLUMN_TEMPLATEITEMID + " ASC";	

		Cursor c = database.rawQuery(lcSql, null);

		if (c != null)
		{
			try {
				if (c.moveToFirst()) {
					loTemplateItem.setTemplateItemID(c.getLong(c.getColumnIndex(COLUMN_TEMPLATEITEMID)));
					loTemplateItem.setTemplateID(c.getLong(c.getColumnIndex(COLUMN_TEMPLATEID)));
					loTemplateItem.setNoteItemTypeID(c.getLong(c.getColumnIndex(COLUMN_NOTEITEMTYPEID)));
					loTemplateItem.setNoteItemText((c.getString(c.getColumnIndex(COLUMN_NOTEITEMTEXT))));
					loTemplateItem.setLinkURL(c.getString(c.getColumnIndex(COLUMN_LINKURL)));
					loTemplateItem.setFileName(c.getString(c.getColumnIndex(COLUMN_FILENAME)));
				}
			} catch (Throwable e) {
				c.close();
				throw e;
			}
		}

		c.close();
		return loTemplateItem;		
	}	
	
	// getLastRecord
	public TemplateItem getLastRecord ()
	{
		TemplateItem loTemplateItem = new TemplateItem();

		// Sorting by descending id puts the highest id first; with AUTOINCREMENT that is the most
		// recently inserted row still present.
		String lcSql = 	
				"SELECT  * FROM " + TABLE_TEMPLATEITEM +
				" ORDER BY " + COLUMN_TEMPLATEITEMID + " DESC";	

		Cursor c = database.rawQuery(lcSql, null);

		if (c != null)
		{
			try {
				if (c.moveToFirst()) {
					loTemplateItem.setTemplateItemID(c.getLong(c.getColumnIndex(COLUMN_TEMPLATEITEMID)));
					loTemplateItem.setTemplateID(c.getLong(c.getColumnIndex(COLUMN_TEMPLATEID)));
					loTemplateItem.setNoteItemTypeID(c.getLong(c.getColumnIndex(COLUMN_NOTEITEMTYPEID)));
					loTemplateItem.setNoteItemText((c.getString(c.getColumnIndex(COLUMN_NOTEITEMTEXT))));
					loTemplateItem.setLinkURL(c.getString(c.getColumnIndex(COLUMN_LINKURL)));
					loTemplateItem.setFileName(c.getString(c.getColumnIndex(COLUMN_FILENAME)));
				}
			} catch (Throwable e) {
				c.close();
				throw e;
			}
		}

		c.close();
		return loTemplateItem;		
	}	

	// ----------------
	// getAllTemplateItems
	public List<TemplateItem> getAllTemplateItems() 
	{
		List<TemplateItem> templateItems = new ArrayList<TemplateItem>();
		String lcSql = "SELECT  * FROM " + TABLE_TEMPLATEITEM;

		Cursor c = database.rawQuery(lcSql, null);

		try {
			// looping through all rows and adding to list
			if (c.moveToFirst()) {
				// The do-while runs only after moveToFirst found a row, so an empty table yields
				// an empty list.
				do {
					TemplateItem loTemplateItem = new TemplateItem();
					loTemplateItem.setTemplateItemID(c.getLong(c.getColumnIndex(COLUMN_TEMPLATEITEMID)));
					loTemplateItem.setTemplateID(c.getLong(c.getColumnIndex(COLUMN_TEMPLATEID)));
					loTemplateItem.setNoteItemTypeID(c.getLong(c.getColumnIndex(COLUMN_NOTEITEMTYPEID)));
					loTemplateItem.setNoteItemText((c.getString(c.getColumnIndex(COLUMN_NOTEITEMTEXT))));
					loTemplateItem.setLinkURL(c.getString(c.getColumnIndex(COLUMN_LINKURL)));
					loTemplateItem.setFileName(c.getString(c.getColumnIndex(COLUMN_FILENAME)));

					// adding to list
					templateItems.add(loTemplateItem);
				} while (c.moveToNext());
			}
		} finally {
			c.close();
		}

		return templateItems;
	}
	
	// ----------------
	// getAllTemplateItems_TemplateID
	public List<TemplateItem> getAllTemplateItems_TemplateID(long templateID) 
	{
		List<TemplateItem> templateItems = new ArrayList<TemplateItem>();
		// Returns every item whose TemplateID equals the argument, in no order fixed by the query;
		// no match gives an empty list.
		String lcSql = "SELECT  * FROM " + TABLE_TEMPLATEITEM + " WHERE "
					+ COLUMN_TEMPLATEID + "=" + templateID;

		Cursor c = database.rawQuery(lcSql, null);

		try {
			// looping through all rows and adding to list
			if (c.moveToFirst()) {
				do {
					TemplateItem loTemplateItem = new TemplateItem();
					loTemplateItem.setTemplateItemID(c.getLong(c.getColumnIndex(COLUMN_TEMPLATEITEMID)));
					loTemplateItem.setTemplateID(c.getLong(c.getColumnIndex(COLUMN_TEMPLATEID)));
					loTemplateItem.setNoteItemTypeID(c.getLong(c.getColumnIndex(COLUMN_NOTEITEMTYPEID)));
					loTemplateItem.setNoteItemText((c.getString(c.getColumnIndex(COLUMN_NOTEITEMTEXT))));
					loTemplateItem.setLinkURL(c.getString(c.getColumnIndex(COLUMN_LINKURL)));
					loTemplateItem.setFileName(c.getString(c.getColumnIndex(COLUMN_FILENAME)));

					// adding to list
					templateItems.add(loTemplateItem);
				} while (c.moveToNext());
			}
		} finally {
			c.close();
		}

		return templateItems;
	}	

	// ----------------
	// getTotalRecordCount
	public int getTotalRecordCount() 
	{
		String lcSql = "SELECT  * FROM " + TABLE_TEMPLATEITEM;

		Cursor c = database.rawQuery(lcSql, null);

		int count = -1;

		try {
			// getCount is the number of rows in the full select, so an empty table gives 0.
			count = c.getCount();
		} finally {
			c.close();
		}

		return count;
	}	

	// ----------------
	// showTotalRecordCount
	public void showTotalRecordCount (Context context)
	{
		int lnCount;
		lnCount = this.getTotalRecordCount();

		// Shows two short toasts in turn: the count, then the query text it came from.
		Toast.makeText(context, "Total Template Items=" + lnCount, Toast.LENGTH_SHORT).show();		

		String lcSql = "SELECT  * FROM " + TABLE_TEMPLATEITEM;
		Toast.makeText(context, "SQL=" + lcSql, Toast.LENGTH_SHORT).show();		
	}	

	// ----------------
	// getDebugString_LastRecord
	public String getDebugString_LastRecord ()
	{
		String lcMsg = "";
		String lcSql = "SELECT * FROM " + TABLE_TEMPLATEITEM;

		Cursor c = database.rawQuery(lcSql, null);

		try {

			// Loop through all of our fields
			boolean llHasRow = c.moveToLast();
			// llHasRow stops the loop when the table is empty, so the result is then an empty
			// string; a NULL column prints as "null".
			for (int i=0; llHasRow && i<c.getColumnCount(); i++) {
				lcMsg = lcMsg + c.getColumnName(i) + "=" + c.getString(i) + "\r\n";			
			}
		} finally {
			c.close();
		}

		return lcMsg;
	}	

	// ----------------
	// getDebugString_AllRecords
	public String getDebugString_AllRecords ()
	{
		String lcMsg = "";
		String lcSql = "SELECT * FROM " + TABLE_TEMPLATEITEM;

		Cursor c = database.rawQuery(lcSql, null);

		try {

			// Loop through all records
			while (c.moveToNext()) {
				// Loop through all of our fields
				for (int i=0; i<c.getColumnCount(); i++) {
					// The cursor starts before the first row, so moveToNext visits every row, each
					// as name=value lines followed by a separator.
					lcMsg = lcMsg + c.getColumnName(i) + "=" + c.getString(i) + "\r\n";			
				}
				lcMsg = lcMsg + "----------------------------------------------------" + "\r\n";
			}
		} finally {
			c.close();
		}

		return lcMsg;
	}
}
