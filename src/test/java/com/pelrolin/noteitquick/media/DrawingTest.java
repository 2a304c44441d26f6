/*
 * Tests drawing items with real pixel rendering and with Media.DeviceImages, so a picked
 * background is decoded from its file. Media.drag draws strokes on the drawing dialog's canvas.
 * Media.darkPixels judges the results by counting pixels whose red, green and blue add up to less
 * than 150. One note is followed through a new drawing, a cancelled one, one on a yellow
 * background, a reopen, a re-edit and a discard.
 */
package com.pelrolin.noteitquick.media;

import android.graphics.Color;
import android.view.View;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.activity.AddNoteActivity;
import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.viewer.Viewer_Drawing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Media.DeviceImages.class)
public class DrawingTest {

	@Test
	public void drawingOnBlankCanvasAppendedOnBackgroundEditedAgainAndDiscarded() throws Exception {
		// a new drawing opens the editor on a copy of the blank canvas
		AddNoteActivity editor = Media.newNote(R.id.b_add_note_drawing);
		List<Viewer_Drawing> drawings = Media.strips(editor, Viewer_Drawing.class).get(0);
		File first = new File(drawings.get(0).getFileName());
		// A new drawing starts as a blank canvas, with no dark pixels until a stroke is drawn.
		assertEquals(0, Media.darkPixels(first));
		draw(100);
		Media.choose(R.id.b_Save);
		int drawn = Media.darkPixels(first);
		assertTrue(drawn > 0);
		// Both the saved file and the bitmap the viewer shows must hold the stroke.
		assertTrue(Media.darkPixels(Media.image(drawings.get(0)).m_bitmap) > 0);

		// the strip's "+": another blank one, cancelled; then one on a picked background
		Media.click(drawings.get(0), R.id.ibAddDrawing);
		Media.choose(R.id.rl_Drawing);
		draw(100);
		Media.choose(R.id.b_Cancel);
		Media.click(drawings.get(0), R.id.ibAddDrawing);
		Media.choose(R.id.rl_AttachDrawing);
		Media.pick(editor, Media.jpeg(new File(APP.appRootDir + "/../DCIM/map.jpg"), Color.YELLOW));
		draw(100);
		Media.choose(R.id.b_Save);
		drawings = Media.strips(editor, Viewer_Drawing.class).get(0);
		assertEquals(3, drawings.size());
		// The cancelled drawing still takes a place in the strip, but its file stays blank; the
		// drawing on the yellow background keeps its stroke.
		assertEquals(0, Media.darkPixels(new File(drawings.get(1).getFileName())));
		assertTrue(Media.darkPixels(new File(drawings.get(2).getFileName())) > 0);

		// saved and shown again; a long press edits it again, and discarding the note's changes restores it
		editor = Media.saveAndReopen(editor);
		drawings = Media.strips(editor, Viewer_Drawing.class).get(0);
		assertEquals(3, drawings.size());
		Media.image(drawings.get(0)).performLongClick();
		Media.choose(R.id.b_Edit);
		draw(200);
		Media.choose(R.id.b_Save);
		// The stroke at height 200 adds dark pixels to the first file on top of the earlier ones.
		assertTrue(Media.darkPixels(first) > drawn);
		editor.onBackPressed();
		Media.yes();
		assertTrue(editor.isFinishing());
		// Back and then Yes discards the note's changes, and the first file returns to the count
		// of its first save.
		assertEquals(drawn, Media.darkPixels(first));
	}

	/** A finger across the drawing editor's canvas at height y. */
	private static void draw(float y) {
		View canvas = ShadowDialog.getLatestDialog().findViewById(R.id.iv_Drawing);
		// Down at (20, y), moves to (100, y+10) and (200, y+20), then up at the same point; drag
		// times them t, t+40, t+80 and t+120 ms.
		Media.drag(canvas, 20, y, 100, y + 10, 200, y + 20, 200, y + 20);
	}
}
