/*
 * Copies what the note editor currently shows back into the shared note data held in
 * APP.oAddNoteActivity.cData.oData. collect_cData_Note_Title copies the title field.
 * collect_cData_NoteItems walks the editor layout's children, unwraps each horizontal scroll
 * strip, and hands every viewer it finds to a per-type collector. Each collector takes the
 * viewer's NoteItem, stamps its type ID, marks it "DELETE" when the viewer is GONE, stores it in
 * aNoteItems at its own data index, gives it back to the viewer and calls logLastRecord. The
 * bullet-point collector also replaces that list's NoteBulletPointItem records, both in the local
 * database and in cData.
 */
package com.pelrolin.noteitquick.classes;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.data.NoteBulletPointItem;
import com.pelrolin.noteitquick.data.NoteItem;
import com.pelrolin.noteitquick.viewer.HorizontalScrollView_AudioView;
import com.pelrolin.noteitquick.viewer.HorizontalScrollView_DrawingView;
import com.pelrolin.noteitquick.viewer.HorizontalScrollView_LinkView;
import com.pelrolin.noteitquick.viewer.HorizontalScrollView_MapView;
import com.pelrolin.noteitquick.viewer.HorizontalScrollView_PhotoView;
import com.pelrolin.noteitquick.viewer.HorizontalScrollView_VideoView;
import com.pelrolin.noteitquick.viewer.HorizontalScrollView_WebPageView;
import com.pelrolin.noteitquick.viewer.Viewer_Audio;
import com.pelrolin.noteitquick.viewer.Viewer_BulletPoint;
import com.pelrolin.noteitquick.viewer.Viewer_Drawing;
import com.pelrolin.noteitquick.viewer.Viewer_Link;
import com.pelrolin.noteitquick.viewer.Viewer_Map;
import com.pelrolin.noteitquick.viewer.Viewer_Photo;
import com.pelrolin.noteitquick.viewer.Viewer_Text;
import com.pelrolin.noteitquick.viewer.Viewer_Video;
import com.pelrolin.noteitquick.viewer.Viewer_WebPage;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no note data of its own; every read and write goes through the static
 * APP.oAddNoteActivity, so that activity and its cData must exist whenever these methods run.
 */
public class Data_Collector_Class  {
    /**
     * Read once from the activity in the constructor, so the activity's editor layout must already
     * be set up when this class is built; a layout the activity swaps in later is not seen here.
     */
    private LinearLayout m_EditorLayout;
    /**
     * Used to build the NoteItem_Class helper that each collector creates for its logLastRecord
     * call.
     */
    private Context m_Context;


    public Data_Collector_Class(Context context) {
        m_Context = context;
        m_EditorLayout = APP.oAddNoteActivity.m_EditorLayout;
    }

    /**
     * Leaves the note untouched when cData.oData.oNote is null; when the title field itself is
     * null the note gets an empty title rather than null.
     */
    public void collect_cData_Note_Title(){

        //***UPDATE Title
        //Check if cData.oData.oNote has been initialized
        if (APP.oAddNoteActivity.cData.oData.oNote!=null) {
            if (APP.oAddNoteActivity.txtTitle==null){
                APP.oAddNoteActivity.cData.oData.oNote.setTitle("");
            }
            else
            {
                APP.oAddNoteActivity.cData.oData.oNote.setTitle(APP.oAddNoteActivity.txtTitle.getText().toString());
            }
        }
        //***END UPDATE Title
    }

