/*
 * Checks the weekly, monthly and full timesheets that the task list's menu opens, in the app under
 * Robolectric. Hours are booked through the hours dialog on dates worked out from this week's
 * Monday. The expected column totals, grand totals and task rows come from the same table of
 * tasks, days and hours, so the checks hold whatever the current date. Dates are computed with
 * Calendar in the default locale and zone. The sheets are read again after edits in the open note
 * and after a save and reopen.
 */
package com.pelrolin.noteitquick.tasks;

import android.app.Dialog;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.TestApp;
import com.pelrolin.noteitquick.activity.AddNoteActivity;
import com.pelrolin.noteitquick.activity.ListNoteActivity_Expandable;
import com.pelrolin.noteitquick.base.Util_Date;
import com.pelrolin.noteitquick.data.Task;
import com.pelrolin.noteitquick.viewer.Viewer_TaskList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import static com.pelrolin.noteitquick.tasks.TaskSteps.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TimesheetTest {

	/**
	 * Parallel to DAYS and HOURS: entry i books HOURS[i] on task TASKS[i] on Monday + DAYS[i].
	 */
	private static final String[] TASKS = {"Alpha", "Alpha", "Beta", "Beta"};
	/** Days after this week's Monday: Monday, Sunday, Wednesday, next Monday. */
	private static final int[] DAYS = {0, 6, 2, 7};
	/**
	 * Alpha gets 2 on Monday and 1 on Sunday; Beta gets 0.5 on Wednesday and 4 on the next Monday.
	 */
	private static final float[] HOURS = {2f, 1f, 0.5f, 4f};

	/**
	 * Hours on picked dates of this week and the next; the weekly (Mon..Sun), monthly and
	 * full timesheets from the list's report menu; another week and month picked, a cancelled pick
	 * changes nothing; the note saved and reopened.
	 */
	@Test
	public void weeklyMonthlyAndFullTimesheets() {
		Locale.setDefault(Locale.US); // its weeks start on Sunday; the timesheet's still on Monday
		ListNoteActivity_Expandable list = TestApp.startAndAcceptTerms();
		AddNoteActivity note = newTaskNote(list);
		Dialog add = latest();
		addTask(add, "Alpha");
		addTask(add, "Beta");
		click(add, R.id.b_Close);
		Viewer_TaskList tasks = lists(note).get(0);
		long mon = monday();
		for (int i = 0; i < DAYS.length; i++) {
			// i / 2 picks row 0 (Alpha) for the first two entries and row 1 (Beta) for the rest,
			// matching TASKS.
			Dialog hours = openHours(tasks, i / 2);
			pickDate(hours, R.id.b_DateSelected, day(mon, DAYS[i]));
			addHours(hours, String.valueOf(HOURS[i]));
			click(hours, R.id.b_Close);
		}
		// Booking hours leaves the note's reminder time at 0.
		assertEquals(0, note.cData.oData.oNote.getDT_Reminder());

		Dialog week = report(tasks, R.id.b_WeeklyTimesheet);
		assertEquals(Util_Date.dateFormat_Long(mon), text(week, R.id.b_WeekStartDate));
		// This week's columns, Monday to Sunday: 2 on Monday, 0.5 on Wednesday, 1 on Sunday, blank
		// where no hours; 3.5 in all, with next Monday's 4 left out.
		assertEquals(asList("2.00", "", "0.50", "", "", "", "1.00"), weekColumns(week));
		assertEquals("3.50h", text(week, R.id.txtGrandTotal));
		assertEquals(asList("Alpha", "Beta"), rowTitles(week));
		// null cancels the picker, and the sheet keeps this week.
		pickDate(week, R.id.b_WeekStartDate, null);
		assertEquals(Util_Date.dateFormat_Long(mon), text(week, R.id.b_WeekStartDate));
		assertEquals("3.50h", text(week, R.id.txtGrandTotal));
		// A Thursday a week on snaps the sheet to that week's Monday, where only Beta's 4 falls.
		pickDate(week, R.id.b_WeekStartDate, day(mon, 10));
		assertEquals(Util_Date.dateFormat_Long(day(mon, 7)), text(week, R.id.b_WeekStartDate));
		assertEquals(asList("4.00", "", "", "", "", "", ""), weekColumns(week));
		assertEquals("4.00h", text(week, R.id.txtGrandTotal));
		assertEquals(asList("Beta"), rowTitles(week));
		click(week, R.id.b_Close);

		Dialog month = report(tasks, R.id.b_MonthlyTimesheet);
		assertMonth(month, System.currentTimeMillis());
		// 42 days on is always in a later month; assertMonth works out the expected values again
		// for that month.
		pickDate(month, R.id.b_MonthStartDate, day(mon, 42));
		assertMonth(month, day(mon, 42));
		click(month, R.id.b_Close);
		// Opened again, the monthly sheet starts on the current month, and a cancelled pick keeps
		// it there.
		month = report(tasks, R.id.b_MonthlyTimesheet);
		pickDate(month, R.id.b_MonthStartDate, null);
		assertMonth(month, System.currentTimeMillis());
		click(month, R.id.b_Close);

		// The full timesheet: every task worked on up to today, the total of those hours.
		Dialog full = report(tasks, R.id.b_FullTimesheet);
		// Entries before tomorrow's midnight count. Next Monday never does, and Sunday only when
		// today is Sunday. The TreeSet gives the titles in sorted order, as the sheet lists them.
		long tomorrow = day(midnight(System.currentTimeMillis()), 1);
		float total = 0;
		TreeSet<String> worked = new TreeSet<>();
		for (int i = 0; i < DAYS.length; i++) {
			if (day(mon, DAYS[i]) < tomorrow) {
				total += HOURS[i];
				worked.add(TASKS[i]);
			}
		}
		assertEquals(new ArrayList<>(worked), rowTitles(full));
		// %.2f follows the default locale, set to US above, so the decimal point matches the
		// sheet's.
		assertEquals(String.format("%.2fh", total), text(full, R.id.txtGrandTotal));
		click(full, R.id.b_Close);

		note = saveAndReopen(note, list);
		// The weekly figures must read the same once the hours have been stored and loaded again.
		week = report(lists(note).get(0), R.id.b_WeeklyTimesheet);
		assertEquals(asList("2.00", "", "0.50", "", "", "", "1.00"), weekColumns(week));
		assertEquals("3.50h", text(week, R.id.txtGrandTotal));
	}

	/** Hours and a task deleted in the open note leave every sheet at once, as they do on Save. */
	@Test
	public void deletedHoursAndTasksLeaveTheTimesheets() {
		ListNoteActivity_Expandable list = TestApp.startAndAcceptTerms();
		AddNoteActivity note = newTaskNote(list);
		Dialog add = latest();
		addTask(add, "Alpha");
		addTask(add, "Beta");
		click(add, R.id.b_Close);
		// Each task gets two 0.5 entries on the dialog's starting date.
		for (int row = 0; row < 2; row++) {
			Dialog hours = openHours(lists(note).get(0), row);
			addHours(hours, "0.5");
			addHours(hours, "0.5");
			click(hours, R.id.b_Close);
		}
		note = saveAndReopen(note, list);
		note.findViewById(R.id.b_Edit).performClick();
		Viewer_TaskList tasks = lists(note).get(0);
		Dialog hours = openHours(tasks, 0);
		// Alpha's second entry and then the Beta task are deleted without a save, leaving Alpha's
		// single 0.5.
		click(tapHours(hours, 1), R.id.b_DeleteTaskHour);
		yes();
		click(hours, R.id.b_Close);
		click(tapTask(tasks, 1), R.id.b_DeleteTask);
		yes();
		for (int sheet : new int[] {R.id.b_WeeklyTimesheet, R.id.b_MonthlyTimesheet, R.id.b_FullTimesheet}) {
			Dialog d = report(tasks, sheet);
			assertEquals(asList("Alpha"), rowTitles(d));
			assertEquals("0.50h", text(d, R.id.txtGrandTotal));
			if (sheet == R.id.b_WeeklyTimesheet) {
				// Compared as a set, since the 0.50 lands in whichever day's column the entries
				// fell on; the other six columns are blank.
				assertEquals(new TreeSet<>(asList("", "0.50")), new TreeSet<>(weekColumns(d)));
			}
			click(d, R.id.b_Close);
		}
	}

	/** The monthly sheet's fifth week ends with the month: hours on the next month's 1st are not in it. */
	@Test
	public void theMonthlySheetsFifthWeekEndsWithTheMonth() {
		ListNoteActivity_Expandable list = TestApp.startAndAcceptTerms();
		AddNoteActivity note = newTaskNote(list);
		Dialog add = latest();
		addTask(add, "Alpha");
		click(add, R.id.b_Close);
		Viewer_TaskList tasks = lists(note).get(0);
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(midnight(System.currentTimeMillis()));
		// c moves to the 1st of this month; hours go on it and, once a month is added, on the next
		// month's 1st.
		c.set(Calendar.DAY_OF_MONTH, 1);
		Dialog hours = openHours(tasks, 0);
		pickDate(hours, R.id.b_DateSelected, c.getTimeInMillis());
		addHours(hours, "1");
		c.add(Calendar.MONTH, 1);
		pickDate(hours, R.id.b_DateSelected, c.getTimeInMillis());
		addHours(hours, "2");
		click(hours, R.id.b_Close);

		Dialog month = report(tasks, R.id.b_MonthlyTimesheet);
		ListView rows = month.findViewById(R.id.lstTaskHour);
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("1.00", ((TextView) row.findViewById(R.id.txtHours_Week1)).getText().toString());
		// Five 7-day columns from the 1st reach day 35, past any month's end, yet the next month's
		// 2 hours appear neither in week 5 nor in the total.
		assertEquals("", ((TextView) row.findViewById(R.id.txtHours_Week5)).getText().toString());
		assertEquals("", text(month, R.id.txtColumnTotal_Week5));
		assertEquals("1.00h", text(month, R.id.txtGrandTotal));
	}

	/** The month of the given day: its 1st, five 7-day columns from it, the tasks worked in it. */
	private static void assertMonth(Dialog month, long anyDay) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(anyDay);
		// The month is read before c moves; c then goes to that month's 1st at midnight for the
		// start-date text.
		int lnMonth = c.get(Calendar.MONTH);
		c.setTimeInMillis(midnight(anyDay));
		c.set(Calendar.DAY_OF_MONTH, 1);
		assertEquals(Util_Date.dateFormat_Long(c.getTimeInMillis()), text(month, R.id.b_MonthStartDate));
		float[] columns = new float[5];
		float total = 0;
		TreeSet<String> worked = new TreeSet<>();
		for (int i = 0; i < DAYS.length; i++) {
			c.setTimeInMillis(day(monday(), DAYS[i]));
			if (c.get(Calendar.MONTH) == lnMonth) {
				// Day of month minus one, divided by 7, picks the column: the 15th gives (15 − 1)
				// / 7 = 2, the third column, and the 29th gives the fifth.
				columns[(c.get(Calendar.DAY_OF_MONTH) - 1) / 7] += HOURS[i];
				total += HOURS[i];
				worked.add(TASKS[i]);
			}
		}
		int[] ids = {R.id.txtColumnTotal_Week1, R.id.txtColumnTotal_Week2, R.id.txtColumnTotal_Week3, R.id.txtColumnTotal_Week4, R.id.txtColumnTotal_Week5};
		for (int w = 0; w < 5; w++) {
			// A column with no hours shows blank rather than 0.00.
			assertEquals(columns[w] > 0 ? String.format("%.2f", columns[w]) : "", text(month, ids[w]));
		}
		assertEquals(String.format("%.2fh", total), text(month, R.id.txtGrandTotal));
		assertEquals(new ArrayList<>(worked), rowTitles(month));
	}

	/**
	 * Opens the list's task menu, clicks the sheet's button and returns the sheet's dialog.
	 */
	private static Dialog report(Viewer_TaskList tasks, int button) {
		tasks.findViewById(R.id.b_TaskMenu).performClick();
		click(latest(), button);
		return latest();
	}

	private static List<String> weekColumns(Dialog week) {
		List<String> laColumns = new ArrayList<>();
		// Column total views in Monday-to-Sunday order, matching the expected lists above.
		for (int id : new int[] {R.id.txtColumnTotal_Mon, R.id.txtColumnTotal_Tue, R.id.txtColumnTotal_Wed, R.id.txtColumnTotal_Thu, R.id.txtColumnTotal_Fri, R.id.txtColumnTotal_Sat, R.id.txtColumnTotal_Sun}) {
			laColumns.add(text(week, id));
		}
		return laColumns;
	}

	/**
	 * Each adapter item is a Task, and its title comes in the sheet's row order.
	 */
	private static List<String> rowTitles(Dialog sheet) {
		List<String> laTitles = new ArrayList<>();
		ListAdapter adapter = ((ListView) sheet.findViewById(R.id.lstTaskHour)).getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			laTitles.add(((Task) adapter.getItem(i)).getTitle());
		}
		return laTitles;
	}

	/**
	 * Clears the time of day in the default zone.
	 */
	private static long midnight(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/** This week's Monday at midnight. */
	private static long monday() {
		// Steps back one day at a time from today's midnight; on a Monday it returns today's
		// midnight as it is.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(midnight(System.currentTimeMillis()));
		while (c.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
			c.add(Calendar.DAY_OF_MONTH, -1);
		}
		return c.getTimeInMillis();
	}

	/**
	 * Adds calendar days, so the time of day stays put across a clock change instead of shifting
	 * by an hour.
	 */
	private static long day(long from, int days) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(from);
		c.add(Calendar.DAY_OF_MONTH, days);
		return c.getTimeInMillis();
	}
}
