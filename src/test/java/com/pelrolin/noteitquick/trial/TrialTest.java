/*
 * Robolectric tests that drive the note list and editor to check trial expiry, the licence check
 * at start, the statistics sent on exit and the counting of minutes used. The StandIn rule starts
 * each test with the HTTP proxy on a closed port, so every call to the notes service fails unless
 * a test first calls proxyTo with the rule's server port. Tests share the static APP.oApp and the
 * stored App and StatisticDaily rows. After any step that starts background work, a test calls
 * finishBackground before asserting. nextStart stands for a new launch of the app.
 */
package com.pelrolin.noteitquick.trial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.EditText;

import android.app.Instrumentation;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.TestApp;
import com.pelrolin.noteitquick.activity.AddNoteActivity;
import com.pelrolin.noteitquick.activity.ListNoteActivity_Expandable;
import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.classes.App_Class;
import com.pelrolin.noteitquick.classes.StatisticDaily_Class;
import com.pelrolin.noteitquick.data.App;
import com.pelrolin.noteitquick.data.StatisticDaily;
import com.pelrolin.noteitquick.dialog.Dialog_Expired;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Trial, licence check and usage statistics, through the notes-service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TrialTest {

	/**
	 * Kept long so day counts don't overflow int: 91 * DAY is 7,862,400,000 ms, well past
	 * Integer.MAX_VALUE.
	 */
	static final long DAY = 24L * 60 * 60 * 1000;

	/**
	 * Gives a fresh server per test and clears the proxy properties and stops the server after it.
	 */
	@Rule
	public final StandIn standIn = new StandIn();

	static void proxyTo(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	/** Waits for the AsyncTasks queued so far, then runs what they posted to the UI thread. */
	static void finishBackground() throws InterruptedException {
		// The serial executor runs tasks one at a time in queue order, so this latch counts down
		// only after every task queued before it has finished.
		CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		// Fails the test if the earlier tasks take longer than ten seconds.
		assertTrue(done.await(10, TimeUnit.SECONDS));
		// Runs what the finished tasks posted to the main looper, such as onPostExecute. Work
		// posted by that code is not waited for.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Quick menu, blank note, a title, Save; the list is paused while the editor is in front. */
	static ActivityController<AddNoteActivity> addNote(ListNoteActivity_Expandable list, String title) {
		list.findViewById(R.id.b_AddNote).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.b_add_note_blank).performClick();
		// Robolectric records the started intent without launching it, so the editor is built from
		// it on the next line.
		Intent editor = shadowOf(list).getNextStartedActivity();
		new Instrumentation().callActivityOnPause(list);
		// setup takes the editor through create, start and resume.
		ActivityController<AddNoteActivity> note = Robolectric.buildActivity(AddNoteActivity.class, editor).setup();
		((EditText) note.get().findViewById(R.id.txtTitle)).setText(title);
		note.get().findViewById(R.id.b_Save).performClick();
		return note;
	}

	/**
	 * MinutesUsed is always 40, which the summary test adds into Total_MinutesUsed.
	 */
	static StatisticDaily seedStatistic(Activity a, long when, int added, int edited, int viewed) {
		StatisticDaily s = new StatisticDaily();
		s.setDT_StatisticFor(when);
		s.setNotesAdded(added);
		s.setNotesEdit(edited);
		s.setNotesViewed(viewed);
		s.setMinutesUsed(40);
		new StatisticDaily_Class(a).saveStatisticDaily(s);
		return s;
	}

	static App storedApp(Activity a) {
		List<App> apps = new App_Class(a).getAllApps();
		// Exactly one App row must be stored.
		assertEquals(1, apps.size());
		return apps.get(0);
	}

	static ListNoteActivity_Expandable nextStart() {
		TestApp.freshProcess();
		return Robolectric.buildActivity(ListNoteActivity_Expandable.class).setup().get();
	}

	@Test
	public void trialExpiresAfter90DaysOfHeavyUseOnExitAndNextStartShowsOnlyTheExpiredDialog() throws Exception {
		long before = System.currentTimeMillis();
		ListNoteActivity_Expandable list = TestApp.startAndAcceptTerms();
		App registered = storedApp(list);
		// The registration time is taken at the first start, between the two clock readings.
		assertTrue(registered.DT_Registered >= before && registered.DT_Registered <= System.currentTimeMillis());
		assertFalse(registered.Expired);

		// 91 days later, after 50 notes added on an earlier day; today one more is added.
		APP.oApp.setDT_Registered(System.currentTimeMillis() - 91 * DAY);
		new App_Class(list).saveApp(APP.oApp);
		seedStatistic(list, System.currentTimeMillis() - 40 * DAY, 50, 0, 0);
		ActivityController<AddNoteActivity> note = addNote(list, "The 51st note");
		note.get().findViewById(R.id.tvExit).performClick();
		note.pause().stop().destroy();

		// The seeded row comes first and today's row second.
		List<StatisticDaily> rows = new StatisticDaily_Class(list).getAllStatisticDailys();
		assertEquals(2, rows.size());
		StatisticDaily today = rows.get(1);
		assertEquals(1, today.NotesAdded);
		// Saving the note also counts as viewing it, and nothing is counted as edited.
		assertEquals(1, today.NotesViewed);
		assertEquals(0, today.NotesEdited);
		// 91 days and 51 notes added in all were enough to expire the app on exit.
		assertTrue(storedApp(list).Expired);

		ListNoteActivity_Expandable restarted = nextStart();
		assertTrue(ShadowDialog.getLatestDialog() instanceof Dialog_Expired);
		// The expired app leaves the add button without a listener.
		assertFalse(restarted.findViewById(R.id.b_AddNote).hasOnClickListeners());
	}

	@Test
	public void expiryRuleNeedsMoreThan90DaysAndOneUsageClauseAndKeepsTheFirstExpiryDate() throws Exception {
		ListNoteActivity_Expandable list = TestApp.startAndAcceptTerms();

		// Expiry takes more than 90 days together with one usage clause: 51 added with none
		// deleted, or 101 viewed, or 101 searched. 100 views and 100 searches are not enough, and
		// one deletion cancels the added clause.
		assertFalse(expires(list, 90, 60, 0, 0, 0));
		assertTrue(expires(list, 91, 51, 0, 0, 0));
		assertFalse(expires(list, 91, 51, 1, 0, 0));
		assertFalse(expires(list, 91, 0, 0, 100, 100));
		assertTrue(expires(list, 91, 0, 0, 101, 0));
		assertTrue(expires(list, 91, 0, 0, 0, 101));
		assertTrue(storedApp(list).Expired);

		// The app is still expired here, so a further expiring call must leave this date as it is.
		APP.oApp.setDT_Expired(12345L);
		StatisticDaily_Class.SaveAppExpiredStatus(list, 99, 0, 0, 999, 999);
		assertEquals(12345L, APP.oApp.DT_Expired);
	}

	private static boolean expires(Activity a, int days, int added, int deleted, int viewed, int searched) {
		// Reset first, so the result reflects only this call's figures.
		APP.oApp.setExpired(false);
		// The extra hour puts the 90 case past 90 full days, which still must not expire.
		APP.oApp.setDT_Registered(System.currentTimeMillis() - days * DAY - 60 * 60 * 1000);
		StatisticDaily_Class.SaveAppExpiredStatus(a, added, 1000, deleted, viewed, searched);
		return APP.oApp.getExpired();
	}

	@Test
	public void licenceServerRefusesAtStartSoNoStatisticsGoOutAndNextStartIsExpired() throws Exception {
		// Set before starting, so the licence check at start reaches the server, which always
		// answers that the trial has expired.
		proxyTo(standIn.server.getPort());
		ListNoteActivity_Expandable list = TestApp.startAndAcceptTerms();
		finishBackground();

		assertFalse(standIn.server.statusRequests.isEmpty());
		App stored = storedApp(list);
		assertTrue(stored.Expired);
		assertTrue(stored.DT_Expired > 0);

		list.findViewById(R.id.tvExit).performClick();
		finishBackground();
		// An expired app sends no statistics on exit.
		assertTrue(standIn.server.statistics.isEmpty());

		nextStart();
		assertTrue(ShadowDialog.getLatestDialog() instanceof Dialog_Expired);
	}

	@Test
	public void withoutAnAnswerFromTheLicenceServerNothingChanges() throws Exception {
		ListNoteActivity_Expandable list = TestApp.startAndAcceptTerms();
		finishBackground();
		assertFalse(storedApp(list).Expired);

		ListNoteActivity_Expandable restarted = nextStart();
		finishBackground();
		assertFalse(ShadowDialog.getLatestDialog() instanceof Dialog_Expired);
		assertTrue(restarted.findViewById(R.id.b_AddNote).hasOnClickListeners());
	}

	@Test
	public void exitSendsTheSummaryOfTheStatisticRows() throws Exception {
		ListNoteActivity_Expandable list = TestApp.startAndAcceptTerms();
		// The seeded row is 60 days old, which puts it in the totals but not in the last-month
		// figures.
		seedStatistic(list, System.currentTimeMillis() - 60 * DAY, 5, 2, 7);
		ActivityController<AddNoteActivity> note = addNote(list, "Counted");
		// The edit adds one to today's NotesEdited, giving totals of 5+1, 2+1 and 7+1.
		note.get().findViewById(R.id.b_Edit).performClick();

		// Set only now, so the only call to reach the server is the upload made on exit.
		proxyTo(standIn.server.getPort());
		note.get().findViewById(R.id.tvExit).performClick();
		finishBackground();

		assertEquals(1, standIn.server.statistics.size());
		Map<String, String> sent = standIn.server.statistics.get(0);
		List<StatisticDaily> rows = new StatisticDaily_Class(list).getAllStatisticDailys();
		assertEquals(2, rows.size());
		StatisticDaily old = rows.get(0), today = rows.get(1);
		// Each row counts as one app start: two rows give "2".
		assertEquals(String.valueOf(rows.size()), sent.get("Total_AppStarts"));
		assertEquals(String.valueOf(old.MinutesUsed + today.MinutesUsed), sent.get("Total_MinutesUsed"));
		assertEquals(String.valueOf(old.NotesAdded + today.NotesAdded), sent.get("Total_NotesAdded"));
		assertEquals(String.valueOf(old.NotesEdited + today.NotesEdited), sent.get("Total_NotesEdited"));
		assertEquals(String.valueOf(old.NotesViewed + today.NotesViewed), sent.get("Total_NotesViewed"));
		assertEquals("1", sent.get("LastMonth_AppStarts"));
		assertEquals(String.valueOf(today.NotesAdded), sent.get("LastMonth_NotesAdded"));
		assertEquals(String.valueOf(today.NotesEdited), sent.get("LastMonth_NotesEdited"));
		assertEquals(String.valueOf(today.NotesViewed), sent.get("LastMonth_NotesViewed"));
		assertEquals("6", sent.get("Total_NotesAdded"));
		assertEquals("3", sent.get("Total_NotesEdited"));
		assertEquals("8", sent.get("Total_NotesViewed"));
	}

	@Test
	public void usageMinutesCountEachSpanSinceStartOrResumeOnce() throws Exception {
		ListNoteActivity_Expandable list = TestApp.startAndAcceptTerms();
		// The start and resume times are moved 30 minutes back.
		APP.ApplicationStartDate = new java.util.Date(System.currentTimeMillis() - 30 * 60 * 1000);
		APP.ApplicationResumeDate = APP.ApplicationStartDate;

		new Instrumentation().callActivityOnPause(list);
		new Instrumentation().callActivityOnResume(list);
		// The first pause records 30 minutes and the resume restarts the span. A total of 30 shows
		// the second pause added under a minute and did not count the first span again.
		new Instrumentation().callActivityOnPause(list);

		List<StatisticDaily> rows = new StatisticDaily_Class(list).getAllStatisticDailys();
		assertEquals(1, rows.size());
		assertEquals(30, rows.get(0).MinutesUsed);
	}
}
