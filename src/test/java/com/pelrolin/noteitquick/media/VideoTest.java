/*
 * Robolectric tests of a note's video strip: recording, attaching, appending, preview, playback,
 * delete, share, and replacing a recording in place. Items are added through the quick menu, the
 * add menu and the strip's "+". The tests assert strip counts and file names through Media.strips,
 * and check intents through the started-activity queue.
 */
package com.pelrolin.noteitquick.media;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.activity.AddNoteActivity;
import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.viewer.Viewer_Audio;
import com.pelrolin.noteitquick.viewer.Viewer_Video;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Media.DeviceImages.class)
public class VideoTest {

	@Test
	public void videoRecordedAttachedToItsStripAppendedPreviewedPlayedDeletedShared() throws Exception {
		AddNoteActivity editor = Media.newNote(R.id.b_add_note_video);
		// The first recording opens the strip, and its File is later compared against the preview
		// path, the share stream and the reopened item.
		File first = Media.camera(editor, 0);
		// an audio item after the video strip; the video strip's "+" still attaches and records into that strip
		Media.click(editor.getWindow().getDecorView(), R.id.b_Menu);
		// An audio item now follows the video strip, so the appends below test that the strip's
		// "+" targets its own strip rather than the note's end.
		Media.choose(R.id.rl_AddAudio);
		Media.click(Media.strips(editor, Viewer_Video.class).get(0).get(0), R.id.ibAddVideo);
		Media.choose(R.id.rl_AttachVideo);
		Media.pick(editor, Media.video(new File(APP.appRootDir + "/../Movies/party.mp4")));
		Media.click(Media.strips(editor, Viewer_Video.class).get(0).get(0), R.id.ibAddVideo);
		Media.choose(R.id.rl_AddVideo);
		Media.camera(editor, 0);
		List<List<Viewer_Video>> strips = Media.strips(editor, Viewer_Video.class);
		// One strip means the attached and the recorded videos both joined the existing strip
		// instead of starting one after the audio.
		assertEquals(1, strips.size());
		List<Viewer_Video> videos = strips.get(0);
		assertEquals(3, videos.size());
		// The picked party.mp4 from outside the app's folders is copied into appDir_Captures under
		// its own name, as item 1.
		assertEquals(APP.appDir_Captures + "/party.mp4", videos.get(1).getFileName());
		assertEquals(1, Media.strips(editor, Viewer_Audio.class).size());

		// a long press opens the video menu, whose preview plays the file and closes at its end
		((ViewGroup) videos.get(0).vvDB).getChildAt(0).performLongClick();
		Media.choose(R.id.b_Preview);
		VideoView player = Media.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), VideoView.class);
		ShadowVideoView shadow = shadowOf(player);
		assertEquals(first.getPath(), shadow.getVideoPath());
		// START means that the preview began playing as soon as the dialog opened.
		assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
		// Calling the completion listener directly stands for the end of the file; the dialog must
		// then be dismissed.
		shadow.getOnCompletionListener().onCompletion(null);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// a tap opens the device's player
		((ViewGroup) videos.get(0).vvDB).getChildAt(0).performClick();
		Intent play = shadowOf(editor).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("video/*", play.getType());

		// delete the second; share the first
		Media.click(videos.get(1), R.id.ibDeleteVideo);
		Media.yes();
		Media.click(videos.get(0), R.id.ibShare);
		Intent share = shadowOf(editor).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.fromFile(first), share.getParcelableExtra(Intent.EXTRA_STREAM));

		editor = Media.saveAndReopen(editor);
		videos = Media.strips(editor, Viewer_Video.class).get(0);
		assertEquals(2, videos.size());
		assertEquals(first.getPath(), videos.get(0).getFileName());
	}

	/** A video replaced by a new recording: the item keeps its file, which then holds the new one. */
	@Test
	public void aVideoReplacedByANewRecording() throws Exception {
		AddNoteActivity editor = Media.newNote(R.id.b_add_note_video);
		File first = Media.camera(editor, 0);
		// Appending bytes makes the first file differ from any new recording, so the equality at
		// the end can hold only if the replace wrote the second take into it.
		try (FileOutputStream out = new FileOutputStream(first, true)) {
			out.write("the first take".getBytes());
		}
		// video_Replace is called directly with the item's view, and the camera result that
		// follows goes to this item.
		editor.video_Replace(Media.strips(editor, Viewer_Video.class).get(0).get(0).vvDB);
		File second = Media.camera(editor, 0);
		List<Viewer_Video> videos = Media.strips(editor, Viewer_Video.class).get(0);
		assertEquals(1, videos.size());
		assertEquals(first.getPath(), videos.get(0).getFileName());
		assertArrayEquals(Files.readAllBytes(second.toPath()), Files.readAllBytes(first.toPath()));
	}
}
