/*
 * Adds a title search over the NoteBulletPointItem table to the inherited foundation class,
 * turning each matching row into a NoteBulletPointItem object.
 */
package com.pelrolin.noteitquick.classes;

import android.content.Context;
import android.database.Cursor;

import com.pelrolin.noteitquick.data.NoteBulletPointItem;
import com.pelrolin.noteitquick.foundationclasses.NoteBulletPointItem_FoundationClass;

import java.util.ArrayList;
import java.util.List;

public class NoteBulletPointItem_Class extends NoteBulletPointItem_FoundationClass {

    public NoteBulletPointItem_Class(Context context) {
        super(context);
    }

    /**
     * Finds rows whose Title contains tcSearchedText anywhere: "milk" becomes the pattern "%milk%"
     * and matches "Buy milk". The text is bound as a parameter, but % and _ inside it still act as
     * LIKE wildcards. An empty string matches every row with a non-null Title, and no match gives
     * an empty list.
     */
    public List<NoteBulletPointItem> searchFor(String tcSearchedText){
        List<NoteBulletPointItem> noteBulletPointItems = new ArrayList<NoteBulletPointItem>();

        String lcSql = "SELECT  * FROM NoteBulletPointItem WHERE Title LIKE ?";

        Cursor c = database.rawQuery(lcSql, new String[]{"%" + tcSearchedText + "%"});

        try {
            // looping through all rows and adding to list
            if (c.moveToFirst()) {
                // Each row fills six fields; getColumnIndex returns -1 for a column name the table
                // lacks.
                do {
                    NoteBulletPointItem loNoteBulletPointItem = new NoteBulletPointItem();
                    loNoteBulletPointItem.setNoteBulletPointItemID(c.getInt(c.getColumnIndex("NoteBulletPointItemID")));
                    loNoteBulletPointItem.setNoteBulletPointListID(c.getInt(c.getColumnIndex("NoteBulletPointListID")));
                    loNoteBulletPointItem.setNoteItemID(c.getInt(c.getColumnIndex("NoteItemID")));
                    loNoteBulletPointItem.setTitle(c.getString(c.getColumnIndex("Title")));
                    loNoteBulletPointItem.setChecked(c.getInt(c.getColumnIndex("Checked")));
                    loNoteBulletPointItem.setSortOrder(c.getInt(c.getColumnIndex("SortOrder")));

                    // Adding item to list
                    noteBulletPointItems.add(loNoteBulletPointItem);
                } while (c.moveToNext());
            }
        } finally {
            // Closing in finally releases the cursor even if reading a row throws.
            c.close();
        }

        return noteBulletPointItems;
    }

}
