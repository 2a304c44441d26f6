/*
 * Robolectric tests of the note list screen: the summary and full layouts, opening and deleting by
 * press, the sort menu's four orders and their reversal, last-updated labels, text summaries, and
 * row-view reuse. Notes are made through the NoteSteps helpers. The dates helper then overwrites
 * their timestamps in the Note table, so orders and labels depend on chosen values rather than the
 * clock. The test sets APP's sort fields before backToList, because the onResume that backToList
 * calls refills and orders aNotes. The titles and rowText helpers read each row as the adapter
 * builds it.
 */
package com.pelrolin.noteitquick.notes;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.TestApp;
import com.pelrolin.noteitquick.activity.AddNoteActivity;
import com.pelrolin.noteitquick.activity.ListNoteActivity_Expandable;
import com.pelrolin.noteitquick.adapter.ExpandableListAdapter_ListNote;
import com.pelrolin.noteitquick.adapter.ListAdapter_ListNoteSummary;
import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.classes.Note_Class;
import com.pelrolin.noteitquick.data.Note;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.pelrolin.noteitquick.notes.NoteSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoteListTest {

	/**
	 * This is one day in milliseconds, 24 * 60 * 60 * 1000 = 86,400,000, computed as a long.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	@Test
	public void listShowsSummariesOrFullNotesSortsOpensAndDeletesByLongPress() {
		ListNoteActivity_Expandable list = TestApp.startAndAcceptTerms();
		newNote(list, "Beta", "b");
		newNote(list, "Alpha", "a");
		backToList(list);
		idle();
		// Summary rows are the layout this test starts in.
		assertTrue(list.getExpandableListAdapter() instanceof ListAdapter_ListNoteSummary);
		// A long press asks to delete, and the note is not opened when the finger lifts.
		shadowOf(list).clearNextStartedActivities();
		longPress(list.getExpandableListView().getChildAt(0));
		assertNull(shadowOf(list).getNextStartedActivity());
		// The negative answer keeps the note, so both notes remain for the steps that follow.
		answer(DialogInterface.BUTTON_NEGATIVE);

		// The layout spinner: the full note list, kept for the next start.
		((Spinner) list.findViewById(R.id.spnListNoteLayout)).setSelection(0);
		idle();
		assertTrue(list.getExpandableListAdapter() instanceof ExpandableListAdapter_ListNote);
		// Spinner position 0 is stored as layout ID 1 under current_ListNote_LayoutID, which the
		// next start reads back.
		assertEquals(1, list.getSharedPreferences("FPPreferenceFile", 0).getInt("current_ListNote_LayoutID", 0));

		shadowOf(list).clickMenuItem(R.id.sortByTitle);
		assertEquals("[Alpha, Beta]", titles(list));
		// Choosing the same sort twice reverses it, so Alpha-then-Beta turns into Beta-then-Alpha.
		shadowOf(list).clickMenuItem(R.id.sortByTitle);
		assertEquals("[Beta, Alpha]", titles(list));

		row(list, 1).performClick();
		// The started editor must carry row 1's note ID as NoteID; 0 is only the default when the
		// extra is missing.
		assertEquals(list.aNotes.get(1).getNoteID(), shadowOf(list).getNextStartedActivity().getLongExtra("NoteID", 0));

		idle();
		shadowOf(list).clearNextStartedActivities();
		longPress(list.getExpandableListView().getChildAt(0));
		assertNull(shadowOf(list).getNextStartedActivity());
		yes();
		// The order is Beta then Alpha, so the long press on row 0 deletes Beta.
		assertEquals("[Alpha]", titles(list));
		assertEquals(1, new Note_Class(list).getAllNotes().size());
	}

	@Test
	public void aReusedNoteListRowShowsOnlyItsOwnNotesTagCategories() {
		ListNoteActivity_Expandable list = TestApp.startAndAcceptTerms();
		AddNoteActivity tagged = quickMenu(list, R.id.b_add_note_blank);
		type(tagged.txtTitle, "Tagged");
		tickTag(tagged, "Mum");
		click(tagged, R.id.b_Save);
		back(tagged);
		newNote(list, "Plain");
		backToList(list);
		((Spinner) list.findViewById(R.id.spnListNoteLayout)).setSelection(0);
		idle();
		// The tagged note's row index depends on the current order, so it is found by title.
		int lnTagged = list.aNotes.get(0).getTitle().equals("Tagged") ? 0 : 1;
		ExpandableListView lv = list.getExpandableListView();
		// A null convertView builds a fresh row, which must show the tag image.
		View reused = lv.getExpandableListAdapter().getGroupView(lnTagged, false, null, lv);
		assertNotNull(((ImageView) reused.findViewById(R.id.ivWho)).getDrawable());
		// That same view is passed back as convertView for the plain note, and its tag image must
		// be cleared rather than left over.
		reused = lv.getExpandableListAdapter().getGroupView(1 - lnTagged, false, reused, lv);
		assertNull(((ImageView) reused.findViewById(R.id.ivWho)).getDrawable());
	}

	@Test
	public void sortMenuOrdersByTitleLastUpdatedCreatedAndReminderAndTheSameChoiceReverses() {
		ListNoteActivity_Expandable list = TestApp.startAndAcceptTerms();
		newNote(list, "b");
		newNote(list, "c");
		newNote(list, "a");
		long now = System.currentTimeMillis();
		// created: b, c, a   updated: c, a, b   reminder: a, b, c
		dates(list, "b", now - 3 * DAY, now - 1 * DAY, now + 2 * DAY);
		dates(list, "c", now - 2 * DAY, now - 3 * DAY, now + 3 * DAY);
		dates(list, "a", now - 1 * DAY, now - 2 * DAY, now + 1 * DAY);
		APP.noteSortBy = "DT_CREATED";
		APP.noteSortDirection = "ASCENDING";
		backToList(list);
		assertEquals("[b, c, a]", titles(list));

		// The three arrays run in parallel: the first click on menu[i] must give up[i], and a
		// second click must give down[i].
		int[] menu = {R.id.sortByTitle, R.id.sortByLastUpdatedDate, R.id.sortByCreatedDate, R.id.sortByReminderDate};
		String[] up = {"[a, b, c]", "[c, a, b]", "[b, c, a]", "[a, b, c]"};
		String[] down = {"[c, b, a]", "[b, a, c]", "[a, c, b]", "[c, b, a]"};
		for (int i = 0; i < menu.length; i++) {
			shadowOf(list).clickMenuItem(menu[i]);
			assertEquals(up[i], titles(list));
			shadowOf(list).clickMenuItem(menu[i]);
			assertEquals(down[i], titles(list));
		}
	}

	@Test
	public void rowsSayWhenANoteWasLastUpdatedAndSumUpItsTexts() {
		ListNoteActivity_Expandable list = TestApp.startAndAcceptTerms();
		// The text is 100 characters long, beyond the 90 the summary keeps.
		String longText = "0123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789";
		newNote(list, "today", "milk", "eggs");
		newNote(list, "yesterday", longText);
		newNote(list, "3 days");
		newNote(list, "30 days");
		long now = System.currentTimeMillis();
		// Created times of now+1, now+2 and now+3 put "today" first under created-ascending, since
		// it was created before now; the "yesterday" update sits one second more than a day back.
		dates(list, "yesterday", now + 1, now - DAY - 1000, 0);
		dates(list, "3 days", now + 2, now - 3 * DAY, 0);
		dates(list, "30 days", now + 3, now - 30 * DAY, 0);
		APP.noteSortBy = "DT_CREATED";
		APP.noteSortDirection = "ASCENDING";
		backToList(list);

		// A note updated today gets a label starting with "Today ".
		assertTrue(rowText(list, 0, R.id.txtHeaderLastUpdated).startsWith("Today "));
		assertEquals("Yesterday", rowText(list, 1, R.id.txtHeaderLastUpdated));
		// The weekday name comes from the default locale with "EEEE", as the row must show it for
		// an update three days back.
		String weekday = new java.text.SimpleDateFormat("EEEE").format(new java.util.Date(now - 3 * DAY));
		assertTrue(rowText(list, 2, R.id.txtHeaderLastUpdated).startsWith(weekday + " "));
		// An update thirty days back is shown as month and year only.
		assertEquals(new java.text.SimpleDateFormat("MMM yyyy").format(new java.util.Date(now - 30 * DAY)),
				rowText(list, 3, R.id.txtHeaderLastUpdated));

		// A note's texts are joined with ", " in their order.
		assertEquals("milk, eggs", rowText(list, 0, R.id.txtHeaderNoteSummary));
		assertEquals(longText.substring(0, 90) + "...", rowText(list, 1, R.id.txtHeaderNoteSummary));
		// A note with no text items has an empty summary.
		assertEquals("", rowText(list, 2, R.id.txtHeaderNoteSummary));
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Finger down, held past the long-press time, then up. */
	private static void longPress(View v) {
		// The finger goes down, the clock runs 2 seconds so the long-press callback fires, and the
		// up event reuses the same down time so it ends that press; the final idle runs whatever
		// the press posted.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
		idle();
	}

	private static void dates(ListNoteActivity_Expandable list, String title, long created, long updated, long reminder) {
		ContentValues values = new ContentValues();
		values.put("DT_Created", created);
		values.put("DT_LastUpdated", updated);
		values.put("DT_Reminder", reminder);
		// The rows are matched by Title, so every note with that title is changed; each test gives
		// its notes distinct titles.
		new Note_Class(list).database.update("Note", values, "Title = ?", new String[] {title});
	}

	private static String titles(ListNoteActivity_Expandable list) {
		List<String> out = new ArrayList<String>();
		// One row is built per entry in aNotes, so the result follows the list's current sort.
		for (int pos = 0; pos < list.aNotes.size(); pos++) {
			out.add(((TextView) row(list, pos).findViewById(R.id.txtHeaderTitle)).getText().toString());
		}
		return out.toString();
	}

	private static String rowText(ListNoteActivity_Expandable list, int pos, int id) {
		return ((TextView) row(list, pos).findViewById(id)).getText().toString();
	}
}
