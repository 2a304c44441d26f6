/*
 * Mutable holder linking a task-list entry to a note and a note item by numeric IDs, with a
 * position index and a status string.
 */
package com.pelrolin.noteitquick.data;

@SuppressWarnings("serial")
public class TaskList {

	private long TaskListID;
	
	private int DataIndex;
	
	private long NoteID;
	
	private long NoteItemID;
	
	private String DataStatus;
	
	public TaskList() {
		// New instances start marked NEW, while the IDs and the index keep Java's default of 0.
		setDataStatus("NEW");
	}

	public long getTaskListID() {
		return TaskListID;
	}
	
	public int getDataIndex() {
		return DataIndex;
	}

	public long getNoteID() {
		return NoteID;
	}
	
	public long getNoteItemID() {
		return NoteItemID;
	}

	public String getDataStatus() {
		return DataStatus;
	}
	
	public void setTaskListID(long taskListID) {
		TaskListID = taskListID;
	}

	public void setDataIndex(int dataIndex) {
		DataIndex = dataIndex;
	}
	
	public void setNoteID(long noteID) {
		NoteID = noteID;
	}

	public void setNoteItemID(long noteItemID) {
		NoteItemID = noteItemID;
	}

	public void setDataStatus(String dataStatus) {
		DataStatus = dataStatus;
	}
	
	@Override
	public String toString() {
		// Always yields an empty string, whatever the fields hold.
		return "";
	}
	
}
