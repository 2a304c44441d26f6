package com.pelrolin.noteitquick.base;

import android.os.AsyncTask;

import com.pelrolin.noteitquick.classes.StatisticDaily_Class;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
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
		String lcLine;
		m_Action = taPassing[0].get(1);

		try {
			HttpURLConnection oConnection = (HttpURLConnection) new URL(APP.SERVICE_URI + "/" + taPassing[0].get(0)).openConnection();
			try {
				BufferedReader oReader = new BufferedReader(new InputStreamReader(oConnection.getInputStream(), "UTF-8"));
				while ((lcLine = oReader.readLine()) != null) {
					lcRetVal += lcLine;
				}
			} finally {
				oConnection.disconnect();
			}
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
