/*
 * Robolectric tests of a note's text item web search. search builds a blank note, adds a text item
 * holding the query, presses its search button, builds the results activity from the intent that
 * was started, and waits for the search task to finish. One test sends the search through the
 * StandIn rule's server and checks the results rows, the opening of a result, and the service
 * calls made on exit and on the next start. The other checks the results when no answer comes and
 * when the network is down.
 */
package com.pelrolin.noteitquick.trial;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.TestApp;
import com.pelrolin.noteitquick.activity.AddNoteActivity;
import com.pelrolin.noteitquick.activity.ListGoogleSearchResults;
import com.pelrolin.noteitquick.activity.ListNoteActivity_Expandable;
import com.pelrolin.noteitquick.viewer.Viewer_Text;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

import static com.pelrolin.noteitquick.trial.TrialTest.finishBackground;
import static com.pelrolin.noteitquick.trial.TrialTest.proxyTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A text item's web search, through the search stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WebSearchTest {

	/**
	 * Each test starts with the proxy on a closed port, so network calls fail until proxyTo is
	 * called.
	 */
	@Rule
	public final StandIn standIn = new StandIn();

	/** A new blank note with one text item holding the text; its search button opens the results. */
	private ListGoogleSearchResults search(ListNoteActivity_Expandable list, String text) throws Exception {
		list.findViewById(R.id.b_AddNote).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.b_add_note_blank).performClick();
		AddNoteActivity note = Robolectric.buildActivity(AddNoteActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		note.findViewById(R.id.b_Menu).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.b_AddText).performClick();
		ViewGroup editor = note.findViewById(R.id.m_EditorLayout);
		// The text item just added is the editor layout's last child.
		Viewer_Text item = (Viewer_Text) editor.getChildAt(editor.getChildCount() - 1);
		item.getEditTextView().setText(text);
		item.findViewById(R.id.ibSearchInternet).performClick();
		ListGoogleSearchResults results = Robolectric.buildActivity(ListGoogleSearchResults.class, shadowOf(note).getNextStartedActivity()).setup().get();
		// Lets the search task finish and post its results before the rows are read.
		finishBackground();
		return results;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void searchShowsTheStandInsResultsOpensOneAndLeavesTheServiceAddressAlone() throws Exception {
		ListNoteActivity_Expandable list = TestApp.startAndAcceptTerms();
		// The list has already started, so its licence check went to the closed port.
		proxyTo(standIn.server.getPort());
		ListGoogleSearchResults results = search(list, "tea espresso");

		ListView rows = results.findViewById(R.id.listGoogleSearchResult);
		// Either word is enough to match: the tea page and the espresso page match, in PAGES
		// order, while bread and tomatoes do not.
		assertEquals(2, rows.getChildCount());
		View first = rows.getChildAt(0);
		assertEquals(StandInServer.PAGES[0][0], text(first, R.id.txtUrl));
		assertEquals(StandInServer.PAGES[0][1], text(first, R.id.txtTitle));
		assertEquals(StandInServer.PAGES[0][2], text(first, R.id.txtContent));
		assertEquals(StandInServer.PAGES[1][1], text(rows.getChildAt(1), R.id.txtTitle));

		rows.getChildAt(1).findViewById(R.id.txtTitle).performClick();
		Intent opened = shadowOf(results).getNextStartedActivity();
		// Tapping a result's title opens its url in a view intent.
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(StandInServer.PAGES[1][0], opened.getDataString());

		// Exit from the results' drawer, keeping the note: the statistics reach the service,
		// and so does the licence check of the next start.
		results.findViewById(R.id.tvExit).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		finishBackground();
		assertEquals(1, standIn.server.statistics.size());
		// This start's licence check is the only one to reach the server, so exactly one request
		// is recorded.
		Robolectric.buildActivity(ListNoteActivity_Expandable.class).setup();
		finishBackground();
		assertEquals(1, standIn.server.statusRequests.size());
	}

	@Test
	public void searchWithoutNetworkShowsTheToastAndWithoutAnAnswerShowsNoResults() throws Exception {
		ListNoteActivity_Expandable list = TestApp.startAndAcceptTerms();
		ListGoogleSearchResults unanswered = search(list, "tea");
		// With the proxy on the closed port no answer comes, and the adapter is set but empty.
		assertEquals(0, ((ListView) unanswered.findViewById(R.id.listGoogleSearchResult)).getAdapter().getCount());

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is reported as disconnected Wi-Fi.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		// The server can now be reached, so the missing results come from the network check and
		// not from a failed call.
		proxyTo(standIn.server.getPort());
		ListGoogleSearchResults offline = search(list, "tea");
		assertEquals(list.getString(R.string.failed_to_connect_to_network), ShadowToast.getTextOfLatestToast());
		// Offline, no adapter is set at all.
		assertTrue(((ListView) offline.findViewById(R.id.listGoogleSearchResult)).getAdapter() == null);
	}
}
