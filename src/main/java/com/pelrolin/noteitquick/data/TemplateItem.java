/*
 * Mutable holder for one template item, keyed by its own ID, the owning template's ID and a note
 * item type ID, with text, link and file name.
 */
package com.pelrolin.noteitquick.data;

@SuppressWarnings("serial")
public class TemplateItem {

	private long TemplateItemID;
	
	private long TemplateID;

	private long NoteItemTypeID;

	private String	NoteItemText;

	private String	LinkURL;

	private String	FileName;
	
	public TemplateItem() {
		// The type ID is set to 0 and the file name to empty, while the text and link stay null.
		setNoteItemTypeID(0L);
		setFileName("");
	}
	
	public long getTemplateItemID() {
		return TemplateItemID;
	}

	public long getTemplateID() {
		return TemplateID;
	}

	public long getNoteItemTypeID() {
		return NoteItemTypeID;
	}

	public String getNoteItemText() {
		return NoteItemText;
	}
	
	public String getLinkURL() {
		return LinkURL;
	}
	
	public String getFileName() {
		return FileName;
	}

	public void setTemplateItemID(long templateItemID) {
		TemplateItemID = templateItemID;
	}

	public void setTemplateID(long templateID) {
		TemplateID = templateID;
	}
	
	public void setNoteItemTypeID(long noteItemTypeID) {
		NoteItemTypeID = noteItemTypeID;
	}

	public void setNoteItemText(String noteItemText) {
		NoteItemText = noteItemText;
	}

	public void setLinkURL(String linkURL) {
		LinkURL = linkURL;
	}

	public void setFileName(String fileName) {
		FileName = fileName;
	}

	@Override
	public String toString() {
		// Returns the file name, so a new item prints as an empty string.
		return FileName;
	}
	
}
