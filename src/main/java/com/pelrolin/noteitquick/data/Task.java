/*
 * Holds one task record: its id and links to a task list, note, note item, project, task type and
 * employee. It also holds a priority, text, two status strings, a sort position, three timestamps,
 * and hour and amount figures. DataStatus starts as "NEW", and every other field keeps Java's
 * default until set. No method computes EstimatedHour, ActualHour or Quoted; each setter stores
 * its value as given.
 */
package com.pelrolin.noteitquick.data;

//--Client > Project > Item > Task > Task Hours (if not pre-defined)

public class Task {

	////// -- Table Task

	private long	TaskID;
	private long	TaskListID;
	private int		DataIndex;
	private long	NoteID;
	private long	NoteItemID;
	private long	ProjectID;																														// Foreign Key
	private long	TaskTypeID;
	private long	EmpID;
	private int		Priority;
	private String	Title;
	private String	Description;
	/**
	 * TaskStatus and DataStatus are separate strings; only DataStatus gets a starting value.
	 */
	private String	TaskStatus;
	private String	DataStatus;
	/**
	 * SortOrder is an int here, while NoteItem uses a float for its SortOrder.
	 */
	private int		SortOrder;
	private long	DT_Started;
	private long	DT_Deadline;
	private long	DT_Completed;
	/**
	 * This value is stored, not derived. Following the trailing note, a start at 9:00 and a
	 * deadline at 12:00 give 3.0, which the caller passes to setEstimatedHour.
	 */
	private float	EstimatedHour;																												// DeadLine - Started Time Diff
	private float	ActualHour;																													// TaskHour += Completed Time Diff
	private float	Quoted;																														// UserHourlyRateID * ActualHour

	public Task() {
		// New tasks start with DataStatus "NEW".
		this.setDataStatus("NEW");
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

	public long getProjectID() {
		return this.ProjectID;
	}

	public long getTaskTypeID() {
		return this.TaskTypeID;
	}

	public long getEmpID() {
		return this.EmpID;
	}

	public int getPriority() {
		return this.Priority;
	}

	public String getTitle() {
		return this.Title;
	}

	public String getDescription() {
		return this.Description;
	}

	public String getTaskStatus() {
		return this.TaskStatus;
	}

	public String getDataStatus() {
		return this.DataStatus;
	}

	public int getSortOrder() {
		return this.SortOrder;
	}

	public long getDT_Started() {
		return this.DT_Started;
	}

	public long getDT_Deadline() {
		return this.DT_Deadline;
	}

	public long getDT_Completed() {
		return this.DT_Completed;
	}

	public float getEstimatedHour() {
		return this.EstimatedHour;
	}

	public float getActualHour() {
		return this.ActualHour;
	}

	public float getQuoted() {
		return this.Quoted;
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

	public void setProjectID(long projectID) {
		this.ProjectID = projectID;
	}

	public void setTaskTypeID(long taskTypeID) {
		this.TaskTypeID = taskTypeID;
	}

	public void setEmpID(long empID) {
		this.EmpID = empID;
	}

	public void setPriority(int priority) {
		this.Priority = priority;
	}

	public void setTitle(String title) {
		this.Title = title;
	}

	public void setDescription(String description) {
		this.Description = description;
	}

	public void setTaskStatus(String taskStatus) {
		this.TaskStatus = taskStatus;
	}

	public void setDataStatus(String dataStatus) {
		this.DataStatus = dataStatus;
	}

	public void setSortOrder(int sortOrder) {
		this.SortOrder = sortOrder;
	}

	public void setDT_Started(long dt_Started) {
		this.DT_Started = dt_Started;
	}

	public void setDT_Deadline(long dt_Deadline) {
		this.DT_Deadline = dt_Deadline;
	}

	public void setDT_Completed(long dt_Completed) {
		this.DT_Completed = dt_Completed;
	}

	public void setEstimatedHour(float estimatedHour) {
		this.EstimatedHour = estimatedHour;
	}

	public void setActualHour(float actualHour) {
		this.ActualHour = actualHour;
	}

	public void setQuoted(int quoted) {
		this.Quoted = quoted;
	}

	@Override
	public String toString() {
		return "";
	}

}
