package com.pelrolin.noteitquick.classes;

import android.content.Context;
import android.database.Cursor;

import com.pelrolin.noteitquick.data.Tag;
import com.pelrolin.noteitquick.foundationclasses.NoteTag_FoundationClass;

import java.util.ArrayList;
import java.util.List;

/**
 * Logic for the NoteTag links between notes and tags.
 */
public class NoteTag_Class extends NoteTag_FoundationClass{

	public NoteTag_Class (Context toContext ) {
		super(toContext);
	}


	/**
	 * Return true if any Note exists with the given Tag.
	 * @return
	 */
	public boolean IsNoteExistsWithTag(long tagID) {
		// True as soon as any NoteTag row carries this TagID. The ID is a long, so only digits
		// reach the SQL.
		boolean llRetVal = false;

		String lcSql = "SELECT  * FROM NoteTag"
				+ " WHERE TagID = " + tagID;

		Cursor c = database.rawQuery(lcSql, null);
		try {  
			if (c.moveToFirst())  {
				llRetVal = true;  
			}
		}
		finally
		{
			c.close();
		}

		return llRetVal;
	} // IsNoteExistsWithTag	
	
	/**
	 * Return true if the given Note has the given Tag.
	 * @return
	 */
	public boolean IsNoteExistsWithTag(long noteID, long tagID) {
		// Both IDs must match on the same row.
		boolean llRetVal = false;

		String lcSql = "SELECT  * FROM NoteTag"
				+ " WHERE NoteID = " + noteID
				+ " AND TagID = " + tagID;

		Cursor c = database.rawQuery(lcSql, null);
		try {  
			if (c.moveToFirst())  {
				llRetVal = true;  
			}
		}
		finally
		{
			c.close();
		}

		return llRetVal;
	} // IsNoteExistsWithTag	
	

	/**
	 * Remove the NoteTag based on the Note & Tag being passed.
	 * @param noteID
	 * @param tagID
	 */
	public void removeNoteTag(long noteID, long tagID){
		try {
			// Failures are only printed. Removing a pair that has no row affects nothing and
			// raises no error.
			database.delete("NoteTag", "NoteID = ? AND TagID = ?", new String[] { String.valueOf(noteID), String.valueOf(tagID) });
		} catch (Exception e) {
			e.printStackTrace();
		} 
	} // removeNoteTag(long noteID, long tagID){

	
	
	/**
	 * Remove all the tags for the given NoteID.
	 * @param noteID
	 */
	public void deleteNoteTag_NoteID(long noteID){
		try {
			// Removes every link of the note. The tags themselves stay, and failures are only
			// printed.
			database.delete("NoteTag", "NoteID = ?", new String[] { String.valueOf(noteID) });
		} catch (Exception e) {
			e.printStackTrace();
		} 
	} // deleteNoteTag_NoteID(long noteID) 
	
		

	/**
	 * Return all the tags for the given Note.
	 * @param noteID
	 * @param toContext
	 * @return
	 */
	public List<Tag> getAllTags_NoteID(long noteID, Context toContext){
		// Each TagID is resolved by a separate Tag_Class lookup. The list follows NoteTag row
		// order, with one entry per row, duplicates included.
		Tag_Class cTag = new Tag_Class(toContext);
		List<Tag> aTags = new ArrayList<Tag>();

		String selectQuery = "SELECT  * FROM NoteTag" 
				+ " WHERE NoteID=" + noteID;

		Cursor c = database.rawQuery(selectQuery, null);
		try {  
			// Check if it exists.
			if (c.moveToFirst()) {
				do {
					Tag loTag = new Tag();
					int lnTagID = c.getInt(c.getColumnIndex("TagID"));
					loTag = cTag.getTag(lnTagID);
					aTags.add(loTag);
				} while (c.moveToNext());
			}
		} 
		finally {
			c.close();
		}

		return aTags;

	} // getAllTags_NoteID
	
	
	/**
	 * Return the tag string for the given noteID.
	 * @param noteID
	 * @param toContext
	 * @return
	 */
	public String getAllTagString_NoteID(long noteID, Context toContext){
		String lcRetVal = "";
		List<Tag> aTags = new ArrayList<Tag>();
		Tag oTag = new Tag();

		aTags = this.getAllTags_NoteID(noteID, toContext); 

		// Example: tags "A" and "B" give "A, B"; no tags give "".
		for (int i = 0; i < aTags.size(); i++) {
			oTag = (Tag) aTags.get(i); 
			// The tag names are separated by comma and a space.
			if (lcRetVal == ""){
				lcRetVal = lcRetVal + oTag.getTag();
			} else {
				lcRetVal = lcRetVal + ", " + oTag.getTag();
			}
		}

		return lcRetVal;
	} // getAllTagString_NoteID
	
	
	/**
	 * Return the tag string for the given noteID.
	 * @param noteID
	 * @param toContext
	 * @return
	 */
	public String getAllTagIDS_NoteID(long noteID, Context toContext){
		String lcRetVal = "";
		List<Tag> aTags = new ArrayList<Tag>();
		Tag oTag = new Tag();

		aTags = this.getAllTags_NoteID(noteID, toContext); 

		// Joins the getTag() values with a bare comma, e.g. "A,B"; no tags give "".
		for (int i = 0; i < aTags.size(); i++) {
			oTag = (Tag) aTags.get(i); 
			
			// The tag names are separated by comma. space is not used.
			if (lcRetVal == ""){
				lcRetVal = lcRetVal + oTag.getTag();
			} else {
				lcRetVal = lcRetVal + "," + oTag.getTag();
			}
		} // for (int i = 0; i < aTags.size(); i++) 

		return lcRetVal;
	} // getAllTagIDS_NoteID


	/**
	 * Return true if every tag in aTags is in the aTags_MustBeIn list.
	 * @param aTags
	 * @param aTags_MustBeIn
	 * @return
	 */
	public boolean containAllTags(List<Tag> aTags, List<Tag> aTags_MustBeIn){
		// Subset test by TagID, stopping at the first tag that is missing. An empty aTags returns
		// true; a non-empty aTags against an empty aTags_MustBeIn returns false.
		boolean llRetVal = true;
		Tag oTag = new Tag(); 
		Tag oTag_MustBeIn = new Tag(); 
		
		for (int i = 0; i < aTags.size(); i++) {
			oTag = (Tag) aTags.get(i); 
			
			boolean llFoundTag = false;
			
			for (int j = 0; j < aTags_MustBeIn.size(); j++) {
				oTag_MustBeIn = (Tag) aTags_MustBeIn.get(j); 

				if (oTag.getTagID() == oTag_MustBeIn.getTagID()){
					llFoundTag = true;
				}
			} // for (int j = 0; j < aTags_MustBeIn.size(); j++) 
			
			if (llFoundTag == false){
				llRetVal = false;
				break;
			}
			
			
		} // for (int i = 0; i < aTags.size(); i++) 		

		return llRetVal ;
	} // containAllTags	


} // class
