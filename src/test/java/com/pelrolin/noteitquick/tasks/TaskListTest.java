/*
 * Checks task lists end to end in the app under Robolectric. Tasks are created with their fields,
 * edited and deleted, and a second list is added and later removed. Each change is checked after
 * the note is saved, left and opened again from the note list. Other tests check that a Save the
 * dialog refuses leaves the task unchanged, that deletions split by a Save both persist, and that
 * the tasks looked up for a day are those whose start date is that day. Every step goes through
 * the shared helpers, which read the newest dialog after each click.
 */
package com.pelrolin.noteitquick.tasks;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ToggleButton;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.TestApp;
import com.pelrolin.noteitquick.activity.AddNoteActivity;
import com.pelrolin.noteitquick.activity.ListNoteActivity_Expandable;
import com.pelrolin.noteitquick.base.Util_Date;
import com.pelrolin.noteitquick.classes.Task_Class;
import com.pelrolin.noteitquick.data.Task;
import com.pelrolin.noteitquick.viewer.Viewer_TaskList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.pelrolin.noteitquick.tasks.TaskSteps.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskListTest {

	/**
	 * A task note from the quick menu, tasks added in a row, one edited, one deleted, a
	 * second list from the add menu; saved and reopened; the second list deleted, which leaves the
	 * first; the first shared.
	 */
	@Test
	public void taskListAddEditDeleteAndShare() {
		ListNoteActivity_Expandable list = TestApp.startAndAcceptTerms();
		AddNoteActivity note = newTaskNote(list);

		// Creating the task note opens the add dialog at once; the fields set here go into the
		// next task added, Analyse, and the dialog's fields start over for the tasks after it.
		Dialog add = latest();
		type(add, R.id.txtDescription, "the first");
		type(add, R.id.txtEstimated, "2.5");
		click(add, R.id.b_Priority);
		// The priority button opens its own picker; choosing 3 shows "3" on the button, as checked
		// after reopening.
		click(latest(), R.id.b_Priority_3);
		pickDate(add, R.id.b_DT_Deadline, Util_Date.Date_AddDays(System.currentTimeMillis(), 7));
		// Back on the next picker changes nothing, whatever the last pick was.
		click(add, R.id.b_DT_Start);
		latest().onBackPressed();
		// Runs the queued dismissal handling so the start button holds its final text before it is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Util_Date.getDateStringFromMillis_DMY(System.currentTimeMillis()), text(add, R.id.b_DT_Start));
		// The status toggle starts checked, meaning open; this click unchecks it for Analyse,
		// which the reopened edit dialog confirms.
		click(add, R.id.b_TaskStatus);
		addTask(add, "Analyse");
		addTask(add, "Build");
		addTask(add, "Spare");
		click(add, R.id.b_Close);
		Viewer_TaskList first = lists(note).get(0);
		assertEquals(asList("Analyse", "Build", "Spare"), titles(first));

		// The second task starts as the first did: open, started today, no deadline or priority.
		click(tapTask(first, 1), R.id.b_EditTask);
		Dialog edit = latest();
		assertTrue(((ToggleButton) edit.findViewById(R.id.b_TaskStatus)).isChecked());
		assertEquals(Util_Date.getDateStringFromMillis_DMY(System.currentTimeMillis()), text(edit, R.id.b_DT_Start));
		assertEquals("Not set", text(edit, R.id.b_DT_Deadline));
		assertEquals("", text(edit, R.id.b_Priority));
		type(edit, R.id.txtTitle, "Build it");
		click(edit, R.id.b_Save);

		// Row 2 is Spare, the last one added; the delete asks for confirmation, which yes accepts.
		click(tapTask(first, 2), R.id.b_DeleteTask);
		yes();
		assertEquals(asList("Analyse", "Build it"), titles(first));

		// The editor's add menu adds a second list, which opens its own add dialog.
		note.findViewById(R.id.b_Menu).performClick();
		click(latest(), R.id.rl_Tasks);
		Dialog add2 = latest();
		addTask(add2, "Other");
		click(add2, R.id.b_Close);

		note = saveAndReopen(note, list);
		List<Viewer_TaskList> laLists = lists(note);
		// Both lists and their titles survive the save, in the order they were added.
		assertEquals(2, laLists.size());
		assertEquals(asList("Analyse", "Build it"), titles(laLists.get(0)));
		assertEquals(asList("Other"), titles(laLists.get(1)));
		// Analyse kept every field set before it was added, including the deadline a week ahead
		// and the unchecked status.
		click(tapTask(laLists.get(0), 0), R.id.b_EditTask);
		edit = latest();
		assertEquals("the first", text(edit, R.id.txtDescription));
		assertEquals("2.5", text(edit, R.id.txtEstimated));
		assertEquals("3", text(edit, R.id.b_Priority));
		assertFalse(((ToggleButton) edit.findViewById(R.id.b_TaskStatus)).isChecked());
		assertEquals(Util_Date.getDateStringFromMillis_DMY(Util_Date.Date_AddDays(System.currentTimeMillis(), 7)), text(edit, R.id.b_DT_Deadline));
		click(edit, R.id.b_Close);

		// Edit mode is entered before a list is deleted; the second list's delete button asks for
		// confirmation.
		note.findViewById(R.id.b_Edit).performClick();
		laLists.get(1).findViewById(R.id.ibDeleteTask).performClick();
		yes();
		note = saveAndReopen(note, list);
		laLists = lists(note);
		// lists skips hidden views, so the note's item count is checked too: the deleted list is
		// gone from the note's data, not only hidden.
		assertEquals(1, laLists.size());
		assertEquals(asList("Analyse", "Build it"), titles(laLists.get(0)));
		assertEquals(1, note.cData.oData.aNoteItems.size());

		laLists.get(0).findViewById(R.id.ibShare).performClick();
		// Sharing starts a chooser; the send intent travels in its EXTRA_INTENT, and its text must
		// hold only the first list's remaining tasks, with Analyse's estimate.
		Intent send = shadowOf(note).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		String lcShared = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(lcShared, lcShared.startsWith("Analyse\n") && lcShared.contains("estimated:  2.5 hours") && lcShared.contains("\nBuild it\n"));
		assertFalse(lcShared.contains("Other") || lcShared.contains("Spare"));
	}

	/** A task refused on Save (no title, or an estimate that is no number) stays as it was. */
	@Test
	public void aRefusedTaskStaysAsItWas() {
		ListNoteActivity_Expandable list = TestApp.startAndAcceptTerms();
		AddNoteActivity note = newTaskNote(list);
		Dialog add = latest();
		// An estimate of "." stops the add with a toast; clearing it lets the same title go in,
		// and only one Plan appears.
		type(add, R.id.txtEstimated, ".");
		addTask(add, "Plan");
		assertTrue(ShadowToast.getTextOfLatestToast().contains("Estimated hours is not a valid number!"));
		type(add, R.id.txtEstimated, "");
		addTask(add, "Plan");
		click(add, R.id.b_Close);
		Viewer_TaskList tasks = lists(note).get(0);
		assertEquals(asList("Plan"), titles(tasks));

		Dialog edit = tapTask(tasks, 0);
		click(edit, R.id.b_EditTask);
		edit = latest();
		// Two refused Saves in turn on the same dialog: an empty title, then a new title with an
		// estimate of ".". Closing afterwards must leave the title Plan after reopening.
		type(edit, R.id.txtTitle, "");
		click(edit, R.id.b_Save);
		type(edit, R.id.txtTitle, "Plan it");
		type(edit, R.id.txtEstimated, ".");
		click(edit, R.id.b_Save);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("Estimated hours is not a valid number!"));
		click(edit, R.id.b_Close);
		note = saveAndReopen(note, list);
		assertEquals(asList("Plan"), titles(lists(note).get(0)));
	}

	/** Saved tasks deleted in turn, with a Save between, stay deleted. */
	@Test
	public void tasksDeletedWithASaveBetweenStayDeleted() {
		ListNoteActivity_Expandable list = TestApp.startAndAcceptTerms();
		AddNoteActivity note = newTaskNote(list);
		Dialog add = latest();
		addTask(add, "A");
		addTask(add, "B");
		addTask(add, "C");
		click(add, R.id.b_Close);
		note = saveAndReopen(note, list);
		note.findViewById(R.id.b_Edit).performClick();
		// Row 0 is A; the note is then saved without leaving it, and Edit is pressed again.
		click(tapTask(lists(note).get(0), 0), R.id.b_DeleteTask);
		yes();
		note.findViewById(R.id.b_Save).performClick();
		note.findViewById(R.id.b_Edit).performClick();
		// With A gone the rows are B and C, so row 1 is C, and only B must remain.
		click(tapTask(lists(note).get(0), 1), R.id.b_DeleteTask);
		yes();
		note = saveAndReopen(note, list);
		assertEquals(asList("B"), titles(lists(note).get(0)));
	}

	/** The tasks of a day are the ones started on it. */
	@Test
	public void theTasksOfADayAreTheOnesStartedOnIt() {
		ListNoteActivity_Expandable list = TestApp.startAndAcceptTerms();
		AddNoteActivity note = newTaskNote(list);
		Dialog add = latest();
		addTask(add, "Today");
		// The picked start date stays on the add dialog, so only the task added after it starts
		// yesterday.
		long lnYesterday = Util_Date.Date_AddDays(System.currentTimeMillis(), -1);
		pickDate(add, R.id.b_DT_Start, lnYesterday);
		addTask(add, "Yesterday");
		click(add, R.id.b_Close);
		note = saveAndReopen(note, list);
		// Task_Class is built on the reopened note; yesterday must give only the Yesterday task,
		// not Today.
		List<Task> aTasks = new Task_Class(note).getAllTasks_Date(lnYesterday);
		assertEquals(1, aTasks.size());
		assertEquals("Yesterday", aTasks.get(0).getTitle());
	}
}