    /**
     * Scans only the direct children of the editor layout, in order. Text and bullet-point viewers
     * sit there directly, while link, drawing, map, web page, photo, video and audio viewers sit
     * inside horizontal scroll views one level down. Children of any other type are skipped, and
     * tnNoteID is passed on only to the text and bullet-point collectors.
     */
    public boolean collect_cData_NoteItems(long tnNoteID){
        boolean llNoErrors = true;

        // The loop neither adds nor removes children, so the count read on each pass stays the
        // same throughout.
        for(int i = 0; i<m_EditorLayout.getChildCount(); i++) {

            // This test stands apart from the else-if chain that follows, so each child is run
            // through both the text check and that chain.
            if(m_EditorLayout.getChildAt(i) instanceof  Viewer_Text){
                Viewer_Text tv = (Viewer_Text)m_EditorLayout.getChildAt(i);
                //Collect text data.
                collect_cData_Text(tv, tnNoteID);
            }
            if(m_EditorLayout.getChildAt(i) instanceof  Viewer_BulletPoint){
                Viewer_BulletPoint bp = (Viewer_BulletPoint)m_EditorLayout.getChildAt(i);
                //Collect bullet point data.
                collect_cData_BulletPointList(bp, tnNoteID);
            }
            else if(m_EditorLayout.getChildAt(i) instanceof HorizontalScrollView_LinkView){
                // The cast is backed by the instanceof test just above, as in each branch below.
                HorizontalScrollView_LinkView hsv = (HorizontalScrollView_LinkView) m_EditorLayout.getChildAt(i);
                // Each scroll view must hold a LinearLayout as its first child, with the viewers
                // as that layout's children; a different first child makes this cast throw
                // ClassCastException.
                LinearLayout vHorizontalScrollLayout=(LinearLayout) hsv.getChildAt(0);
                for(int j=0;j<vHorizontalScrollLayout.getChildCount();j++){
                    // Any other kind of child inside the strip is passed over.
                    if(vHorizontalScrollLayout.getChildAt(j) instanceof  Viewer_Link){
                        Viewer_Link lv = (Viewer_Link)vHorizontalScrollLayout.getChildAt(j);
                        //Collect link data.
                        collect_cData_Link(lv);
                    }
                }
            }
            else if(m_EditorLayout.getChildAt(i) instanceof HorizontalScrollView_DrawingView){
                HorizontalScrollView_DrawingView hsv = (HorizontalScrollView_DrawingView) m_EditorLayout.getChildAt(i);
                LinearLayout vHorizontalScrollLayout=(LinearLayout) hsv.getChildAt(0);
                for(int j=0;j<vHorizontalScrollLayout.getChildCount();j++){
                    if(vHorizontalScrollLayout.getChildAt(j) instanceof  Viewer_Drawing){
                        Viewer_Drawing dv = (Viewer_Drawing)vHorizontalScrollLayout.getChildAt(j);
                        //Collect drawing data.
                        collect_cData_Drawing(dv);
                    }
                }
            }
            else if(m_EditorLayout.getChildAt(i) instanceof HorizontalScrollView_MapView){
                HorizontalScrollView_MapView hsv = (HorizontalScrollView_MapView) m_EditorLayout.getChildAt(i);
                LinearLayout vHorizontalScrollLayout=(LinearLayout) hsv.getChildAt(0);
                for(int j=0;j<vHorizontalScrollLayout.getChildCount();j++){
                    if(vHorizontalScrollLayout.getChildAt(j) instanceof  Viewer_Map){
                        Viewer_Map mv = (Viewer_Map)vHorizontalScrollLayout.getChildAt(j);
                        //Collect map data.
                        collect_cData_Map(mv);
                    }
                }
            }
            else if(m_EditorLayout.getChildAt(i) instanceof HorizontalScrollView_WebPageView){
                HorizontalScrollView_WebPageView hsv = (HorizontalScrollView_WebPageView) m_EditorLayout.getChildAt(i);
                LinearLayout vHorizontalScrollLayout=(LinearLayout) hsv.getChildAt(0);
                for(int j=0;j<vHorizontalScrollLayout.getChildCount();j++){
                    if(vHorizontalScrollLayout.getChildAt(j) instanceof  Viewer_WebPage){
                        Viewer_WebPage wpv = (Viewer_WebPage)vHorizontalScrollLayout.getChildAt(j);
                        //Collect web page data.
                        collect_cData_WebPage(wpv);
                    }
                }
            }
            else if(m_EditorLayout.getChildAt(i) instanceof HorizontalScrollView_PhotoView){
                HorizontalScrollView_PhotoView hsv = (HorizontalScrollView_PhotoView) m_EditorLayout.getChildAt(i);
                LinearLayout vHorizontalScrollLayout=(LinearLayout) hsv.getChildAt(0);
                for(int j=0;j<vHorizontalScrollLayout.getChildCount();j++){
                    if(vHorizontalScrollLayout.getChildAt(j) instanceof  Viewer_Photo){
                        Viewer_Photo pv = (Viewer_Photo)vHorizontalScrollLayout.getChildAt(j);
                        //Collect photo data.
                        collect_cData_Photo(pv);
                    }
                }
            }
            else if(m_EditorLayout.getChildAt(i) instanceof HorizontalScrollView_VideoView){
                HorizontalScrollView_VideoView hsv = (HorizontalScrollView_VideoView) m_EditorLayout.getChildAt(i);
                LinearLayout vHorizontalScrollLayout=(LinearLayout) hsv.getChildAt(0);
                for(int j=0;j<vHorizontalScrollLayout.getChildCount();j++){
                    if(vHorizontalScrollLayout.getChildAt(j) instanceof  Viewer_Video){
                        Viewer_Video vv = (Viewer_Video)vHorizontalScrollLayout.getChildAt(j);
                        //Collect video data.
                        collect_cData_Video(vv);
                    }
                }
            }
            else if(m_EditorLayout.getChildAt(i) instanceof HorizontalScrollView_AudioView){
                HorizontalScrollView_AudioView hsv = (HorizontalScrollView_AudioView) m_EditorLayout.getChildAt(i);
                LinearLayout vHorizontalScrollLayout=(LinearLayout) hsv.getChildAt(0);
                for(int j=0;j<vHorizontalScrollLayout.getChildCount();j++){
                    if(vHorizontalScrollLayout.getChildAt(j) instanceof  Viewer_Audio){
                        Viewer_Audio av = (Viewer_Audio)vHorizontalScrollLayout.getChildAt(j);
                        //Collect audio data.
                        collect_cData_Audio(av);
                    }
                }
            }
        }
        return llNoErrors;
    }

