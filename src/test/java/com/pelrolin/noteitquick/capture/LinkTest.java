/*
 * Drives link items in the note editor through the Steps helpers: adding one from the menu, typing
 * its address, opening it in BrowserActivity and sending a new page back as a second link, then
 * sharing, deleting and saving. The second test checks that leaving with only a link edited asks
 * before anything is dropped.
 */
package com.pelrolin.noteitquick.capture;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageButton;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.activity.AddNoteActivity;
import com.pelrolin.noteitquick.activity.BrowserActivity;
import com.pelrolin.noteitquick.databound.LinkViewDB;
import com.pelrolin.noteitquick.viewer.Viewer_Link;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LinkTest {

	@Test
	public void linkIsAddedEditedOpenedAddedFromTheBrowserSharedAndDeleted() {
		AddNoteActivity editor = Steps.newNote(R.id.b_add_note_blank);
		Steps.addMenu(editor, R.id.rl_AddLink);
		Viewer_Link first = Steps.viewers(editor, Viewer_Link.class).get(0);
		// A new link starts with this prefix; setText below replaces it whole, not after it.
		assertEquals("http://www.", first.getLinkURL());
		EditText url = Steps.find(first, EditText.class);
		url.requestFocus();
		url.setText("example.org/a");

		Steps.find(Steps.find(first, LinkViewDB.class), ImageButton.class).performClick();
		BrowserActivity browser = Steps.start(editor, BrowserActivity.class);
		assertEquals("http://example.org/a", Steps.loaded(browser));
		Steps.go(browser, "example.org/b");
		browser.findViewById(R.id.b_AddLink).performClick();
		// Adding the page on show closes the browser and appends it to the editor as a second
		// link.
		assertTrue(browser.isFinishing());

		List<Viewer_Link> links = Steps.viewers(editor, Viewer_Link.class);
		assertEquals(2, links.size());
		assertEquals("http://example.org/b", links.get(1).getLinkURL());
		links.get(0).findViewById(R.id.ibShare).performClick();
		// Sharing sends the text as typed, so the first link goes without the scheme that the
		// browser added, while the link made from the browser carries its full address.
		assertEquals("example.org/a", Steps.shared(editor).getStringExtra(Intent.EXTRA_TEXT));
		links.get(1).findViewById(R.id.ibShare).performClick();
		assertEquals("http://example.org/b", Steps.shared(editor).getStringExtra(Intent.EXTRA_TEXT));

		links.get(0).findViewById(R.id.ibDeleteLink).performClick();
		// The link is removed only after yes in the confirmation dialog; saving and reopening
		// shows the deletion reached the stored note.
		Steps.yes();
		editor = Steps.saveAndReopen(editor);
		links = Steps.viewers(editor, Viewer_Link.class);
		assertEquals(1, links.size());
		assertEquals("http://example.org/b", links.get(0).getLinkURL());
	}

	@Test
	public void editingOnlyALinkThenBackAsksBeforeDroppingIt() {
		AddNoteActivity editor = Steps.newNote(R.id.b_add_note_blank);
		Steps.addMenu(editor, R.id.rl_AddLink);
		editor = Steps.saveAndReopen(editor);
		// The link is changed only after Edit is pressed on the reopened note.
		editor.findViewById(R.id.b_Edit).performClick();
		EditText url = Steps.find(Steps.viewers(editor, Viewer_Link.class).get(0), EditText.class);
		url.requestFocus();
		url.setText("http://example.org/changed");
		editor.onBackPressed();
		// With an unsaved change, back keeps the editor open and shows a dialog instead.
		assertFalse(editor.isFinishing());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
