/*
 * Container that holds one Note and lists of related records: note items, task lists, tasks, task
 * hours, bullet lists and items, photos, videos, audio, note tags, tags and tag categories. Every
 * list starts empty and the Note starts with its own defaults, so no field is null after
 * construction.
 */
package com.pelrolin.noteitquick.data;

import java.util.ArrayList;
import java.util.List;

public class Data
{
	public Data()
	{}

	public Note oNote = new Note();
	
	public List<NoteItem> aNoteItems = new ArrayList<NoteItem>();
	
	public List<TaskList> aTaskLists = new ArrayList<TaskList>();
	public List<Task> aTasks = new ArrayList<Task>();
	public List<TaskHour> aTaskHours = new ArrayList<TaskHour>();
	
	public List<NoteBulletPointList> aNoteBulletPointLists = new ArrayList<NoteBulletPointList>();
	public List<NoteBulletPointItem> aNoteBulletPointItems = new ArrayList<NoteBulletPointItem>();
	
	public List<NotePhoto> aNotePhotos = new ArrayList<NotePhoto>();
	public List<NoteVideo> aNoteVideos = new ArrayList<NoteVideo>();
	public List<NoteAudio> aNoteAudios = new ArrayList<NoteAudio>();
	
	public List<NoteTag> aNoteTags = new ArrayList<NoteTag>();
	public List<Tag> aTags = new ArrayList<Tag>();
	public List<TagCategory> aTagCategorys = new ArrayList<TagCategory>();
}
