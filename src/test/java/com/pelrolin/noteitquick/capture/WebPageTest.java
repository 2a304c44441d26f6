/*
 * Tests the web page capture path. The browser screen loads an address, Steps.capture gives the
 * WebView its size and presses capture, and the editor shows the page as a Viewer_WebPage in a
 * strip. The tests check the capture file, the title that Util_Web.cleanURL_RemoveParameters
 * shortens, where a strip's "+" puts a new page, sharing and deleting, and that these survive
 * Steps.saveAndReopen. Two tests drive the browser's address handling and the title rule directly
 * from tables of inputs and expected results.
 */
package com.pelrolin.noteitquick.capture;

import android.content.Intent;
import android.net.Uri;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.activity.AddNoteActivity;
import com.pelrolin.noteitquick.activity.BrowserActivity;
import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.base.Util_Web;
import com.pelrolin.noteitquick.viewer.Viewer_WebPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

	@Test
	public void pageIsCapturedAppendedSharedAndDeleted() throws Exception {
		AddNoteActivity editor = Steps.newNote(R.id.b_add_note_webpage);
		BrowserActivity browser = Steps.start(editor, BrowserActivity.class);
		assertEquals("http://" + APP.defaultBrowserURL.replace("http://", ""), Steps.loaded(browser));
		Steps.capture(browser, "example.org/page?id=3");
		assertTrue(browser.isFinishing());
		Viewer_WebPage first = Steps.viewers(editor, Viewer_WebPage.class).get(0);
		assertEquals("http://example.org/page...", first.getNoteItemText());
		// Capturing finishes the browser, and the file the viewer names must exist on disk.
		assertTrue(new java.io.File(first.getFileName()).isFile());

		Steps.plus(first, R.id.ibAddWebPage, R.id.rl_AddWebPage);
		Steps.capture(Steps.start(editor, BrowserActivity.class), "example.org/two");
		List<Viewer_WebPage> pages = Steps.viewers(editor, Viewer_WebPage.class);
		assertEquals(2, pages.size());
		// The parents are the same object, so the second capture joined the first page's strip
		// instead of starting a new one.
		assertSame(first.getParent(), pages.get(1).getParent());

		first.findViewById(R.id.ibShare).performClick();
		// Sharing goes through a chooser, and the stream it carries is expected to be the file Uri
		// of the viewer's capture.
		assertEquals(Uri.fromFile(new java.io.File(first.getFileName())),
				Steps.shared(editor).getParcelableExtra(Intent.EXTRA_STREAM));
		first.findViewById(R.id.ibDeleteWebPage).performClick();
		// Delete asks for confirmation; after Yes and a reopen, only the second page remains.
		Steps.yes();
		editor = Steps.saveAndReopen(editor);
		pages = Steps.viewers(editor, Viewer_WebPage.class);
		assertEquals(1, pages.size());
		assertEquals("http://example.org/two", pages.get(0).getNoteItemText());
	}

	/** A page added by a strip's "+" goes last in that strip, also when another strip came later. */
	@Test
	public void plusAppendsToItsOwnStripInOrderAfterReopening() throws Exception {
		AddNoteActivity editor = Steps.newNote(R.id.b_add_note_webpage);
		Steps.capture(Steps.start(editor, BrowserActivity.class), "a.example/1");
		// Pages 2 and 3 both go in through the first strip's "+".
		for (int n = 2; n <= 3; n++) {
			Steps.plus(Steps.viewers(editor, Viewer_WebPage.class).get(0), R.id.ibAddWebPage, R.id.rl_AddWebPage);
			Steps.capture(Steps.start(editor, BrowserActivity.class), "a.example/" + n);
		}
		// A text item and then a web page from the add menu start a second strip, below the first
		// one, where "b.example/1" lands.
		Steps.addMenu(editor, R.id.rl_AddText);
		Steps.addMenu(editor, R.id.rl_AddWebPage);
		Steps.capture(Steps.start(editor, BrowserActivity.class), "b.example/1");
		// viewers lists strips in layout order, so get(0) is still a page of the first strip, and
		// "a.example/4" joins the end of that strip.
		Steps.plus(Steps.viewers(editor, Viewer_WebPage.class).get(0), R.id.ibAddWebPage, R.id.rl_AddWebPage);
		Steps.capture(Steps.start(editor, BrowserActivity.class), "a.example/4");

		editor = Steps.saveAndReopen(editor);
		List<String> titles = new ArrayList<>();
		for (Viewer_WebPage page : Steps.viewers(editor, Viewer_WebPage.class)) {
			titles.add(page.getNoteItemText());
		}
		assertEquals("[http://a.example/1, http://a.example/2, http://a.example/3, http://a.example/4, http://b.example/1]",
				titles.toString());
	}

	@Test
	public void browserAddressesGetAScheme() throws Exception {
		AddNoteActivity editor = Steps.newNote(R.id.b_add_note_blank);
		Steps.addMenu(editor, R.id.rl_AddWebPage);
		BrowserActivity browser = Steps.start(editor, BrowserActivity.class);
		String[][] cases = {
				{"example.org", "http://example.org"},
				{"https://secure.example.org/x", "https://secure.example.org/x"},
				{"http:/example.org", "http://example.org"},
				{"http:example.org", "http://example.org"},
				{"www.example.org/http-guide", "http://www.example.org/http-guide"}};
		for (String[] c : cases) {
			Steps.go(browser, c[0]);
			// c[0] serves as the failure message, so a failing row names its input.
			assertEquals(c[0], c[1], Steps.loaded(browser));
		}
	}

	@Test
	public void linkParametersAreCutForTheTitle() {
		// Everything from the first "?" on becomes "...", so "?x" gives just "..."; with no "?"
		// the string comes back unchanged, the empty string included.
		String[][] cases = {
				{"https://www.site.example/photo.php?id=123&type=1", "https://www.site.example/photo.php..."},
				{"a?b=1", "a..."},
				{"?x", "..."},
				{"http://example.org/page", "http://example.org/page"},
				{"", ""}};
		for (String[] c : cases) {
			assertEquals(c[0], c[1], Util_Web.cleanURL_RemoveParameters(c[0]));
		}
	}
}
