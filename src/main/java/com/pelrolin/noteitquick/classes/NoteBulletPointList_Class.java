/*
 * Concrete bullet-point-list class whose constructor passes the Context straight to its foundation
 * class.
 */
package com.pelrolin.noteitquick.classes;

import android.content.Context;

import com.pelrolin.noteitquick.foundationclasses.NoteBulletPointList_FoundationClass;

public class NoteBulletPointList_Class extends NoteBulletPointList_FoundationClass {

    public NoteBulletPointList_Class(Context context) { super(context); }

}
