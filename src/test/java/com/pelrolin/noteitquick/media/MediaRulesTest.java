/*
 * Robolectric tests of media edge cases in the note editor: a cancelled camera, photo edits made
 * from the preview and then discarded, a video whose first frame can't be read, and one capture
 * picked twice. Each test starts an editor with Media.newNote and a quick-menu button id. It
 * drives the editor with Media's click, choose, camera and pick steps, and reads results from the
 * per-strip viewer lists that Media.strips returns. Native graphics mode gives bitmaps real pixels
 * for darkPixels to count.
 */
package com.pelrolin.noteitquick.media;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.activity.AddNoteActivity;
import com.pelrolin.noteitquick.viewer.Viewer_Photo;
import com.pelrolin.noteitquick.viewer.Viewer_Video;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Media.DeviceImages.class)
public class MediaRulesTest {

	@Test
	public void aCancelledCameraClosesOnlyTheEmptyNoteOfTheQuickMenu() throws Exception {
		// The photo and the video buttons both start a note that holds nothing yet, so a cancelled
		// camera must finish the editor in both cases.
		AddNoteActivity editor = Media.newNote(R.id.b_add_note_photo);
		Media.cameraCancelled(editor);
		assertTrue(editor.isFinishing());

		editor = Media.newNote(R.id.b_add_note_video);
		Media.cameraCancelled(editor);
		assertTrue(editor.isFinishing());

		// a video appended from the strip's "+" and cancelled leaves the note as it was
		editor = Media.newNote(R.id.b_add_note_video);
		// One video is recorded first, so the note is not empty and the strip exists for its "+"
		// button; the cancel below must then leave the editor open with that single item.
		Media.camera(editor, 0);
		Media.click(Media.strips(editor, Viewer_Video.class).get(0).get(0), R.id.ibAddVideo);
		Media.choose(R.id.rl_AddVideo);
		Media.cameraCancelled(editor);
		assertFalse(editor.isFinishing());
		assertEquals(1, Media.strips(editor, Viewer_Video.class).get(0).size());
	}

	@Test
	public void editsFromThePreviewShowThereAndDiscardingRestoresTheImageBeforeAllEdits() throws Exception {
		AddNoteActivity editor = Media.newNote(R.id.b_add_note_photo);
		File photo = Media.camera(editor, Color.RED);
		// Saving and reopening makes the red capture a stored item; the discard at the end must
		// bring the file back to its state at this point.
		editor = Media.saveAndReopen(editor);
		Viewer_Photo viewer = Media.strips(editor, Viewer_Photo.class).get(0).get(0);

		// drawn from the preview: the open preview shows the drawing
		viewer.pvDB.performClick();
		// The preview is fetched before editing, so the assertion below checks that this already
		// open preview was refreshed.
		ImageView preview = ShadowDialog.getLatestDialog().findViewById(R.id.image);
		Media.choose(R.id.b_edit_photo);
		Media.drag(ShadowDialog.getLatestDialog().findViewById(R.id.iv_Drawing), 20, 100, 200, 120, 200, 120);
		Media.choose(R.id.b_Save);
		assertTrue(Media.darkPixels(((BitmapDrawable) preview.getDrawable()).getBitmap()) > 0);
		ShadowDialog.getLatestDialog().dismiss();

		// drawn again from the menu; then the note's changes are discarded
		Media.image(viewer).performLongClick();
		Media.choose(R.id.b_Edit);
		Media.drag(ShadowDialog.getLatestDialog().findViewById(R.id.iv_Drawing), 20, 200, 200, 220, 200, 220);
		Media.choose(R.id.b_Save);
		assertTrue(Media.darkPixels(photo) > 0);
		editor.onBackPressed();
		Media.yes();
		// The untouched red image counts zero dark pixels, so zero here means that both drawings,
		// from the preview and from the menu, were undone in the file.
		assertEquals(0, Media.darkPixels(photo));
	}

	@Test
	public void aVideoWhoseFirstFrameCannotBeReadShowsTheNoPhotoImage() throws Exception {
		AddNoteActivity editor = Media.newNote(R.id.b_add_note_video);
		Media.camera(editor, 0);
		// Clearing the shadow's registered data makes the first-frame read fail when the reopened
		// note builds its still.
		ShadowMediaMetadataRetriever.reset();
		editor = Media.saveAndReopen(editor);
		Viewer_Video video = Media.strips(editor, Viewer_Video.class).get(0).get(0);
		ImageView still = (ImageView) ((ViewGroup) video.vvDB).getChildAt(0);
		// The no-photo image is told apart from a video frame by its bitmap width of 48.
		assertEquals(48, ((BitmapDrawable) still.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void aCapturePickedAgainIsCopiedUnderANewNameEachTime() throws Exception {
		AddNoteActivity editor = Media.newNote(R.id.b_add_note_photo);
		File red = Media.camera(editor, Color.RED);
		for (int i = 0; i < 2; i++) {
			Media.click(Media.strips(editor, Viewer_Photo.class).get(0).get(0), R.id.ibAddPhoto);
			Media.choose(R.id.rl_AttachImage);
			Media.pick(editor, red);
		}
		List<Viewer_Photo> photos = Media.strips(editor, Viewer_Photo.class).get(0);
		// For example, a capture at /d/a.jpg gives /d/a, so the two picks must be named
		// /d/a_Copy1.jpg and /d/a_Copy2.jpg; index 0 is the original.
		String name = red.getPath().replace(".jpg", "");
		assertEquals(name + "_Copy1.jpg", photos.get(1).getFileName());
		assertEquals(name + "_Copy2.jpg", photos.get(2).getFileName());
	}
}
