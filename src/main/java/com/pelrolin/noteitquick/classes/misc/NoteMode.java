/*
 * Holds two integer mode codes for a note: Preview is 1 and Edit is 2.
 */
package com.pelrolin.noteitquick.classes.misc;

public class NoteMode
{
	public static int Preview = 1;
	public static int Edit = 2;
}
