/*
 * Keeps per-day usage statistics in the shared APP.statisticDaily record and turns the stored
 * history into a report for a web service. Pause and stop handlers call SaveDailyStatistic, which
 * adds the minutes since the last start or resume to today's record and persists it. The Stats_
 * counters bump fields on that same shared record between saves. On stop, unless the app is
 * already expired, all stored records are summed into lifetime and last-month totals; those totals
 * may mark the app expired, and they are sent with the value from Util_Phone.get_IMEI.
 */
package com.pelrolin.noteitquick.classes;

import android.content.Context;

import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.base.Util_Date;
import com.pelrolin.noteitquick.base.Util_Phone;
import com.pelrolin.noteitquick.base.Util_Web;
import com.pelrolin.noteitquick.data.StatisticDaily;
import com.pelrolin.noteitquick.foundationclasses.StatisticDaily_FoundationClass;

import java.util.Date;
import java.util.List;

public class StatisticDaily_Class extends StatisticDaily_FoundationClass {
	public StatisticDaily_Class(Context toContext) {
		super(toContext);
	}
	
	/**
	 * Reads APP.ApplicationStartDate and APP.ApplicationResumeDate, so both must be set before the
	 * first pause or stop.
	 */
	public static void SaveDailyStatistic(Context c) {
		StatisticDaily_Class cStatisticDaily = new StatisticDaily_Class(c);
	
		// On the first save of a run, the in-memory record is seeded from the last stored one, so
		// its counts carry on when it is still today's.
		if (APP.statisticDaily == null)
			APP.statisticDaily = cStatisticDaily.getLastRecord();
		
		long nDateStatisticFor = Util_Date.getTimeInMillis();
		// A DT_StatisticFor of zero marks a record that was never dated, so it is dated now and
		// kept. A record from an earlier day is replaced by a new object, so that day's saved
		// totals stay apart from today's.
		if (APP.statisticDaily.DT_StatisticFor == 0) { // NEW STATS
			APP.statisticDaily.DT_StatisticFor = nDateStatisticFor;
		}else if (Util_Date.IsSameDate(APP.statisticDaily.DT_StatisticFor, nDateStatisticFor) == false) {
			// NEW STATS, BUT NEW DATE, CREATE NEW OBJECT
			APP.statisticDaily = new StatisticDaily();
			APP.statisticDaily.DT_StatisticFor = nDateStatisticFor;
		}
		
		Date dAppStopped = new Date();
		int lnUsageDelta;
		// Minutes run from whichever of start and resume is later. Started 09:00, resumed 10:00
		// and stopped 10:25 adds 25 minutes; with no resume after the start, the span is measured
		// from the start.
		if (APP.ApplicationResumeDate.after(APP.ApplicationStartDate))
			lnUsageDelta = Util_Date.minutesDiff(APP.ApplicationResumeDate, dAppStopped);
		else
			lnUsageDelta = Util_Date.minutesDiff(APP.ApplicationStartDate, dAppStopped);
		
		APP.statisticDaily.MinutesUsed += lnUsageDelta;
		// Moves the reference date so a following pause or stop counts only the span after this one.
		APP.ApplicationResumeDate = dAppStopped;
		// The ID returned by the save is written back onto the in-memory record.
		APP.statisticDaily.setStatisticDailyID(cStatisticDaily.saveStatisticDaily(APP.statisticDaily));
	}
	/**
	 * Marks the app expired, stamps the time and saves it only when all three hold: it is not
	 * already expired, more than 90 of the units Date_Subtract returns (held as days) have passed
	 * since registration, and a usage total passes its threshold. Total_NotesEdited takes no part
	 * in the test.
	 */
	public static void SaveAppExpiredStatus(Context c, 
			int Total_NotesAdded  			,
			int Total_NotesEdited           ,
			int Total_NotesDeleted          ,
			int Total_NotesViewed           ,
			int Total_NotesSearched         
		) {
		App_Class cApp = new App_Class(c);
		
		int lnDaysSinceRegistered = Util_Date.Date_Subtract(
				Util_Date.getTimeInMillis(), APP.oApp.DT_Registered);
		if 	(APP.oApp.Expired == false
			&& lnDaysSinceRegistered > 90) 
		{
			// Net notes count here. 70 added and 15 deleted gives 55, over 50, so the app expires;
			// 60 added and 20 deleted gives 40, which then needs views or searches above 100
			// instead.
			if ((Total_NotesAdded - Total_NotesDeleted > 50) || 
				(Total_NotesViewed > 100) || (Total_NotesSearched > 100))
			{
				APP.oApp.setExpired(true);
				APP.oApp.setDT_Expired(Util_Date.getTimeInMillis());
				cApp.saveApp(APP.oApp);
			}
		}
	}
	
	public static void Stats_AppStopped(Context c) {
		SaveDailyStatistic(c);
		
		// SEND STATS ONLY IF APP IS NOT EXPIRED
		if (APP.oApp.getExpired() == false)
			generateAndSend_StatisticSummary(c);
	}
	public static void Stats_AppPaused(Context c) {
		SaveDailyStatistic(c);
	}
	/**
	 * These counters write straight into APP.statisticDaily, so it must already be set, as
	 * SaveDailyStatistic does. Their increments are persisted only on the next save.
	 */
	public static void Stats_AppError() {
		APP.statisticDaily.Errors++;
	}
	public static void Stats_NotesAdded() {
		APP.statisticDaily.NotesAdded++;
	}
	public static void Stats_NotesEdited() {
		APP.statisticDaily.NotesEdited++;
	}
	public static void Stats_NotesViewed() {
		APP.statisticDaily.NotesViewed++;
	}
	public static void Stats_NotesDeleted() {
		APP.statisticDaily.NotesDeleted++;
	}
	public static void Stats_NotesSearched() {
		APP.statisticDaily.NotesSearched++;
	}
	
