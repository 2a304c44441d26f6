/*
 * Robolectric tests of tag handling in two places: the tag drawer inside the note editor and the
 * tag list screen opened from the left drawer. Both places use a tag dialog with txtTag and
 * b_Save, which name fills and saves. Results are checked on screen with shows and in storage
 * through Tag_Class.getAllTags_TagCategory and NoteTag_Class. On the tag list screen the category
 * spinner position is the category id minus one, as the setSelection calls rely on.
 */
package com.pelrolin.noteitquick.organise;

import android.app.Dialog;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.TestApp;
import com.pelrolin.noteitquick.activity.AddNoteActivity;
import com.pelrolin.noteitquick.activity.ListNoteActivity_Expandable;
import com.pelrolin.noteitquick.activity.ListTagActivity_Expandable;
import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.classes.NoteTag_Class;
import com.pelrolin.noteitquick.classes.Tag_Class;
import com.pelrolin.noteitquick.data.Tag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.pelrolin.noteitquick.organise.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The tall h1200dp screen lets the tag lists lay out enough rows for find and row to reach tags
 * further down.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class TagsTest {

	/**
	 * These are tag category ids passed to getAllTags_TagCategory. WHERE also gives spinner
	 * position 4 through WHERE - 1.
	 */
	private static final long WHAT = 3, WHEN = 4, WHERE = 5;

	private static List<String> names(List<Tag> tags) {
		List<String> names = new ArrayList<String>();
		for (Tag tag : tags)
			names.add(tag.getTag());
		return names;
	}

	/**
	 * The latest dialog's context is used only to reach storage, so this helper works only after
	 * some dialog has been shown in the test.
	 */
	private static List<String> inCategory(long category) {
		return names(new Tag_Class(Steps.dialog().getContext()).getAllTags_TagCategory(category));
	}

	/** Types the name into the open tag dialog and saves. */
	private static void name(String name) {
		// The dialog must already be open, because name acts on the latest one.
		Dialog d = dialog();
		((TextView) d.findViewById(R.id.txtTag)).setText(name);
		d.findViewById(R.id.b_Save).performClick();
		idle();
	}

	@Test
	public void tagsInTheEditorAndInTheTagListFromTheDrawer() {
		ListNoteActivity_Expandable list = TestApp.startAndAcceptTerms();
		AddNoteActivity editor = newNote(list, "Groceries");
		View tags = editor.m_TagsAvailableView;
		// Mum is ticked once and Dad twice, which leaves Dad unticked. With Shop ticked below, the
		// note saves as "[Mum, Shop]".
		tick(tags, "Mum");
		tick(tags, "Dad");
		tick(tags, "Dad");
		// The add button on the What category row opens the tag dialog for that category. The new
		// tag shows in the drawer at once.
		row(tags, "What").findViewById(R.id.b_Add).performClick();
		name("Shop");
		assertTrue(shows(tags, "Shop"));
		tick(tags, "Shop");
		// In the editor's drawer a long click opens a menu with edit and delete entries. Edit
		// reopens the tag dialog, which renames Idea to Ideas.
		find(tags, "Idea").performLongClick();
		dialog().findViewById(R.id.rl_Edit).performClick();
		name("Ideas");
		// Delete asks for confirmation first, which yes accepts.
		find(tags, "Receipt").performLongClick();
		dialog().findViewById(R.id.rl_Delete).performClick();
		yes();
		editor.findViewById(R.id.b_Save).performClick();
		idle();

		long noteID = editor.cData.oData.oNote.getNoteID();
		assertEquals("[Mum, Shop]", names(new NoteTag_Class(editor).getAllTags_NoteID(noteID, editor)).toString());
		assertTrue(inCategory(WHAT).contains("Shop"));
		assertTrue(inCategory(WHAT).contains("Ideas"));
		assertFalse(inCategory(WHAT).contains("Idea"));
		assertFalse(inCategory(WHAT).contains("Receipt"));
		// A tag in another category is left in place by these changes.
		assertTrue(inCategory(WHEN).contains("01  January"));
		back(editor);

		drawer(list, R.id.tvListTag);
		ListTagActivity_Expandable tagList = follow(list, ListTagActivity_Expandable.class);
		View rows = tagList.findViewById(R.id.listTag);
		((Spinner) tagList.findViewById(R.id.spnTagCategory)).setSelection((int) WHERE - 1);
		idle();
		tagList.findViewById(R.id.b_AddTag).performClick();
		name("Park");
		assertTrue(inCategory(WHERE).contains("Park"));
		assertTrue(shows(rows, "Park"));

		// A plain click opens the tag dialog filled with the name. Saving renames the tag rather
		// than adding one, so "Park" is gone afterwards.
		find(rows, "Park").performClick();
		assertEquals("Park", ((TextView) dialog().findViewById(R.id.txtTag)).getText().toString());
		name("Parks");
		assertTrue(inCategory(WHERE).contains("Parks"));
		assertFalse(inCategory(WHERE).contains("Park"));
		assertTrue(shows(rows, "Parks"));

		// On this screen a long click goes straight to the delete confirmation, with no
		// edit/delete menu in between.
		find(rows, "Parks").performLongClick();
		yes();
		assertFalse(inCategory(WHERE).contains("Parks"));
		assertFalse(shows(rows, "Parks"));
	}

	/** The row of a tag as the drawer's list binds it, into a row the list hands back for reuse. */
	private static View tagRow(ExpandableListView lv, String tag, View reused) {
		// Walks every group and child of the drawer's adapter for the tag and asks the adapter to
		// bind it into reused. A passed null makes the adapter build a fresh row. If no child has
		// the tag, the helper throws AssertionError.
		ExpandableListAdapter a = lv.getExpandableListAdapter();
		for (int g = 0; g < a.getGroupCount(); g++)
			for (int c = 0; c < a.getChildrenCount(g); c++)
				if (((Tag) a.getChild(g, c)).getTag().equals(tag))
					return a.getChildView(g, c, false, reused, lv);
		throw new AssertionError("no tag " + tag);
	}

	@Test
	public void aReusedTagRowEditsItsOwnTagAndARejectedNameLeavesTheTag() {
		AddNoteActivity editor = newNote(TestApp.startAndAcceptTerms(), "Rows");
		ExpandableListView lv = editor.m_TagsAvailableView.findViewById(R.id.listTag);
		// The inner call builds a row for Dad, and the outer call rebinds that same view for Me.
		// Its long click must then act on Me, so the edit dialog holds "Me".
		View reused = tagRow(lv, "Me", tagRow(lv, "Dad", null));
		find(reused, "Me").performLongClick();
		dialog().findViewById(R.id.rl_Edit).performClick();
		assertEquals("Me", ((TextView) dialog().findViewById(R.id.txtTag)).getText().toString());
		// An empty name is rejected with the invalid_tag toast. The editor's tag list keeps Me and
		// gains no empty tag.
		name("");
		assertEquals(editor.getString(R.string.invalid_tag), ShadowToast.getTextOfLatestToast());
		assertTrue(names(editor.cData.oData.aTags).contains("Me"));
		assertFalse(names(editor.cData.oData.aTags).contains(""));
	}

	@Test
	public void theTagListKeepsTagsInUseRejectsEmptyNamesAndLeavesTheOpenNoteAlone() {
		ListNoteActivity_Expandable list = TestApp.startAndAcceptTerms();
		AddNoteActivity editor = newNote(list, "Call home");
		tick(editor.m_TagsAvailableView, "Mum");
		editor.findViewById(R.id.b_Save).performClick();
		idle();
		// The number of tags the open editor holds after its save, compared at the end after the
		// tag list has been changed.
		int tagsOfOpenNote = editor.cData.oData.aTags.size();

		drawer(editor, R.id.tvListTag);
		ListTagActivity_Expandable tagList = follow(editor, ListTagActivity_Expandable.class);
		View rows = tagList.findViewById(R.id.listTag);
		((Spinner) tagList.findViewById(R.id.spnTagCategory)).setSelection(1);
		idle();
		// Mum is carried by the saved note, so even a confirmed delete is refused with
		// tag_delete_denied and the row stays.
		find(rows, "Mum").performLongClick();
		yes();
		assertEquals(tagList.getString(R.string.tag_delete_denied), ShadowToast.getTextOfLatestToast());
		assertTrue(shows(rows, "Mum"));

		// Opening Me's dialog and dismissing it must change nothing.
		find(rows, "Me").performClick();
		dialog().dismiss();
		tagList.findViewById(R.id.b_AddTag).performClick();
		name("");
		assertEquals(tagList.getString(R.string.invalid_tag), ShadowToast.getTextOfLatestToast());
		tagList.findViewById(R.id.b_AddTag).performClick();
		name("Aunt");
		assertTrue(names(new Tag_Class(tagList).getAllTags_TagCategory(2)).containsAll(Arrays.asList("Me", "Mum", "Aunt")));
		// APP.oAddNoteActivity still refers to the editor open underneath. Adding a tag on the
		// list screen must leave that note's tag count unchanged.
		assertEquals(tagsOfOpenNote, APP.oAddNoteActivity.cData.oData.aTags.size());
	}
}
