package com.pelrolin.noteitquick;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.pelrolin.noteitquick.activity.ListNoteActivity_Expandable;
import com.pelrolin.noteitquick.activity.TermsActivity;
import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.data.App;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a user does, for the tests. APP keeps its state in static fields, which
 * outlive one test in Robolectric's class loader, so each start puts back the state of a
 * process that has just been launched.
 */
public final class TestApp {

	private TestApp() {
	}

	public static void freshProcess() {
		APP.appLoadedFully = false;
		APP.exitApplication = false;
		APP.termsAccepted = false;
		APP.termsShow = false;
		APP.statisticDaily = null;
		APP.oApp = new App();
		APP.oListNoteActivity = null;
		APP.oAddNoteActivity = null;
		// APP works out its folders once, when its class loads, while each test has its own
		// external storage: point them at this test's.
		String root = Environment.getExternalStorageDirectory() + "/NoteItQuick";
		APP.appRootDir = root;
		APP.appDir_Captures = root + "/Captures";
		APP.appDir_Thumbnail = root + "/Captures/Thumb";
		APP.appDir_LargeThumbnail = root + "/Captures/LargeThumb";
		APP.appDir_PreEditImages_CurrentNote = root + "/Captures/PreEditImages_CurrentNote";
		APP.appDir_PreEditImages_CurrentNote_Thumbnail = root + "/Captures/PreEditImages_CurrentNote/Thumbnail";
		APP.appDir_PreEditImages_CurrentNote_LargeThumbnail = root + "/Captures/PreEditImages_CurrentNote/LargeThumbnail";
	}

	/**
	 * A fresh install: the launcher, the terms screen, Accept, and the note list it starts.
	 */
	public static ListNoteActivity_Expandable startAndAcceptTerms() {
		freshProcess();
		Activity first = Robolectric.buildActivity(ListNoteActivity_Expandable.class).setup().get();
		Intent terms = shadowOf(first).getNextStartedActivity();
		TermsActivity termsActivity = Robolectric.buildActivity(TermsActivity.class, terms).setup().get();
		termsActivity.findViewById(R.id.cmdAccept).performClick();
		Intent list = shadowOf(termsActivity).getNextStartedActivity();
		return Robolectric.buildActivity(ListNoteActivity_Expandable.class, list).setup().get();
	}
}
