/*
 * Integer request codes for quick-menu actions. 0 means no request, 1 to 9 each pick a kind of
 * note to create, and 51 and 52 pick a way of finding notes.
 */
package com.pelrolin.noteitquick.classes.misc;

public class QuickMenuActionRequest {

	public static int Empty = 0;

	public static int CreateNote_Blank = 1;
	public static int CreateNote_Photo = 2;
	public static int CreateNote_Audio = 3;
	public static int CreateNote_Drawing = 4;
	public static int CreateNote_Video = 5;
	public static int CreateNote_Map = 6;
	public static int CreateNote_WebPage = 7;
	public static int CreateNote_List = 8;
	public static int CreateNote_Task = 9;

	public static int FindNote_Search = 51;
	public static int FindNote_List = 52;
}