    /**
     * Photo viewers get type ID 1. Example: a photo whose viewer was hidden with View.GONE and
     * whose getDataIndex() is 3 gets DataStatus "DELETE" and replaces element 3 of aNoteItems. A
     * visible photo keeps whatever DataStatus its viewer already held. The data index must already
     * name the item's slot in aNoteItems.
     */
    private void collect_cData_Photo(Viewer_Photo pv){
        NoteItem_Class cNoteItem = new NoteItem_Class(m_Context);

        NoteItem poData = new NoteItem();
        poData = pv.getData_NoteItem();

        //NoteItemTypeID is 1 for Photo.
        poData.setNoteItemTypeID(1);

        //Update the NoteItem's data status.
        if (pv.getVisibility()==View.GONE) {
            // Only GONE counts as removed; a VISIBLE or INVISIBLE viewer leaves the status as the
            // viewer supplied it.
            poData.setDataStatus("DELETE");
        }

        //Sync the changes to cData.
        APP.oAddNoteActivity.cData.oData.aNoteItems.set(poData.getDataIndex(),poData);

        // The same poData reference that was just stored in aNoteItems is handed back to the
        // viewer, so both hold the stamped item.
        pv.setData_NoteItem(poData);

        //***Log the modified records.
        cNoteItem.logLastRecord();
    }

    /**
     * Works like the photo collector but stamps type 2; the same GONE and data-index rules apply.
     */
    private void collect_cData_Video(Viewer_Video vv){
        NoteItem_Class cNoteItem = new NoteItem_Class(m_Context);

        NoteItem poData = new NoteItem();
        poData = vv.getData_NoteItem();

        //NoteItemTypeID is 2 for Video.
        poData.setNoteItemTypeID(2);

        //Update the NoteItem's data status.
        if (vv.getVisibility()==View.GONE) {
            poData.setDataStatus("DELETE");
        }

        //Sync the changes to cData.
        APP.oAddNoteActivity.cData.oData.aNoteItems.set(poData.getDataIndex(),poData);

        vv.setData_NoteItem(poData);

        //***Log the modified records.
        cNoteItem.logLastRecord();
    }

