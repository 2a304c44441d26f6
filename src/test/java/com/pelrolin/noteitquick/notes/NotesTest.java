/*
 * Robolectric tests that drive the note list and the note editor as a user would, then check what
 * note storage holds as well as what the screen shows. Each test starts at the note list from
 * TestApp.startAndAcceptTerms, creates notes there and reopens them with openFromList. Notes are
 * changed through the editor's Edit and Save buttons. The private texts and tags helpers read a
 * note's stored items and tags back, so results are compared as List.toString strings such as
 * "[oat milk, bread]".
 */
package com.pelrolin.noteitquick.notes;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.TestApp;
import com.pelrolin.noteitquick.activity.AddNoteActivity;
import com.pelrolin.noteitquick.activity.ListNoteActivity_Expandable;
import com.pelrolin.noteitquick.classes.NoteItem_Class;
import com.pelrolin.noteitquick.classes.NoteTag_Class;
import com.pelrolin.noteitquick.classes.Note_Class;
import com.pelrolin.noteitquick.data.NoteItem;
import com.pelrolin.noteitquick.data.Tag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static com.pelrolin.noteitquick.notes.NoteSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {

	@Test
	public void blankNoteIsSavedOpenedEditedTwiceFoldedAndDeletedFromTheEditor() {
		ListNoteActivity_Expandable list = TestApp.startAndAcceptTerms();
		// The item texts are given in order, and texts later reports them in that order: once
		// "eggs" is dropped the result is "[oat milk, bread]".
		newNote(list, "Shopping", "milk", "eggs", "bread");
		backToList(list);

		// Index 0 is the only note. An opened saved note shows the Edit button, so it starts out
		// read-only until Edit is pressed.
		AddNoteActivity note = openFromList(list, 0);
		assertEquals("Shopping", note.txtTitle.getText().toString());
		assertEquals(View.VISIBLE, note.findViewById(R.id.b_Edit).getVisibility());

		// Edit: drop "eggs", change "milk", Save; again: drop the last item, Save; again: change, Save.
		click(note, R.id.b_Edit);
		// The delete button inside an item's own viewer asks for confirmation first, which yes
		// accepts.
		textViewer(note, "eggs").findViewById(R.id.ibDelete).performClick();
		yes();
		type(textViewer(note, "milk").getEditTextView(), "oat milk");
		click(note, R.id.b_Save);
		// texts reads storage, not the screen, so this proves that one Save both removed "eggs"
		// and stored the new text, with the item order kept.
		assertEquals("[oat milk, bread]", texts(list, note));
		click(note, R.id.b_Edit);
		// The second round is a save with only a deletion. The third round, below, is a save with
		// only a text change.
		textViewer(note, "bread").findViewById(R.id.ibDelete).performClick();
		yes();
		click(note, R.id.b_Save);
		assertEquals("[oat milk]", texts(list, note));
		click(note, R.id.b_Edit);
		type(textViewer(note, "oat milk").getEditTextView(), "soy milk");
		click(note, R.id.b_Save);
		assertEquals("[soy milk]", texts(list, note));

		// Options menu: minimise and maximise every item.
		shadowOf(note).clickMenuItem(R.id.minimiseAll);
		// Advances the main looper by one second of virtual time, so work the minimise action
		// posts with a delay has run before the height is read.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		// A minimised item has an edit view height of 0. After maximise, any non-zero height
		// passes.
		assertEquals(0, textViewer(note, "soy milk").getEditTextView().getLayoutParams().height);
		shadowOf(note).clickMenuItem(R.id.maximiseAll);
		assertTrue(textViewer(note, "soy milk").getEditTextView().getLayoutParams().height != 0);

		// Deleting from the editor's options menu, once confirmed, finishes the editor and leaves
		// storage with no notes.
		shadowOf(note).clickMenuItem(R.id.delete);
		yes();
		assertTrue(note.isFinishing());
		assertTrue(new Note_Class(list).getAllNotes().isEmpty());
	}

	@Test
	public void backAfterChangingOnlyTheTitleOrATextAsksToDropOrKeepTheChange() {
		ListNoteActivity_Expandable list = TestApp.startAndAcceptTerms();
		newNote(list, "Plans");
		backToList(list);

		AddNoteActivity note = openFromList(list, 0);
		click(note, R.id.b_Edit);
		type(note.txtTitle, "Better plans");
		// Back in edit mode after changing only the title shows the confirm_abort_changes
		// question.
		back(note);
		assertEquals(list.getString(R.string.confirm_abort_changes), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		yes();   // drop
		assertTrue(note.isFinishing());
		// Dropping the change leaves the stored title as it was.
		assertEquals("Plans", new Note_Class(list).getAllNotes().get(0).getTitle());

		note = openFromList(list, 0);
		click(note, R.id.b_Edit);
		// A text item is added and saved first, so the next edit changes only an item's text,
		// which is the other case that must prompt.
		addText(note, "walk");
		click(note, R.id.b_Save);
		click(note, R.id.b_Edit);
		type(textViewer(note, "walk").getEditTextView(), "run");
		back(note);
		// The negative answer keeps the editor open with "run" still typed, so the following Save
		// stores it.
		answer(DialogInterface.BUTTON_NEGATIVE);   // keep editing
		assertFalse(note.isFinishing());
		click(note, R.id.b_Save);
		assertEquals("[run]", texts(list, note));
	}

	@Test
	public void savingANoteKeepsItsCreatedDateAndLeavesOtherNotesTagsAlone() {
		ListNoteActivity_Expandable list = TestApp.startAndAcceptTerms();
		// Two notes are made from the quick menu with different tags: A gets two and B gets one.
		// Each is saved and left before the next.
		AddNoteActivity a = quickMenu(list, R.id.b_add_note_blank);
		type(a.txtTitle, "A");
		tickTag(a, "Me");
		tickTag(a, "Dad");
		click(a, R.id.b_Save);
		back(a);
		AddNoteActivity b = quickMenu(list, R.id.b_add_note_blank);
		type(b.txtTitle, "B");
		tickTag(b, "Mum");
		click(b, R.id.b_Save);
		back(b);
		// The ids are read from the editors after they were left, because the activity objects
		// still hold their note.
		long idA = a.cData.oData.oNote.getNoteID();
		long idB = b.cData.oData.oNote.getNoteID();
		long created = new Note_Class(list).getNote(idA).getDT_Created();

		// A and B are re-saved in turn with changed titles. Any mixing of tags between notes would
		// then show in the checks below.
		for (String title : new String[] {"A", "B"}) {
			AddNoteActivity note = openFromList(list, title);
			click(note, R.id.b_Edit);
			type(note.txtTitle, title + "2");
			click(note, R.id.b_Save);
			back(note);
		}

		assertEquals(created, new Note_Class(list).getNote(idA).getDT_Created());
		assertEquals("[Me, Dad]", tags(list, idA));
		assertEquals("[Mum]", tags(list, idB));
	}

	/**
	 * Collects the stored item texts of the editor's note, read by its note id, in the order
	 * storage returns them.
	 */
	private static String texts(ListNoteActivity_Expandable list, AddNoteActivity note) {
		List<String> out = new ArrayList<String>();
		for (NoteItem item : new NoteItem_Class(list).getAllNoteItems_NoteID(note.cData.oData.oNote.getNoteID())) {
			out.add(item.getNoteItemText());
		}
		return out.toString();
	}

	/**
	 * Collects the names of the tags stored for noteID, in the order getAllTags_NoteID returns
	 * them.
	 */
	private static String tags(ListNoteActivity_Expandable list, long noteID) {
		List<String> out = new ArrayList<String>();
		for (Tag tag : new NoteTag_Class(list).getAllTags_NoteID(noteID, list)) {
			out.add(tag.getTag());
		}
		return out.toString();
	}
}
