/*
 * Stores Project records in a single SQLite table and maps its rows to and from Project objects.
 * SQLiteOpenHelper calls onCreate or onUpgrade when the database is opened, and both route through
 * createTable and dropTable using the shared database field. Every query and write method reads
 * that same field, so it must hold an open database first; the constructor opens one immediately.
 * saveProject picks between insert and update by checking whether the project's ID is already a
 * row. Readers build Project objects by looking up each column by name, so the order of columns in
 * the table does not matter to them.
 */
package com.pelrolin.noteitquick.foundationclasses;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelrolin.noteitquick.classes.Note_Class;
import com.pelrolin.noteitquick.data.Project;

import java.util.ArrayList;
import java.util.List;

public class Project_FoundationClass extends SQLiteOpenHelper {
	public static final String LOG = Project_FoundationClass.class.getName();
	public Context m_Context;
    /**
     * Only when this number is raised above the version stored on the device does onUpgrade run,
     * and that wipes the table.
     */
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "Project";
	/**
	 * Shared by every method below, and reassigned by onCreate, onUpgrade, open and the
	 * constructor.
	 */
	public SQLiteDatabase database;
    // Table Strings.
    public static final String TABLE_PROJECT = "Project";
    /**
     * The trailing numbers give each column's position in the table, matching the numbered puts in
     * createProject.
     */
    public static final String COLUMN_PROJECTID = "ProjectID"; //1
    public static final String COLUMN_TAGPROJECTID = "TagProjectID"; //2
    public static final String COLUMN_DATASTATUS = "DataStatus"; //3
    public static final String COLUMN_PRIORITY = "Priority"; //4
    public static final String COLUMN_TITLE = "Title"; //5
    public static final String COLUMN_DESCRIPTION = "Description"; //6
    public static final String COLUMN_DT_STARTED = "DT_Started"; //7
    public static final String COLUMN_DT_DEADLINE = "DT_Deadline"; //8
    public static final String COLUMN_DT_COMPLETED = "DT_Completed"; //9
    private String[] allColumns = {
    		COLUMN_PROJECTID,
    		COLUMN_TAGPROJECTID,
    		COLUMN_DATASTATUS,
    		COLUMN_PRIORITY,
    		COLUMN_TITLE,
    		COLUMN_DESCRIPTION,
    		COLUMN_DT_STARTED,
    		COLUMN_DT_DEADLINE,
    		COLUMN_DT_COMPLETED,
    		};
    // Table Create Statement
    public static final String CREATE_TABLE_PROJECT = "CREATE TABLE "
            + TABLE_PROJECT + "("
            + COLUMN_PROJECTID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + COLUMN_TAGPROJECTID + " INTEGER, "
            + COLUMN_DATASTATUS + " INTEGER, "
            + COLUMN_PRIORITY + " INTEGER, "
            + COLUMN_TITLE + " NVARCHAR(255), "
            + COLUMN_DESCRIPTION + " NVARCHAR(255), "
            + COLUMN_DT_STARTED + " LONG, "
            + COLUMN_DT_DEADLINE + " LONG, "
            + COLUMN_DT_COMPLETED + " LONG "
            + " )";

	public Project_FoundationClass(Context toContext){
		super(toContext, DATABASE_NAME, null, DATABASE_VERSION);
        m_Context = toContext;
        // On first use of the database file, getWritableDatabase calls onCreate before it returns,
        // so the table exists by the time this assignment happens.
        database = this.getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
        // Assigned first because createTable runs its SQL on the field, not on the parameter.
        database = db;
        createTable();
  	}
  	  