    /**
     * Works like the photo collector for audio viewers, with type 3; the item is written at its
     * data index and returned to the viewer.
     */
    private void collect_cData_Audio(Viewer_Audio av){
        NoteItem_Class cNoteItem = new NoteItem_Class(m_Context);

        NoteItem poData = new NoteItem();
        poData = av.getData_NoteItem();

        //NoteItemTypeID is 3 for Audio.
        poData.setNoteItemTypeID(3);

        //Update the NoteItem's data status.
        if (av.getVisibility()==View.GONE) {
            poData.setDataStatus("DELETE");
        }

        //Sync the changes to cData.
        APP.oAddNoteActivity.cData.oData.aNoteItems.set(poData.getDataIndex(),poData);

        av.setData_NoteItem(poData);

        //***Log the modified records.
        cNoteItem.logLastRecord();
    }

    /**
     * Works like the photo collector for link viewers, with type 4; a GONE viewer's item is marked
     * "DELETE".
     */
    private void collect_cData_Link(Viewer_Link lv){
        NoteItem_Class cNoteItem = new NoteItem_Class(m_Context);

        NoteItem poData = new NoteItem();
        poData = lv.getData_NoteItem();

        //NoteItemTypeID is 4 for Link.
        poData.setNoteItemTypeID(4);

        //Update the NoteItem's data status.
        if (lv.getVisibility()==View.GONE) {
            poData.setDataStatus("DELETE");
        }

        //Sync the changes to cData.
        APP.oAddNoteActivity.cData.oData.aNoteItems.set(poData.getDataIndex(),poData);

        lv.setData_NoteItem(poData);

        //***Log the modified records.
        cNoteItem.logLastRecord();
    }

    /**
     * Works like the other collectors for text viewers, with type 0; the item is written at its
     * data index and returned to the viewer.
     */
    private void collect_cData_Text(Viewer_Text tv, long tnNoteID) {
        NoteItem_Class cNoteItem = new NoteItem_Class(m_Context);

        NoteItem poData = new NoteItem();
        poData = tv.getData_NoteItem();

        //NoteItemTypeID is 0 for Text.
        poData.setNoteItemTypeID(0);

        //Update the NoteItem's data status.
        if (tv.getVisibility()==View.GONE) {
            poData.setDataStatus("DELETE");
        }

        //Sync the changes to cData.
        APP.oAddNoteActivity.cData.oData.aNoteItems.set(poData.getDataIndex(),poData);

        //Update the view's Data_NoteItem data.
        tv.setData_NoteItem(poData);

        //***Log the modified records.
        cNoteItem.logLastRecord();
    }

    /**
     * After the same NoteItem steps as the other collectors, using type 9, rebuilds the list's
     * bullet items. Every NoteBulletPointItem in cData whose NoteItemID matches bp.m_NoteItem's is
     * deleted from the local database and from cData, then every item the viewer currently reports
     * is appended. Example: if cData holds items A and B for this list and the viewer now shows
     * A', B' and C, the loop deletes A and B by their IDs and cData ends up with A', B' and C.
     */
    private void collect_cData_BulletPointList(Viewer_BulletPoint bp, long tnNoteID) {
        NoteItem_Class cNoteItem = new NoteItem_Class(m_Context);

        NoteItem poData = new NoteItem();
        poData = bp.getData_NoteItem();

        //NoteItemTypeID is 9 for BulletPointList.
        poData.setNoteItemTypeID(9);

        //Update the NoteItem's data status.
        if (bp.getVisibility()==View.GONE) {
            poData.setDataStatus("DELETE");
        }

        //Sync the changes to cData.
        APP.oAddNoteActivity.cData.oData.aNoteItems.set(poData.getDataIndex(),poData);


        //Now remove all existing NoteBulletPointItem data that is included in this viewer and replace with current ones.
        NoteBulletPointItem_Class cNoteBulletPointItem = new NoteBulletPointItem_Class(APP.oAddNoteActivity.m_Context);

        // Matches are gathered here and removed only after the loop, because removing from a
        // standard Java list while a for-each walks it breaks the iteration.
        List<NoteBulletPointItem> aDelete = new ArrayList<NoteBulletPointItem>();
        for (NoteBulletPointItem oNoteBulletPointItem : APP.oAddNoteActivity.cData.oData.aNoteBulletPointItems) {
            // The database delete runs for each match inside the loop, before cData itself
            // changes.
            if (oNoteBulletPointItem.getNoteItemID()== bp.m_NoteItem.getNoteItemID()){
                //***Delete the current NoteBulletPointItem record from the Local db
                cNoteBulletPointItem.deleteNoteBulletPointItem(oNoteBulletPointItem.getNoteBulletPointItemID());
                aDelete.add(oNoteBulletPointItem);
            }
        }

        //***Delete the current NoteBulletPointItem record from cData
        APP.oAddNoteActivity.cData.oData.aNoteBulletPointItems.removeAll(aDelete);

        //***Now collect all NoteBulletPointItem data in the current viewer and add to cData
        List<NoteBulletPointItem> aNoteBulletPointItems = bp.getData_NoteBulletPointItem();
        // The viewer's items are appended to the end of aNoteBulletPointItems in the order the
        // viewer returns them, after any items that belong to other lists.
        for (NoteBulletPointItem oNoteBulletPointItem : aNoteBulletPointItems) {
            APP.oAddNoteActivity.cData.oData.aNoteBulletPointItems.add(oNoteBulletPointItem);
        }

        //***Update the view's Data_NoteItem data.
        bp.setData_NoteItem(poData);

        //***Log the modified records.
        cNoteItem.logLastRecord();
    }