	/**
	 * Persists the current record as it stands, without adding used minutes, redating it or
	 * keeping the returned ID.
	 */
	public static void saveStats_SinceAppStarted(Context toContext) {
		StatisticDaily_Class cStatisticDaily = new StatisticDaily_Class(toContext);
		cStatisticDaily.saveStatisticDaily(APP.statisticDaily);
	}
	
	/**
	 * Returns whatever Util_Web.CallWebService_Background returns for the request tagged
	 * ADDSTATISTICS.
	 */
	public static String generateAndSend_StatisticSummary(Context c) {
		String cIMEI = Util_Phone.get_IMEI(c);
		int Total_AppStarts						=	0,
		LastMonth_AppStarts    					=	0,
		Total_MinutesUsed 						=	0,
		LastMonth_MinutesUsed 					=	0,
		Total_Errors                    		=	0,
		LastMonth_Errors                		=	0,
		Total_NotesAdded  						=	0,
		LastMonth_NotesAdded            		=	0,
		Total_NotesEdited                     	=	0,
		LastMonth_NotesEdited                 	=	0,
		Total_NotesDeleted                    	=	0 ,
		LastMonth_NotesDeleted                	=	0,
		Total_NotesViewed                     	=	0,
		LastMonth_NotesViewed                 	=	0,
		Total_NotesSearched                   	=	0,
		LastMonth_NotesSearched               	=	0;
		
		StatisticDaily_Class cStatisticDaily = new StatisticDaily_Class(c);
		
		List<StatisticDaily> aStatisticDaily_Total = cStatisticDaily.getAllStatisticDailys();
		if (aStatisticDaily_Total.size() > 0) {
			// Each stored daily record counts as one app start, so three records give a
			// Total_AppStarts of 3. With no records, every total stays 0.
			Total_AppStarts = aStatisticDaily_Total.size();
			for (StatisticDaily p : aStatisticDaily_Total) {
				Total_MinutesUsed += p.getMinutesUsed();
				Total_Errors += p.getErrors();
				Total_NotesAdded += p.getNotesAdded();
				Total_NotesEdited += p.getNotesEdited();
				Total_NotesDeleted += p.getNotesDeleted();
				Total_NotesViewed += p.getNotesViewed();
				Total_NotesSearched += p.getNotesSearched();
			}
		}
		
		// getAllStatisticDailys_LastMonth decides which records fall into last month; they are
		// summed the same way as the lifetime totals.
		List<StatisticDaily> aStatisticDaily_LastMonth = cStatisticDaily.getAllStatisticDailys_LastMonth();
		if (aStatisticDaily_LastMonth.size() > 0) {
			LastMonth_AppStarts = aStatisticDaily_LastMonth.size();
			for (StatisticDaily p : aStatisticDaily_LastMonth) {
				LastMonth_MinutesUsed += p.getMinutesUsed();
				LastMonth_Errors += p.getErrors();
				LastMonth_NotesAdded += p.getNotesAdded();
				LastMonth_NotesEdited += p.getNotesEdited();
				LastMonth_NotesDeleted += p.getNotesDeleted();
				LastMonth_NotesViewed += p.getNotesViewed();
				LastMonth_NotesSearched += p.getNotesSearched();
			}
		}
		
		// Expiry is tested against the lifetime totals before the request is built, yet the report
		// below is still sent in this call even if the app has just expired.
		SaveAppExpiredStatus(c, Total_NotesAdded, Total_NotesEdited, Total_NotesDeleted, Total_NotesViewed, Total_NotesSearched);
		
		String lcURI = "AddStatistics?imei=" + cIMEI + 
			"&Total_AppStarts="       		+ Total_AppStarts +
			"&Total_MinutesUsed="  			+ Total_MinutesUsed +
			"&Total_Errors="               	+ Total_Errors +
			"&Total_NotesAdded="   			+ Total_NotesAdded +
			"&Total_NotesDeleted="           + Total_NotesDeleted +
			"&Total_NotesEdited="            + Total_NotesEdited +
			"&Total_NotesViewed="            + Total_NotesViewed +
			"&Total_NotesSearched="          + Total_NotesSearched +
			"&LastMonth_AppStarts="    		+ LastMonth_AppStarts +
			"&LastMonth_MinutesUsed="  		+ LastMonth_MinutesUsed +
			"&LastMonth_Errors="               + LastMonth_Errors +
			"&LastMonth_NotesAdded="           + LastMonth_NotesAdded +
			"&LastMonth_NotesDeleted="         + LastMonth_NotesDeleted +
			"&LastMonth_NotesEdited="          + LastMonth_NotesEdited +
			"&LastMonth_NotesViewed="          + LastMonth_NotesViewed +
			"&LastMonth_NotesSearched="        + LastMonth_NotesSearched
			;
		
		return (Util_Web.CallWebService_Background(lcURI, "ADDSTATISTICS"));
	}
		

	public static  void checkExpired_FromServer(Context c) {
		String cIMEI = Util_Phone.get_IMEI(c);
		// The return value of this call is not used here.
		Util_Web.CallWebService_Background("GetStatus?imei=" + cIMEI, "GETEXPIREDSTATUS");
	}
	
	/**
	 * Unlike SaveAppExpiredStatus, marks the app expired with no conditions and uses the current
	 * system time.
	 */
	public static  void setAppExpired(Context c) {
		App_Class cApp = new App_Class(c);
		long dExpired = System.currentTimeMillis();

		APP.oApp.setExpired(true);
		APP.oApp.setDT_Expired(dExpired);
		cApp.saveApp(APP.oApp);

	}
}
