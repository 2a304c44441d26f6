package com.pelrolin.noteitquick.organise;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.activity.AddNoteActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Steps a user takes, shared by this area's tests. */
final class Steps {

	private Steps() {
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The activity the app started last (earlier starts, such as the tutorial, are dropped). */
	static Intent started(Activity from) {
		Intent last = shadowOf(from).getNextStartedActivity();
		while (shadowOf(from).getNextStartedActivity() != null)
			;
		return last;
	}

	private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

	static <T extends Activity> T follow(Activity from, Class<T> cls) {
		Intent i = started(from);
		assertNotNull("nothing started", i);
		ActivityController<T> c = Robolectric.buildActivity(cls, i).setup();
		controllers.put(c.get(), c);
		idle();
		return c.get();
	}

	/** Back, and the system destroys the activity if it finished. */
	static void back(Activity a) {
		a.onBackPressed();
		if (a.isFinishing())
			controllers.get(a).pause().stop().destroy();
		idle();
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	static void yes() {
		((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	static void drawer(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	/** From the note list: +, then "Blank note" in the quick menu. */
	static AddNoteActivity newNote(Activity list, String title) {
		list.findViewById(R.id.b_AddNote).performClick();
		dialog().findViewById(R.id.b_add_note_blank).performClick();
		AddNoteActivity editor = follow(list, AddNoteActivity.class);
		editor.txtTitle.setText(title);
		return editor;
	}

	/** The row (a direct child of a list) that shows the text. */
	static View row(View root, String text) {
		View row = find(root, text);
		assertNotNull("no row " + text, row);
		while (!(row.getParent() instanceof android.widget.AbsListView))
			row = (View) row.getParent();
		return row;
	}

	static View find(View v, String text) {
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText()))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	static boolean shows(View root, String text) {
		return find(root, text) != null;
	}

	/** Ticks or unticks a tag in the editor's right drawer or the search screen. */
	static void tick(View root, String tag) {
		row(root, tag).findViewById(R.id.checkBox).performClick();
		idle();
	}
}
