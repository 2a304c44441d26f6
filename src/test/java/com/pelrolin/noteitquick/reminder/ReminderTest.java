/*
 * Robolectric tests of note reminders: the editor's bell dialog, the alarm, the notification the
 * alarm raises and the due labels in the note list. Saving an edited note starts Alarm_Service,
 * and saveAndRunService runs that started service by hand. Alarms are read from ShadowAlarmManager
 * only after that. Editors are kept as ActivityControllers so leave can drive pause, stop and
 * destroy after back, since finishing alone does not move a controller's lifecycle.
 */
package com.pelrolin.noteitquick.reminder;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ExpandableListAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.TestApp;
import com.pelrolin.noteitquick.activity.AddNoteActivity;
import com.pelrolin.noteitquick.activity.ListNoteActivity_Expandable;
import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.base.Alarm_Service;
import com.pelrolin.noteitquick.base.Util_Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

	/**
	 * The application context, used to reach the alarm and notification services and to inspect
	 * started services.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void frameworkClockIsNow() {
		// Robolectric's framework clock starts in 1970 while the app reads the real one; the
		// reminder dialog's calendar (min date today) needs the two to agree.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
	}

	/**
	 * The shadow of the app's AlarmManager, through which scheduled alarms are read and fired.
	 */
	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	/** From the list: a blank note (Edit mode) with this title. */
	private ActivityController<AddNoteActivity> newNote(ListNoteActivity_Expandable list, String title) {
		list.findViewById(R.id.b_AddNote).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.b_add_note_blank).performClick();
		ActivityController<AddNoteActivity> note = Robolectric.buildActivity(AddNoteActivity.class,
				shadowOf(list).getNextStartedActivity()).setup();
		((EditText) note.get().findViewById(R.id.txtTitle)).setText(title);
		return note;
	}

	/** Back from the saved note to the list. */
	private void leave(ActivityController<AddNoteActivity> note) {
		// Back finishes the editor, but the controller must be stepped through pause, stop and
		// destroy explicitly.
		note.get().onBackPressed();
		note.pause().stop().destroy();
	}

	/** The bell, the reminder dialog set to this time, Set. */
	private void setReminder(AddNoteActivity note, Calendar c) {
		// Sets date, hour and minute in the bell's dialog, then Set. Seconds cannot be set there,
		// which is why inDays zeroes them.
		note.findViewById(R.id.b_Reminder).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((DatePicker) d.findViewById(R.id.datePicker1)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		((TimePicker) d.findViewById(R.id.timePicker1)).setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
		((TimePicker) d.findViewById(R.id.timePicker1)).setCurrentMinute(c.get(Calendar.MINUTE));
		d.findViewById(R.id.bSet).performClick();
	}

	/** Save, then run the alarm service the app starts. */
	private void saveAndRunService(AddNoteActivity note) {
		// Clearing first makes the next started service the one this save started. The class-name
		// check then fails if something else was started.
		shadowOf(app).clearStartedServices();
		note.findViewById(R.id.b_Save).performClick();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(Alarm_Service.class.getName(), service.getComponent().getClassName());
		// Runs the service with flags 0 and start id 1. This run is what arms the alarms the tests
		// read.
		Robolectric.buildService(Alarm_Service.class, service).create().startCommand(0, 1);
	}

	private void noteWithReminder(ListNoteActivity_Expandable list, String title, Calendar c) {
		ActivityController<AddNoteActivity> note = newNote(list, title);
		setReminder(note.get(), c);
		saveAndRunService(note.get());
		leave(note);
	}

	/**
	 * Fires the alarm, runs the main-thread work it posted, and returns the first notification
	 * posted. Each test calls this once.
	 */
	private Notification fire(ShadowAlarmManager.ScheduledAlarm alarm) {
		alarms().fireAlarm(alarm);
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getAllNotifications().get(0);
	}

	/**
	 * Seconds and milliseconds are zeroed because the dialog sets only hour and minute. For
	 * example, 10:15:42.318 two days on becomes 10:15:00.000 two days on, which equals the alarm's
	 * trigger time exactly.
	 */
	private Calendar inDays(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	@Test
	public void reminderSetSavedArmedFiresAndItsNotificationOpensTheNote() {
		ListNoteActivity_Expandable list = TestApp.startAndAcceptTerms();
		ActivityController<AddNoteActivity> note = newNote(list, "Dentist");
		Calendar when = inDays(2);
		setReminder(note.get(), when);
		// The editor's reminder label uses the dateTimeFormat_MinWorded format for the chosen
		// time.
		assertEquals(Util_Date.dateTimeFormat_MinWorded(when.getTime()),
				((TextView) note.get().findViewById(R.id.txtDT_Reminder)).getText().toString());
		saveAndRunService(note.get());
		long lnNoteID = note.get().cData.oData.oNote.getNoteID();
		leave(note);

		// Exactly one alarm is armed, at exactly the chosen time.
		assertEquals(1, alarms().getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		assertEquals(when.getTimeInMillis(), alarm.triggerAtTime);
		Notification n = fire(alarm);
		assertEquals("Dentist", shadowOf(n).getContentTitle().toString());
		assertEquals(Util_Date.dateTimeFormat_MinWorded(when.getTime()), shadowOf(n).getContentText().toString());
		// The notification's saved intent, built into an editor, opens the same note id.
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		AddNoteActivity opened = Robolectric.buildActivity(AddNoteActivity.class, open).setup().get();
		assertEquals(lnNoteID, opened.cData.oData.oNote.getNoteID());
		assertEquals("Dentist", ((EditText) opened.findViewById(R.id.txtTitle)).getText().toString());
	}

	@Test
	public void eachOutstandingReminderArmsOneAlarmAndAPastOneNone() {
		ListNoteActivity_Expandable list = TestApp.startAndAcceptTerms();
		Calendar first = inDays(1);
		Calendar second = inDays(3);
		// Today at 00:00 is earlier than the current time, so this reminder is already past when
		// it is saved.
		Calendar past = inDays(0);
		past.set(Calendar.HOUR_OF_DAY, 0);
		past.set(Calendar.MINUTE, 0);
		noteWithReminder(list, "First", first);
		noteWithReminder(list, "Second", second);
		noteWithReminder(list, "Past", past);

		// Three saves started the service three times: still one alarm per note to come.
		assertEquals(2, alarms().getScheduledAlarms().size());
		// getNextScheduledAlarm removes each alarm it returns, unlike peekNextScheduledAlarm, so
		// the two calls check both alarms, expected earliest first.
		assertEquals(first.getTimeInMillis(), alarms().getNextScheduledAlarm().triggerAtTime);
		assertEquals(second.getTimeInMillis(), alarms().getNextScheduledAlarm().triggerAtTime);
	}

	@Test
	public void theListShowsHowSoonEachReminderIsDue() {
		ListNoteActivity_Expandable list = TestApp.startAndAcceptTerms();
		Calendar soon = inDays(1);
		Calendar later = inDays(5);
		noteWithReminder(list, "Soon", soon);
		noteWithReminder(list, "Later", later);

		// A new list is built after the saves, so its rows are bound from the stored reminders.
		ListNoteActivity_Expandable shown = Robolectric.buildActivity(ListNoteActivity_Expandable.class).setup().get();
		View soonRow = row(shown, "Soon");
		View laterRow = row(shown, "Later");
		// A reminder due tomorrow shows "Tomorrow" on red. One due in five days shows weekday and
		// time on white.
		assertEquals(Color.RED, ((ColorDrawable) soonRow.findViewById(R.id.llReminder).getBackground()).getColor());
		assertEquals("Tomorrow", ((TextView) soonRow.findViewById(R.id.txtReminder)).getText().toString());
		assertEquals(Color.WHITE, ((ColorDrawable) laterRow.findViewById(R.id.llReminder).getBackground()).getColor());
		assertEquals(Util_Date.getFormatedReminderTime_DayOfWeek_HourMinute(later.getTimeInMillis()),
				((TextView) laterRow.findViewById(R.id.txtReminder)).getText().toString());
	}

	/**
	 * Builds each group view with no view to reuse and returns the one whose header title matches.
	 * It throws AssertionError when no group has the title.
	 */
	private View row(ListNoteActivity_Expandable list, String title) {
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			View v = adapter.getGroupView(i, false, null, list.getExpandableListView());
			if (title.equals(((TextView) v.findViewById(R.id.txtHeaderTitle)).getText().toString())) {
				return v;
			}
		}
		throw new AssertionError(title + " not in the list");
	}

	@Test
	public void aNewReminderOnANoteWhoseReminderFiredFiresAgain() {
		ListNoteActivity_Expandable list = TestApp.startAndAcceptTerms();
		noteWithReminder(list, "Call", inDays(1));
		// Fires the note's only alarm and opens the note from the notification's intent.
		Notification n = fire(alarms().peekNextScheduledAlarm());
		AddNoteActivity opened = Robolectric.buildActivity(AddNoteActivity.class,
				shadowOf(n.contentIntent).getSavedIntent()).setup().get();
		// Fired, the reminder is completed: the editor no longer shows it.
		assertEquals(View.GONE, opened.findViewById(R.id.txtDT_Reminder).getVisibility());

		// A new reminder two days on, set in edit mode and saved, must arm exactly one alarm at
		// the new time, even though the note's earlier reminder already fired.
		opened.findViewById(R.id.b_Edit).performClick();
		Calendar again = inDays(2);
		setReminder(opened, again);
		saveAndRunService(opened);
		assertEquals(1, alarms().getScheduledAlarms().size());
		assertEquals(again.getTimeInMillis(), alarms().peekNextScheduledAlarm().triggerAtTime);
	}

	@Test
	public void pickingATaskDateOpensOnItAndLeavesTheNoteReminderAlone() {
		ListNoteActivity_Expandable list = TestApp.startAndAcceptTerms();
		AddNoteActivity note = newNote(list, "Project").get();
		// The + menu's Tasks entry shows the task area. Its add button opens the task dialog.
		note.findViewById(R.id.b_Menu).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.rl_Tasks).performClick();
		note.findViewById(R.id.ibAddTask).performClick();
		Dialog task = ShadowDialog.getLatestDialog();

		Calendar start = inDays(10);
		pickTaskStart(task, start);
		// The start button's label is APP.current_DatePicker_Millis formatted as day, month, year.
		assertEquals(Util_Date.getDateStringFromMillis_DMY(APP.current_DatePicker_Millis),
				((TextView) task.findViewById(R.id.b_DT_Start)).getText().toString());
		// Opened again, the picker shows the task's date.
		task.findViewById(R.id.b_DT_Start).performClick();
		// Reopened, the picker starts on the chosen day and month. Cancel closes it without a
		// change.
		DatePicker dp = (DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.datePicker1);
		assertEquals(start.get(Calendar.DAY_OF_MONTH), dp.getDayOfMonth());
		assertEquals(start.get(Calendar.MONTH), dp.getMonth());
		ShadowDialog.getLatestDialog().findViewById(R.id.bCancel).performClick();

		// The task start picker uses the same picker ids as the reminder dialog. After a reminder
		// is set, picking a new task date must leave the note's reminder time and label as they
		// were, and start no service.
		Calendar reminder = inDays(4);
		setReminder(note, reminder);
		String lcReminderShown = ((TextView) note.findViewById(R.id.txtDT_Reminder)).getText().toString();
		shadowOf(app).clearStartedServices();
		pickTaskStart(task, inDays(20));
		assertEquals(reminder.getTimeInMillis(), note.cData.oData.oNote.getDT_Reminder());
		assertEquals(lcReminderShown, ((TextView) note.findViewById(R.id.txtDT_Reminder)).getText().toString());
		assertNull(shadowOf(app).getNextStartedService());
	}

	/**
	 * Sets only a date (no time) in the task's start picker, presses Set, then runs the
	 * main-thread work the Set posted.
	 */
	private void pickTaskStart(Dialog task, Calendar c) {
		task.findViewById(R.id.b_DT_Start).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		((DatePicker) picker.findViewById(R.id.datePicker1)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		picker.findViewById(R.id.bSet).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
