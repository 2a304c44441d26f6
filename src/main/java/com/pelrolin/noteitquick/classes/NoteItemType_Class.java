/*
 * Concrete note-item-type class that adds nothing beyond passing the Context to its foundation
 * class.
 */
package com.pelrolin.noteitquick.classes;

import android.content.Context;

import com.pelrolin.noteitquick.foundationclasses.NoteItemType_FoundationClass;

public class NoteItemType_Class extends NoteItemType_FoundationClass {

    public NoteItemType_Class(Context context) { super(context); }

}
