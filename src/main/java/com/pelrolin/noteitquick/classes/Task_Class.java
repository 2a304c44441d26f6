/*
 * Reads Task rows from the inherited database into Task objects, filters them by recorded work,
 * and refreshes a task's hours. Each of the four list methods runs one query on the Task table.
 * Each walks the cursor, copies every column into a new Task whose DataIndex counts rows read from
 * 0, and closes the cursor in a finally block. The two worked-on methods read every task and keep
 * only those for which isWorkDoneOnTask_DateRange reports work in the window. That check goes
 * through APP.oAddNoteActivity.cData, so that activity must be set before they run.
 * forceUpdate_TaskActualHours recomputes one task's hours through TaskHour_Class and saves the
 * task back.
 */
package com.pelrolin.noteitquick.classes;

import android.content.Context;
import android.database.Cursor;

import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.base.Util_Date;
import com.pelrolin.noteitquick.data.Task;
import com.pelrolin.noteitquick.foundationclasses.Task_FoundationClass;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds day-based, worked-on and title lookups, plus an hours refresh, on top of the table access
 * in Task_FoundationClass.
 */
public class Task_Class extends Task_FoundationClass {

    /**
     * Only passes the context up; the database and m_Context fields used below are not declared in
     * this class.
     */
    public Task_Class(Context ctx) {
        super(ctx);
    }
    /**
     * Returns the Task rows started on the day holding tnDate, sorted by Title, with DataIndex 0,
     * 1, 2 and so on in that order. No such task gives an empty list, never null.
     */
    public List<Task> getAllTasks_Date(long tnDate) {
        long lnDT_Date_Start;
        long lnDT_Date_End;


        // Both ends of the window are inclusive in the query below, so a task started exactly at
        // either bound is returned.
        lnDT_Date_Start = Util_Date.getTime_StartOfDay(tnDate);
        lnDT_Date_End   = Util_Date.getTime_EndOfDay(tnDate);

        List<Task> aTasks = new ArrayList<Task>();
        // The bounds are bound as query arguments rather than pasted into the SQL text.
        String selectQuery = "SELECT  * FROM Task WHERE DT_Started >= ? AND DT_Started <= ? ORDER BY Title";

        Cursor c = database.rawQuery(selectQuery, new String[] {String.valueOf(lnDT_Date_Start), String.valueOf(lnDT_Date_End)});

        // Starts at -1 so that the first row, after the increment inside the loop, gets DataIndex
        // 0.
        int i_DataIndex = -1;

        try {

            // looping through all rows and adding to list
            if (c.moveToFirst()) {
                // moveToFirst is false for an empty result, so the body runs only when at least
                // one row exists; otherwise the empty list is returned.
                do {
                    Task oTask = new Task();

                    i_DataIndex++;

                    // getColumnIndex gives -1 for a name the result lacks, and reading index -1
                    // throws, so each name here must match a Task column.
                    oTask.setTaskID(c.getInt(c.getColumnIndex("TaskID")));
                    oTask.setTaskListID(c.getInt(c.getColumnIndex("TaskListID")));
                    oTask.setDataIndex(i_DataIndex);
                    oTask.setNoteID(c.getInt(c.getColumnIndex("NoteID")));
                    oTask.setNoteItemID(c.getInt(c.getColumnIndex("NoteItemID")));
                    oTask.setProjectID(c.getInt(c.getColumnIndex("ProjectID")));
                    oTask.setTaskTypeID(c.getInt(c.getColumnIndex("TaskTypeID")));
                    oTask.setEmpID(c.getInt(c.getColumnIndex("EmpID")));
                    oTask.setTaskStatus(c.getString((c.getColumnIndex("TaskStatus"))));
                    oTask.setDataStatus(c.getString((c.getColumnIndex("DataStatus"))));
                    oTask.setPriority(c.getInt((c.getColumnIndex("Priority"))));
                    oTask.setTitle(c.getString((c.getColumnIndex("Title"))));
                    oTask.setDescription(c.getString(c.getColumnIndex("Description")));
                    oTask.setDT_Started(c.getLong((c.getColumnIndex("DT_Started"))));
                    oTask.setDT_Deadline(c.getLong((c.getColumnIndex("DT_Deadline"))));
                    oTask.setDT_Completed(c.getLong((c.getColumnIndex("DT_Completed"))));
                    oTask.setEstimatedHour(c.getInt(c.getColumnIndex("EstimatedHour")));
                    // ActualHour is read as a float here, so a value such as 1.5 hours is kept
                    // whole.
                    oTask.setActualHour(c.getFloat(c.getColumnIndex("ActualHour")));

                    // Adding task to list
                    aTasks.add(oTask);

                } while (c.moveToNext());
            }
        } finally
        {
            // Closing in finally releases the cursor even when one of the getters above throws.
            c.close();
        }

        return aTasks;
    }
    /**
     * Returns the tasks with recorded work on the day holding tnDate, sorted by Title. It reads
     * every Task row and calls isWorkDoneOnTask_DateRange once per row, so the cost grows with the
     * table; no match gives an empty list.
     */
    public List<Task> getTasksWorkedOn_Date(long tnDate) {
        long lnDT_Date_Start;
        long lnDT_Date_End;

        // These are the same whole-day bounds as in getAllTasks_Date, but here they feed the
        // per-task work check rather than the query.
        lnDT_Date_Start = Util_Date.getTime_StartOfDay(tnDate);
        lnDT_Date_End   = Util_Date.getTime_EndOfDay(tnDate);

        List<Task> aTasks = new ArrayList<Task>();
        // There is no WHERE clause; the date filter is applied row by row below.
        String selectQuery = "SELECT  * FROM Task ORDER BY Title";

        Cursor c = database.rawQuery(selectQuery, null);

        int i_DataIndex = -1;

        try {

            // looping through all rows and adding to list
            if (c.moveToFirst()) {
                do {
                    Task oTask = new Task();

                    // DataIndex counts every row read, kept or not, so the kept tasks can have
                    // gaps: with three tasks where only the first and third were worked on, the
                    // list holds indices 0 and 2.
                    i_DataIndex++;

                    oTask.setTaskID(c.getInt(c.getColumnIndex("TaskID")));
                    oTask.setTaskListID(c.getInt(c.getColumnIndex("TaskListID")));
                    oTask.setDataIndex(i_DataIndex);
                    oTask.setNoteID(c.getInt(c.getColumnIndex("NoteID")));
                    oTask.setNoteItemID(c.getInt(c.getColumnIndex("NoteItemID")));
                    oTask.setProjectID(c.getInt(c.getColumnIndex("ProjectID")));
                    oTask.setTaskTypeID(c.getInt(c.getColumnIndex("TaskTypeID")));
                    oTask.setEmpID(c.getInt(c.getColumnIndex("EmpID")));
                    oTask.setTaskStatus(c.getString((c.getColumnIndex("TaskStatus"))));
                    oTask.setDataStatus(c.getString((c.getColumnIndex("DataStatus"))));
                    oTask.setPriority(c.getInt((c.getColumnIndex("Priority"))));
                    oTask.setTitle(c.getString((c.getColumnIndex("Title"))));
                    oTask.setDescription(c.getString(c.getColumnIndex("Description")));
                    oTask.setDT_Started(c.getLong((c.getColumnIndex("DT_Started"))));
                    oTask.setDT_Deadline(c.getLong((c.getColumnIndex("DT_Deadline"))));
                    oTask.setDT_Completed(c.getLong((c.getColumnIndex("DT_Completed"))));
                    oTask.setEstimatedHour(c.getInt(c.getColumnIndex("EstimatedHour")));
                    oTask.setActualHour(c.getInt(c.getColumnIndex("ActualHour")));

                    // Only tasks with work in the window are added; the others are built and then
                    // dropped.
                    if (isWorkDoneOnTask_DateRange(oTask.getTaskID(), lnDT_Date_Start, lnDT_Date_End)) {
                        aTasks.add(oTask);
                    }

                } while (c.moveToNext());
            }
        } finally
        {
            c.close();
        }

        return aTasks;
    }
    /**
     * Works like getTasksWorkedOn_Date, but over a span of days. The window runs from the start of
     * tnWeekStartDate's day to the end of tnWeekEndDate's day, and both ends are passed unchanged
     * to the work check.
     */
    public List<Task> getTasksWorkedOn_DateRange(long tnWeekStartDate, long tnWeekEndDate) {
        long lnDT_WeekStartDate;
        long lnDT_WeekEndDate;

        // Each date is widened on its own, so passing the same date twice gives the one-day window
        // that getTasksWorkedOn_Date uses.
        lnDT_WeekStartDate = Util_Date.getTime_StartOfDay(tnWeekStartDate);
        lnDT_WeekEndDate   = Util_Date.getTime_EndOfDay(tnWeekEndDate);

        List<Task> aTasks = new ArrayList<Task>();
        String selectQuery = "SELECT  * FROM Task ORDER BY Title";

        Cursor c = database.rawQuery(selectQuery, null);

        int i_DataIndex = -1;

        try {

            // looping through all rows and adding to list
            if (c.moveToFirst()) {
                do {
                    Task oTask = new Task();

                    // As in getTasksWorkedOn_Date, DataIndex counts rows read, not rows kept.
                    i_DataIndex++;

                    oTask.setTaskID(c.getInt(c.getColumnIndex("TaskID")));
                    oTask.setTaskListID(c.getInt(c.getColumnIndex("TaskListID")));
                    oTask.setDataIndex(i_DataIndex);
                    oTask.setNoteID(c.getInt(c.getColumnIndex("NoteID")));
                    oTask.setNoteItemID(c.getInt(c.getColumnIndex("NoteItemID")));
                    oTask.setProjectID(c.getInt(c.getColumnIndex("ProjectID")));
                    oTask.setTaskTypeID(c.getInt(c.getColumnIndex("TaskTypeID")));
                    oTask.setEmpID(c.getInt(c.getColumnIndex("EmpID")));
                    oTask.setTaskStatus(c.getString((c.getColumnIndex("TaskStatus"))));
                    oTask.setDataStatus(c.getString((c.getColumnIndex("DataStatus"))));
                    oTask.setPriority(c.getInt((c.getColumnIndex("Priority"))));
                    oTask.setTitle(c.getString((c.getColumnIndex("Title"))));
                    oTask.setDescription(c.getString(c.getColumnIndex("Description")));
                    oTask.setDT_Started(c.getLong((c.getColumnIndex("DT_Started"))));
                    oTask.setDT_Deadline(c.getLong((c.getColumnIndex("DT_Deadline"))));
                    oTask.setDT_Completed(c.getLong((c.getColumnIndex("DT_Completed"))));
                    oTask.setEstimatedHour(c.getInt(c.getColumnIndex("EstimatedHour")));
                    oTask.setActualHour(c.getInt(c.getColumnIndex("ActualHour")));


                    // Makes one work check per task row, each against the same window.
                    if (isWorkDoneOnTask_DateRange(oTask.getTaskID(), lnDT_WeekStartDate, lnDT_WeekEndDate )) {
                        aTasks.add(oTask);
                    }

                } while (c.moveToNext());
            }
        } finally
        {
            c.close();
        }

        return aTasks;
    }
    /**
     * Answers whether the task has work recorded on the day holding tnDate. It widens the date to
     * that day's bounds and asks APP.oAddNoteActivity.cData, giving the same answer as
     * isWorkDoneOnTask_DateRange called with those bounds.
     */
    public boolean isWorkDoneOnTask_Date(long tnTaskID, long tnDate) {
        boolean llRetVal = false;
        long lnDT_FromDate;
        long lnDT_ToDate;

        lnDT_FromDate   = Util_Date.getTime_StartOfDay(tnDate);
        lnDT_ToDate     = Util_Date.getTime_EndOfDay(tnDate);

        TaskHour_Class cTaskHour = new TaskHour_Class(APP.oAddNoteActivity.m_Context);

        // Reaches through the static APP.oAddNoteActivity, so a call made while that field is null
        // throws a NullPointerException.
        if (APP.oAddNoteActivity.cData.isTaskWorkedBeteen(tnTaskID, lnDT_FromDate, lnDT_ToDate))
        {
            llRetVal = true;
        }
        return llRetVal;
    }
    /**
     * Passes the window unchanged to APP.oAddNoteActivity.cData.isTaskWorkedBeteen and returns its
     * answer; unlike isWorkDoneOnTask_Date, it does not widen the bounds to whole days.
     */
    public boolean isWorkDoneOnTask_DateRange(long tnTaskID, long tnFromDate, long tnToDate) {
        boolean llRetVal = false;


        TaskHour_Class cTaskHour = new TaskHour_Class(APP.oAddNoteActivity.m_Context);

        if (APP.oAddNoteActivity.cData.isTaskWorkedBeteen(tnTaskID, tnFromDate, tnToDate))
        {
            llRetVal = true;
        }
        return llRetVal;
    }
    /**
     * Returns the tasks whose Title contains tcSearchedText anywhere. Rows come in whatever order
     * SQLite returns them, since the query has no ORDER BY.
     */
    public List<Task> searchFor (String tcSearchedText) {



        List<Task> aTasks = new ArrayList<Task>();

        String lcSql = "SELECT  * FROM Task WHERE Title LIKE ?";


        // The text is wrapped in % on both sides and bound as an argument, so searching pay
        // matches Repay bill. A % or _ inside the text still acts as a LIKE wildcard, and a null
        // text becomes the pattern %null% through Java string concatenation.
        Cursor c = database.rawQuery(lcSql, new String[] { "%" + tcSearchedText + "%" });

        int i_DataIndex = -1;

        try {

            // looping through all rows and adding to list
            if (c.moveToFirst()) {
                do {
                    Task oTask = new Task();

                    i_DataIndex++;

                    oTask.setTaskID(c.getInt(c.getColumnIndex("TaskID")));
                    oTask.setTaskListID(c.getInt(c.getColumnIndex("TaskListID")));
                    oTask.setDataIndex(i_DataIndex);
                    oTask.setNoteID(c.getInt(c.getColumnIndex("NoteID")));
                    oTask.setNoteItemID(c.getInt(c.getColumnIndex("NoteItemID")));
                    oTask.setProjectID(c.getInt(c.getColumnIndex("ProjectID")));
                    oTask.setTaskTypeID(c.getInt(c.getColumnIndex("TaskTypeID")));
                    oTask.setEmpID(c.getInt(c.getColumnIndex("EmpID")));
                    oTask.setTaskStatus(c.getString((c.getColumnIndex("TaskStatus"))));
                    oTask.setDataStatus(c.getString((c.getColumnIndex("DataStatus"))));
                    oTask.setPriority(c.getInt((c.getColumnIndex("Priority"))));
                    oTask.setTitle(c.getString((c.getColumnIndex("Title"))));
                    oTask.setDescription(c.getString(c.getColumnIndex("Description")));
                    oTask.setDT_Started(c.getLong((c.getColumnIndex("DT_Started"))));
                    oTask.setDT_Deadline(c.getLong((c.getColumnIndex("DT_Deadline"))));
                    oTask.setDT_Completed(c.getLong((c.getColumnIndex("DT_Completed"))));
                    oTask.setEstimatedHour(c.getInt(c.getColumnIndex("EstimatedHour")));
                    oTask.setActualHour(c.getInt(c.getColumnIndex("ActualHour")));


                        // Every row is added, since the matching was already done in SQL, so
                        // DataIndex values here run 0, 1, 2 without gaps.
                        aTasks.add(oTask);


                } while (c.moveToNext());
            }
        } finally
        {
            c.close();
        }

        return aTasks;
    }
    /**
     * Recomputes a task's ActualHour from its hour records and writes the task back. The total
     * from TaskHour_Class.calculateTotalTaskHour_Tasks replaces whatever ActualHour the row held.
     */
    public void forceUpdate_TaskActualHours(long tnTaskID) {

        // The task is loaded first so that the save below writes its other fields back as they
        // were read.
        Task oTask = getTask(tnTaskID);

        TaskHour_Class cTaskHour = new TaskHour_Class(m_Context);

        float lnActualHours = cTaskHour.calculateTotalTaskHour_Tasks(tnTaskID);

        oTask.setActualHour(lnActualHours);

        // Saving after setActualHour is what makes the new total persist; the Task object itself
        // is not returned.
        saveTask(oTask);

    }
}
