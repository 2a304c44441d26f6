package com.pelrolin.noteitquick.media;

import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.activity.AddNoteActivity;
import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.databound.AudioViewDB;
import com.pelrolin.noteitquick.viewer.Viewer_Audio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {

	@Test
	public void audioAddedRecordedAttachedToItsStripPlayedSeekedDeletedShared() throws Exception {
		AddNoteActivity editor = Media.newNote(R.id.b_add_note_audio);
		AudioViewDB recorded = Media.find(Media.strips(editor, Viewer_Audio.class).get(0).get(0), AudioViewDB.class);

		// record into the item's file, stop: the player then reads its length
		TextView message = (TextView) child(recorded, 1, 0);
		child(recorded, 0, 1).performClick();
		assertEquals("RECORDING", message.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		child(recorded, 0, 1).performClick();
		assertEquals(View.INVISIBLE, message.getVisibility());
		assertEquals("0m 5s", ((TextView) child(recorded, 3, 1)).getText().toString());

		// a text item after the audio strip; the strip's "+" still attaches into that strip
		Media.click(editor.getWindow().getDecorView(), R.id.b_Menu);
		Media.choose(R.id.rl_AddText);
		Media.click(Media.strips(editor, Viewer_Audio.class).get(0).get(0), R.id.ibAddAudio);
		Media.choose(R.id.rl_AttachAudio);
		Media.pick(editor, Media.audio(new File(APP.appRootDir + "/../Music/song.amr")));
		List<List<Viewer_Audio>> strips = Media.strips(editor, Viewer_Audio.class);
		assertEquals(1, strips.size());
		assertEquals(2, strips.get(0).size());
		Viewer_Audio song = strips.get(0).get(1);
		assertEquals(APP.appDir_Captures + "/song.amr", song.getFileName());

		// play it 2.5 s, drag the seek bar to 4 s, stop
		AudioViewDB player = Media.find(song, AudioViewDB.class);
		TextView position = (TextView) child(player, 0, 0);
		SeekBar seek = (SeekBar) child(player, 2, 0);
		child(player, 0, 2).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertEquals("0:02", position.getText().toString());
		seek.setProgress(4000);
		shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
		assertEquals("0:04", position.getText().toString());
		child(player, 0, 2).performClick();

		// delete the recorded one, share the song; saved and shown again
		Media.click(strips.get(0).get(0), R.id.ibDeleteAudio);
		Media.yes();
		Media.click(song, R.id.ibShare);
		Intent share = shadowOf(editor).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.fromFile(new File(song.getFileName())), share.getParcelableExtra(Intent.EXTRA_STREAM));
		editor = Media.saveAndReopen(editor);
		strips = Media.strips(editor, Viewer_Audio.class);
		assertEquals(1, strips.get(0).size());
		assertEquals(song.getFileName(), strips.get(0).get(0).getFileName());
	}

	/** The editor closed while it records ends the recording instead of crashing. */
	@Test
	public void theEditorClosedWhileRecording() throws Exception {
		AddNoteActivity editor = Media.newNote(R.id.b_add_note_audio);
		AudioViewDB recorded = Media.find(Media.strips(editor, Viewer_Audio.class).get(0).get(0), AudioViewDB.class);
		child(recorded, 0, 1).performClick();
		assertEquals("RECORDING", ((TextView) child(recorded, 1, 0)).getText().toString());
		ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(editor);
		assertTrue(editor.isDestroyed());
	}

	/** A microphone another app holds: the recording says it failed, its counter stays, and the next tap ends it. */
	@Test
	@Config(shadows = AudioTest.BusyMicrophone.class)
	public void aRecordingTheMicrophoneRefuses() throws Exception {
		AddNoteActivity editor = Media.newNote(R.id.b_add_note_audio);
		AudioViewDB recorded = Media.find(Media.strips(editor, Viewer_Audio.class).get(0).get(0), AudioViewDB.class);
		TextView message = (TextView) child(recorded, 1, 0);
		child(recorded, 0, 1).performClick();
		assertEquals("RECORDING FAILED", message.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("0:00", ((TextView) child(recorded, 0, 0)).getText().toString());
		child(recorded, 0, 1).performClick();
		assertEquals(View.INVISIBLE, message.getVisibility());
	}

	/** The device's recorder, refusing to start while another app holds the microphone. */
	@Implements(MediaRecorder.class)
	public static class BusyMicrophone extends ShadowMediaRecorder {
		@Implementation
		@Override
		protected void start() {
			throw new IllegalStateException("microphone in use");
		}
	}

	/** A view of the audio control's rows: row 0 position, record, play; 1 message; 2 seek bar; 3 length. */
	private static View child(AudioViewDB audio, int row, int index) {
		return ((ViewGroup) audio.getChildAt(row)).getChildAt(index);
	}
}
