/*
 * Stores templates as rows of one SQLite table in a database file of their own, mapping each row
 * to a Template and back. The constructor opens a writable database at once, so the open helper
 * runs onCreate on first use and builds the table; the shared database field then serves every
 * read and write. saveTemplate first asks exists whether a row with the template's id is present,
 * then either updates that row or inserts a new one and returns the id SQLite assigned. Reads copy
 * cursor columns into a fresh Template or list and close the cursor; a lookup with no matching row
 * returns the object as its no-argument constructor left it.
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

import com.pelrolin.noteitquick.data.Template;

import java.util.ArrayList;
import java.util.List;

/**
 * One helper instance holds one connection to the database file named by DATABASE_NAME, whose
 * single table has the same name.
 */
public class Template_FoundationClass extends SQLiteOpenHelper {

	// LogCat tag
	public static final String LOG = Template_FoundationClass.class.getName();

	// Database Version
	public static final int DATABASE_VERSION = 1;

	// Database Name
	public static final String DATABASE_NAME = "Template";

	// Table Names
	public static final String TABLE_TEMPLATE = "Template";

	// Column names
	public static final String COLUMN_TEMPLATEID = "TemplateID";
	/**
	 * TemplateNo is stored as text, not as a number, so sorting on it would compare characters.
	 */
	public static final String COLUMN_TEMPLATENO = "TemplateNo";
	public static final String COLUMN_TITLE= "Title";
	public static final String COLUMN_DESCRIPTION = "Description";

	// Table Create Statements
	public static final String CREATE_TABLE_TEMPLATE = "CREATE TABLE "+ TABLE_TEMPLATE + "("+
			COLUMN_TEMPLATEID + " INTEGER PRIMARY KEY AUTOINCREMENT, "+
			COLUMN_TEMPLATENO + " NVARCHAR(255), "+
			COLUMN_TITLE+ " NVARCHAR(255), "+
			COLUMN_DESCRIPTION + " NVARCHAR(255))";

	/**
	 * Handle used by every query here; set by the constructor and open, and overwritten by the
	 * lifecycle callbacks with the db they receive.
	 */
	public SQLiteDatabase database;
	protected Context m_Context;
	protected String[] allColumns = {
			COLUMN_TEMPLATEID,
			COLUMN_TEMPLATENO,
			COLUMN_TITLE,
			COLUMN_DESCRIPTION
	};	

	public Template_FoundationClass(Context toContext) {
		super(toContext, DATABASE_NAME, null, DATABASE_VERSION);
		m_Context = toContext;
		// Opening here triggers onCreate on the first run, so the table exists once the
		// constructor returns.
		database = this.getWritableDatabase();
		Log.i("DATABASE", "Path="+database.getPath());
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// onCreate runs inside getWritableDatabase, before the constructor has stored its result,
		// so the field must point at this db before createTable uses it.
		database = db;
		// creating required tables
		this.createTable();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		database = db;
		
		// Only the step from version 1 to 2 is routed to a migration; other version pairs leave
		// the schema unchanged.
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

		// Fails if the table already exists; outside onCreate, makeSureTableExists checks first.
		database.execSQL(CREATE_TABLE_TEMPLATE);
	}	

	// ----------------
	// DeleteTable
	public void dropTable ()
	{
		database.execSQL("DROP TABLE IF EXISTS " + TABLE_TEMPLATE);
	}
	
	private boolean isTableExists(SQLiteDatabase db, String tableName) {
	    if (tableName == null || db == null || !db.isOpen()) {
	        return false;
	    }
	    // Counts sqlite_master entries of type table with this name, using bound arguments; the
	    // result is 0 or 1.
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
		// The literal matches TABLE_TEMPLATE, so a table removed by dropTable is rebuilt here.
		if (!isTableExists (database,"Template" ))
		{ 
			this.createTable();
		}
	}		

	// ----------------
	// Open
	public void open() throws SQLException {
		database = this.getWritableDatabase();
	}

	// Create/Update Record
	// ----------------------------------------------------------------------------------------------

	/**
	 * Creating a Template
	 */
	private long createTemplate(Template template) {
		// The id column is omitted so AUTOINCREMENT picks it; insert returns that id, or -1 on
		// failure.
		ContentValues values = new ContentValues();
		values.put(COLUMN_TEMPLATENO, template.getTemplateNo());
		values.put(COLUMN_TITLE,template.getTitle());
		values.put(COLUMN_DESCRIPTION, template.getDescription());

		long templateid = database.insert(TABLE_TEMPLATE, null, values);
		return templateid;
	}	

