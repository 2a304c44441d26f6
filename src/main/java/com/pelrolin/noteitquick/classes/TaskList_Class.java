/*
 * Adds only a constructor that passes the Context on to TaskList_FoundationClass.
 */
package com.pelrolin.noteitquick.classes;

import android.content.Context;

import com.pelrolin.noteitquick.foundationclasses.TaskList_FoundationClass;

public class TaskList_Class extends TaskList_FoundationClass {

	public TaskList_Class(Context toContext) {
		super(toContext);
	}
}
