/*
 * Tests the map capture screen that the editor opens. Place search is answered by PlacesGeocoder
 * from its static places list, which each test sets before it searches. The first test finds a
 * place and captures it to an image file, adds a second capture through the plus beside the first,
 * and closes one capture screen without adding. The second test checks that a search without a
 * match does not move the camera, which is read from GoogleMap's private fields by reflection.
 */
package com.pelrolin.noteitquick.capture;

import android.location.Address;
import android.os.Looper;
import android.widget.EditText;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.activity.AddNoteActivity;
import com.pelrolin.noteitquick.activity.MapCaptureActivity;
import com.pelrolin.noteitquick.viewer.Viewer_Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlacesGeocoder.class)
public class MapTest {

	@Test
	public void placeIsFoundCapturedAppendedAndCloseAddsNothing() throws Exception {
		AddNoteActivity editor = Steps.newNote(R.id.b_add_note_map);
		MapCaptureActivity map = Steps.start(editor, MapCaptureActivity.class);
		// Set after the screen has started and before the click, because PlacesGeocoder reads the
		// list when the search runs.
		PlacesGeocoder.places = Collections.singletonList(place(48.8584, 2.2945));
		search(map, "Eiffel Tower");
		assertEquals(48.8584, (Double) camera(map, "target", "latitude"), 1e-9);
		// A found place is shown at zoom 13.
		assertEquals(13f, (Float) camera(map, "zoom", null), 0);
		capture(map);
		Viewer_Map first = Steps.viewers(editor, Viewer_Map.class).get(0);
		// Capturing writes the map's image to a file, and the new viewer's data keeps that file's
		// name.
		assertTrue(new java.io.File(first.getData_NoteItem().getFileName()).isFile());

		// The plus on a map viewer leads to the same add-map item, and the capture it starts lands
		// in the same container as the first map.
		Steps.plus(first, R.id.ibAddMap, R.id.rl_AddMap);
		capture(Steps.start(editor, MapCaptureActivity.class));
		assertEquals(2, Steps.viewers(editor, Viewer_Map.class).size());
		assertSame(first.getParent(), Steps.viewers(editor, Viewer_Map.class).get(1).getParent());

		Steps.addMenu(editor, R.id.rl_AddMap);
		map = Steps.start(editor, MapCaptureActivity.class);
		// Close ends the screen without a capture, so the count stays at 2.
		Steps.byText(map, "Close").performClick();
		assertTrue(map.isFinishing());
		assertEquals(2, Steps.viewers(editor, Viewer_Map.class).size());

		editor = Steps.saveAndReopen(editor);
		// Both maps survive saving and reopening the note.
		assertEquals(2, Steps.viewers(editor, Viewer_Map.class).size());
	}

	@Test
	public void searchWithoutAMatchLeavesTheMapWhereItWas() throws Exception {
		AddNoteActivity editor = Steps.newNote(R.id.b_add_note_map);
		MapCaptureActivity map = Steps.start(editor, MapCaptureActivity.class);
		PlacesGeocoder.places = Collections.singletonList(place(-33.8568, 151.2153));
		search(map, "Opera House");
		PlacesGeocoder.places = Collections.emptyList();
		search(map, "Nowhere at all");
		// The first search's coordinates are expected here, because an empty answer must leave the
		// camera where it was.
		assertEquals(-33.8568, (Double) camera(map, "target", "latitude"), 1e-9);
		assertEquals(151.2153, (Double) camera(map, "target", "longitude"), 1e-9);
	}

	private static Address place(double lat, double lon) {
		Address a = new Address(Locale.getDefault());
		a.setLatitude(lat);
		a.setLongitude(lon);
		return a;
	}

	private static void search(MapCaptureActivity map, String place) {
		((EditText) map.findViewById(R.id.txtSearch)).setText(place);
		map.findViewById(R.id.b_Search).performClick();
	}

	private static void capture(MapCaptureActivity map) {
		map.findViewById(R.id.b_CaptureScreenShot).performClick();
		// Idling the main looper runs the posted capture work before the check that the screen is
		// finishing.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(map.isFinishing());
	}

	/** Where the map's camera is: the stand-in keeps it in package fields that the app never reads. */
	private static Object camera(MapCaptureActivity map, String field, String part) throws Exception {
		GoogleMap m = ((MapFragment) map.getFragmentManager().findFragmentById(R.id.map)).getMap();
		// Reads the named field of GoogleMap; when part is given, it then reads that public field
		// of the LatLng held there, so camera(map, "target", "latitude") gives the target's
		// latitude.
		Field f = GoogleMap.class.getDeclaredField(field);
		f.setAccessible(true);
		Object value = f.get(m);
		return part == null ? value : LatLng.class.getField(part).get(value);
	}
}
