package com.pelrolin.noteitquick.base;

import com.pelrolin.noteitquick.interfaces.BackgroundWebCallback;

import java.util.ArrayList;

public class Util_GoogleSearch {
	
	/**
	 * Shared by all callers; a later call replaces the callback of one still running.
	 */
	public static BackgroundWebCallback callback;
	
	/*
	 * Only valid Google URL is needed
	 * Output will be through the callback passed here when it is completed
	 */
	public static String GoogleSearch_Background(String tcURI, BackgroundWebCallback toCallback) {
		// "" means the search was started and the result will reach the callback; "NO NETWORK"
		// means nothing was started.
		String lcRetVal = "";
		
	    ArrayList<String> passing = new ArrayList<String>();
	    passing.add(tcURI);			    
	        	    
	    if (Util_Web.isNetworkAvailable()) {
		    
		    //***IMPT callback must be set before executing AsyncGoogleSearch
		    callback = toCallback; 
		    
		    AsyncGoogleSearch asyncGoogleSearch = new AsyncGoogleSearch();
		    asyncGoogleSearch.execute(passing);		//async
	    }
	    else {
	    	lcRetVal = "NO NETWORK";
	    }
	    

		return lcRetVal;
	}

}
