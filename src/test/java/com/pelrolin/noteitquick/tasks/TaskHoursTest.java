/*
 * Drives a task note's hours through the app under Robolectric, using the shared user steps. A
 * task list is made, and hours are added, edited, deleted and recorded in its hours dialog. The
 * totals in that dialog, on the task's row and on the list are checked against hand-worked sums,
 * also after a save and reopen. A second test feeds the hours field values below, at and above its
 * bounds and checks each refusal by the toast it raises.
 */
package com.pelrolin.noteitquick.tasks;

import android.app.Dialog;
import android.widget.TextView;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.TestApp;
import com.pelrolin.noteitquick.activity.AddNoteActivity;
import com.pelrolin.noteitquick.activity.ListNoteActivity_Expandable;
import com.pelrolin.noteitquick.base.Util_Date;
import com.pelrolin.noteitquick.viewer.Viewer_TaskList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static com.pelrolin.noteitquick.tasks.TaskSteps.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TaskHoursTest {

	/**
	 * On a saved task list, a new task and new hours show at once; hours added on a date,
	 * edited, deleted and recorded; the task's and the list's totals follow; saved and reopened.
	 */
	@Test
	public void taskHoursAddEditDeleteAndRecord() {
		ListNoteActivity_Expandable list = TestApp.startAndAcceptTerms();
		AddNoteActivity note = newTaskNote(list);
		Dialog add = latest();
		addTask(add, "Design");
		click(add, R.id.b_Close);
		// The note is saved and reopened first, so the new task and hours below go into a list
		// that was loaded back; Edit is pressed on it before any change.
		note = saveAndReopen(note, list);
		note.findViewById(R.id.b_Edit).performClick();
		Viewer_TaskList tasks = lists(note).get(0);

		tasks.findViewById(R.id.ibAddTask).performClick();
		add = latest();
		addTask(add, "Review");
		click(add, R.id.b_Close);
		assertEquals(asList("Design", "Review"), titles(tasks));

		Dialog hours = openHours(tasks, 0);
		addHours(hours, "1.5");
		// The picked date stays on the dialog, so the 0.5 below is booked on yesterday while the
		// 1.5 went on today.
		pickDate(hours, R.id.b_DateSelected, Util_Date.Date_AddDays(System.currentTimeMillis(), -1));
		addHours(hours, "0.5");
		assertEquals(2, hourCount(hours));
		// 1.5 + 0.5 = 2.00; the dialog's total ends in h, while the task row's figure below does
		// not.
		assertEquals("2.00h", text(hours, R.id.txtGrandTotal));
		assertEquals("2.00", hours(tasks, 0));

		// Rows run oldest first, so row 1 is today's 1.5, as the edit field confirms; changing it
		// to 1.25 gives 1.25 + 0.5 = 1.75.
		click(tapHours(hours, 1), R.id.b_EditTaskHour);
		Dialog edit = latest();
		assertEquals("1.5", text(edit, R.id.txtTaskHours));
		type(edit, R.id.txtTaskHours, "1.25");
		click(edit, R.id.b_Save);
		assertEquals("1.75h", text(hours, R.id.txtGrandTotal));

		// The recorder adds the time it ran: under a minute it only says so.
		click(hours, R.id.b_DurationRecorder);
		Dialog recorder = latest();
		click(recorder, R.id.b_Save);
		// This Save comes within a minute of opening, so only the toast appears, and the count
		// stays at 2 until the next Save.
		assertEquals(note.getString(R.string.message_taskhour_duration_too_short_to_add), ShadowToast.getTextOfLatestToast());
		// Moving the dialog's start 20 minutes back makes the next Save book 20/60 h: 1.75 + 0.333
		// = 2.083, shown as 2.08.
		ReflectionHelpers.setField(recorder, "DT_Started", System.currentTimeMillis() - 20 * 60000L);
		click(recorder, R.id.b_Save);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("'0:20' added to task Design"));
		assertEquals(3, hourCount(hours));
		assertEquals("2.08h", text(hours, R.id.txtGrandTotal));
		click(hours, R.id.b_DurationRecorder);
		recorder = latest();
		// The prior total of 2.083 h shows as whole hours, then the rest in minutes: 0.083 × 60 =
		// 5.
		assertEquals("2 h   5 min   +   ", text(recorder, R.id.txtActualHourPrior));
		click(recorder, R.id.b_Cancel);

		// Row 0 is now yesterday's 0.5; removing it leaves 1.25 + 0.333 = 1.583, shown as 1.58.
		click(tapHours(hours, 0), R.id.b_DeleteTaskHour);
		yes();
		assertEquals(2, hourCount(hours));
		assertEquals("1.58h", text(hours, R.id.txtGrandTotal));
		click(hours, R.id.b_Close);
		assertEquals("1.58", hours(tasks, 0));
		// Review has no hours, so the list's grand total equals Design's.
		assertEquals("1.58h", ((TextView) tasks.findViewById(R.id.txtGrandTotal)).getText().toString());

		note = saveAndReopen(note, list);
		// saveAndReopen returns a new activity, so the task list has to be looked up again.
		tasks = lists(note).get(0);
		assertEquals(asList("Design", "Review"), titles(tasks));
		assertEquals("1.58", hours(tasks, 0));
		hours = openHours(tasks, 0);
		assertEquals(2, hourCount(hours));
		assertEquals("1.58h", text(hours, R.id.txtGrandTotal));
	}

	/** Hours from 0 to 240 can be added and up to 300 set by editing; a missing value or no number never. */
	@Test
	public void hourEntryLimits() {
		AddNoteActivity note = newTaskNote(TestApp.startAndAcceptTerms());
		Dialog add = latest();
		addTask(add, "Limits");
		click(add, R.id.b_Close);
		Dialog hours = openHours(lists(note).get(0), 0);

		// Each pair is an input and a part of the toast it must raise; none of them may add a row.
		String[][] laRejected = {{"", "Task hours is missing!"}, {"-1", "Task hours must be in greater than 0"}, {"240.5", "Maximum task hours is 240 hours"}, {".", "Task hours is not a valid number!"}};
		for (String[] laCase : laRejected) {
			addHours(hours, laCase[0]);
			assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains(laCase[1]));
		}
		assertEquals(0, hourCount(hours));
		// Both bounds are accepted: 0 adds a row of its own, and the total is 0 + 240.
		addHours(hours, "0");
		addHours(hours, "240");
		assertEquals(2, hourCount(hours));
		assertEquals("240.00h", text(hours, R.id.txtGrandTotal));

		// Row 1 is the 240 entry: once set to 300 the total reads 300.00, not 540.00. Editing
		// allows up to 300, above the 240 cap on adding.
		click(tapHours(hours, 1), R.id.b_EditTaskHour);
		Dialog edit = latest();
		type(edit, R.id.txtTaskHours, "300.5");
		click(edit, R.id.b_Save);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("Maximum task hours that you can assign to a task is 300 hours"));
		type(edit, R.id.txtTaskHours, ".");
		click(edit, R.id.b_Save);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("Task hours is not a valid number!"));
		type(edit, R.id.txtTaskHours, "300");
		click(edit, R.id.b_Save);
		assertEquals("300.00h", text(hours, R.id.txtGrandTotal));
	}
}
