/*
 * Robolectric tests of making a note from a template and of saving a note as a template.
 * fromTemplate walks the left drawer to the template list, picks a row, confirms and follows to
 * the new note's editor. add opens the editor's + menu and picks one entry. One test checks that a
 * saved-as-template note comes back with its title and its items in the same order. The other
 * checks that refusing the confirmation makes nothing.
 */
package com.pelrolin.noteitquick.organise;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.TestApp;
import com.pelrolin.noteitquick.activity.AddNoteActivity;
import com.pelrolin.noteitquick.activity.ListAddNoteFromTemplate;
import com.pelrolin.noteitquick.activity.ListNoteActivity_Expandable;
import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.classes.Note_Class;
import com.pelrolin.noteitquick.viewer.Viewer_BulletPoint;
import com.pelrolin.noteitquick.viewer.Viewer_Text;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.pelrolin.noteitquick.organise.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall h1200dp screen lets the template list and the editor lay out enough rows for row and
 * shows to reach them by text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class TemplatesTest {

	/** Drawer, "New note from template", the template, Yes: the editor of the new note. */
	private static AddNoteActivity fromTemplate(Activity from, String template) {
		drawer(from, R.id.tvAddNoteFromTemplate);
		ListAddNoteFromTemplate templates = follow(from, ListAddNoteFromTemplate.class);
		// Picking a row only asks for confirmation. yes confirms, and only then is the editor
		// started.
		row(templates.getListView(), template).performClick();
		yes();
		return follow(templates, AddNoteActivity.class);
	}

	/** The editor's "+" menu, then one of its entries. */
	private static void add(AddNoteActivity editor, int entry) {
		editor.findViewById(R.id.b_Menu).performClick();
		dialog().findViewById(entry).performClick();
		idle();
	}

	@Test
	public void newNoteFromTemplateAndSaveAsTemplate() {
		ListNoteActivity_Expandable list = TestApp.startAndAcceptTerms();
		// No editor has been opened yet, so the static editor reference starts out null.
		assertNull(APP.oAddNoteActivity);
		// A template already in storage fills the new note's editor with a text item and two
		// bullet items.
		AddNoteActivity standard = fromTemplate(list, "Template 1 for Level 3");
		assertTrue(shows(standard.m_EditorLayout, "This the text for the NOTE ITEM TEXT for the note"));
		assertTrue(shows(standard.m_EditorLayout, "BulletPoint ITEM 1"));
		assertTrue(shows(standard.m_EditorLayout, "BulletPoint ITEM 2"));
		back(standard);

		AddNoteActivity editor = newNote(list, "Packing");
		// In a blank note the added text viewer is child 0 of the editor layout.
		add(editor, R.id.rl_AddText);
		((Viewer_Text) editor.m_EditorLayout.getChildAt(0)).getEditTextView().setText("Passport");
		add(editor, R.id.rl_BulletPoints);
		// The bullet point dialog stays open after Add, so Close is needed before Save.
		Dialog bullet = dialog();
		((TextView) bullet.findViewById(R.id.txtBulletPoint)).setText("Socks");
		bullet.findViewById(R.id.b_Add).performClick();
		bullet.findViewById(R.id.b_Close).performClick();
		editor.findViewById(R.id.b_Save).performClick();
		idle();

		// The note is saved first, then saved as a template from the options menu under the title
		// "Trip".
		shadowOf(editor).clickMenuItem(R.id.saveAsTemplate);
		Dialog details = dialog();
		((TextView) details.findViewById(R.id.txtTemplate_Title)).setText("Trip");
		details.findViewById(R.id.b_Save).performClick();

		AddNoteActivity trip = fromTemplate(editor, "Trip");
		// The new note takes the template's title and keeps the item order: the text viewer at 0,
		// the bullet viewer at 1.
		assertEquals("Trip", trip.txtTitle.getText().toString());
		assertTrue(trip.m_EditorLayout.getChildAt(0) instanceof Viewer_Text);
		assertTrue(shows(trip.m_EditorLayout.getChildAt(0), "Passport"));
		assertTrue(trip.m_EditorLayout.getChildAt(1) instanceof Viewer_BulletPoint);
		assertTrue(shows(trip.m_EditorLayout.getChildAt(1), "Socks"));
	}

	@Test
	public void noInTheConfirmMakesNoNote() {
		ListNoteActivity_Expandable list = TestApp.startAndAcceptTerms();
		drawer(list, R.id.tvAddNoteFromTemplate);
		ListAddNoteFromTemplate templates = follow(list, ListAddNoteFromTemplate.class);
		row(templates.getListView(), "Template 1 for Level 3").performClick();
		((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		// The No answer closes the confirmation, starts no editor and leaves storage with no
		// notes.
		assertFalse(dialog().isShowing());
		assertNull(started(templates));
		assertTrue(new Note_Class(list).getAllNotes().isEmpty());
	}
}
