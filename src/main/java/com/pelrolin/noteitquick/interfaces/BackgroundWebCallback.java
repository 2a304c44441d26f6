/*
 * Declares one callback that receives a list of GoogleResults.Result entries.
 */
package com.pelrolin.noteitquick.interfaces;

import com.pelrolin.noteitquick.classes.GoogleResults;

import java.util.List;

public interface BackgroundWebCallback {
	public void callbackCall(List<GoogleResults.Result> atGR);
}
