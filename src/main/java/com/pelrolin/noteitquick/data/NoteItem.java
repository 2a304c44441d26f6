/*
 * Holds one entry of a note in memory: its ids, type code, text, file path, link, sort values and
 * a DataStatus string that starts as "NEW". The file-name helpers build thumbnail paths by keeping
 * the file-name part of FileName and placing it under a directory held in APP. compareTo orders
 * items by DataIndex and reads the shared APP.noteSortDirection on every call, so that value must
 * be set before a sort starts and left unchanged until it ends.
 */
package com.pelrolin.noteitquick.data;

import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.base.Util_File;

public class NoteItem implements Comparable<NoteItem> {

	private long	NoteItemID;
	private int		DataIndex;																													// Sequential order of notes in a noteList arrayList - used for drag and drop
	private long	NoteID;
	private long	NoteItemTypeID;
	private String	NoteItemText;																												// Text & TextArea - large field to hold mucho text
	private String	FileName;																													// Photo,Video,Sound,Drawing,LocationMap,FileAttachment
	private String	LinkURL;
	private String	DataStatus;
	/**
	 * compareTo ignores this field; ordering uses DataIndex only.
	 */
	private float	SortOrder;

	//--Constructor
	public NoteItem() {
		// Every new item starts with DataStatus "NEW"; all other fields keep Java's defaults of 0
		// and null until set.
		setDataStatus("NEW");
	}

	public long getNoteItemID() {
		return this.NoteItemID;
	}

	public int getDataIndex() {
		return this.DataIndex;
	}

	public long getNoteID() {
		return this.NoteID;
	}

	public long getNoteItemTypeID() {
		return this.NoteItemTypeID;
	}

	public String getNoteItemText() {
		return this.NoteItemText;
	}

	public String getFileName() {
		return this.FileName;
	}

	public String getFileNameThumbnail() {
		//	-- Return the full path filename for the thumbnail item.
		//	-- E.g. input:  FilePathName=this.Filename
		//				   /storage/emulated/0/noteitquickpathphoto/8367167876.jpg
		//		output: /storage/emulated/0/thumbnailPhoto/8367167876.jpg

		String lcRetVal = "";

		// A null FileName yields an empty string rather than a path.
		if (this.FileName != null) {
			String lcFilePath = Util_File.getDirectoryPart(this.FileName);
			String lcFileName = Util_File.getFilenamePart(this.FileName);
			// The folder part of FileName is dropped, so items with the same file name in
			// different folders map to the same thumbnail path.
			lcRetVal = APP.appDir_Thumbnail + "/" + lcFileName;
		}

		return lcRetVal;

	}

	public String getFileNameLargeThumbnail() {
		//	-- Return the full path filename for the large thumbnail item.
		//	-- E.g. input:  FilePathName=this.Filename
		//				   /storage/emulated/0/noteitquickpathphoto/8367167876.jpg
		//		output: /storage/emulated/0/thumbnailLargePhoto/8367167876.jpg

		String lcFilePathname = this.FileName;
		String lcFilePath = Util_File.getDirectoryPart(lcFilePathname);
		String lcFileName = Util_File.getFilenamePart(lcFilePathname);

		String lcRetVal = APP.appDir_LargeThumbnail + "/" + lcFileName;

		return lcRetVal;

	}

	/**
	 * Requires a non-null FileName, since String.replace is called on it directly. Every ".mp4" is
	 * replaced and the match is case-sensitive, so "clip.mp4" becomes clip.jpg under the thumbnail
	 * directory while "clip.MP4" keeps its extension.
	 */
	public String getFileNameThumbnail_Video() {

		//	-- Same as getFileNameThumbnail except we look for a *.mp4 and swap it for thumnail *.jpg
		String filename_Bitmap = this.FileName.replace(".mp4", ".jpg");

		// -- Strip off path
		String lcFilePath = Util_File.getDirectoryPart(filename_Bitmap);
		String lcFileName = Util_File.getFilenamePart(filename_Bitmap);
		String lcRetVal = APP.appDir_Thumbnail + "/" + lcFileName;
		return lcRetVal;
	}

	public String getLinkURL() {
		return this.LinkURL;
	}

	public String getDataStatus() {
		return this.DataStatus;
	}

	public float getSortOrder() {
		return this.SortOrder;
	}

	public void setNoteItemID(long noteItemID) {
		this.NoteItemID = noteItemID;
	}

	public void setDataIndex(int dataIndex) {
		this.DataIndex = dataIndex;
	}

	public void setNoteID(long noteID) {
		this.NoteID = noteID;
	}

	public void setNoteItemTypeID(long noteItemTypeID) {
		this.NoteItemTypeID = noteItemTypeID;
	}

	public void setNoteItemText(String noteItemText) {
		this.NoteItemText = noteItemText;
	}

	public void setFileName(String fileName) {
		this.FileName = fileName;
	}

	public void setLinkURL(String linkURL) {
		this.LinkURL = linkURL;
	}

	public void setDataStatus(String dataStatus) {
		this.DataStatus = dataStatus;
	}

	public void setSortOrder(float sortOrder) {
		this.SortOrder = sortOrder;
	}

	@Override
	public String toString() {
		return "";
	}

	@Override
	public int compareTo(NoteItem toNoteItem) {
		NoteItem n1;
		NoteItem n2;

		// Any value other than exactly "ASCENDING", null included, gives descending order by
		// swapping the two operands.
		if ("ASCENDING".equals(APP.noteSortDirection)) {
			n1 = this;
			n2 = toNoteItem;
		} else {
			n1 = toNoteItem;
			n2 = this;
		}
		int lnRetVal = 0;

		// Comparing with > and < keeps the result at -1, 0 or 1. Example: DataIndex 3 against 5
		// gives -1 when ascending, so 3 sorts first; when descending the swap makes it 1, so 5
		// sorts first; equal indexes give 0.
		if (n1.getDataIndex() > n2.getDataIndex()) {
			lnRetVal = 1;
		} else {
			if (n1.getDataIndex() < n2.getDataIndex()) {
				lnRetVal = -1;
			}
		}
		return lnRetVal;

	}
}
