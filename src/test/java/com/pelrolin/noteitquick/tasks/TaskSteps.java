package com.pelrolin.noteitquick.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.activity.AddNoteActivity;
import com.pelrolin.noteitquick.activity.ListNoteActivity_Expandable;
import com.pelrolin.noteitquick.data.Task;
import com.pelrolin.noteitquick.viewer.Viewer_TaskList;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user's steps on task lists, shared by this area's tests. */
final class TaskSteps {

	private TaskSteps() {
	}

	/** The quick menu's task note: the editor opens with a new list and its add dialog. */
	static AddNoteActivity newTaskNote(ListNoteActivity_Expandable list) {
		list.findViewById(R.id.b_AddNote).performClick();
		click(latest(), R.id.b_add_note_task);
		return openedFrom(list);
	}

	private static ActivityController<AddNoteActivity> editor;

	static AddNoteActivity openedFrom(Activity from) {
		for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
			if (i.getComponent() != null && i.getComponent().getClassName().equals(AddNoteActivity.class.getName())) {
				editor = Robolectric.buildActivity(AddNoteActivity.class, i).setup();
				return editor.get();
			}
		}
		throw new AssertionError("the editor was not started");
	}

	/** Save, Back to the note list (which re-reads the notes on resume), and a tap on the note. */
	static AddNoteActivity saveAndReopen(AddNoteActivity note, ListNoteActivity_Expandable list) {
		note.findViewById(R.id.b_Save).performClick();
		note.onBackPressed();
		assertTrue(note.isFinishing());
		editor.pause().stop().destroy();
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(list);
		list.getExpandableListView().getExpandableListAdapter().getGroupView(0, false, null, list.getExpandableListView()).performClick();
		return openedFrom(list);
	}

	static Dialog latest() {
		return ShadowDialog.getLatestDialog();
	}

	/** Clicks a view of the dialog and lets the dismiss listeners it sets off run. */
	static void click(Dialog d, int id) {
		d.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	static void type(Dialog d, int id, String text) {
		((TextView) d.findViewById(id)).setText(text);
	}

	static void yes() {
		((AlertDialog) latest()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks the day of the given time in the date button's picker, or cancels the picker (null). */
	static void pickDate(Dialog d, int button, Long day) {
		click(d, button);
		Dialog picker = latest();
		if (day == null) {
			click(picker, R.id.bCancel);
			return;
		}
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(day);
		((DatePicker) picker.findViewById(R.id.datePicker1)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		click(picker, R.id.bSet);
	}

	/** The task lists the note shows (a deleted one is hidden). */
	static List<Viewer_TaskList> lists(AddNoteActivity note) {
		List<Viewer_TaskList> laLists = new ArrayList<>();
		for (int i = 0; i < note.m_EditorLayout.getChildCount(); i++) {
			View v = note.m_EditorLayout.getChildAt(i);
			if (v instanceof Viewer_TaskList && v.getVisibility() == View.VISIBLE) {
				laLists.add((Viewer_TaskList) v);
			}
		}
		return laLists;
	}

	static List<String> titles(Viewer_TaskList list) {
		List<String> laTitles = new ArrayList<>();
		ListAdapter adapter = ((ListView) list.findViewById(R.id.lstTasks)).getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			laTitles.add(((Task) adapter.getItem(i)).getTitle());
		}
		return laTitles;
	}

	/** The row's hours as shown, e.g. "1.50". */
	static String hours(Viewer_TaskList list, int row) {
		return ((TextView) row(list, row).findViewById(R.id.txtHours)).getText().toString();
	}

	/** Taps a task row, which opens its menu (add hours, edit, delete). */
	static Dialog tapTask(Viewer_TaskList list, int row) {
		row(list, row).performClick();
		return latest();
	}

	private static View row(Viewer_TaskList list, int row) {
		ListView lv = list.findViewById(R.id.lstTasks);
		return lv.getAdapter().getView(row, null, lv);
	}

	/** Opens the hours dialog of a task from its menu. */
	static Dialog openHours(Viewer_TaskList list, int row) {
		click(tapTask(list, row), R.id.b_EditTaskHour);
		return latest();
	}

	/** Adds hours in the open hours dialog, on its date. */
	static void addHours(Dialog hours, String hour) {
		type(hours, R.id.txtTaskHours, hour);
		click(hours, R.id.b_Add);
	}

	static int hourCount(Dialog hours) {
		return ((ListView) hours.findViewById(R.id.lstTaskHour)).getAdapter().getCount();
	}

	/** Taps an hour entry (oldest first), which opens its menu (edit, delete). */
	static Dialog tapHours(Dialog hours, int row) {
		ListView lv = hours.findViewById(R.id.lstTaskHour);
		lv.getAdapter().getView(row, null, lv).performClick();
		return latest();
	}

	/** Types a task into the open add dialog and adds it. */
	static void addTask(Dialog add, String title) {
		type(add, R.id.txtTitle, title);
		click(add, R.id.b_Add);
	}
}