    /**
     * Works like the photo collector for drawing viewers, with type 7; a GONE viewer's item is
     * marked "DELETE".
     */
    private void collect_cData_Drawing(Viewer_Drawing dv){
        NoteItem_Class cNoteItem = new NoteItem_Class(m_Context);

        NoteItem poData = new NoteItem();
        poData = dv.getData_NoteItem();

        //NoteItemTypeID is 7 for Drawing.
        poData.setNoteItemTypeID(7);

        //Update the NoteItem's data status.
        if (dv.getVisibility()== View.GONE) {
            poData.setDataStatus("DELETE");
        }

        //Sync the changes to cData.
        APP.oAddNoteActivity.cData.oData.aNoteItems.set(poData.getDataIndex(),poData);

        dv.setData_NoteItem(poData);

        //***Log the modified records.
        cNoteItem.logLastRecord();
    }

    /**
     * Works like the photo collector for map viewers, with type 6; the item is written at its data
     * index and returned to the viewer.
     */
    private void collect_cData_Map(Viewer_Map mv){
        NoteItem_Class cNoteItem = new NoteItem_Class(m_Context);

        NoteItem poData = new NoteItem();
        poData = mv.getData_NoteItem();

        //NoteItemTypeID is 6 for Map.
        poData.setNoteItemTypeID(6);

        //Update the NoteItem's data status.
        if (mv.getVisibility()== View.GONE) {
            poData.setDataStatus("DELETE");
        }

        //Sync the changes to cData.
        APP.oAddNoteActivity.cData.oData.aNoteItems.set(poData.getDataIndex(),poData);
        mv.setData_NoteItem(poData);

        //***Log the modified records.
        cNoteItem.logLastRecord();
    }

    /**
     * Works like the photo collector for web page viewers, with type 5; the same GONE and
     * data-index rules apply.
     */
    private void collect_cData_WebPage(Viewer_WebPage wpv){
        NoteItem_Class cNoteItem = new NoteItem_Class(m_Context);

        NoteItem poData = new NoteItem();
        poData = wpv.getData_NoteItem();

        //NoteItemTypeID is 5 for WebPage.
        poData.setNoteItemTypeID(5);

        //Update the NoteItem's data status.
        if (wpv.getVisibility()== View.GONE) {
            poData.setDataStatus("DELETE");
        }

        //Sync the changes to cData.
        APP.oAddNoteActivity.cData.oData.aNoteItems.set(poData.getDataIndex(),poData);

        wpv.setData_NoteItem(poData);

        //***Log the modified records.
        cNoteItem.logLastRecord();
    }

}
