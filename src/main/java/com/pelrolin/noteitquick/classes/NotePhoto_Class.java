/*
 * Passes the Context to NotePhoto_FoundationClass and adds nothing else, so all of its behaviour
 * is inherited.
 */
package com.pelrolin.noteitquick.classes;

import android.content.Context;

import com.pelrolin.noteitquick.foundationclasses.NotePhoto_FoundationClass;

public class NotePhoto_Class extends NotePhoto_FoundationClass{

	public NotePhoto_Class (Context toContext) {
		super(toContext);
	}

} // class
