/*
 * Extends NoteItem_FoundationClass with note-item operations that run on its inherited database
 * handle: wiping every item together with the captured files, searching item text, and building
 * per-note summaries. The summary and image lookups each take the list from getAllNoteItems_NoteID
 * and walk it in the order returned, so the first item that qualifies decides the result. Items
 * are told apart only by NoteItemTypeID: type 0 supplies text, types 1, 5, 6 and 7 supply their
 * own file names, and types 2 and 3 can map to shared resource images.
 */
package com.pelrolin.noteitquick.classes;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;

import com.pelrolin.noteitquick.base.Util_File;
import com.pelrolin.noteitquick.data.NoteItem;
import com.pelrolin.noteitquick.foundationclasses.NoteItem_FoundationClass;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NoteItem_Class extends NoteItem_FoundationClass{

	public NoteItem_Class (Context toContext) {
		super(toContext);
	}
	
	
	/**
	 * The steps run in a fixed order: delete the rows, empty the Captures directory, then reset
	 * the used standard drawing from its pristine copy.
	 */
	@Override
	public void deleteAllNoteItems(){
		String lcSql;
		
		lcSql = "DELETE FROM NoteItem";
		database.execSQL(lcSql);		
		
		// Remove all the captures (files).
		File fileCaptures = new File(Environment.getExternalStorageDirectory() + "/NoteItQuick/Captures");
		// Only the Captures directory under external storage is cleared; the Resource directory is
		// left for restoreStandardDrawing.
		Util_File.Directory_DeleteAllFiles(fileCaptures);
		
		// Update the Standard image with a new standard image
		
		this.restoreStandardDrawing();

	} // deleteAllNoteItems


	/**
	 * Overwrites the _Used drawing with the standard one. An IOException is only printed, so on
	 * failure the _Used file keeps whatever it held and callers are not told.
	 */
	private void restoreStandardDrawing(){
		File source_StandardDrawing = new File(Environment.getExternalStorageDirectory() + "/NoteItQuick/Resource/NoteItQuick_StandardDrawing.jpg");
		File destination_StandardDrawing = new File(Environment.getExternalStorageDirectory() + "/NoteItQuick/Resource/NoteItQuick_StandardDrawing_Used.jpg");

        try {
	        Util_File.copy(source_StandardDrawing, destination_StandardDrawing);
        } catch (IOException e) {
	        e.printStackTrace();
        }


	} // restoreStandardDrawing



	/**
	 * Search for the text
	 * @param tcSearchedText 
	 * @return
	 */
	public List<NoteItem> searchFor(String tcSearchedText){
		List<NoteItem> noteItems = new ArrayList<NoteItem>();
		
	    String lcSql = "SELECT  * FROM NoteItem"
	    		+ " WHERE NoteItemText" 
	    			+ " LIKE ?";
	    
	    // The text is sent as a bind argument and wrapped in % on both sides, so "milk" becomes
	    // "%milk%" and matches anywhere in NoteItemText. An empty string gives "%%", which matches
	    // every row whose NoteItemText is not null.
	    Cursor c = database.rawQuery(lcSql, new String[] { "%" + tcSearchedText + "%" });
	    try
	    {  
	        // An empty result makes moveToFirst return false, so the method returns an empty list
	        // rather than null.
	        if (c.moveToFirst()) {
	            do {
	            	NoteItem loNoteItem = new NoteItem();
	            	loNoteItem.setNoteItemID(c.getInt(c.getColumnIndex("NoteItemID")));
	            	loNoteItem.setNoteID(c.getInt(c.getColumnIndex("NoteID")));
	            	loNoteItem.setNoteItemTypeID(c.getInt(c.getColumnIndex("NoteItemTypeID")));
	            	loNoteItem.setFileName(c.getString(c.getColumnIndex("FileName")));
	            	loNoteItem.setLinkURL(c.getString(c.getColumnIndex("LinkURL")));
	            	loNoteItem.setDataStatus(c.getString(c.getColumnIndex("DataStatus")));

	            	loNoteItem.setNoteItemText(c.getString(c.getColumnIndex("NoteItemText")));
					
					noteItems.add(loNoteItem);
	            } while (c.moveToNext());
	        }
	    }
	    finally
	    {
	        // Closing in finally releases the cursor even if a column lookup throws partway
	        // through the rows.
	        c.close();
	    }

	    
		return noteItems;
	}

	

	/**
	 * Return a summary against the NoteItem objects.
	 * @param tnNoteID
	 * @return
	 */
	public String getNoteItemSummary(long tnNoteID){
		List<NoteItem> aNoteItems = new ArrayList<NoteItem>();
		NoteItem oNoteItem = new NoteItem(); 
		
		aNoteItems = this.getAllNoteItems_NoteID(tnNoteID);
		String lcAll = "";
		int TOTAL_CHARS_REQUIRED = 90;
		
		for (int i = 0; i < aNoteItems.size(); i++) {
			oNoteItem = (NoteItem) aNoteItems.get(i); 

			// Only type 0 items with non-null text are joined, each separated by ", ".
			if (oNoteItem.getNoteItemTypeID() == 0){
				String lcNoteItemText = oNoteItem.getNoteItemText();
				if (lcNoteItemText != null){
					if (lcAll.length() <= 0){
						lcAll = lcNoteItemText;
					} else {
						lcAll = lcAll + ", " + lcNoteItemText;
					}
					// Stops gathering once the joined text reaches the cap, because any further
					// text would be cut off anyway.
					if (lcAll.length() >= TOTAL_CHARS_REQUIRED){
						break;
					} 
				} // lcNoteItemText != null
			} // if (oNoteItem.getNoteItemTypeID() == 0)
		} // for (int i = 0; i < aNoteItems.size(); i++)
		String lcRetVal;
		// For example, 95 joined characters return the first 90 plus "..." (93 in total). Exactly
		// 90 characters also take this branch, so "..." is appended even though nothing was
		// removed.
		if (lcAll.length() < TOTAL_CHARS_REQUIRED) {
			lcRetVal = lcAll;
		} else {
			lcRetVal = lcAll.substring(0, TOTAL_CHARS_REQUIRED);
			lcRetVal = lcRetVal + "...";
		}
		return lcRetVal;  
	} // getNoteItemSummary
	
	
	/**
	 * Return the first image for the given note.
	 * @param tnNoteID
	 * @return
	 */
	public String getFirstImageFileName_NoteID(long tnNoteID){
		List<NoteItem> aNoteItems = new ArrayList<NoteItem>();
		NoteItem oNoteItem = new NoteItem(); 
		
		String lcRetVal = "";

		aNoteItems = this.getAllNoteItems_NoteID(tnNoteID);

		for (int i = 0; i < aNoteItems.size(); i++) {
			oNoteItem = (NoteItem) aNoteItems.get(i); 

			// The first item of type 1, 2, 3, 5, 6 or 7 ends the loop; items of other types are
			// skipped. If none match, the result is the empty string.
			if (oNoteItem.getNoteItemTypeID() == 1){
				lcRetVal = oNoteItem.getFileName(); 
				break;
			} else if (oNoteItem.getNoteItemTypeID() == 2){
				
				// Type 2 returns a fixed resource image under external storage instead of the
				// item's own file.
				File oPath = Environment.getExternalStorageDirectory();
				lcRetVal = oPath.toString() + "/NoteItQuick/Resource/video_note.png";
							
				break;
			} else if (oNoteItem.getNoteItemTypeID() == 3){
				File oPath = Environment.getExternalStorageDirectory();
				lcRetVal = oPath.toString() + "/NoteItQuick/Resource/audio_note.png";
				break;
			} else if (oNoteItem.getNoteItemTypeID() == 5){
				lcRetVal = oNoteItem.getFileName(); 
				break;
			} else if (oNoteItem.getNoteItemTypeID() == 6){
				lcRetVal = oNoteItem.getFileName(); 
				break;
			} else if (oNoteItem.getNoteItemTypeID() == 7){
				lcRetVal = oNoteItem.getFileName(); 
				break;
			}
		} // for (int i = 0; i < aNoteItems.size(); i++)

		
		return lcRetVal;

	} // getFirstImageFileName_NoteID
	
	
	
	

	/**
	 * Return the first thumbnail image file name for the given note.
	 * @param tnNoteID
	 * @return
	 */
	public String getFirstThumbnailImageFileName_NoteID(long tnNoteID){
		List<NoteItem> aNoteItems = new ArrayList<NoteItem>();
		NoteItem oNoteItem = new NoteItem(); 
		
		String lcRetVal = "";
		
		aNoteItems = this.getAllNoteItems_NoteID(tnNoteID);
		for (int i = 0; i < aNoteItems.size(); i++) {
			oNoteItem = (NoteItem) aNoteItems.get(i); 
			
			// This mirrors getFirstImageFileName_NoteID but returns thumbnail names, and type 2
			// uses the video thumbnail getter instead of a shared resource image.
			if (oNoteItem.getNoteItemTypeID() == 1){
				lcRetVal = oNoteItem.getFileNameThumbnail(); 
				break;
			} else if (oNoteItem.getNoteItemTypeID() == 2){
				lcRetVal = oNoteItem.getFileNameThumbnail_Video(); 
				break;
			} else if (oNoteItem.getNoteItemTypeID() == 3){
				// Audio notes use the standard audio image.
				File oPath = Environment.getExternalStorageDirectory();
				lcRetVal = oPath.toString() + "/NoteItQuick/Resource/audio_note.png";

				break;
			} else if (oNoteItem.getNoteItemTypeID() == 5){
				lcRetVal = oNoteItem.getFileNameThumbnail(); 
				break;
			} else if (oNoteItem.getNoteItemTypeID() == 6){
				lcRetVal = oNoteItem.getFileNameThumbnail(); 
				break;
			} else if (oNoteItem.getNoteItemTypeID() == 7){
				lcRetVal = oNoteItem.getFileNameThumbnail(); 
				break;
			}
		} // for (int i = 0; i < aNoteItems.size(); i++) 
		
		return lcRetVal;

	} // getFirstThumbnailImageFileName_NoteID

	

	
	
	
} // class
