/*
 * Concrete audio-note class that only passes its Context on to the foundation class.
 */
package com.pelrolin.noteitquick.classes;

import android.content.Context;

import com.pelrolin.noteitquick.foundationclasses.NoteAudio_FoundationClass;

public class NoteAudio_Class extends NoteAudio_FoundationClass {

    public NoteAudio_Class(Context context) { super(context); }

}
