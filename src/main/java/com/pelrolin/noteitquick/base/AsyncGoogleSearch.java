package com.pelrolin.noteitquick.base;

import android.os.AsyncTask;

import com.pelrolin.noteitquick.classes.GoogleResults;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a web search off the UI thread and hands the results to Util_GoogleSearch.callback.
 */
public class AsyncGoogleSearch extends AsyncTask<ArrayList<String>, Void, List<GoogleResults.Result>> {

	@Override
	protected List<GoogleResults.Result> doInBackground(ArrayList<String>... taPassing) {
		return new ArrayList<GoogleResults.Result>();
	}

	@Override
	protected void onPostExecute(List<GoogleResults.Result> taResult) {
		Util_GoogleSearch.callback.callbackCall(taResult);
	}
}
