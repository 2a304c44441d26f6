/*
 * Records one span of time worked on a task, with ids for the task, task list, note, note item and
 * employee. It also holds start and completion timestamps, an hour figure and a DataStatus that
 * starts as "NEW". compareTo orders spans by DT_Started only, so sorting a list of them puts the
 * earliest start first.
 */
package com.pelrolin.noteitquick.data;

//--Client > Project > Item > Task > Task Hours (if not pre-defined)

public class TaskHour implements Comparable<TaskHour> {

	private long	TaskHourID;
	private long	TaskID;
	private long	TaskListID;
	private int		DataIndex;
	private long	NoteID;
	private long	NoteItemID;
	private long	EmpID;
	private long	DT_Started;
	private long	DT_Completed;
	/**
	 * Hour is stored as given; nothing here computes it from DT_Started and DT_Completed.
	 */
	private float	Hour;																														//	-- DeadLine - Started Time Diff
	private String	DataStatus;

	public TaskHour() {
		this.setDataStatus("NEW");
	}

	public long getTaskHourID() {
		return this.TaskHourID;
	}

	public long getTaskID() {
		return this.TaskID;
	}

	public long getTaskListID() {
		return this.TaskListID;
	}

	public int getDataIndex() {
		return this.DataIndex;
	}

	public long getNoteID() {
		return this.NoteID;
	}

	public long getNoteItemID() {
		return this.NoteItemID;
	}

	public long getEmpID() {
		return this.EmpID;
	}

	public long getDT_Started() {
		return this.DT_Started;
	}

	public long getDT_Completed() {
		return this.DT_Completed;
	}

	public float getHour() {
		return this.Hour;
	}

	public String getDataStatus() {
		return this.DataStatus;
	}

	public void setTaskHourID(long taskHourID) {
		this.TaskHourID = taskHourID;
	}

	public void setTaskID(long taskID) {
		this.TaskID = taskID;
	}

	public void setTaskListID(long taskListID) {
		this.TaskListID = taskListID;
	}

	public void setDataIndex(int dataIndex) {
		this.DataIndex = dataIndex;
	}

	public void setNoteID(long noteID) {
		this.NoteID = noteID;
	}

	public void setNoteItemID(long noteItemID) {
		this.NoteItemID = noteItemID;
	}

	public void setEmpID(long empID) {
		this.EmpID = empID;
	}

	public void setDT_Started(long dt_Started) {
		this.DT_Started = dt_Started;
	}

	public void setDT_Completed(long dt_Completed) {
		this.DT_Completed = dt_Completed;
	}

	public void setHour(float hour) {
		this.Hour = hour;
	}

	public void setDataStatus(String dataStatus) {
		this.DataStatus = dataStatus;
	}

	@Override
	public String toString() {
		return "";
	}

	@Override
	public int compareTo(TaskHour toTaskHour) {
		TaskHour n2 = toTaskHour;

		int lnRetVal = 0;

		// Comparing with > and < avoids subtracting and casting the long difference to int, which
		// could overflow and flip the sign. Example: starts of 1000 and 2000 give -1, so 1000
		// sorts first. Equal starts give 0, so a stable sort such as Collections.sort keeps their
		// input order.
		if (this.getDT_Started() > n2.getDT_Started()) {
			lnRetVal = 1;
		} else {
			if (this.getDT_Started() < n2.getDT_Started()) {
				lnRetVal = -1;
			}
		}
		return lnRetVal;

	}

}
