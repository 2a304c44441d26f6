/*
 * Extends Tag_FoundationClass with one query: whether any note carries a given tag, answered by
 * NoteTag_Class from the tag's ID.
 */
package com.pelrolin.noteitquick.classes;

import android.content.Context;

import com.pelrolin.noteitquick.data.Tag;
import com.pelrolin.noteitquick.foundationclasses.Tag_FoundationClass;

public class Tag_Class extends Tag_FoundationClass {

	Context m_Context;
	
	public Tag_Class(Context toContext) {
		super(toContext);
		
		m_Context = toContext;
	}
	
	public boolean IsNoteAssignedTo(Tag oTag) {
		NoteTag_Class cNoteTag = new NoteTag_Class(m_Context);
		return (cNoteTag.IsNoteExistsWithTag(oTag.getTagID()));
	}
	
}
