/*
 * Checks the date helpers behind the timesheets in plain JUnit, without the Android runner: week
 * and day bounds, where a month starts and how long it is, and how an hour count shows as hours
 * and minutes. The setup swaps the default locale and zone for ones where weeks start on Sunday
 * and clocks change, and puts both back after each test.
 */
package com.pelrolin.noteitquick.tasks;

import com.pelrolin.noteitquick.base.Util_Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

/** The date windows and duration text the timesheets rest on. */
public class TimesheetRulesTest {

	/**
	 * The defaults found before each test, put back by restore.
	 */
	private Locale locale;
	private TimeZone zone;

	@Before
	public void sundayFirstLocaleWithDaylightSaving() {
		locale = Locale.getDefault();
		zone = TimeZone.getDefault();
		Locale.setDefault(Locale.US);
		// US weeks start on Sunday and New York moved its clocks forward on the test week's
		// Sunday, so the cases below cross both.
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
	}

	@After
	public void restore() {
		Locale.setDefault(locale);
		TimeZone.setDefault(zone);
	}

	/** Mon 4 to Sun 10 March 2024; clocks went forward on the Sunday. */
	@Test
	public void weeksRunMondayToSundayAndDaysMidnightToMidnight() {
		long mon = at(4, 0, 0);
		for (int d = 0; d < 7; d++) {
			// Each day Monday to Sunday at 15:30 maps to that Monday's midnight, so Sunday ends
			// the week instead of starting one.
			assertEquals(mon, Util_Date.getTime_StartOfDay(Util_Date.getWeekStartDateMilli_Date(at(4 + d, 15, 30))));
		}
		assertEquals(at(10, 0, 0), Util_Date.getTime_StartOfDay(at(10, 0, 0)));
		// The Sunday is only 23 hours long; its end must still be 1 ms before the next midnight.
		assertEquals(at(11, 0, 0) - 1, Util_Date.getTime_EndOfDay(at(10, 0, 0)));
		assertEquals(Util_Date.Date_New(2024, 2, 1, 0, 0, 0, 0).getTime(), Util_Date.getMonthStartDateMilli_Date(Util_Date.Date_New(2024, 2, 29, 23, 59, 59, 999).getTime()));
		// Fifteen days before the Sunday falls in the leap-year month with 29 days.
		assertEquals(29, Util_Date.date_getDaysInMonth(at(10, 0, 0) - 15 * 86400000L));
	}

	@Test
	public void durationsShowWholeHoursAndTheNearestMinute() {
		// Whole hours come first, then the remaining fraction × 60 as minutes: 1.5 gives 1 h and
		// 30 min.
		assertEquals("1 h   30 min", Util_Date.formatTimeDurationForTask_Float(1.5f));
		assertEquals("0 h   20 min", Util_Date.formatTimeDurationForTask_Float(20f / 60));
		assertEquals("0 h   7 min", Util_Date.formatTimeDurationForTask_Float(7f / 60));
		assertEquals("2 h   45 min", Util_Date.formatTimeDurationForTask_Float(2.75f));
		assertEquals("3 h   0 min", Util_Date.formatTimeDurationForTask_Float(3f));
		// Minutes round to the nearest: 3 × 0.3333 is 59.99 minutes, which carries into 1 h 0 min
		// rather than 0 h 60 min.
		assertEquals("1 h   0 min", Util_Date.formatTimeDurationForTask_Float(3 * 0.3333f));
	}

	/**
	 * A time on a day of the test's March, read in the default zone set above.
	 */
	private static long at(int marchDay, int hour, int minute) {
		return Util_Date.Date_New(2024, 3, marchDay, hour, minute, 0, 0).getTime();
	}
}
