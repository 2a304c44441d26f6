/*
 * Stores the bullet-point items of notes as rows of one SQLite table and maps them to and from
 * NoteBulletPointItem objects. The constructor opens a writable handle kept in `database`, which
 * every read and write method then uses; onCreate and onUpgrade swap in the handle the framework
 * passes before building the table. saveNoteBulletPointItem calls exists, then either updates by
 * primary key or inserts a new row. List readers return rows ordered by SortOrder and number them
 * with a zero-based DataIndex, while writes and single-row reads use -1. Two debug methods render
 * either the last stored row or the in-memory items held by APP.oAddNoteActivity as name=value
 * lines.
 */
package com.pelrolin.noteitquick.foundationclasses;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.data.NoteBulletPointItem;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class NoteBulletPointItem_FoundationClass extends SQLiteOpenHelper {
    public static final String LOG = NoteBulletPointItem_FoundationClass.class.getName();
    /**
     * Holds the nine column names in the same order as the CREATE statement; it can name constants
     * declared further down because they are compile-time static constants.
     */
    private String[] l_a_All_Clmuns = {
            COLUMN_NOTEBULLETPOINTITEMID,
            COLUMN_DATAINDEX,
            COLUMN_NOTEBULLETPOINTLISTID,
            COLUMN_NOTEITEMID,
            COLUMN_NOTEID,
            COLUMN_TITLE,
            COLUMN_DATASTATUS,
            COLUMN_CHECKED,
            COLUMN_SORTORDER};

    // Database
    public static final int DATABASE_VERSION = 1;
    /**
     * SQLiteOpenHelper runs onCreate only when no database file of this name exists yet; if the
     * file already exists without this table, makeSureTableExists is what creates it.
     */
    public static final String DATABASE_NAME = "Note";

    // Table Names
    public static final String TABLE_NOTEBULLETPOINTITEM = "NoteBulletPointItem";

    // Table Column Names 
    public static final String COLUMN_NOTEBULLETPOINTITEMID = "NoteBulletPointItemID";
    public static final String COLUMN_DATAINDEX = "DataIndex";
    public static final String COLUMN_NOTEBULLETPOINTLISTID = "NoteBulletPointListID";
    public static final String COLUMN_NOTEITEMID = "NoteItemID";
    public static final String COLUMN_NOTEID = "NoteID";
    public static final String COLUMN_TITLE = "Title";
    public static final String COLUMN_DATASTATUS = "DataStatus";
    /**
     * Declared BIT but stored with integer affinity; it is written from getChecked and read back
     * with getInt.
     */
    public static final String COLUMN_CHECKED = "Checked";
    /**
     * DECIMAL(6,3) gives numeric affinity in SQLite, so values such as 1.5 are kept as reals and
     * read back with getFloat.
     */
    public static final String COLUMN_SORTORDER = "SortOrder";

    // Table Creation SQL
    public static final String CREATE_TABLE_NOTEBULLETPOINTITEM = "CREATE TABLE " + TABLE_NOTEBULLETPOINTITEM + "("
            + COLUMN_NOTEBULLETPOINTITEMID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + COLUMN_DATAINDEX + " INTEGER, "
            + COLUMN_NOTEBULLETPOINTLISTID + " INTEGER, "
            + COLUMN_NOTEITEMID + " INTEGER, "
            + COLUMN_NOTEID + " INTEGER, "
            + COLUMN_TITLE + " NVARCHAR(255), "
            + COLUMN_DATASTATUS + " NVARCHAR(20), "
            + COLUMN_CHECKED + " BIT, "
            + COLUMN_SORTORDER + " DECIMAL(6,3))";
    public Context m_Context;
    // Data Members
    public SQLiteDatabase database;

    /**
     * Passes a null cursor factory so the default cursors are used.
     */
    public NoteBulletPointItem_FoundationClass(Context toContext) {
        super(toContext, DATABASE_NAME, null, DATABASE_VERSION);
        m_Context = toContext;
        // On first use this triggers onCreate, which sets database and builds the table; the
        // assignment here then stores the same open handle.
        database = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Must use the handle passed in, because calling getWritableDatabase while the helper is
        // already opening the database throws an IllegalStateException.
        database = db;
        createTable();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        database = db;
        // The drop has to come first: the CREATE statement has no IF NOT EXISTS and fails while
        // the table is still there.
        dropTable();
        createTable();
    }

    /**
     * Reopens the handle, e.g. after close() was called on the helper; the read and write methods
     * need an open `database`.
     */
    public void open() throws SQLException {
        database = getWritableDatabase();
    }

    public void createTable() {
        // Throws an SQLException if the table already exists, which is why makeSureTableExists
        // checks first.
        database.execSQL(CREATE_TABLE_NOTEBULLETPOINTITEM);
    }

    public void dropTable() {
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTEBULLETPOINTITEM);
    }

    private boolean isTableExists(SQLiteDatabase db, String tableName) {
        // A null name, null handle or closed database is reported as no table rather than queried.
        if (tableName == null || db == null || !db.isOpen()) {
            return false;
        }
        // Counts sqlite_master entries of type "table" with the exact name, passed as bound
        // arguments; the result is 0 or 1.
        Cursor cursor = db.rawQuery(
                "SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?",
                new String[]{"table", tableName});
        if (!cursor.moveToFirst()) {
            return false;
        }
        int count = cursor.getInt(0);
        cursor.close();
        return count > 0;
    }

    /**
     * Needed when the database file was created without this table, since onCreate will not run
     * again for an existing file.
     */
    public void makeSureTableExists() {
        boolean tableExists = isTableExists(database, TABLE_NOTEBULLETPOINTITEM);
        if (!tableExists)
            createTable();
    }

    // FoundationClass Methods . . .
    private long createNoteBulletPointItem(NoteBulletPointItem tNoteBulletPointItem) {
        //DataIndex ids are ignored.
        ContentValues values = new ContentValues();
        // The item ID is left out, so AUTOINCREMENT assigns a new one regardless of the object's
        // own ID.
        values.put(COLUMN_NOTEBULLETPOINTLISTID, tNoteBulletPointItem.getNoteBulletPointListID());
        values.put(COLUMN_NOTEITEMID, tNoteBulletPointItem.getNoteItemID());
        // DataIndex is always stored as -1; the real position is computed when lists are read.
        values.put(COLUMN_DATAINDEX, -1);
        values.put(COLUMN_NOTEID, tNoteBulletPointItem.getNoteID());
        values.put(COLUMN_TITLE, tNoteBulletPointItem.getTitle());
        values.put(COLUMN_DATASTATUS, tNoteBulletPointItem.getDataStatus());
        values.put(COLUMN_CHECKED, tNoteBulletPointItem.getChecked());
        values.put(COLUMN_SORTORDER, tNoteBulletPointItem.getSortOrder());
        // insert row
        long noteItemID = database.insert(TABLE_NOTEBULLETPOINTITEM, null, values);
        // Android returns the new row ID, or -1 if the insert failed.
        return noteItemID;
    }

    /**
     * Rewrites every column except the ID for the row whose primary key matches the item's ID and
     * returns the number of rows changed, 0 when none matched.
     */
    private int updateNoteBulletPointItem(NoteBulletPointItem tNoteBulletPointItem) {
        //DataIndex ids are ignored.
        ContentValues values = new ContentValues();
        values.put(COLUMN_NOTEBULLETPOINTLISTID, tNoteBulletPointItem.getNoteBulletPointListID());
        values.put(COLUMN_NOTEITEMID, tNoteBulletPointItem.getNoteItemID());
        values.put(COLUMN_DATAINDEX, -1);
        values.put(COLUMN_NOTEID, tNoteBulletPointItem.getNoteID());
        values.put(COLUMN_TITLE, tNoteBulletPointItem.getTitle());
        values.put(COLUMN_DATASTATUS, tNoteBulletPointItem.getDataStatus());
        values.put(COLUMN_CHECKED, tNoteBulletPointItem.getChecked());
        values.put(COLUMN_SORTORDER, tNoteBulletPointItem.getSortOrder());
        // updating row		
        return database.update(TABLE_NOTEBULLETPOINTITEM, values, COLUMN_NOTEBULLETPOINTITEMID + " = ?",
                new String[]{String.valueOf(tNoteBulletPointItem.getNoteBulletPointItemID())});
    }

    /**
     * An item whose ID has a row (say 5) is updated and 5 is returned; any other ID, even 42,
     * leads to an insert that returns a freshly assigned ID, and that ID is not written back into
     * the object.
     */
    public long saveNoteBulletPointItem(NoteBulletPointItem tNoteBulletPointItem) {
        long lnID;
        if (exists(tNoteBulletPointItem)) {
            // The update count is ignored, so the item's own ID is returned.
            updateNoteBulletPointItem(tNoteBulletPointItem);
            lnID = tNoteBulletPointItem.getNoteBulletPointItemID();
        } else {
            lnID = createNoteBulletPointItem(tNoteBulletPointItem);
        }
        return lnID;
    }

    /**
     * Empties the table but keeps it; AUTOINCREMENT still remembers the highest ID used, so new
     * rows do not reuse old IDs.
     */
    public void deleteAllNoteBulletPointItems() {
        String lcSql = "DELETE FROM " + TABLE_NOTEBULLETPOINTITEM;
        database.execSQL(lcSql);
    }

    /**
     * Deleting an ID that has no row changes nothing.
     */
    public void deleteNoteBulletPointItem(long tn_NoteBulletPointItemID) {
        database.delete(TABLE_NOTEBULLETPOINTITEM, COLUMN_NOTEBULLETPOINTITEMID + " = ?",
                new String[]{String.valueOf(tn_NoteBulletPointItemID)});
    }

    /**
     * Removes every item of one bullet-point list in a single statement.
     */
    public void deleteNoteBulletPointItems_BulletPointListID(long tnBulletPointListID) {
        String lcSql = "DELETE FROM " + TABLE_NOTEBULLETPOINTITEM + " WHERE " + COLUMN_NOTEBULLETPOINTLISTID + " = " + tnBulletPointListID;
        database.execSQL(lcSql);

    }

    /**
     * Removes every item tied to one note item.
     */
    public void deleteNoteBulletPointItems_NoteItemID(long tnNoteItemID) {
        String lcSql = "DELETE FROM " + TABLE_NOTEBULLETPOINTITEM + " WHERE " + COLUMN_NOTEITEMID + " = " + tnNoteItemID;
        database.execSQL(lcSql);
    }

    /**
     * The ID is the primary key, so at most one row matches; when none does, a new, unfilled
     * NoteBulletPointItem is returned rather than null.
     */
    public NoteBulletPointItem getNoteBulletPointItem(long tnNoteBulletPointItemID) {
        NoteBulletPointItem loNoteBulletPointItem = new NoteBulletPointItem();
        String lcSql = "SELECT  * FROM " + TABLE_NOTEBULLETPOINTITEM + " WHERE " + COLUMN_NOTEBULLETPOINTITEMID + " = " + tnNoteBulletPointItemID + " ORDER BY " + COLUMN_SORTORDER;
        Cursor c = database.rawQuery(lcSql, null);
        try {
            if (c != null)
                c.moveToFirst();
            if (c.moveToFirst()) {
                loNoteBulletPointItem.setNoteBulletPointItemID(c.getLong(c.getColumnIndex(COLUMN_NOTEBULLETPOINTITEMID)));
                loNoteBulletPointItem.setNoteBulletPointListID(c.getLong(c.getColumnIndex(COLUMN_NOTEBULLETPOINTLISTID)));
                loNoteBulletPointItem.setNoteItemID(c.getLong(c.getColumnIndex(COLUMN_NOTEITEMID)));
                // A single fetched row has no list position, so DataIndex is set to -1, matching
                // what is stored.
                loNoteBulletPointItem.setDataIndex(-1);
                loNoteBulletPointItem.setNoteID(c.getLong(c.getColumnIndex(COLUMN_NOTEID)));
                loNoteBulletPointItem.setTitle(c.getString(c.getColumnIndex(COLUMN_TITLE)));
                loNoteBulletPointItem.setDataStatus(c.getString(c.getColumnIndex(COLUMN_DATASTATUS)));
                loNoteBulletPointItem.setChecked(c.getInt(c.getColumnIndex(COLUMN_CHECKED)));
                loNoteBulletPointItem.setSortOrder(c.getFloat(c.getColumnIndex(COLUMN_SORTORDER)));
            }
        } finally {
            c.close();
        }
        return loNoteBulletPointItem;
    }

    /**
     * Returns the row with the highest SortOrder, since the ascending result is read from its end;
     * an empty table gives an empty string.
     */
    public String getDebugString_LastRecord() {
        String lcMsg = "";
        String lcSql = "SELECT * FROM " + TABLE_NOTEBULLETPOINTITEM + " ORDER BY " + COLUMN_SORTORDER;
        Cursor c = database.rawQuery(lcSql, null);
        try {
            if (c.moveToLast()) {
                for (int i = 0; i < c.getColumnCount(); i++) {
                    // getString renders numbers as text, and a NULL column becomes the text "null"
                    // through string concatenation.
                    lcMsg += c.getColumnName(i) + "=" + c.getString(i) + "\r\n";
                }
            }
        } finally {
            c.close();
        }
        return lcMsg;
    }

    /**
     * Returns an empty list when the list ID has no items.
     */
    public List<NoteBulletPointItem> getNoteBulletPointItems_NoteBulletPointList(long tnNoteBulletPointListID) {
        List<NoteBulletPointItem> aNoteBulletPointItems = new ArrayList<NoteBulletPointItem>();
        String lcSql = "SELECT  * FROM " + TABLE_NOTEBULLETPOINTITEM + " WHERE " + COLUMN_NOTEBULLETPOINTLISTID + " = " + tnNoteBulletPointListID + " ORDER BY " + COLUMN_SORTORDER;
        Cursor c = database.rawQuery(lcSql, null);
        try {
            if (c.moveToFirst()) {
                // DataIndex is the zero-based position in the SortOrder result: items with
                // SortOrder 2.5, 1.0 and 3.0 get DataIndex 1, 0 and 2.
                int i_DataIndex = -1;
                do {
                    i_DataIndex++;
                    NoteBulletPointItem loNoteBulletPointItem = new NoteBulletPointItem();
                    loNoteBulletPointItem.setNoteBulletPointItemID(c.getLong(c.getColumnIndex(COLUMN_NOTEBULLETPOINTITEMID)));
                    loNoteBulletPointItem.setNoteBulletPointListID(c.getLong(c.getColumnIndex(COLUMN_NOTEBULLETPOINTLISTID)));
                    loNoteBulletPointItem.setNoteItemID(c.getLong(c.getColumnIndex(COLUMN_NOTEITEMID)));
                    loNoteBulletPointItem.setDataIndex(i_DataIndex);
                    loNoteBulletPointItem.setNoteID(c.getLong(c.getColumnIndex(COLUMN_NOTEID)));
                    loNoteBulletPointItem.setTitle(c.getString(c.getColumnIndex(COLUMN_TITLE)));
                    loNoteBulletPointItem.setDataStatus(c.getString(c.getColumnIndex(COLUMN_DATASTATUS)));
                    loNoteBulletPointItem.setChecked(c.getInt(c.getColumnIndex(COLUMN_CHECKED)));
                    loNoteBulletPointItem.setSortOrder(c.getFloat(c.getColumnIndex(COLUMN_SORTORDER)));
                    aNoteBulletPointItems.add(loNoteBulletPointItem);
                } while (c.moveToNext());
            }
        } finally {
            c.close();
        }
        return aNoteBulletPointItems;
    }

    /**
     * Filters by NoteID alone, so items from all lists of a note are merged into one SortOrder
     * sequence.
     */
    public List<NoteBulletPointItem> getAllNoteBulletPointItem_NoteID(long tnNoteID) {
        List<NoteBulletPointItem> aNoteBulletPointItems = new ArrayList<NoteBulletPointItem>();
        String lcSql = "SELECT  * FROM " + TABLE_NOTEBULLETPOINTITEM + " WHERE " + COLUMN_NOTEID + " = " + tnNoteID + " ORDER BY " + COLUMN_SORTORDER;
        Cursor c = database.rawQuery(lcSql, null);
        try {
            if (c.moveToFirst()) {
                // Numbering runs over the whole note: two lists with two items each give DataIndex
                // 0 to 3, not 0 to 1 twice.
                int i_DataIndex = -1;
                do {
                    i_DataIndex++;
                    NoteBulletPointItem loNoteBulletPointItem = new NoteBulletPointItem();
                    loNoteBulletPointItem.setNoteBulletPointItemID(c.getLong(c.getColumnIndex(COLUMN_NOTEBULLETPOINTITEMID)));
                    loNoteBulletPointItem.setNoteBulletPointListID(c.getLong(c.getColumnIndex(COLUMN_NOTEBULLETPOINTLISTID)));
                    loNoteBulletPointItem.setNoteItemID(c.getLong(c.getColumnIndex(COLUMN_NOTEITEMID)));
                    loNoteBulletPointItem.setDataIndex(i_DataIndex);
                    loNoteBulletPointItem.setNoteID(c.getLong(c.getColumnIndex(COLUMN_NOTEID)));
                    loNoteBulletPointItem.setTitle(c.getString(c.getColumnIndex(COLUMN_TITLE)));
                    loNoteBulletPointItem.setDataStatus(c.getString(c.getColumnIndex(COLUMN_DATASTATUS)));
                    loNoteBulletPointItem.setChecked(c.getInt(c.getColumnIndex(COLUMN_CHECKED)));
                    loNoteBulletPointItem.setSortOrder(c.getFloat(c.getColumnIndex(COLUMN_SORTORDER)));
                    aNoteBulletPointItems.add(loNoteBulletPointItem);
                } while (c.moveToNext());
            }
        } finally {
            c.close();
        }
        return aNoteBulletPointItems;
    }

    /**
     * Several rows may share a title; the one with the lowest SortOrder is returned, or a new,
     * unfilled item when none match.
     */
    public NoteBulletPointItem getNoteBulletPointItem_Title(String tcTitle) {
        NoteBulletPointItem loNoteBulletPointItem = new NoteBulletPointItem();
        String lcSql = "SELECT  * FROM " + TABLE_NOTEBULLETPOINTITEM + " WHERE " + COLUMN_TITLE + " = ? ORDER BY " + COLUMN_SORTORDER;
        // The title is a bound argument; String.valueOf turns a null title into the text "null",
        // which is then searched for literally.
        Cursor c = database.rawQuery(lcSql, new String[]{String.valueOf(tcTitle)});
        try {
            if (c != null) {
                if (c.moveToFirst()) {
                    loNoteBulletPointItem.setNoteBulletPointItemID(c.getLong(c.getColumnIndex(COLUMN_NOTEBULLETPOINTITEMID)));
                    loNoteBulletPointItem.setNoteBulletPointListID(c.getLong(c.getColumnIndex(COLUMN_NOTEBULLETPOINTLISTID)));
                    loNoteBulletPointItem.setNoteItemID(c.getLong(c.getColumnIndex(COLUMN_NOTEITEMID)));
                    loNoteBulletPointItem.setDataIndex(-1);
                    loNoteBulletPointItem.setNoteID(c.getLong(c.getColumnIndex(COLUMN_NOTEID)));
                    loNoteBulletPointItem.setTitle(c.getString(c.getColumnIndex(COLUMN_TITLE)));
                    loNoteBulletPointItem.setDataStatus(c.getString(c.getColumnIndex(COLUMN_DATASTATUS)));
                    loNoteBulletPointItem.setChecked(c.getInt(c.getColumnIndex(COLUMN_CHECKED)));
                    loNoteBulletPointItem.setSortOrder(c.getFloat(c.getColumnIndex(COLUMN_SORTORDER)));
                }
            }
        } finally {
            c.close();
        }
        return loNoteBulletPointItem;
    }

    /**
     * Decides between insert and update in saveNoteBulletPointItem by checking only whether any
     * row has the item's ID.
     */
    public boolean exists(NoteBulletPointItem tNoteBulletPointItem) {
        boolean llRetVal = false;
        String lcSql = "SELECT  * FROM " + TABLE_NOTEBULLETPOINTITEM
                + " WHERE " + COLUMN_NOTEBULLETPOINTITEMID + "=" + tNoteBulletPointItem.getNoteBulletPointItemID()
                + " ORDER BY " + COLUMN_SORTORDER;
        Cursor c = database.rawQuery(lcSql, null);
        try {
            if (c != null) {
                if (c.getCount() > 0)
                    llRetVal = true;
            }
        } finally {
            c.close();
        }
        return llRetVal;
    }

    /**
     * Besides collecting titles, it rewrites each item's DataIndex to its position in the given
     * list, so index i in the returned titles is the item with DataIndex i; an empty input gives
     * an empty list.
     */
    public ArrayList<String> ConvertTo_ArrayList(List<NoteBulletPointItem> taNoteBulletPointItem) {
        ArrayList<String> laRetVal = new ArrayList<String>();
        int i_DataIndex = -1;
        for (NoteBulletPointItem oNoteBulletPointItem : taNoteBulletPointItem) {
            i_DataIndex++;
            oNoteBulletPointItem.setDataIndex(i_DataIndex);
            laRetVal.add(oNoteBulletPointItem.getTitle());
        }
        return laRetVal;
    }

    /**
     * Reports the items held in memory by APP.oAddNoteActivity, not the database rows.
     */
    public String getDebugString_AllRecords() {
        String lcMsg = "";
        if (APP.oAddNoteActivity != null) {
            // getDeclaredFields includes private fields, which setAccessible makes readable below.
            Field[] aFields = NoteBulletPointItem.class.getDeclaredFields();
            for (NoteBulletPointItem o : APP.oAddNoteActivity.cData.oData.aNoteBulletPointItems) {
                for (Field f : aFields) {
                    try {
                        String cFieldName = f.getName();
                        f.setAccessible(true);
                        // A field that cannot be read throws here and is skipped by the empty
                        // catch, so it is simply missing from the output.
                        String cFieldValue = "" + f.get(o);
                        lcMsg += cFieldName + "=" + cFieldValue + "\r\n";
                    } catch (Exception e) {

                    }
                }
                // Separates one item's field lines from the next item's.
                lcMsg += "----------------------------------------------------\r\n";
            }
        } else {
            // Returned instead of field lines when the activity reference has not been set.
            lcMsg = "Failed to initialise APP.oAddNoteactivity!!\t\r\n";
        }
        return lcMsg;
    }
}