	/**
	 * Updating a Template
	 */
	private int updateTemplate(Template template) {
		// Overwrites the number, title and description of the row whose TemplateID matches, and
		// returns how many rows changed.
		ContentValues values = new ContentValues();
		values.put(COLUMN_TEMPLATENO, template.getTemplateNo());
		values.put(COLUMN_TITLE, template.getTitle());
		values.put(COLUMN_DESCRIPTION, template.getDescription());

		// updating row
		return database.update(TABLE_TEMPLATE, values, COLUMN_TEMPLATEID + " = ?",
				new String[] { String.valueOf(template.getTemplateID())});
	}	
	
	//------------------------------------------------------------------------
	// saveTemplate - Creates or Updates the Template
	public long saveTemplate (Template template) 
	{	
		// Example: a template with id 3 whose row exists is updated and 3 is returned; one whose
		// id has no row is inserted and the new id, say 4, is returned.
		long TemplateID; 
		boolean llExists = this.exists(template);
		if ( llExists )
		{
			this.updateTemplate(template);
			TemplateID = template.getTemplateID();
		}
		else
		{
			TemplateID = this.createTemplate(template);
		}
		
		return TemplateID;	
	}	
	
	// ----------------
	// Delete
	public void deleteTempalte (long templateID)
	{
		// At most one row goes, since TemplateID is the primary key; an unknown id changes
		// nothing.
		database.delete(TABLE_TEMPLATE, COLUMN_TEMPLATEID + " = ?", new String[] { String.valueOf(templateID)});
	}	
	
	// ----------------
	// Delete
	public void deleteAllTemplates ()
	{
		// Empties the table but keeps it; AUTOINCREMENT keeps counting ids up from the highest
		// ever used.
		String lcSql = 	"DELETE FROM " + TABLE_TEMPLATE;
		database.execSQL(lcSql);			
	}	

	// Read Record
	// ----------------------------------------------------------------------------------------------		

	// ----------------
	// GetTemplate
	public Template getTemplate (long templateID)
	{
		Template loTemplate = new Template();
		
		String lcSql = 	
				"SELECT  * FROM " + TABLE_TEMPLATE + " WHERE "
						+ COLUMN_TEMPLATEID + " = " + templateID;	

		Cursor c = database.rawQuery(lcSql, null);

		if (c != null)
		{
			try {
				if (c.moveToFirst()) {
					// The id is copied from the argument and set only when a row was found.
					loTemplate.setTemplateID(templateID);
					loTemplate.setTemplateNo(c.getString(c.getColumnIndex(COLUMN_TEMPLATENO)));
					loTemplate.setTitle(c.getString(c.getColumnIndex(COLUMN_TITLE)));
					loTemplate.setDescription(c.getString(c.getColumnIndex(COLUMN_DESCRIPTION)));
				}
			} catch (Throwable e) {
				// Closes the cursor before rethrowing, so a failure while reading columns leaves
				// nothing open.
				c.close();
				throw e;
			}
		}

		c.close();
		return loTemplate;		
	}
	
