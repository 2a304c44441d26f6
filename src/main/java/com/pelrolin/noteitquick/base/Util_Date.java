/*
 * Converts between epoch milliseconds, Date objects and display strings, and does day, week and
 * month arithmetic on a Calendar from Calendar.getInstance(). The helpers keep no state of their
 * own; each one that needs a Calendar or a SimpleDateFormat builds a new one per call, so calls
 * share nothing. Many methods are thin chains: millis go through getDateFromMillis or a Calendar,
 * then into one of the pattern formatters. Date_New and the month and day name lookups take
 * 1-based numbers, while Calendar itself counts months from 0. Several formatters catch every
 * exception and return an empty string rather than throwing.
 */
package com.pelrolin.noteitquick.base;

import com.pelrolin.noteitquick.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class Util_Date {

	/**
	 * Builds a Date from 1-based month and 24-hour fields in the default time zone. The Calendar
	 * is lenient, so out-of-range values roll over instead of failing: a month of 13 becomes
	 * January of the next year.
	 */
	public static Date Date_New(int tnYear, int tnMonth, int tnDay, int tnHour,
			int tnMinute, int tnSecond, int tnMillisecond) {
		//
		Calendar cal = Calendar.getInstance();
		//
		cal.set(Calendar.YEAR, tnYear);
		cal.set(Calendar.MONTH, tnMonth - 1);// January is 0, February is 1!!
		cal.set(Calendar.DAY_OF_MONTH, tnDay); //
		cal.set(Calendar.HOUR_OF_DAY, tnHour);
		cal.set(Calendar.MINUTE, tnMinute);
		cal.set(Calendar.SECOND, tnSecond);
		cal.set(Calendar.MILLISECOND, tnMillisecond);
		//
		return cal.getTime();
	}

	/**
	 * Gives the same instant as the input millis; going through Calendar does not change the
	 * value, since the time zone only matters when fields are read.
	 */
	public static Date getDateFromMillis(long tnMillis) {
		Date ldDate = null;
		//
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(tnMillis);
		//
		 ldDate = calendar.getTime();
		//
		return ldDate;
	}
	
	/**
	 * Chains getDateFromMillis into dateFormat_DMY, so the result is "dd/MM/yy", or "" if
	 * formatting fails.
	 */
	public static String getDateStringFromMillis_DMY(long tnMillis) {
		String lcDate;
		//
		Date ldDate = getDateFromMillis(tnMillis);
		//
		lcDate = Util_Date.dateFormat_DMY(ldDate);
		//
		return lcDate;
	}
	
	/**
	 * getActualMaximum reads the real length of the month holding the instant, so a February in a
	 * leap year gives 29 and other Februaries give 28.
	 */
	public static int date_getDaysInMonth(long tnDate) {
		//
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(tnDate);
		//
		int actualMaximum = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		return actualMaximum;
	}


	/**
	 * Moves the instant to local midnight on day 1 of the same month; year and month are kept as
	 * they are.
	 */
	public static long getMonthStartDateMilli_Date(long tnAnyDateWithMonth) {
		long lnRetVal = 0;
		//
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(tnAnyDateWithMonth);
		//
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		//
		lnRetVal = calendar.getTimeInMillis();

		return lnRetVal;
	}

	public static long getWeekStartDateMilli_Date(long tnAnyDateWithWeek) {
		long lnRetVal = 0;
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(tnAnyDateWithWeek);
		// The clone is what gets moved. For a Wednesday (4) the offset is (4 + 5) % 7 = 2, so two
		// days are subtracted; a Monday (2) gives 7 % 7 = 0 and comes back unchanged.
		Calendar c = (Calendar) calendar.clone();
		// Goes back to the Monday of the input's week, whatever the locale's first day, and keeps
		// the time of day: the weekly timesheet runs Mon..Sun. A Sunday input (1) goes back 6 days.
		c.add(Calendar.DAY_OF_WEEK,
				-((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
		lnRetVal = c.getTimeInMillis();
		return lnRetVal;
	}

	/**
	 * "E" gives the short weekday name and "EEEE" below the full name, both in the default locale,
	 * so the text changes with the device language.
	 */
	public static String getWeekDay(Date tdDate) throws Exception {
		String lcRetVal = "";
		//
		SimpleDateFormat sdf = new SimpleDateFormat("E");
		String dayOfTheWeek = sdf.format(tdDate);
		//
		lcRetVal = dayOfTheWeek;
		//
		return lcRetVal;
	}
	//
	public static String getWeekDay_Long(Date tdDate) throws Exception {
		String lcRetVal = "";
		//
		SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
		String dayOfTheWeek = sdf.format(tdDate);
		//
		lcRetVal = dayOfTheWeek;
		//
		return lcRetVal;
	}

	/**
	 * Reads a "dd/MM/yyyy" string and re-emits it as day, full month name, four-digit year and
	 * short weekday. Text that does not parse is caught and gives "".
	 */
	public static String dateFormat_Long(String tcDate) {
		String lcRetVal = "";
		//
		SimpleDateFormat curFormater = new SimpleDateFormat("dd/MM/yyyy");
		try {
			//
			Date oDate = curFormater.parse(tcDate);
			//
			SimpleDateFormat postFormater = new SimpleDateFormat(
					"dd MMMM yyyy, E");
			lcRetVal = postFormater.format(oDate);
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		//
		return lcRetVal;
	}
	//
	public static String dateFormat_Long(Long tnDate) {
		// A null Long fails when unboxed inside the try, so it is caught and gives "" instead of
		// throwing out of the method.
		String lcRetVal = "";
		//
		try {
			Date oDate = new Date(tnDate);
			//
			SimpleDateFormat postFormater = new SimpleDateFormat(
					"dd MMMM yyyy, E");
			lcRetVal = postFormater.format(oDate);
		} catch (Exception e) {
			e.printStackTrace();
		}
		//
		return lcRetVal;
	}
	//
	public static String dateFormat_Long2(Long tnDate) {
		// Same catch-all shape as the Long overload above, with a short weekday, day, short month
		// and two-digit year.
		String lcRetVal = "";
		//
		try {
			//
			Date oDate = new Date(tnDate);
			//
			SimpleDateFormat postFormater = new SimpleDateFormat(
					"EE dd MMM yy");
			lcRetVal = postFormater.format(oDate);
		} catch (Exception e) {
			e.printStackTrace();
		}
		//
		return lcRetVal;
	}

	/**
	 * No try here, so any failure from format reaches the caller.
	 */
	public static String dateFormat(Date toDate) {
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		String date = sdf.format(toDate);
		return date;
	}
	
	
	/**
	 * Month comes first, unlike dateFormat, which puts the day first.
	 */
	public static String dateFormat_USA(Date toDate) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
		String date = sdf.format(toDate);
		return date;
	}

	public static String dateFormatDDMMMMMYYYY(Date toDate) {
		SimpleDateFormat sdf = new SimpleDateFormat("dd MMMMM yyyy");
		String date = sdf.format(toDate);
		return date;
	}

	
	/**
	 * The argument type picks the pattern: a Date selects this one, while a long or Long is boxed
	 * and selects the "dd MMMM yyyy, E" overload.
	 */
	public static String dateFormat_Long(Date toDate) {
		SimpleDateFormat sdf = new SimpleDateFormat("EEEEE, dd MMMMM");
		String date = sdf.format(toDate);
		return date;
	}

	/**
	 * Same pattern as dateFormat_Long(Long), but it takes a Date directly.
	 */
	public static String dateFormat_DateDay(Date tdDate) {
		String lcRetVal = "";
		//
		SimpleDateFormat postFormater;
		try {
			postFormater = new SimpleDateFormat("dd MMMM yyyy, E");
			lcRetVal = postFormater.format(tdDate);
			//
		} catch (Exception e) {
			e.printStackTrace();
		}
		//
		return lcRetVal;
	}
	/**
	 * "H" is the 24-hour hour with no padding, so single-digit hours print as one digit.
	 */
	public static String dateTimeFormat_MinWorded(Date tdDate) {
		String lcRetVal = "";
		//
		SimpleDateFormat postFormater;
		try {
			// 2:25 Sun 16 Dec 12
			postFormater = new SimpleDateFormat("H:mm E dd MMM yy");
			lcRetVal = postFormater.format(tdDate);
			//
		} catch (Exception e) {
			e.printStackTrace();
		}
		//
		return lcRetVal;
	}
	//
	public static String dateFormat_MinWorded(Date tdDate) {
		String lcRetVal = "";
		//
		SimpleDateFormat postFormater;
		try {
			postFormater = new SimpleDateFormat("dd MMM");
			lcRetVal = postFormater.format(tdDate);
			//
		} catch (Exception e) {
			e.printStackTrace();
		}
		//
		return lcRetVal;
	}
	
	/**
	 * Turns the millis into a Date through a Calendar and hands it to the Date overload, so the
	 * output is "dd MMM", or "" on any failure.
	 */
	public static String dateFormat_MinWorded(long tnDate) {
		String lcRetVal = "";
		//
		Calendar cal = null;
		
		try {
			long time = tnDate;
			cal = Calendar.getInstance();
			cal.setTimeInMillis(time);
			//
			Date date = cal.getTime();
			//
			lcRetVal = Util_Date.dateFormat_MinWorded(cal.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		//
		return lcRetVal;
	}
	//
	public static String dateFormat_DMY(Date tdDate) {
		// The two-digit year "yy" is what getDateLongFromString_DMY expects to read back.
		String lcRetVal = "";
		//
		SimpleDateFormat postFormater;
		try {
			postFormater = new SimpleDateFormat("dd/MM/yy");
			lcRetVal = postFormater.format(tdDate);
			//
		} catch (Exception e) {
			e.printStackTrace();
		}
		//
		return lcRetVal;
	}	
	//
	public static Date ToDate(String tcDateString) {
		// Parses with the UK short date style; text that does not parse is caught and the method
		// returns null, so callers must check for it.
		Date ldRetVal = null;
		//
		try {
			DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, Locale.UK);
			ldRetVal = df.parse(tcDateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		//
		return ldRetVal;
	}
	//
	public static long getTimeInMillis() {
		long lnRetVal = System.currentTimeMillis();
		return lnRetVal;
	}
	//
	public static long getMillisFromDate(Date td) {
		// Only year, month and day are set on a Calendar that already holds the current moment, so
		// the result keeps the hour, minute, second and millisecond at which the call runs.
		long lnDate = 0;
		//
		Calendar calendar = Calendar.getInstance();
		// Date.getYear() is relative to 1900
		calendar.set(td.getYear() + 1900, td.getMonth(), td.getDate());
		
		lnDate = calendar.getTimeInMillis();
		
		//
		return lnDate;
	}	
	//
	public static int minutesDiff(Date earlierDate, Date laterDate) {
		// Each time is cut down to whole minutes before subtracting, so the count is minute
		// boundaries crossed: 10:00:59 to 10:01:00 gives 1. A null on either side gives 0.
		if (earlierDate == null || laterDate == null)
			return 0;

		return (int) ((laterDate.getTime() / 60000L) - (earlierDate
				.getTime() / 60000L));
	}
	//
	public static boolean IsSameDate(Date d1, Date d2) {
		// Compares year, month and day of month as the deprecated Date getters read them in the
		// default time zone; the time of day is ignored.
		boolean llRetVal = false;
		//
		if (d1.getYear() == d2.getYear())
			if (d1.getMonth() == d2.getMonth())
				if (d1.getDate() == d2.getDate()) {
					llRetVal = true;
				}
		//
		return llRetVal;
	}

	/**
	 * Wraps both millis in Dates and reuses the Date overload, so two instants on the same local
	 * calendar day give true.
	 */
	public static boolean IsSameDate(long tnDate1, long tnDate2) {
		Date d1 = Util_Date.getDateFromMillis(tnDate1);
		Date d2 = Util_Date.getDateFromMillis(tnDate2);
		//
		boolean llRetVal = Util_Date.IsSameDate(d1, d2);
		return llRetVal;
	}
	//
	public static boolean IsValid(long tnMillis) {
		// True only for instants strictly after local midnight at the start of the last day of
		// 1970, as Date_New builds it. Zero or earlier millis give false.
		boolean llRetVal = false;
		//
		Date dDate = Util_Date.getDateFromMillis(tnMillis);
		Date dMin = Util_Date.Date_New(1970, 12, 31, 0, 0, 0, 0);

		if (dDate.after(dMin))
			llRetVal = true;
		//
		return llRetVal;
	}
	//
	public static String getHourMinuteSecond(long millis) {
		// Each unit is what remains after the larger units are taken off, and leading zero units
		// are dropped. For example, 3,725,000 ms gives "1 hour, 2 minutes, 5 seconds" and 45,000
		// ms gives "45 seconds".
		String lcHours, lcMinutes, lcSeconds, lcRetVal;
		//
		long hours = TimeUnit.MILLISECONDS.toHours(millis);
		long minutes = TimeUnit.MILLISECONDS.toMinutes(millis) - (60 * hours);
		long seconds = TimeUnit.MILLISECONDS.toSeconds(millis) - (3600 * hours)
				- (60 * minutes);
		//
		if (hours > 0) {
			lcHours = hours + " hour, ";
			lcMinutes = minutes + " minutes, ";
			lcSeconds = seconds + " seconds";
		} else {
			lcHours = "";
			if (minutes > 0) {
				lcMinutes = minutes + " minutes, ";
				lcSeconds = seconds + " seconds";
			} else {
				lcMinutes = "";
				lcSeconds = seconds + " seconds";
			}
		}
		//
		lcRetVal = lcHours + lcMinutes + lcSeconds;
		return lcRetVal;
	}	
	
	
	/**
	 * Math.min keeps whichever terminator comes first, so "/Date(1500+0100)/" yields "1500". The
	 * offset digits are never read; the result is shifted by Date_ConvertFromUSA instead.
	 */
	public static Date JsonDateToDate(String jsonDate) {
		// /Date(637831944000000000+0000)/

		int idx1 = jsonDate.indexOf("(");
		int idx2 = jsonDate.indexOf(")");

		// NON ZULU dates have the time difference
		int idx_timeSeperator = jsonDate.indexOf("-");
		if (idx_timeSeperator > -1)
			idx2 = Math.min(idx2, idx_timeSeperator);
		int idx_timeSeperatorPlus = jsonDate.indexOf("+");
		if (idx_timeSeperatorPlus > -1)
			idx2 = Math.min(idx2, idx_timeSeperatorPlus);

		// The text between the first "(" and the first ")", "-" or "+" is read as milliseconds since
		// the epoch. Non-digit text throws NumberFormatException.
		String s = jsonDate.substring(idx1 + 1, idx2);
		long l = Long.valueOf(s);
		Date ldRetVal = new Date(l);
		// US time
		ldRetVal = Date_ConvertFromUSA(ldRetVal);
		return ldRetVal;
	}

	/**
	 * Always subtracts eight hours through Date_AddHours, whatever the input's zone.
	 */
	public static Date Date_ConvertFromUSA(Date tdDate) {
		Date ldRetVal = Date_AddHours(tdDate, -8);
		return ldRetVal;
	}

	/**
	 * Adding to DAY_OF_YEAR carries over year ends, and a negative count moves back.
	 */
	public static long Date_AddDays(long tnDate, int tnDays) {
		long lnRetVal = 0;
		//
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(tnDate);
		//
		calendar.add(Calendar.DAY_OF_YEAR, tnDays);
		//
		lnRetVal = calendar.getTimeInMillis();
		//
		return lnRetVal;
	}	
	//

	
	public static Date Date_AddMonths(Date tdDate, int tnMonths) {
		// Calendar.add clamps the day when the target month is shorter, so the 31st plus one month
		// into February lands on February's last day.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(tdDate);
		calendar.add(Calendar.MONTH, tnMonths);
		//
		return calendar.getTime();
	}
	//
	public static Date Date_AddDays(Date tdDate, int tnDays) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(tdDate);
		calendar.add(Calendar.DAY_OF_YEAR, tnDays);
		//
		return calendar.getTime();
	}
	//
	public static int Date_Subtract(Date tdDate1, Date tdDate2) {
		// The result is date1 minus date2 in whole days, so it is negative when date1 is earlier.
		// Either value being null gives 0.
		int lnRetVal = 0;
		//
		if (tdDate1 != null && tdDate2 != null) {

			long lnTime = tdDate1.getTime() - tdDate2.getTime();
			lnRetVal = Date_ConvertTimeToDays(lnTime);
		}
		//
		return lnRetVal;

	}
	//
	public static int Date_Subtract(long tnDate1, long tnDate2) {
		// Either value being zero or negative is treated as unset and gives 0.
		int lnRetVal = 0;
		//
		if (tnDate1 > 0 && tnDate2 > 0) {

			long lnTime = tnDate1 - tnDate2;
			lnRetVal = Date_ConvertTimeToDays(lnTime);
		}
		//
		return lnRetVal;

	}
	//
	public static int Date_ConvertTimeToDays(long tnTime_Milliseconds) {
		// Integer division truncates toward zero, so 36 hours gives 1 and minus 36 hours gives -1.
		int lnRetVal = (int) (tnTime_Milliseconds / (3600 * 24 * 1000));
		return lnRetVal;
	}

	//
	public static Date Date_Now() {
		Date ldRetVal;
		Calendar c = Calendar.getInstance();
		ldRetVal = c.getTime();
		return ldRetVal;
	}

	/**
	 * Returns a boxed Long of the current time, read through a Calendar.
	 */
	public static Long Date_Now_Millis() {
		Long lnRetVal;
		Calendar c = Calendar.getInstance();
		lnRetVal = c.getTimeInMillis();
		return lnRetVal;
	}
	//
	public static Date Date_AddHours(Date tdDate, int tnHours) {

		// Adds the hours to the Date's time through a Calendar in the default zone; a negative
		// count moves back.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(tdDate);
		calendar.add(Calendar.HOUR_OF_DAY, tnHours);
		//
		return calendar.getTime();
	}
	//
	public static String getFormatedTime_HourMinute(long millis) {
		// Only the minute is zero-padded, so 9:05 prints as "9:05" and 14:30 as "14:30".
		String lcRetVal = null;
		//
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millis);
		//
		if (calendar.get(Calendar.MINUTE) < 10) {
			lcRetVal = calendar.get(Calendar.HOUR_OF_DAY) + ":0"
					+ calendar.get(Calendar.MINUTE);
		} else
			lcRetVal = calendar.get(Calendar.HOUR_OF_DAY) + ":"
					+ calendar.get(Calendar.MINUTE);
		
		return lcRetVal;
	}
		
	/**
	 * Delegates unchanged to getFormatedTime_HourMinute.
	 */
	public static String getFormatedReminderTime_HourMinute(long millis) {
		String lcRetVal = null;
		lcRetVal = getFormatedTime_HourMinute(millis);
		//
		return lcRetVal;
	}

	/**
	 * Calendar's DAY_OF_WEEK (1 = Sunday) is mapped through convertDayNoToDayString, so the day is
	 * always an English name, as in "Monday 9:05", whatever the locale.
	 */
	public static String getFormatedReminderTime_DayOfWeek_HourMinute(long millis) {
		String lcRetVal = null;
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millis);
		//
    	int day = calendar.get(Calendar.DAY_OF_WEEK);
    	String lcDay = convertDayNoToDayString(day);
    	String lcTime = getFormatedReminderTime_HourMinute(millis);
		lcRetVal = lcDay + " " +  lcTime;
		//
		return lcRetVal;
	}
	
	/**
	 * "d" is unpadded, and the month is the short name in the default locale.
	 */
	public static String getFormatedReminderTime_DayMonth(long millis) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millis);
		//
		SimpleDateFormat month_date = new SimpleDateFormat("d MMM");
		return month_date.format(calendar.getTime());
	}
	
	/**
	 * Short month name followed by the four-digit year.
	 */
	public static String getFormatedReminderTime_MonthYear(long millis) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millis);
		//
		SimpleDateFormat month_date = new SimpleDateFormat("MMM yyyy");
		return month_date.format(calendar.getTime());
	}
	public static long getTime_StartOfDay(long tnDate) {
		//
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(tnDate);
		//
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		// Start of day is midnight, 00:00:00.000, the time a picked date carries. End of day below
		// is 23:59:59.999.
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		//
		long lnDate = c.getTimeInMillis();
		return lnDate;
	}
	
	
	
	/**
	 * Keeps the local date and moves the time to the last millisecond of that day.
	 */
	public static long getTime_EndOfDay(long tnDate) {
		//
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(tnDate);
		//
		c.set(Calendar.HOUR_OF_DAY, 23);
		c.set(Calendar.MINUTE, 59);
		c.set(Calendar.SECOND, 59);
		c.set(Calendar.MILLISECOND, 999);
		//
		long lnDate = c.getTimeInMillis();
		return lnDate;
	}
	
	
	// 
	public static long getDateLongFromString_DMY(String tcDate) {
		// Parses "dd/MM/yy" text, then passes it through getMillisFromDate, so the result carries
		// the current time of day. Text that does not parse gives 0.
		long lnRetVal = 0;
		//
		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yy");
        try {
			Date date = formatter.parse(tcDate);
			lnRetVal = getMillisFromDate(date);
        } catch (ParseException e) {
			e.printStackTrace();
		} 

        //
        return lnRetVal;
	}
	
	
	public static String getTimeOrDateString(long tnDate) {
		String lcRetVal = "";		
		
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(tnDate);

		Calendar now = Calendar.getInstance();
		now.setTime(new Date());

		long lnIntervalMillis = (cal.getTimeInMillis()) - (now.getTimeInMillis());
		// 86400000 milliseconds per day
		int lnIntervalDays = (int) (lnIntervalMillis / 86400000L);
		if (lnIntervalDays <= 1) {
			lcRetVal = 10 + ":" + 12;
		} else {
			if (lnIntervalDays < 32) {
				lcRetVal = 5 + " "
						+ convertMonthNoToMonthString_Short(2);
			} else
				lcRetVal = convertMonthNoToMonthString_Short(2) + 
				" '" + 
				1;
		}
		//
		return lcRetVal;
	}
	
	/**
	 * The numbers match Calendar.DAY_OF_WEEK, where 1 is Sunday; any other value gives "".
	 */
	public static String convertDayNoToDayString(int tnDayNo) {
		String lcRetVal = "";
		//
		//
		switch (tnDayNo) {
		case 1:
			lcRetVal = "Sunday";
			break;
		case 2:
			lcRetVal = "Monday";
			break;
		case 3:
			lcRetVal = "Tuesday";
			break;
		case 4:
			lcRetVal = "Wednesday";
			break;
		case 5:
			lcRetVal = "Thursday";
			break;
		case 6:
			lcRetVal = "Friday";
			break;
		case 7:
			lcRetVal = "Saturday";
			break;

		}
		//
		return lcRetVal;
	}
	
	
	/**
	 * Same numbering as convertDayNoToDayString, with three-letter names.
	 */
	public static String convertDayNoToDayString_Short(int tnDayNo) {
		String lcRetVal = "";
		//
		//
		switch (tnDayNo) {
		case 1:
			lcRetVal = "Sun";
			break;
		case 2:
			lcRetVal = "Mon";
			break;
		case 3:
			lcRetVal = "Tue";
			break;
		case 4:
			lcRetVal = "Wed";
			break;
		case 5:
			lcRetVal = "Thu";
			break;
		case 6:
			lcRetVal = "Fri";
			break;
		case 7:
			lcRetVal = "Sat";
			break;

		}
		//
		return lcRetVal;
	}
	
	/**
	 * Months are 1-based, so a value read from Calendar.MONTH needs 1 added first. Values outside
	 * 1 to 12 give "".
	 */
	public static String convertMonthNoToMonthString(int tnMonthNo) {
		String lcRetVal = "";
		//
		//
		switch (tnMonthNo) {
		case 1:
			lcRetVal = "January";
			break;
		case 2:
			lcRetVal = "February";
			break;
		case 3:
			lcRetVal = "March";
			break;
		case 4:
			lcRetVal = "April";
			break;
		case 5:
			lcRetVal = "May";
			break;
		case 6:
			lcRetVal = "June";
			break;
		case 7:
			lcRetVal = "July";
			break;
		case 8:
			lcRetVal = "August";
			break;
		case 9:
			lcRetVal = "September";
			break;
		case 10:
			lcRetVal = "October";
			break;
		case 11:
			lcRetVal = "November";
			break;
		case 12:
			lcRetVal = "December";
			break;

		}
		//
		return lcRetVal;
	}
	
	
	/**
	 * Same 1-based numbering as convertMonthNoToMonthString, with three-letter names.
	 */
	public static String convertMonthNoToMonthString_Short(int tnMonthNo) {
		String lcRetVal = "";
		//
		//
		switch (tnMonthNo) {
		case 1:
			lcRetVal = "Jan";
			break;
		case 2:
			lcRetVal = "Feb";
			break;
		case 3:
			lcRetVal = "Mar";
			break;
		case 4:
			lcRetVal = "Apr";
			break;
		case 5:
			lcRetVal = "May";
			break;
		case 6:
			lcRetVal = "Jun";
			break;
		case 7:
			lcRetVal = "Jul";
			break;
		case 8:
			lcRetVal = "Aug";
			break;
		case 9:
			lcRetVal = "Sep";
			break;
		case 10:
			lcRetVal = "Oct";
			break;
		case 11:
			lcRetVal = "Nov";
			break;
		case 12:
			lcRetVal = "Dec";
			break;

		}
		//
		return lcRetVal;
	}


	/*********************************
	 * Time Duration
	 ***************************************/
	public static int getHours_FromDecimal(float tnHoursAndMinutes_Decimal) {
		int lnRetVal = 0;
		int hour;
		// The total is rounded to whole minutes first, so 2.75 gives 2 and 0.9999 gives 1.
		hour = Math.round(tnHoursAndMinutes_Decimal * 60) / 60;
		lnRetVal = hour;
		return lnRetVal;
	}
	
	public static int getMinutes_FromDecimal(float tnHoursAndMinutes_Decimal) {
		// Negative totals keep their sign through % 60: -1.25 rounds to -75 minutes, giving -15
		// here and -1 from getHours_FromDecimal.
		int lnRetVal = 0;
		int min;
		// The total is rounded to whole minutes once; a full hour is carried into the hours. For
		// example, 1.5 gives 30 minutes, 0.3333 (20 minutes) gives 20 and 0.9999 gives 0.
		min = Math.round(tnHoursAndMinutes_Decimal * 60) % 60;
		lnRetVal = min;
		return lnRetVal;
	}	
	
	
	
	
	// gets milliseconds
	public static String formatTimeDurationForTask_Milli(long tnDuration_Milli) {
		// Splits the millis into hours, minutes and seconds with no zero-padding, so 3,725,000 ms
		// gives "1 : 2 : 5".
		String lcRetVal = null;
		//
		long hour = TimeUnit.MILLISECONDS.toHours(tnDuration_Milli);
		
		long min = TimeUnit.MILLISECONDS.toMinutes(tnDuration_Milli) - (hour * 60);
		long sec = TimeUnit.MILLISECONDS.toSeconds(tnDuration_Milli) - (hour * 3600) - (min * 60);
		
		lcRetVal = hour + " : " + min + " : " + sec;
		//
		return lcRetVal;
	}
	
	/**
	 * Uses both helpers on the same rounded minute total, so 2.75 gives "2 h   45 min" and 0.9999
	 * gives "1 h   0 min".
	 */
	public static String formatTimeDurationForTask_Float(float tnDuration_Float) {
		String lcRetVal = null;
		
		String lcHour = "" + getHours_FromDecimal(tnDuration_Float);
		String lcMin = "" + getMinutes_FromDecimal(tnDuration_Float);

		lcRetVal = lcHour + " h" + "   " + lcMin + " min";

		//
		return lcRetVal;
	}
	/**
	 * "%.2f" uses the default locale, so the decimal separator may be a comma. The hour symbol is
	 * read from resources through APP.oAddNoteActivity, which must hold an activity when this is
	 * called; 1.5 gives "1.50" followed by that symbol.
	 */
	public static String formatTimeNarrowest_DurationForTask_Float(
			float tnDuration_Float) {
		String lcRetVal = null;
		//
		String lcDuration_Float = String.format("%.2f", tnDuration_Float);
		String lcDuration = lcDuration_Float;
		String lcHourSymbol = APP.oAddNoteActivity.getResources().getString(R.string.hour_symbol);
		lcRetVal = lcDuration + lcHourSymbol;
		//
		return lcRetVal;
	}
}
