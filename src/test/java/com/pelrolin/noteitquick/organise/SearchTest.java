/*
 * Robolectric tests of note search. They cover the search screen, which combines a text with
 * ticked tags, its count dialog and result list, and the two storage calls behind a match:
 * NoteTag_Class.containAllTags and Note_Class.searchFor. Notes are set up with saved, which ticks
 * tags in the editor's tag drawer, saves, goes back and returns the stored note id. Results are
 * then checked both on screen and in storage.
 */
package com.pelrolin.noteitquick.organise;

import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.TestApp;
import com.pelrolin.noteitquick.activity.AddNoteActivity;
import com.pelrolin.noteitquick.activity.ListNoteActivity_Expandable;
import com.pelrolin.noteitquick.activity.ListTagActivity_Expandable;
import com.pelrolin.noteitquick.activity.SearchActivity;
import com.pelrolin.noteitquick.activity.SearchResultListActivity;
import com.pelrolin.noteitquick.classes.NoteTag_Class;
import com.pelrolin.noteitquick.classes.Note_Class;
import com.pelrolin.noteitquick.classes.Template_Class;
import com.pelrolin.noteitquick.data.Note;
import com.pelrolin.noteitquick.data.Tag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.pelrolin.noteitquick.organise.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The tall h1200dp screen gives lists room to lay out more rows as child views, which Steps.find
 * and row need to reach them by text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class SearchTest {

	/**
	 * The id is read after back, because the activity object still holds its note.
	 */
	private static long saved(AddNoteActivity editor, String... tags) {
		for (String tag : tags)
			tick(editor.m_TagsAvailableView, tag);
		editor.findViewById(R.id.b_Save).performClick();
		idle();
		back(editor);
		return editor.cData.oData.oNote.getNoteID();
	}

	@Test
	public void searchByTextAndTagsThenOpenAndDeleteAResult() {
		ListNoteActivity_Expandable list = TestApp.startAndAcceptTerms();
		// Four notes are made, and only "Milk run" and "Milk tea" both contain "Milk" and carry
		// "Mum". "Milk cake" has no tag and "Bread run" lacks the text, so the search below finds
		// 2.
		long run = saved(newNote(list, "Milk run"), "Mum");
		saved(newNote(list, "Milk tea"), "Mum", "Dad");
		saved(newNote(list, "Milk cake"));
		saved(newNote(list, "Bread run"), "Mum");

		drawer(list, R.id.tvSearch);
		SearchActivity search = follow(list, SearchActivity.class);
		((TextView) search.findViewById(R.id.txtSearch)).setText("Milk");
		tick(search.findViewById(R.id.listTag), "Mum");
		search.findViewById(R.id.b_Search).performClick();
		idle();

		TextView found = (TextView) dialog().findViewById(R.id.lblNotesFound);
		assertEquals("2", found.getText().toString());
		dialog().findViewById(R.id.b_ViewResults).performClick();
		SearchResultListActivity results = follow(search, SearchResultListActivity.class);
		ExpandableListView groups = results.m_ExpandableListView;
		assertEquals(2, results.mAdapter.getGroupCount());

		// Clicking a result opens that same note in the editor.
		row(groups, "Milk run").performClick();
		AddNoteActivity opened = follow(results, AddNoteActivity.class);
		assertEquals(run, opened.cData.oData.oNote.getNoteID());

		// A long click, once confirmed, deletes the note. The result list drops from 2 groups to
		// 1, and storage returns null for the deleted id.
		row(groups, "Milk run").performLongClick();
		yes();
		assertEquals(1, results.mAdapter.getGroupCount());
		assertEquals("Milk tea", results.aNotes.get(0).getTitle());
		assertNull(new Note_Class(results).getNote(run));

		// back on the search screen after a tag is added from the drawer: the new tag shows, "Mum" stays ticked
		back(results);
		drawer(search, R.id.tvListTag);
		ListTagActivity_Expandable tagList = follow(search, ListTagActivity_Expandable.class);
		tagList.findViewById(R.id.b_AddTag).performClick();
		((TextView) dialog().findViewById(R.id.txtTag)).setText("Park");
		dialog().findViewById(R.id.b_Save).performClick();
		back(tagList);
		// The search activity was built by follow, and back on another activity does not resume
		// it, so onResume is called directly to make it reload its tags.
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(search);
		idle();
		assertTrue(shows(search.findViewById(R.id.listTag), "Park"));
		assertTrue(((CheckBox) row(search.findViewById(R.id.listTag), "Mum").findViewById(R.id.checkBox)).isChecked());
	}

	/**
	 * Only the id is set, so the containAllTags checks below rest on tag ids alone.
	 */
	private static Tag tag(long id) {
		Tag tag = new Tag();
		tag.setTagID(id);
		return tag;
	}

	@Test
	public void aNoteMatchesWhenItCarriesEveryTickedTagAndItsItemsHoldTheText() {
		ListNoteActivity_Expandable list = TestApp.startAndAcceptTerms();
		NoteTag_Class cNoteTag = new NoteTag_Class(list);
		List<Tag> none = Collections.emptyList();
		List<Tag> mumAndDad = Arrays.asList(tag(3), tag(4));
		// The first list holds the ticked tags and the second the note's tags. No ticked tags
		// matches any note, {3} lies within {3,4}, {3,5} fails because 5 is not carried, and a
		// ticked tag against a note with no tags fails.
		assertTrue(cNoteTag.containAllTags(none, mumAndDad));
		assertTrue(cNoteTag.containAllTags(Arrays.asList(tag(3)), mumAndDad));
		assertFalse(cNoteTag.containAllTags(Arrays.asList(tag(3), tag(5)), mumAndDad));
		assertFalse(cNoteTag.containAllTags(Arrays.asList(tag(3)), none));

		Template_Class cTemplate = new Template_Class(list);
		// Makes a note from the first stored template and keeps its id.
		long noteID = cTemplate.addNoteFromTemplate(cTemplate.getAllTemplates().get(0).getTemplateID());
		long other = saved(newNote(list, "Other"));
		Note_Class cNote = new Note_Class(list);
		// "ITEM 2" matches only the template note. The empty text matches both notes. "Oth" still
		// finds a note that holds only a title.
		List<Note> found = cNote.searchFor("ITEM 2");
		assertEquals(1, found.size());
		assertEquals(noteID, found.get(0).getNoteID());
		assertEquals(1, cNote.searchFor("NOTE ITEM TEXT").size());
		assertEquals(2, cNote.searchFor("").size());
		assertEquals(other, cNote.searchFor("Oth").get(0).getNoteID());
	}
}
