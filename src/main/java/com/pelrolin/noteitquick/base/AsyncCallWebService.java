package com.pelrolin.noteitquick.base;

import android.os.AsyncTask;

import com.pelrolin.noteitquick.classes.StatisticDaily_Class;

import java.util.ArrayList;

/**
 * Calls the app's web service off the UI thread: the first string is the URI, the second the action.
 * GETEXPIREDSTATUS answers the device's expired flag, "true" or "false"; "true" expires the app.
 * ADDSTATISTICS is only sent. A network error changes nothing.
 */
public class AsyncCallWebService extends AsyncTask<ArrayList<String>, Void, String> {

	private String m_Action = "";

	@Override
	protected String doInBackground(ArrayList<String>... taPassing) {
		String lcRetVal = "";
		m_Action = taPassing[0].get(1);

		try {
			lcRetVal = Util_File.readFileContent_FromInternet(APP.SERVICE_URI + "/" + taPassing[0].get(0));
		} catch (Exception e) {
			lcRetVal = "";
		}
		return lcRetVal;
	}

	@Override
	protected void onPostExecute(String tcResult) {
		// Only the server's "true" expires the app; nothing here clears an expiry.
		if (m_Action.equals("GETEXPIREDSTATUS") && Boolean.parseBoolean(tcResult.trim())) {
			StatisticDaily_Class.setAppExpired(APP.oListNoteActivity.getApplicationContext());
		}
	}
}