  	@Override
  	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	// on upgrade drop older tables
        database = db;
        // Dropping before creating is required, because the CREATE statement has no IF NOT EXISTS
        // and would fail on an existing table. Any rows stored are lost.
        dropTable();
        // create new tables
    	createTable();
  	}

	public void open() throws SQLException {
        database = this.getWritableDatabase();
    }

	public long createProject(Project foProject) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_TAGPROJECTID, foProject.getTagProjectID()); //2
        // DataStatus is stored as an empty string here whatever the project holds, while
        // updateProject writes the project's own value.
        values.put(COLUMN_DATASTATUS, ""); //3
        values.put(COLUMN_PRIORITY, foProject.getPriority()); //4
        values.put(COLUMN_TITLE, foProject.getTitle()); //5
        values.put(COLUMN_DESCRIPTION, foProject.getDescription()); //6
        values.put(COLUMN_DT_STARTED, foProject.getDT_Started()); //7
        values.put(COLUMN_DT_DEADLINE, foProject.getDT_Deadline()); //8
        values.put(COLUMN_DT_COMPLETED, foProject.getDT_Completed()); //9
        // ProjectID is left out, so SQLite assigns it. The returned value is the new row ID, or -1
        // if the insert fails. The Project object's own ID is not updated.
        long lnRetVal = database.insert(TABLE_PROJECT, null, values);
        return lnRetVal;
   }

	public List<Project> getAllProjects() {
        List<Project> myNoteList = new ArrayList<Project>();
          // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_PROJECT + " ORDER BY " + COLUMN_TITLE;
   
        // An empty table makes moveToFirst return false, and the method then returns an empty
        // list.
        Cursor c = database.rawQuery(selectQuery, null);
        try {
            // looping through all rows and adding to list
            if (c.moveToFirst()) {
                do {
                    Project project = new Project();
                    project.setProjectID(c.getLong(c.getColumnIndex(COLUMN_PROJECTID)));
                    project.setTagProjectID(c.getLong(c.getColumnIndex(COLUMN_TAGPROJECTID)));
                    project.setDataStatus(c.getString(c.getColumnIndex(COLUMN_DATASTATUS)));
                    project.setPriority(c.getInt(c.getColumnIndex(COLUMN_PRIORITY)));
                    project.setTitle(c.getString(c.getColumnIndex(COLUMN_TITLE)));
                    project.setDescription(c.getString(c.getColumnIndex(COLUMN_DESCRIPTION)));
                    project.setDT_Started(c.getLong(c.getColumnIndex(COLUMN_DT_STARTED)));
                    project.setDT_Deadline(c.getLong(c.getColumnIndex(COLUMN_DT_DEADLINE)));
                    project.setDT_Completed(c.getLong(c.getColumnIndex(COLUMN_DT_COMPLETED)));
                    // adding to list
                    myNoteList.add(project);
                } while (c.moveToNext());
            }
        }
        finally {
            // Closing the cursor in finally releases it even if a getter throws partway through a
            // row.
            c.close();
        }
 
        // return projects list
        return myNoteList;
    }

	public List<Project> getAllProjects(long tnTagProjectID) {
        List<Project> oList = new ArrayList<Project>();
          // Select all projects with the given tag project
        String selectQuery = "SELECT  * FROM " + TABLE_PROJECT + " WHERE " + COLUMN_TAGPROJECTID + "=" + tnTagProjectID + " ORDER BY " + COLUMN_TITLE;
   
        Cursor c = database.rawQuery(selectQuery, null);
        try {
            // looping through all rows and adding to list
            if (c.moveToFirst()) {
                do {
                    Project obj = new Project();
                    obj.setProjectID(c.getLong(c.getColumnIndex(COLUMN_PROJECTID)));
                    obj.setTagProjectID(c.getLong(c.getColumnIndex(COLUMN_TAGPROJECTID)));
                    obj.setDataStatus(c.getString(c.getColumnIndex(COLUMN_DATASTATUS)));
                    obj.setPriority(c.getInt(c.getColumnIndex(COLUMN_PRIORITY)));
                    obj.setTitle(c.getString(c.getColumnIndex(COLUMN_TITLE)));
                    obj.setDescription(c.getString(c.getColumnIndex(COLUMN_DESCRIPTION)));
                    obj.setDT_Started(c.getLong(c.getColumnIndex(COLUMN_DT_STARTED)));
                    obj.setDT_Deadline(c.getLong(c.getColumnIndex(COLUMN_DT_DEADLINE)));
                    obj.setDT_Completed(c.getLong(c.getColumnIndex(COLUMN_DT_COMPLETED)));
                    // adding to list
                    oList.add(obj);
                } while (c.moveToNext());
            }
        }
        finally {
            c.close();
        }
 
        // return projects list
        return oList;
    }

	public int updateProject(Project foProject) {
		 
        ContentValues values = new ContentValues();
        values.put(COLUMN_TAGPROJECTID, foProject.getTagProjectID());
        values.put(COLUMN_DATASTATUS, foProject.getDataStatus());
        values.put(COLUMN_PRIORITY, foProject.getPriority());
        values.put(COLUMN_TITLE, foProject.getTitle());
        values.put(COLUMN_DESCRIPTION, foProject.getDescription());
        values.put(COLUMN_DT_STARTED, foProject.getDT_Started());
        values.put(COLUMN_DT_DEADLINE, foProject.getDT_Deadline());
        values.put(COLUMN_DT_COMPLETED, foProject.getDT_Completed());
        // updating row
        return database.update(TABLE_PROJECT, values, COLUMN_PROJECTID + " = ?",
                new String[] { String.valueOf(foProject.getProjectID()) });
    }

	public long saveProject(Project foProject) {
		long ln = 0;
		// Existence is decided only by ProjectID. For example, a new Project whose ID matches no
		// row is inserted, and the ID SQLite assigns, say 5, is returned; an existing ID is
		// updated and returned unchanged.
		if (exists(foProject)) {
			updateProject(foProject);
			ln = foProject.getProjectID();
		} else {
			ln = createProject(foProject);
		}
		return ln;
	}

	public boolean exists(Project foProject) {
		// Purpose: Check whether or not a record exists in the table...
		boolean llRetVal = false;
		// PULL LATEST DATA
		// Create our query
		String lcSql = "SELECT  * FROM " + TABLE_PROJECT + " WHERE " + COLUMN_PROJECTID + "=" + foProject.getProjectID();
		Cursor c = database.rawQuery(lcSql, null);
		try {
			if (c != null) {
				// A matching row is counted as existing regardless of its other column values.
				if (c.getCount() > 0) {
					llRetVal = true;
				}
			} 
		}
		finally  {
			c.close();
		}
	  return llRetVal;
	}

	public void deleteProject(Project foProject) {
		new Note_Class(m_Context);
		// Delete the Project item passed.
		database.delete(TABLE_PROJECT, COLUMN_PROJECTID + " = ?",
                new String[] { String.valueOf(foProject.getProjectID()) });
	}

	/**
	 * When no row matches, the returned Project is freshly constructed and none of its setters are
	 * called, so callers get default field values rather than null.
	 */
	public Project getProject(long tnProjectID) {
		Project ocProject_ForReturn = new Project();
		String lcSql = "SELECT  * FROM " + TABLE_PROJECT + " WHERE " + COLUMN_PROJECTID + " = " + tnProjectID;
		Cursor c = database.rawQuery(lcSql, null);
		try {
			if (c != null) {
				// moveToFirst is called before the count check. On an empty result it just returns
				// false, and the getCount test then skips the reads.
				c.moveToFirst(); // this moves us to the first record in the cursor
				if (c.getCount() > 0) {
					// Ok... we have a record...
					ocProject_ForReturn.setProjectID(tnProjectID);
					ocProject_ForReturn.setTagProjectID(c.getLong(c.getColumnIndex(COLUMN_TAGPROJECTID)));
					ocProject_ForReturn.setDataStatus(c.getString(c.getColumnIndex(COLUMN_DATASTATUS)));
					ocProject_ForReturn.setPriority(c.getInt(c.getColumnIndex(COLUMN_PRIORITY)));
					ocProject_ForReturn.setTitle(c.getString(c.getColumnIndex(COLUMN_TITLE)));
					ocProject_ForReturn.setDescription(c.getString(c.getColumnIndex(COLUMN_DESCRIPTION)));
					ocProject_ForReturn.setDT_Started(c.getLong(c.getColumnIndex(COLUMN_DT_STARTED)));
					ocProject_ForReturn.setDT_Deadline(c.getLong(c.getColumnIndex(COLUMN_DT_DEADLINE)));
					ocProject_ForReturn.setDT_Completed(c.getLong(c.getColumnIndex(COLUMN_DT_COMPLETED)));
				}
			} 
		}
		finally  {
			c.close();
		}
		return ocProject_ForReturn;
	}

    public void createTable() {
 	   database.execSQL(CREATE_TABLE_PROJECT);
	}

	public void dropTable() {
 	   database.execSQL("DROP TABLE IF EXISTS " + TABLE_PROJECT);
	}

	private boolean isTableExists(SQLiteDatabase db, String tableName) {
	    // A null name, a null database or a closed database all report that the table is missing
	    // without running a query.
	    if (tableName == null || db == null || !db.isOpen())
	    {
	        return false;
	    }
	    // sqlite_master lists the schema objects. Filtering by type "table" and the exact name
	    // gives a count of 0 or 1.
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
	 * Creates the table only when it is missing, because CREATE_TABLE_PROJECT fails if the table
	 * already exists.
	 */
	public void makeSureTableExists() {
		boolean llExists = false;
		llExists = isTableExists(database,TABLE_PROJECT);
		if (llExists == false) {
			createTable();
		}
	}

	public String getDebugString_LastRecord() {
		String lcMsg = "";
		// PULL LATEST DATA
		// Create our query
		String lcSql = "SELECT * FROM " + TABLE_PROJECT;
	    // Run the query
	    Cursor c = database.rawQuery(lcSql, null);
		try {
			// There is no ORDER BY, so "last" means the last row in the order SQLite returns them.
			// An empty table yields an empty string.
			if (c.moveToLast()) {
				for (int col = 0; col < c.getColumnCount(); col++) {
					// Each column becomes one "name=value" line ending in CRLF. A NULL value comes
					// back as null from getString and appears as "null" through string
					// concatenation.
					lcMsg = lcMsg + c.getColumnName(col) + "=" + c.getString(col) + "\r\n";
				}
			}
		}
		finally  {
			c.close();
		}
		return lcMsg;
	}

	public String getDebugString_AllRecords() {
		String lcMsg = "";
		// PULL LATEST DATA
		// Create our query
		String lcSql = "SELECT * FROM " + TABLE_PROJECT;
	    // Run the query
	    Cursor c = database.rawQuery(lcSql, null);
		try {
			// A new cursor sits before the first row, so moveToNext visits every row, starting
			// with the first.
			while(c.moveToNext()) {
				for (int col = 0; col < c.getColumnCount(); col++) {
					lcMsg = lcMsg + c.getColumnName(col) + "=" + c.getString(col) + "\r\n";
				}
				// A dashed line follows each row, so an empty table returns an empty string.
				lcMsg = lcMsg + "----------------------------------------------------\r\n";
			}
		}
		finally  {
			c.close();
		}
		
		return lcMsg;
	}
}
