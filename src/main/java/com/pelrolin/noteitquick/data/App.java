/*
 * Plain record of one App table row: an ID, an expired flag, and registration and expiry times
 * held as long values. The constructor sets the ID and the registration time to 0 and clears the
 * flag. The expiry time keeps the field default of 0.
 */
package com.pelrolin.noteitquick.data;

import com.pelrolin.noteitquick.base.Util_Date;

public class App
{
	// -----------------------------------------------------------------------------------//
	// TABLE : App //
	// -----------------------------------------------------------------------------------//
	public App()
	{
		setAppID(0);
		setExpired(false);
		setDT_Registered(0L);
	}

	// ID
	public long AppID;

	public long getAppID()
	{
		return this.AppID;
	}

	// Expired
	public boolean Expired;
	
	public boolean getExpired()
	{
		return this.Expired;
	}
	
	// DT_Registered
	public long DT_Registered;

	public Long getDT_Registered()
	{
		return this.DT_Registered;
	}
	
	// DT_Expired
	public long DT_Expired;

	public Long getDT_Expired()
	{
		return this.DT_Expired;
	}
	
	// TABLE : App

	public void setAppID(long statisticid)
	{
		AppID = statisticid;
	}
	
	public void setExpired(boolean tl)
	{
		Expired = tl;
	}

	public void setDT_Expired(Long d)
	{
		DT_Expired = d;
	}
	
	public void setDT_Registered(Long d)
	{
		DT_Registered = d;
	}
	// TABLE : App
	
	@Override
	public String toString()
	{
		// Shows the registration time as formatted by Util_Date.dateFormat_Long.
		return Util_Date.dateFormat_Long(Long.valueOf(DT_Registered));
	}

}
