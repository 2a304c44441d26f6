package com.pelrolin.noteitquick.notes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.activity.AddNoteActivity;
import com.pelrolin.noteitquick.activity.ListNoteActivity_Expandable;
import com.pelrolin.noteitquick.data.Tag;
import com.pelrolin.noteitquick.viewer.Viewer_Text;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The user's steps through the list and the editor, as the app's views take them. */
final class NoteSteps {

	private NoteSteps() {
	}

	/** Quick menu (b_AddNote) and one of its buttons; returns the editor it starts. */
	static AddNoteActivity quickMenu(ListNoteActivity_Expandable list, int button) {
		list.findViewById(R.id.b_AddNote).performClick();
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		return next(list, AddNoteActivity.class);
	}

	private static final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

	static <T extends Activity> T next(Activity from, Class<T> cls) {
		ActivityController<T> c = Robolectric.buildActivity(cls, shadowOf(from).getNextStartedActivity()).setup();
		started.add(c);
		return c.get();
	}

	/** Activities that finished are taken down as the system does. */
	static void reap() {
		for (ActivityController<?> c : new ArrayList<ActivityController<?>>(started)) {
			if (c.get().isFinishing()) {
				c.pause().stop().destroy();
				started.remove(c);
			}
		}
	}

	static void back(Activity activity) {
		activity.onBackPressed();
		reap();
	}

	/** A blank note with a title and text items, saved. */
	static AddNoteActivity newNote(ListNoteActivity_Expandable list, String title, String... texts) {
		AddNoteActivity note = quickMenu(list, R.id.b_add_note_blank);
		type(note.txtTitle, title);
		for (String text : texts) {
			addText(note, text);
		}
		click(note, R.id.b_Save);
		back(note);
		return note;
	}

	static void addText(AddNoteActivity note, String text) {
		click(note, R.id.b_Menu);
		ShadowDialog.getLatestDialog().findViewById(R.id.rl_AddText).performClick();
		Viewer_Text viewer = (Viewer_Text) note.m_EditorLayout.getChildAt(note.m_EditorLayout.getChildCount() - 1);
		type(viewer.getEditTextView(), text);
	}

	/** A finger on the field, then the new text. */
	static void type(EditText et, String text) {
		et.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		et.setText(text);
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** Group row of the list as its adapter shows it. */
	static View row(ListNoteActivity_Expandable list, int pos) {
		ExpandableListView lv = list.getExpandableListView();
		return lv.getExpandableListAdapter().getGroupView(pos, false, null, lv);
	}

	/** The list comes back to the front: onResume refills it. */
	static void backToList(ListNoteActivity_Expandable list) {
		list.onResume();
	}

	static AddNoteActivity openFromList(ListNoteActivity_Expandable list, int pos) {
		row(list, pos).performClick();
		return next(list, AddNoteActivity.class);
	}

	/** Back to the list, then the row with this title. */
	static AddNoteActivity openFromList(ListNoteActivity_Expandable list, String title) {
		backToList(list);
		for (int pos = 0; pos < list.aNotes.size(); pos++) {
			if (list.aNotes.get(pos).getTitle().equals(title)) {
				return openFromList(list, pos);
			}
		}
		throw new AssertionError("no note " + title);
	}

	/** The shown text item with this text. */
	static Viewer_Text textViewer(AddNoteActivity note, String text) {
		for (int i = 0; i < note.m_EditorLayout.getChildCount(); i++) {
			View v = note.m_EditorLayout.getChildAt(i);
			if (v instanceof Viewer_Text && v.getVisibility() == View.VISIBLE && ((Viewer_Text) v).getText().equals(text)) {
				return (Viewer_Text) v;
			}
		}
		throw new AssertionError("no text " + text);
	}

	static void answer(int button) {
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		if (!d.isShowing()) {
			throw new AssertionError("no question asked");
		}
		d.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		reap();
	}

	static void yes() {
		answer(DialogInterface.BUTTON_POSITIVE);
	}

	/** Ticks a tag by name in the editor's tag drawer. */
	static void tickTag(AddNoteActivity note, String name) {
		ExpandableListView lv = (ExpandableListView) note.m_TagsAvailableView.findViewById(R.id.listTag);
		ExpandableListAdapter a = lv.getExpandableListAdapter();
		for (int g = 0; g < a.getGroupCount(); g++) {
			for (int c = 0; c < a.getChildrenCount(g); c++) {
				if (((Tag) a.getChild(g, c)).getTag().equals(name)) {
					a.getChildView(g, c, false, null, lv).findViewById(R.id.checkBox).performClick();
					return;
				}
			}
		}
		throw new AssertionError("no tag " + name);
	}
}