	//---<exists>---------------------------
	public boolean exists (Template template)
	{
		boolean llRetVal = false;
		
		String lcSql =  "SELECT  * FROM " + TABLE_TEMPLATE + " WHERE "
						+ COLUMN_TEMPLATEID + "=" + template.getTemplateID();
		
		Cursor c = database.rawQuery(lcSql, null);

		if (c != null)
		{
			try {
				// Any matching row counts; the primary key allows at most one.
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
	public Template getFirstRecord ()
	{
		Template loTemplate = new Template();

		// Ascending id order makes the first row the one with the lowest id.
		String lcSql = 	
				"SELECT  * FROM " + TABLE_TEMPLATE +
				" ORDER BY " + COLUMN_TEMPLATEID + " ASC";	

		Cursor c = database.rawQuery(lcSql, null);

		if (c != null)
		{
			try {
				if (c.moveToFirst()) {
					loTemplate.setTemplateID(c.getLong(c.getColumnIndex(COLUMN_TEMPLATEID)));
					loTemplate.setTemplateNo(c.getString(c.getColumnIndex(COLUMN_TEMPLATENO)));
					loTemplate.setTitle(c.getString(c.getColumnIndex(COLUMN_TITLE)));
					loTemplate.setDescription(c.getString(c.getColumnIndex(COLUMN_DESCRIPTION)));
				}
			} catch (Throwable e) {
				c.close();
				throw e;
			}
		}

		c.close();
		return loTemplate;		
	}	
	
	// getLastRecord
	public Template getLastRecord ()
	{
		Template loTemplate = new Template();

		// Descending id order puts the highest id first, which under AUTOINCREMENT is the newest
		// row still present.
		String lcSql = 	
				"SELECT  * FROM " + TABLE_TEMPLATE +
				" ORDER BY " + COLUMN_TEMPLATEID + " DESC";	

		Cursor c = database.rawQuery(lcSql, null);

		if (c != null)
		{
			try {
				if (c.moveToFirst()) {
					loTemplate.setTemplateID(c.getLong(c.getColumnIndex(COLUMN_TEMPLATEID)));
					loTemplate.setTemplateNo(c.getString(c.getColumnIndex(COLUMN_TEMPLATENO)));
					loTemplate.setTitle(c.getString(c.getColumnIndex(COLUMN_TITLE)));
					loTemplate.setDescription(c.getString(c.getColumnIndex(COLUMN_DESCRIPTION)));
				}
			} catch (Throwable e) {
				c.close();
				throw e;
			}
		}

		c.close();
		return loTemplate;		
	}	

	// ----------------
	// getAllTemplates
	public List<Template> getAllTemplates() 
	{
		List<Template> templates = new ArrayList<Template>();
		String lcSql = "SELECT  * FROM " + TABLE_TEMPLATE;

		Cursor c = database.rawQuery(lcSql, null);

		try {
			// looping through all rows and adding to list
			if (c.moveToFirst()) {
				// Runs only after moveToFirst found a row, so an empty table yields an empty list;
				// row order is not fixed by the query.
				do {
					Template loTemplate = new Template();
					loTemplate.setTemplateID(c.getLong(c.getColumnIndex(COLUMN_TEMPLATEID)));
					loTemplate.setTemplateNo(c.getString(c.getColumnIndex(COLUMN_TEMPLATENO)));
					loTemplate.setTitle((c.getString(c.getColumnIndex(COLUMN_TITLE))));
					loTemplate.setDescription(c.getString(c.getColumnIndex(COLUMN_DESCRIPTION)));

					// adding to list
					templates.add(loTemplate);
				} while (c.moveToNext());
			}
		} finally {
			c.close();
		}

		return templates;
	}

	// ----------------
	// getTotalRecordCount
	public int getTotalRecordCount() 
	{
		String lcSql = "SELECT  * FROM " + TABLE_TEMPLATE;

		Cursor c = database.rawQuery(lcSql, null);

		int count = -1;

		try {
			// getCount gives the number of rows in the full select, 0 for an empty table.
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

		// Shows two short toasts in turn: the count, then the query it came from.
		Toast.makeText(context, "Total Templates=" + lnCount, Toast.LENGTH_SHORT).show();		

		String lcSql = "SELECT  * FROM " + TABLE_TEMPLATE;
		Toast.makeText(context, "SQL=" + lcSql, Toast.LENGTH_SHORT).show();		
	}	

	// ----------------
	// getDebugString_LastRecord
	public String getDebugString_LastRecord ()
	{
		String lcMsg = "";
		String lcSql = "SELECT * FROM " + TABLE_TEMPLATE;

		Cursor c = database.rawQuery(lcSql, null);

		try {

			// Loop through all of our fields
			if (c.moveToLast()) {
			// Reached only when moveToLast found a row, so an empty table returns an empty string;
			// a NULL column prints as "null".
			for (int i=0; i<c.getColumnCount(); i++) {
				lcMsg = lcMsg + c.getColumnName(i) + "=" + c.getString(i) + "\r\n";			
			}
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
		String lcSql = "SELECT * FROM " + TABLE_TEMPLATE;

		Cursor c = database.rawQuery(lcSql, null);

		try {

			// Loop through all records
			while (c.moveToNext()) {
				// Loop through all of our fields
				for (int i=0; i<c.getColumnCount(); i++) {
					// moveToNext from the starting position before the first row visits every row,
					// each as name=value lines.
					lcMsg = lcMsg + c.getColumnName(i) + "=" + c.getString(i) + "\r\n";			
				}
				// The separator line marks where one row ends and the next begins.
				lcMsg = lcMsg + "----------------------------------------------------" + "\r\n";
			}
		} finally {
			c.close();
		}

		return lcMsg;
	}
}
