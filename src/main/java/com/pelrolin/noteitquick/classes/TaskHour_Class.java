/*
 * Derives per-task figures from the logged hour entries that getAllTaskHour_Task returns: total
 * hours, the number of entries, and whether work started within a date range.
 */
package com.pelrolin.noteitquick.classes;

import android.content.Context;

import com.pelrolin.noteitquick.data.TaskHour;
import com.pelrolin.noteitquick.foundationclasses.TaskHour_FoundationClass;

import java.util.ArrayList;
import java.util.List;

public class TaskHour_Class extends TaskHour_FoundationClass {

	public TaskHour_Class(Context toContext) {
		super(toContext);
	}
	
	/**
	 * Sums getHour over the task's entries as a float; a task with no entries gives 0.
	 */
	public float getTotalHoursWorked_Task(long tnTaskID) {
		float lnRetVal;
		lnRetVal = 0;
		List<TaskHour> laTaskHour = new ArrayList<TaskHour>();
		laTaskHour = getAllTaskHour_Task(tnTaskID);
		for (TaskHour oTask: laTaskHour) {
			lnRetVal += oTask.getHour();
		}
		return lnRetVal;
	}
	
	/**
	 * Each logged entry counts once, however many hours it holds.
	 */
	public int getWorkedInstanceCount_Task(long tnTaskID) {
		List<TaskHour> laTaskHour = new ArrayList<TaskHour>();
		laTaskHour = getAllTaskHour_Task(tnTaskID);
		return laTaskHour.size();
	}
	
	/**
	 * Gives the same sum as getTotalHoursWorked_Task, but reads the entries through a separate
	 * TaskHour_Class instance.
	 */
	public float calculateTotalTaskHour_Tasks(long tnTaskID) {
		float lnRetVal = 0.0f;
		TaskHour_Class cTaskHour = new TaskHour_Class(m_Context);
		List<TaskHour> laTaskHours = cTaskHour.getAllTaskHour_Task(tnTaskID);
		for (TaskHour oTaskHour: laTaskHours) {
			lnRetVal += oTaskHour.getHour();
		}
		return lnRetVal;
	}
	
	public boolean isTaskWorkedBeteen(long tnTaskID, long tnFromDate, long tnToDate) {
		boolean llRetVal = false;
		List<TaskHour> laTaskHours = getAllTaskHour_Task(tnTaskID);
		for (TaskHour oTaskHour : laTaskHours) {
			// Both bounds are inclusive and only the start time is checked. With a range of 100 to
			// 200, an entry started at 200 matches, and the loop stops at the first match.
			if (	(oTaskHour.getDT_Started() >= tnFromDate) && 
					(oTaskHour.getDT_Started() <= tnToDate))
			{
				llRetVal = true;
				break;
			}
		}
		return llRetVal;
	}
}
