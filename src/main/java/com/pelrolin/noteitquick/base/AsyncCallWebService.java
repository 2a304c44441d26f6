package com.pelrolin.noteitquick.base;

import android.os.AsyncTask;

import java.util.ArrayList;

/**
 * Calls the app's web service off the UI thread: the first string is the URI, the second the action.
 */
public class AsyncCallWebService extends AsyncTask<ArrayList<String>, Void, String> {

	@Override
	protected String doInBackground(ArrayList<String>... taPassing) {
		return "";
	}
}
