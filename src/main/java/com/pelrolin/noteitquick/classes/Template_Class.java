/*
 * Builds a new note from a stored template. addNoteFromTemplate saves a Note carrying the
 * template's title. It then walks the template's items in the order they are returned for that
 * template ID, saving one NoteItem per item with a SortOrder equal to the item's position. Bullet
 * point list items (type 9) also create a NoteBulletPointList row. Bullet point items (type 10)
 * also create a NoteBulletPointItem tied to the most recently saved list. Every helper class is
 * created from m_Context, which the constructor sets.
 */
package com.pelrolin.noteitquick.classes;

import android.content.Context;

import com.pelrolin.noteitquick.base.Util_Date;
import com.pelrolin.noteitquick.data.Note;
import com.pelrolin.noteitquick.data.NoteBulletPointItem;
import com.pelrolin.noteitquick.data.NoteBulletPointList;
import com.pelrolin.noteitquick.data.NoteItem;
import com.pelrolin.noteitquick.data.Template;
import com.pelrolin.noteitquick.data.TemplateItem;
import com.pelrolin.noteitquick.foundationclasses.Template_FoundationClass;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the template table access with the creation of a note from a template.
 */
public class Template_Class extends Template_FoundationClass {



    /**
     * Stores ctx in m_Context so addNoteFromTemplate can build Note_Class and the other helpers
     * from it.
     */
    public Template_Class(Context ctx) {
        super(ctx);
        m_Context = ctx;
    }
    /**
     * Returns the ID of the saved note, even when the template has no items. The item rows are
     * written after the note so that each can carry that ID.
     */
    public long addNoteFromTemplate(long templateID) {
        // noteItemID and noteBulletPointListID live across loop passes so a type 10 item can link
        // to rows saved for an earlier type 9 item. Both start at 0, which is what a type 10 item
        // receives if no type 9 item came before it.
        long lnRetVal       = 0;
        long noteItemID     = 0;
        long noteBulletPointListID  = 0;

        Note_Class cNote    = new Note_Class(m_Context);
        Note oNote          = new Note();
        Template oTemplate  = new Template();

        oTemplate = getTemplate(templateID);

        // The new note has no reminder, an empty body and empty data status, and its title is
        // copied from the template.
        oNote.setDT_Created(Util_Date.getTimeInMillis());
        oNote.setDT_LastUpdated(Util_Date.getTimeInMillis());
        oNote.setDT_Reminder(0);
        oNote.setNote("");
        oNote.setReminderCompleted(0);
        oNote.setDataStatus("");
        oNote.setTitle(oTemplate.getTitle());

        // The note is saved before any item so that its returned ID can go into every item row.
        long noteID = cNote.saveNote(oNote);

        lnRetVal = noteID;

        NoteItem_Class cNoteItem        = new NoteItem_Class(m_Context);
        List<NoteItem> aNoteItems       = new ArrayList<NoteItem>();
        TemplateItem_Class cTemplateItem    = new TemplateItem_Class(m_Context);

        // Counts loop passes, not saved rows: it rises for every template item, including one of a
        // type the switch skips.
        int i_AddedRecs = 0;
        // Items are processed in the order this call returns them, and that order becomes the
        // note's SortOrder.
        List<TemplateItem> aTemplateItems = cTemplateItem.getAllTemplateItems_TemplateID(templateID);
        for (TemplateItem oTemplateItem : aTemplateItems) {

            // Types 0 to 7 copy the item as a plain NoteItem, and 9 and 10 also add bullet point
            // rows. Any other type, such as 8, saves nothing. For example, types 0, 9, 10, 8, 1
            // give sort orders 0, 1, 2 and 4, with no row for the type 8 item.
            switch ( (int) oTemplateItem.getNoteItemTypeID()) {
                case 0:
                {
                    // Copies the file name, link, text and type from the template item and ties
                    // the copy to the new note; the ID this save returns is not used for this
                    // type.
                    NoteItem oNoteItem = new NoteItem();
                    oNoteItem.setFileName(oTemplateItem.getFileName());
                    oNoteItem.setLinkURL(oTemplateItem.getLinkURL());
                    oNoteItem.setNoteID(noteID);
                    oNoteItem.setNoteItemText(oTemplateItem.getNoteItemText());
                    oNoteItem.setNoteItemTypeID(oTemplateItem.getNoteItemTypeID());
                    oNoteItem.setDataStatus("");
                    oNoteItem.setSortOrder(i_AddedRecs);
                    cNoteItem.saveNoteItem(oNoteItem);

                }
                break;
                // Types 1 through 7 repeat the type 0 copy exactly; only the case label differs.
                case 1:
                {
                    NoteItem oNoteItem = new NoteItem();
                    oNoteItem.setFileName(oTemplateItem.getFileName());
                    oNoteItem.setLinkURL(oTemplateItem.getLinkURL());
                    oNoteItem.setNoteID(noteID);
                    oNoteItem.setNoteItemText(oTemplateItem.getNoteItemText());
                    oNoteItem.setNoteItemTypeID(oTemplateItem.getNoteItemTypeID());
                    oNoteItem.setDataStatus("");
                    oNoteItem.setSortOrder(i_AddedRecs);
                    cNoteItem.saveNoteItem(oNoteItem);

                }
                break;
                case 2:
                {
                    NoteItem oNoteItem = new NoteItem();
                    oNoteItem.setFileName(oTemplateItem.getFileName());
                    oNoteItem.setLinkURL(oTemplateItem.getLinkURL());
                    oNoteItem.setNoteID(noteID);
                    oNoteItem.setNoteItemText(oTemplateItem.getNoteItemText());
                    oNoteItem.setNoteItemTypeID(oTemplateItem.getNoteItemTypeID());
                    oNoteItem.setDataStatus("");
                    oNoteItem.setSortOrder(i_AddedRecs);
                    cNoteItem.saveNoteItem(oNoteItem);

                }
                break;
                case 3:
                {
                    NoteItem oNoteItem = new NoteItem();
                    oNoteItem.setFileName(oTemplateItem.getFileName());
                    oNoteItem.setLinkURL(oTemplateItem.getLinkURL());
                    oNoteItem.setNoteID(noteID);
                    oNoteItem.setNoteItemText(oTemplateItem.getNoteItemText());
                    oNoteItem.setNoteItemTypeID(oTemplateItem.getNoteItemTypeID());
                    oNoteItem.setDataStatus("");
                    oNoteItem.setSortOrder(i_AddedRecs);
                    cNoteItem.saveNoteItem(oNoteItem);
                }
                break;
                case 4:
                {
                    NoteItem oNoteItem = new NoteItem();
                    oNoteItem.setFileName(oTemplateItem.getFileName());
                    oNoteItem.setLinkURL(oTemplateItem.getLinkURL());
                    oNoteItem.setNoteID(noteID);
                    oNoteItem.setNoteItemText(oTemplateItem.getNoteItemText());
                    oNoteItem.setNoteItemTypeID(oTemplateItem.getNoteItemTypeID());
                    oNoteItem.setDataStatus("");
                    oNoteItem.setSortOrder(i_AddedRecs);
                    cNoteItem.saveNoteItem(oNoteItem);
                }
                break;
                case 5:
                {
                    NoteItem oNoteItem = new NoteItem();
                    oNoteItem.setFileName(oTemplateItem.getFileName());
                    oNoteItem.setLinkURL(oTemplateItem.getLinkURL());
                    oNoteItem.setNoteID(noteID);
                    oNoteItem.setNoteItemText(oTemplateItem.getNoteItemText());
                    oNoteItem.setNoteItemTypeID(oTemplateItem.getNoteItemTypeID());
                    oNoteItem.setDataStatus("");
                    oNoteItem.setSortOrder(i_AddedRecs);
                    cNoteItem.saveNoteItem(oNoteItem);
                }
                break;
                case 6:
                {
                    NoteItem oNoteItem = new NoteItem();
                    oNoteItem.setFileName(oTemplateItem.getFileName());
                    oNoteItem.setLinkURL(oTemplateItem.getLinkURL());
                    oNoteItem.setNoteID(noteID);
                    oNoteItem.setNoteItemText(oTemplateItem.getNoteItemText());
                    oNoteItem.setNoteItemTypeID(oTemplateItem.getNoteItemTypeID());
                    oNoteItem.setDataStatus("");
                    oNoteItem.setSortOrder(i_AddedRecs);
                    cNoteItem.saveNoteItem(oNoteItem);
                }
                break;
                case 7:
                {
                    NoteItem oNoteItem = new NoteItem();
                    oNoteItem.setFileName(oTemplateItem.getFileName());
                    oNoteItem.setLinkURL(oTemplateItem.getLinkURL());
                    oNoteItem.setNoteID(noteID);
                    oNoteItem.setNoteItemText(oTemplateItem.getNoteItemText());
                    oNoteItem.setNoteItemTypeID(oTemplateItem.getNoteItemTypeID());
                    oNoteItem.setDataStatus("");
                    oNoteItem.setSortOrder(i_AddedRecs);
                    cNoteItem.saveNoteItem(oNoteItem);
                }
                break;
                case 9: // bullet point list
                {
                    // Saves the list's own NoteItem first and keeps its ID in noteItemID so the
                    // list row below can point to it.
                    NoteItem oNoteItem = new NoteItem();
                    oNoteItem.setFileName(oTemplateItem.getFileName());
                    oNoteItem.setLinkURL(oTemplateItem.getLinkURL());
                    oNoteItem.setNoteID(noteID);
                    oNoteItem.setNoteItemText(oTemplateItem.getNoteItemText());
                    oNoteItem.setNoteItemTypeID(oTemplateItem.getNoteItemTypeID());
                    oNoteItem.setDataStatus("");
                    oNoteItem.setSortOrder(i_AddedRecs);
                    noteItemID = cNoteItem.saveNoteItem(oNoteItem);

                    // The list row is created only after its NoteItem exists, since it stores that
                    // item's ID.
                    NoteBulletPointList_Class cNoteBulletPointList = new NoteBulletPointList_Class(m_Context);
                    NoteBulletPointList oNoteBulletPointList = new NoteBulletPointList();

                    oNoteBulletPointList.setNoteItemID(noteItemID);
                    oNoteBulletPointList.setNoteID(noteID);
                    oNoteBulletPointList.setDataStatus("");
                    // The list row carries its links to the note item and the note. Its ID is kept
                    // for the type 10 items that follow.
                    noteBulletPointListID = cNoteBulletPointList.saveNoteBulletPointList(oNoteBulletPointList);
                }
                break;
                case 10: // bullet point item, attached to the last saved bullet point list
                {
                    // The bullet's text is saved as a NoteItem like any other item, and then saved
                    // again below as the Title of a NoteBulletPointItem.
                    NoteItem oNoteItem = new NoteItem();
                    oNoteItem.setFileName(oTemplateItem.getFileName());
                    oNoteItem.setLinkURL(oTemplateItem.getLinkURL());
                    oNoteItem.setNoteID(noteID);
                    oNoteItem.setNoteItemText(oTemplateItem.getNoteItemText());
                    oNoteItem.setNoteItemTypeID(oTemplateItem.getNoteItemTypeID());
                    oNoteItem.setDataStatus("");
                    oNoteItem.setSortOrder(i_AddedRecs);
                    cNoteItem.saveNoteItem(oNoteItem);

                    // The bullet row takes noteBulletPointListID from the latest type 9 item,
                    // starts unchecked, and uses the same SortOrder as its NoteItem.
                    NoteBulletPointItem_Class cNoteBulletPointItem = new NoteBulletPointItem_Class(m_Context);
                    NoteBulletPointItem oNoteBulletPointItem = new NoteBulletPointItem();

                    oNoteBulletPointItem.setNoteItemID(noteItemID);
                    oNoteBulletPointItem.setChecked(0);
                    oNoteBulletPointItem.setNoteBulletPointListID(noteBulletPointListID);
                    oNoteBulletPointItem.setNoteItemID(noteItemID);
                    oNoteBulletPointItem.setNoteID(noteID);
                    oNoteBulletPointItem.setDataStatus("");
                    oNoteBulletPointItem.setSortOrder(i_AddedRecs);
                    // Title repeats the template item's text, so the bullet row and its NoteItem
                    // hold the same words.
                    oNoteBulletPointItem.setTitle(oTemplateItem.getNoteItemText());


                    cNoteBulletPointItem.saveNoteBulletPointItem(oNoteBulletPointItem);

                }
                break;
            }
            // Incremented after the switch, so every template item uses up one position whether or
            // not a row was saved.
            i_AddedRecs++;
        }
        // Only the note ID is returned; the IDs of the saved items and bullet rows are not passed
        // back to the caller.
        return lnRetVal;

    }
}
