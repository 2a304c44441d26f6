package com.pelrolin.noteitquick.base;

import android.os.AsyncTask;

import com.pelrolin.noteitquick.classes.GoogleResults;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a web search off the UI thread and hands the results to Util_GoogleSearch.callback.
 * The answer is {"responseData":{"results":[{"url":..,"title":..,"content":..}]}}; any error
 * gives an empty list, never null.
 */
public class AsyncGoogleSearch extends AsyncTask<ArrayList<String>, Void, List<GoogleResults.Result>> {

	@Override
	protected List<GoogleResults.Result> doInBackground(ArrayList<String>... taPassing) {
		List<GoogleResults.Result> aResult = new ArrayList<GoogleResults.Result>();

		try {
			String lcJson = Util_File.readFileContent_FromInternet(taPassing[0].get(0));
			JSONArray aJsonResult = new JSONObject(lcJson).getJSONObject("responseData").getJSONArray("results");
			for (int i = 0; i < aJsonResult.length(); i++) {
				JSONObject oJsonResult = aJsonResult.getJSONObject(i);
				aResult.add(new GoogleResults.Result(oJsonResult.getString("url"), oJsonResult.getString("title"), oJsonResult.getString("content")));
			}
		} catch (Exception e) {
			aResult = new ArrayList<GoogleResults.Result>();
		}
		return aResult;
	}

	@Override
	protected void onPostExecute(List<GoogleResults.Result> taResult) {
		Util_GoogleSearch.callback.callbackCall(taResult);
	}
}
