/*
 * Drives the voice input screen end to end under Robolectric. Each test builds a blank note
 * through Steps, puts a text item into the editor with typedText, opens the voice screen with
 * openVoice, and plays the recogniser's answer with hear. The helpers must run in that order. hear
 * reads the recognition request that the voice screen started, and openVoice reads the activity
 * that the editor started. The tests then check the text item, whether the voice screen is
 * finishing and, after Steps.saveAndReopen, what the saved note holds.
 */
package com.pelrolin.noteitquick.capture;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.widget.ListView;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.activity.AddNoteActivity;
import com.pelrolin.noteitquick.activity.VoiceTextActivity;
import com.pelrolin.noteitquick.viewer.Viewer_Text;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VoiceTextTest {

	@Test
	public void spokenPhraseIsAppendedToTheFocusedTextThenRetryAndClose() {
		AddNoteActivity editor = Steps.newNote(R.id.b_add_note_blank);
		Viewer_Text text = typedText(editor, "Buy milk");
		VoiceTextActivity voice = openVoice(editor);
		// Two phrases come back, so the list holds both, in the recogniser's order; tapping
		// position 0 picks "and eggs".
		hear(voice, Activity.RESULT_OK, "and eggs", "and legs");
		ListView phrases = voice.findViewById(R.id.list);
		assertEquals(2, phrases.getAdapter().getCount());
		assertEquals("and legs", phrases.getAdapter().getItem(1));
		phrases.performItemClick(null, 0, 0);
		assertTrue(voice.isFinishing());
		// The picked phrase is joined to the typed text with a space, so "Buy milk" and "and eggs"
		// give "Buy milk and eggs".
		assertEquals("Buy milk and eggs", text.getText());

		voice = openVoice(editor);
		// Retry has to start a new recognition request, checked by its action; Close then finishes
		// the screen without touching the text.
		voice.findViewById(R.id.b_Retry).performClick();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH,
				shadowOf(voice).getNextStartedActivityForResult().intent.getAction());
		voice.findViewById(R.id.b_Close).performClick();
		assertTrue(voice.isFinishing());
		assertEquals("Buy milk and eggs", text.getText());

		editor = Steps.saveAndReopen(editor);
		// After reopening, the text item is expected as the editor layout's first child.
		assertEquals("Buy milk and eggs", ((Viewer_Text) editor.m_EditorLayout.getChildAt(0)).getText());
	}

	@Test
	public void cancelledRecognitionClosesAndAPhraseWithNoFocusedTextIsDropped() {
		AddNoteActivity editor = Steps.newNote(R.id.b_add_note_blank);
		Viewer_Text text = typedText(editor, "Call Sam");
		VoiceTextActivity voice = openVoice(editor);
		// hear is given no phrases and RESULT_CANCELED, and the voice screen finishes on its own.
		hear(voice, Activity.RESULT_CANCELED);
		assertTrue(voice.isFinishing());

		voice = openVoice(editor);
		// Focus moves to the title, so when "at noon" is picked there is no focused text item;
		// neither the text item nor the title may gain it.
		editor.txtTitle.requestFocus();
		hear(voice, Activity.RESULT_OK, "at noon");
		((ListView) voice.findViewById(R.id.list)).performItemClick(null, 0, 0);
		assertTrue(voice.isFinishing());
		assertEquals("Call Sam", text.getText());
		assertFalse(editor.txtTitle.getText().toString().contains("noon"));
	}

	/** Adds a text item from the add menu, taps into it and types. */
	private static Viewer_Text typedText(AddNoteActivity editor, String typed) {
		Steps.addMenu(editor, R.id.rl_AddText);
		Viewer_Text text = (Viewer_Text) editor.m_EditorLayout.getChildAt(0);
		// Focus is requested before typing because a picked phrase goes to the focused text item,
		// as the second test shows.
		text.getEditTextView().requestFocus();
		text.getEditTextView().setText(typed);
		return text;
	}

	private static VoiceTextActivity openVoice(AddNoteActivity editor) {
		editor.findViewById(R.id.b_VoiceTextCaller).performClick();
		return Steps.start(editor, VoiceTextActivity.class);
	}

	/** The recogniser, an outside app, answers the voice screen's request. */
	private static void hear(VoiceTextActivity voice, int result, String... phrases) {
		// The pending request is read here, so hear must follow openVoice or Retry.
		Intent asked = shadowOf(voice).getNextStartedActivityForResult().intent;
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
		Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
				new ArrayList<>(Arrays.asList(phrases)));
		shadowOf(voice).receiveResult(asked, result, heard);
	}
}
