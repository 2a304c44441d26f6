/*
 * Passes the Context to Project_FoundationClass and adds nothing, so its behaviour is all
 * inherited.
 */
package com.pelrolin.noteitquick.classes;

import android.content.Context;

import com.pelrolin.noteitquick.foundationclasses.Project_FoundationClass;

public class Project_Class extends Project_FoundationClass{
	
	public Project_Class (Context toContext) {
		super(toContext);
	}
	

} // class
