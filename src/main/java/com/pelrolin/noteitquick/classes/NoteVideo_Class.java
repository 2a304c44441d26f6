/*
 * Passes the Context to NoteVideo_FoundationClass and adds nothing else, so all of its behaviour
 * is inherited.
 */
package com.pelrolin.noteitquick.classes;

import android.content.Context;

import com.pelrolin.noteitquick.foundationclasses.NoteVideo_FoundationClass;

public class NoteVideo_Class extends NoteVideo_FoundationClass{
	
	public NoteVideo_Class (Context toContext) {
		super(toContext);
	}
	

} // class
