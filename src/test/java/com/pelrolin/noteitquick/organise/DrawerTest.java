/*
 * Robolectric tests of the left drawer's entries, reached from the note list and from other
 * screens. The Steps helpers do the clicking. drawer clicks an entry, started takes the last
 * activity intent an activity asked to start (discarding earlier ones), and follow builds that
 * activity so the chain of screens continues from it. One test walks share, rate, contact,
 * tutorial and exit in a single run. The other checks the save-or-abort question an editor with
 * unsaved changes asks before the drawer takes it to another screen.
 */
package com.pelrolin.noteitquick.organise;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.TestApp;
import com.pelrolin.noteitquick.activity.AddNoteActivity;
import com.pelrolin.noteitquick.activity.ContactUsActivity;
import com.pelrolin.noteitquick.activity.ListAddNoteFromTemplate;
import com.pelrolin.noteitquick.activity.ListNoteActivity_Expandable;
import com.pelrolin.noteitquick.activity.ListTagActivity_Expandable;
import com.pelrolin.noteitquick.activity.TutorialActivity;
import com.pelrolin.noteitquick.activity.TutorialMenuActivity;
import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.classes.Note_Class;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.pelrolin.noteitquick.organise.Steps.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

	/** What a chooser the app started offers to send. */
	private static Intent chosen(Intent chooser) {
		// Share and compose-email start a chooser. The intent the user would pick from travels
		// inside it as EXTRA_INTENT.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	/**
	 * Taps a tutorial button by view id.
	 */
	private static void tap(TutorialActivity t, int button) {
		t.findViewById(button).performClick();
	}

	/**
	 * True when the view is VISIBLE. A hidden button may be GONE or INVISIBLE, and both count as
	 * not visible.
	 */
	private static boolean visible(TutorialActivity t, int id) {
		return t.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void shareRateContactTutorialAndExit() {
		ListNoteActivity_Expandable list = TestApp.startAndAcceptTerms();

		drawer(list, R.id.tvShare);
		Intent share = chosen(started(list));
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// Only the end of the shared text is checked: it must end with the details query for the
		// app's own package.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.pelrolin.noteitquick"));

		drawer(list, R.id.tvRateUs);
		// Rate starts a VIEW intent on the market scheme directly, with no chooser around it.
		Intent rate = started(list);
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.pelrolin.noteitquick", rate.getDataString());

		drawer(list, R.id.tvContactUs);
		ContactUsActivity contact = follow(list, ContactUsActivity.class);
		// Compose email offers a chooser around a message/rfc822 intent with exactly one
		// recipient.
		contact.findViewById(R.id.cmdComposeEmail).performClick();
		Intent email = chosen(started(contact));
		assertEquals("message/rfc822", email.getType());
		assertArrayEquals(new String[] { "contact@mail.example" }, email.getStringArrayExtra(Intent.EXTRA_EMAIL));

		// The drawer is opened from the contact screen this time, which shows it works outside the
		// note list too.
		drawer(contact, R.id.tvTutorial);
		TutorialMenuActivity menu = follow(contact, TutorialMenuActivity.class);
		menu.findViewById(R.id.b_MenuItem1).performClick();
		TutorialActivity tutorial = follow(menu, TutorialActivity.class);
		// On the first page Previous is hidden. Six Next taps reach the last page, where Next
		// hides and the don't-show checkbox appears.
		assertFalse(visible(tutorial, R.id.tutorial_previous));
		for (int i = 0; i < 6; i++)
			tap(tutorial, R.id.tutorial_next);
		assertFalse(visible(tutorial, R.id.tutorial_next));
		assertTrue(visible(tutorial, R.id.chkDontShowAgain));
		tap(tutorial, R.id.chkDontShowAgain);
		// Ticking the checkbox stores the preference that APP.getDontShowTutorialOnLoad reads.
		assertTrue(APP.getDontShowTutorialOnLoad(tutorial));
		// One page back from the last, Next returns and the checkbox hides again.
		tap(tutorial, R.id.tutorial_previous);
		assertTrue(visible(tutorial, R.id.tutorial_next));
		assertFalse(visible(tutorial, R.id.chkDontShowAgain));
		tap(tutorial, R.id.tutorial_menu);
		assertEquals(TutorialMenuActivity.class.getName(), started(tutorial).getComponent().getClassName());

		// Exit sets APP.exitApplication and finishes both activities the test still holds.
		drawer(contact, R.id.tvExit);
		assertTrue(APP.exitApplication);
		assertTrue(list.isFinishing());
		assertTrue(contact.isFinishing());

		// The next start shows no tutorial.
		TestApp.freshProcess();
		// With the preference stored, a list started in a fresh process starts no tutorial, so
		// started returns null.
		ListNoteActivity_Expandable again = Robolectric.buildActivity(ListNoteActivity_Expandable.class).setup().get();
		assertNull(started(again));
	}

	/** A note edited in the editor: a tag added to "Who" from the right drawer. */
	private static AddNoteActivity edited(ListNoteActivity_Expandable list, String title) {
		// The title is set and an "Aunt" tag is added to the Who category, but the note is never
		// saved. The editor therefore has unsaved changes when the drawer is used.
		AddNoteActivity editor = newNote(list, title);
		row(editor.m_TagsAvailableView, "Who").findViewById(R.id.b_Add).performClick();
		((TextView) dialog().findViewById(R.id.txtTag)).setText("Aunt");
		dialog().findViewById(R.id.b_Save).performClick();
		idle();
		return editor;
	}

	/**
	 * Clicks the given button of the latest dialog, which must be an AlertDialog, then runs the
	 * work the click posted.
	 */
	private static void answer(int button) {
		((AlertDialog) dialog()).getButton(button).performClick();
		idle();
	}

	@Test
	public void theNewEntriesAskToSaveOrAbortAnEditedNoteFirst() {
		ListNoteActivity_Expandable list = TestApp.startAndAcceptTerms();
		AddNoteActivity saved = edited(list, "Kept");
		drawer(saved, R.id.tvListTag);
		// The positive answer saves the note before going on to the tag list. The stored note then
		// has the title "Kept".
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(ListTagActivity_Expandable.class.getName(), started(saved).getComponent().getClassName());
		assertEquals("Kept", new Note_Class(list).getNote(saved.cData.oData.oNote.getNoteID()).getTitle());

		AddNoteActivity dropped = edited(list, "Dropped");
		drawer(dropped, R.id.tvAddNoteFromTemplate);
		// The negative answer drops the edited note and still opens the template list. Only "Kept"
		// stays in storage, so the count is 1.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(ListAddNoteFromTemplate.class.getName(), started(dropped).getComponent().getClassName());
		assertEquals(1, new Note_Class(list).getAllNotes().size());
	}
}
