/*
 * Holds one day's usage counters: minutes used, errors, and counts of notes added, edited,
 * deleted, viewed and searched, plus the timestamp the record is for. The constructor zeroes every
 * counter and stamps the record with the current time from Util_Date. toString formats that
 * timestamp with Util_Date.dateFormat_Long.
 */
package com.pelrolin.noteitquick.data;

import com.pelrolin.noteitquick.base.Util_Date;

public class StatisticDaily {
	/**
	 * These fields are public as well as having setters, so callers may change them either way.
	 */
	public long	StatisticDailyID;
	public long	DT_StatisticFor;
	public int	MinutesUsed;
	public int	Errors;
	public int	NotesAdded;
	public int	NotesEdited;
	public int	NotesDeleted;
	public int	NotesViewed;
	public int	NotesSearched;

	//--Constructor
	public StatisticDaily() {

		setStatisticDailyID(0);
		setDT_StatisticFor(Util_Date.getTimeInMillis());
		setMinutesUsed(0);
		setErrors(0);
		setNotesAdded(0);
		setNotesDeleted(0);
		// NotesEdited is set through setNotesEdit; there is no setNotesEdited.
		setNotesEdit(0);
		setNotesSearched(0);
		setNotesViewed(0);

	}

	public long getStatisticDailyID() {
		return this.StatisticDailyID;
	}

	public long getDT_StatisticFor() {
		return this.DT_StatisticFor;
	}

	public int getMinutesUsed() {
		return this.MinutesUsed;
	}

	public int getErrors() {
		return this.Errors;
	}

	public int getNotesAdded() {
		return this.NotesAdded;
	}

	public int getNotesEdited() {
		return this.NotesEdited;
	}

	public int getNotesDeleted() {
		return this.NotesDeleted;
	}

	public int getNotesViewed() {
		return this.NotesViewed;
	}

	public int getNotesSearched() {
		return this.NotesSearched;
	}

	public void setStatisticDailyID(long statisticid) {
		this.StatisticDailyID = statisticid;
	}

	public void setDT_StatisticFor(long d) {
		this.DT_StatisticFor = d;
	}

	public void setErrors(int tn) {
		this.Errors = tn;
	}

	public void setMinutesUsed(int tn) {
		this.MinutesUsed = tn;
	}

	public void setNotesAdded(int tn) {
		this.NotesAdded = tn;
	}

	public void setNotesEdit(int tn) {
		this.NotesEdited = tn;
	}

	public void setNotesViewed(int tn) {
		this.NotesViewed = tn;
	}

	public void setNotesDeleted(int tn) {
		this.NotesDeleted = tn;
	}

	public void setNotesSearched(int tn) {
		this.NotesSearched = tn;
	}

	@Override
	public String toString() {
		return Util_Date.dateFormat_Long(Long.valueOf(DT_StatisticFor));
	}

}
