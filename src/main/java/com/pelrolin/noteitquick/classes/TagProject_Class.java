/*
 * Adds only a constructor that passes the Context on to TagProject_FoundationClass.
 */
package com.pelrolin.noteitquick.classes;

import android.content.Context;

import com.pelrolin.noteitquick.foundationclasses.TagProject_FoundationClass;

public class TagProject_Class extends TagProject_FoundationClass {

	public TagProject_Class(Context toContext) {
		super(toContext);
	}
}
