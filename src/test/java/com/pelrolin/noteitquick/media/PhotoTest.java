/*
 * One end-to-end Robolectric scenario on a photo strip. Photos are added from the camera, from the
 * strip's "+" (camera and gallery) and from the add menu. The first photo is then zoomed and
 * panned in its preview, rotated, drawn on, shared, and checked again after the note is saved and
 * reopened. The values helper copies a Matrix into its nine floats so that scale and translation
 * can be compared before and after each gesture.
 */
package com.pelrolin.noteitquick.media;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.view.View;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.activity.AddNoteActivity;
import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.databound.ScaleImageView;
import com.pelrolin.noteitquick.viewer.Viewer_Photo;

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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Media.DeviceImages.class)
public class PhotoTest {

	@Test
	public void photoTakenAppendedAttachedPreviewedRotatedEditedDeletedShared() throws Exception {
		AddNoteActivity editor = Media.newNote(R.id.b_add_note_photo);
		File red = Media.camera(editor, Color.RED);
		// the strip's "+": another photo, then one from the gallery; the add menu's photo joins the strip too
		Media.click(Media.strips(editor, Viewer_Photo.class).get(0).get(0), R.id.ibAddPhoto);
		Media.choose(R.id.rl_AddPhoto);
		Media.camera(editor, Color.GREEN);
		Media.click(Media.strips(editor, Viewer_Photo.class).get(0).get(1), R.id.ibAddPhoto);
		Media.choose(R.id.rl_AttachImage);
		// A yellow JPEG made outside the app's folders is picked; the assertion at the end of this
		// block expects a copy under appDir_Captures that keeps the name holiday.jpg.
		Media.pick(editor, Media.jpeg(new File(APP.appRootDir + "/../DCIM/holiday.jpg"), Color.YELLOW));
		Media.click(editor.getWindow().getDecorView(), R.id.b_Menu);
		Media.choose(R.id.rl_AddPhoto);
		Media.camera(editor, Color.BLUE);
		List<Viewer_Photo> photos = Media.strips(editor, Viewer_Photo.class).get(0);
		// The order is red, green, holiday (appended after item 1's "+"), then blue from the add
		// menu, which gives four items.
		assertEquals(4, photos.size());
		assertEquals(APP.appDir_Captures + "/holiday.jpg", photos.get(2).getFileName());

		// a tap: the preview zooms with two fingers and pans with one
		photos.get(0).pvDB.performClick();
		ScaleImageView zoom = ShadowDialog.getLatestDialog().findViewById(R.id.image);
		// The fitted matrix is taken before any gesture, as the baseline for the zoom check.
		float[] fit = values(zoom.getImageMatrix());
		Media.pinchOut(zoom, 150, 150, 30);
		float[] zoomed = values(zoom.getImageMatrix());
		// The pinch must enlarge the scale past 1.5 times the fitted scale.
		assertTrue(zoomed[Matrix.MSCALE_X] > 1.5f * fit[Matrix.MSCALE_X]);
		Media.drag(zoom, 100, 100, 130, 110, 130, 110);
		// A one-finger drag must shift MTRANS_X by exactly its horizontal 30, within 0.1, without
		// changing the zoom.
		assertEquals(zoomed[Matrix.MTRANS_X] + 30, values(zoom.getImageMatrix())[Matrix.MTRANS_X], 0.1f);
		ShadowDialog.getLatestDialog().dismiss();

		// a long press: rotate, then draw on it
		photos.get(0).pvDB.performLongClick();
		Media.choose(R.id.b_RotateClockwise);
		// The rotation must reach the file itself, so it is decoded from disk and must now be
		// taller than wide.
		Bitmap rotated = BitmapFactory.decodeFile(red.getPath());
		assertTrue(rotated.getHeight() > rotated.getWidth());
		photos.get(0).pvDB.performLongClick();
		Media.choose(R.id.b_Edit);
		View canvas = ShadowDialog.getLatestDialog().findViewById(R.id.iv_Drawing);
		Media.drag(canvas, 20, 100, 100, 110, 200, 120);
		Media.choose(R.id.b_Save);
		// The count is kept so that after reopening the saved file can be shown to hold the same
		// drawing.
		int drawn = Media.darkPixels(red);
		assertTrue(drawn > 0);

		// delete the green one; share the first
		Media.click(photos.get(1), R.id.ibDeletePhoto);
		Media.yes();
		Media.click(photos.get(0), R.id.ibShare);
		// The started activity wraps the real share intent in EXTRA_INTENT, as a chooser does.
		Intent share = shadowOf(editor).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.fromFile(red), share.getParcelableExtra(Intent.EXTRA_STREAM));

		// saved with the note and shown again
		editor = Media.saveAndReopen(editor);
		photos = Media.strips(editor, Viewer_Photo.class).get(0);
		// Four photos minus the deleted green one leaves three, with red still first under its
		// original path.
		assertEquals(3, photos.size());
		assertEquals(red.getPath(), photos.get(0).getFileName());
		assertEquals(drawn, Media.darkPixels(red));
	}

	/**
	 * Matrix.getValues fills all nine entries, indexed by constants such as MSCALE_X and MTRANS_X.
	 */
	private static float[] values(Matrix matrix) {
		float[] v = new float[9];
		matrix.getValues(v);
		return v;
	}
}
