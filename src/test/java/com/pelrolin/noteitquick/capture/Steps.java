package com.pelrolin.noteitquick.capture;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.TestApp;
import com.pelrolin.noteitquick.activity.AddNoteActivity;
import com.pelrolin.noteitquick.activity.BrowserActivity;
import com.pelrolin.noteitquick.activity.ListNoteActivity_Expandable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The user's steps that the capture tests share: make a note, use the add menu, save, reopen. */
final class Steps {

	private Steps() {
	}

	static ListNoteActivity_Expandable list;

	/** From the app's start: the list's b_AddNote, a quick menu button, and the editor it starts. */
	static AddNoteActivity newNote(int quickMenuButton) {
		list = TestApp.startAndAcceptTerms();
		list.findViewById(R.id.b_AddNote).performClick();
		ShadowDialog.getLatestDialog().findViewById(quickMenuButton).performClick();
		return start(list, AddNoteActivity.class);
	}

	/** Builds the activity that {@code from} started last. */
	static <T extends Activity> T start(Activity from, Class<T> cls) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	/** The editor's b_Menu, then a choice of the add menu. */
	static void addMenu(AddNoteActivity editor, int choice) {
		editor.findViewById(R.id.b_Menu).performClick();
		ShadowDialog.getLatestDialog().findViewById(choice).performClick();
	}

	/** A strip viewer's "+" (its add button), then a choice of the menu it opens. */
	static void plus(View viewer, int addButton, int choice) {
		viewer.findViewById(addButton).performClick();
		ShadowDialog.getLatestDialog().findViewById(choice).performClick();
	}

	/** Save, back to the list, which resumes, and open its first note again. */
	static AddNoteActivity saveAndReopen(AddNoteActivity editor) {
		editor.findViewById(R.id.b_Save).performClick();
		editor.onBackPressed();
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(list);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(list);
		shadowOf(Looper.getMainLooper()).idle();
		ExpandableListView lv = list.getExpandableListView();
		lv.getExpandableListAdapter().getGroupView(0, false, null, lv).performClick();
		return start(list, AddNoteActivity.class);
	}

	/** The shown viewers of one type in the editor's strips, in order. */
	static <V extends View> List<V> viewers(AddNoteActivity editor, Class<V> type) {
		List<V> found = new ArrayList<>();
		for (int i = 0; i < editor.m_EditorLayout.getChildCount(); i++) {
			View child = editor.m_EditorLayout.getChildAt(i);
			if (child instanceof ViewGroup && ((ViewGroup) child).getChildAt(0) instanceof LinearLayout) {
				LinearLayout strip = (LinearLayout) ((ViewGroup) child).getChildAt(0);
				for (int j = 0; j < strip.getChildCount(); j++) {
					if (type.isInstance(strip.getChildAt(j)) && strip.getChildAt(j).getVisibility() == View.VISIBLE) {
						found.add(type.cast(strip.getChildAt(j)));
					}
				}
			}
		}
		return found;
	}

	/** The first view of a type inside {@code root}. */
	static <V extends View> V find(View root, Class<V> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				V v = find(((ViewGroup) root).getChildAt(i), type);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	/** A button found by its text, for the layouts' Close buttons that have no id. */
	static View byText(Activity activity, String text) {
		ArrayList<View> out = new ArrayList<>();
		activity.getWindow().getDecorView().findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
		return out.get(0);
	}

	/** Answers the latest dialog (a confirmation) with Yes or No. */
	static void answer(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void yes() {
		answer(DialogInterface.BUTTON_POSITIVE);
	}

	/** Types an address into the browser's search box and goes there. */
	static void go(BrowserActivity browser, String address) {
		((EditText) browser.findViewById(R.id.txtSearch)).setText(address);
		browser.findViewById(R.id.b_Search).performClick();
	}

	static String loaded(BrowserActivity browser) {
		return shadowOf((WebView) browser.findViewById(R.id.webview)).getLastLoadedUrl();
	}

	/**
	 * Goes to a page and captures it. Robolectric's WebView hands its frame to a WebView provider
	 * that does nothing, so it keeps a size of 0; it is given the area its layout gives it, as on
	 * a device, so that the capture draws it.
	 */
	static void capture(BrowserActivity browser, String address) throws Exception {
		go(browser, address);
		WebView page = browser.findViewById(R.id.webview);
		View area = (View) page.getParent();
		for (String side : new String[] {"mRight", "mBottom"}) {
			Field f = View.class.getDeclaredField(side);
			f.setAccessible(true);
			f.setInt(page, side.equals("mRight") ? area.getWidth() : area.getHeight());
		}
		browser.findViewById(R.id.b_CaptureScreenShot).performClick();
	}

	/** What the chooser that {@code from} started last was asked to share. */
	static Intent shared(Activity from) {
		return shadowOf(from).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
	}
}
