package com.pelrolin.noteitquick.media;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.TestApp;
import com.pelrolin.noteitquick.activity.AddNoteActivity;
import com.pelrolin.noteitquick.activity.ListNoteActivity_Expandable;
import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.databound.ImageViewDB;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A user's steps with the media of a note, and the outside apps (camera, gallery, players) a device has. */
final class Media {

	private Media() {
	}

	static ListNoteActivity_Expandable list;

	/** From the app's start: the list's b_AddNote, the quick menu's button, and the editor it starts. */
	static AddNoteActivity newNote(int quickMenuButton) {
		list = TestApp.startAndAcceptTerms();
		// Every video or audio file plays for 5 s, as the players of a device read it.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		list.findViewById(R.id.b_AddNote).performClick();
		ShadowDialog.getLatestDialog().findViewById(quickMenuButton).performClick();
		return start(list, AddNoteActivity.class);
	}

	static <T extends Activity> T start(Activity from, Class<T> cls) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull(next);
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	static void click(View parent, int id) {
		parent.findViewById(id).performClick();
		idle();
	}

	/** A choice of the latest dialog (the add menu, a strip's "+" menu, an item menu). */
	static void choose(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The camera app: it writes what it took into the file of the Uri it was given (EXTRA_OUTPUT), and answers OK. */
	static File camera(Activity editor, int color) throws IOException {
		ShadowActivity.IntentForResult asked = shadowOf(editor).getNextStartedActivityForResult();
		File file = Gallery.fileOf((Uri) asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		if (MediaStore.ACTION_VIDEO_CAPTURE.equals(asked.intent.getAction())) {
			video(file);
		} else {
			jpeg(file, color);
		}
		shadowOf(editor).receiveResult(asked.intent, Activity.RESULT_OK, null);
		idle();
		return file;
	}

	/** The camera app, closed without taking anything. */
	static void cameraCancelled(Activity editor) {
		ShadowActivity.IntentForResult asked = shadowOf(editor).getNextStartedActivityForResult();
		shadowOf(editor).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
		idle();
	}

	/** The gallery or file picker: the user picks {@code file}; it answers with a content Uri of it. */
	static void pick(Activity editor, File file) {
		ShadowActivity.IntentForResult asked = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CHOOSER, asked.intent.getAction());
		shadowOf(editor).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Gallery.uriOf(file)));
		idle();
	}

	static File jpeg(File file, int color) throws IOException {
		file.getParentFile().mkdirs();
		Bitmap bm = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		bm.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	/**
	 * A video file with its first frame, as the media retriever of a device reads it (also from
	 * the copy the app makes of it in its Captures folder).
	 */
	static File video(File file) throws IOException {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
		}
		Bitmap frame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
		ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(file.getPath()), 0, frame);
		ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(APP.appDir_Captures + "/" + file.getName()), 0, frame);
		return file;
	}

	/** A sound file; the device's players read every file as 5 s long. */
	static File audio(File file) throws IOException {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write("#!AMR\n".getBytes());
		}
		return file;
	}

	/** A finger drawn along the points (x, y, x, y, ...) of a view. */
	static void drag(View v, float... xy) {
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < xy.length; i += 2) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, xy[i], xy[i + 1], 0));
		}
		idle();
	}

	/** Two fingers spread apart around (x, y), each step {@code step} pixels further. */
	static void pinchOut(View v, float x, float y, float step) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x - 40, y, 0));
		v.dispatchTouchEvent(twoFingers(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, 40));
		for (int i = 1; i <= 5; i++) {
			v.dispatchTouchEvent(twoFingers(t, t + 10 + i * 20, MotionEvent.ACTION_MOVE, x, y, 40 + i * step));
		}
		v.dispatchTouchEvent(twoFingers(t, t + 200, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, 40 + 5 * step));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x - 40 - 5 * step, y, 0));
		idle();
	}

	private static MotionEvent twoFingers(long down, long time, int action, float x, float y, float half) {
		MotionEvent.PointerProperties[] p = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		MotionEvent.PointerCoords[] c = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
		for (int i = 0; i < 2; i++) {
			p[i].id = i;
			p[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			c[i].x = i == 0 ? x - half : x + half;
			c[i].y = y;
			c[i].pressure = 1;
			c[i].size = 1;
		}
		return MotionEvent.obtain(down, time, action, 2, p, c, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
	}

	/** The first view of a type inside a viewer (its ImageViewDB, VideoViewDB, AudioViewDB, ...). */
	static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v)) return type.cast(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null) return found;
			}
		}
		return null;
	}

	static ImageViewDB image(View viewer) {
		return find(viewer, ImageViewDB.class);
	}

	/** How many pixels of the image in the file are nearly black. */
	static int darkPixels(File file) {
		return darkPixels(BitmapFactory.decodeFile(file.getPath()));
	}

	static int darkPixels(Bitmap bm) {
		int n = 0;
		for (int x = 0; x < bm.getWidth(); x++) {
			for (int y = 0; y < bm.getHeight(); y++) {
				int c = bm.getPixel(x, y);
				if (Color.red(c) + Color.green(c) + Color.blue(c) < 150) n++;
			}
		}
		return n;
	}

	/** Answers the latest confirm dialog with Yes. */
	static void yes() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Save, back to the list, which resumes, and open its first note again. */
	static AddNoteActivity saveAndReopen(AddNoteActivity editor) {
		editor.findViewById(R.id.b_Save).performClick();
		editor.onBackPressed();
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(list);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(list);
		idle();
		ExpandableListView lv = list.getExpandableListView();
		lv.getExpandableListAdapter().getGroupView(0, false, null, lv).performClick();
		return start(list, AddNoteActivity.class);
	}

	/** The visible viewers of one type in the editor's strips, strip by strip. */
	static <V extends View> List<List<V>> strips(AddNoteActivity editor, Class<V> type) {
		List<List<V>> found = new ArrayList<>();
		for (int i = 0; i < editor.m_EditorLayout.getChildCount(); i++) {
			View child = editor.m_EditorLayout.getChildAt(i);
			if (child instanceof ViewGroup && ((ViewGroup) child).getChildAt(0) instanceof LinearLayout) {
				LinearLayout strip = (LinearLayout) ((ViewGroup) child).getChildAt(0);
				List<V> viewers = new ArrayList<>();
				for (int j = 0; j < strip.getChildCount(); j++) {
					if (type.isInstance(strip.getChildAt(j)) && strip.getChildAt(j).getVisibility() == View.VISIBLE) {
						viewers.add(type.cast(strip.getChildAt(j)));
					}
				}
				if (!viewers.isEmpty()) found.add(viewers);
			}
		}
		return found;
	}

	/**
	 * The device's media store. Its scan (which Android runs on a camera's file:// EXTRA_OUTPUT
	 * for an app of targetSdk 22) gives the file a content Uri; for a content Uri it gives the
	 * file's path (the DATA column) and opens the file for reading or writing.
	 */
	public static class Gallery extends ContentProvider {
		static final List<File> files = new ArrayList<>();

		static Uri uriOf(File file) {
			files.add(file);
			return Uri.parse("content://media/external/file/" + (files.size() - 1));
		}

		static File fileOf(Uri uri) {
			return files.get(Integer.parseInt(uri.getLastPathSegment()));
		}

		@Override public boolean onCreate() { return true; }

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, uriOf(new File(arg)));
			return out;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(new String[] {MediaStore.MediaColumns.DATA});
			c.addRow(new Object[] {fileOf(uri).getPath()});
			return c;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			return ParcelFileDescriptor.open(fileOf(uri), ParcelFileDescriptor.parseMode(mode));
		}

		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	/**
	 * The device's MediaStore.Images.Media.getBitmap: it decodes what the Uri holds (Robolectric's
	 * own gives a blank 100x100 bitmap).
	 */
	@Implements(MediaStore.Images.Media.class)
	public static class DeviceImages {
		@Implementation
		protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws IOException {
			try (InputStream in = cr.openInputStream(url)) {
				return BitmapFactory.decodeStream(in);
			}
		}
	}
}
