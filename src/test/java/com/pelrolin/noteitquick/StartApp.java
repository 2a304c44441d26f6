/*
 * Walks the app's screens breadth-first from the launcher intent. Each activity is built and its
 * main looper idled, then its window and any showing dialog are drawn to numbered PNGs, and the
 * activities it asks to start are queued next. The shot counter both numbers the files and caps
 * the walk at 20.
 */
package com.pelrolin.noteitquick;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.pelrolin.noteitquick.activity.TermsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app from its launcher as on a fresh install, follows the screens that it
 * starts, accepts the terms, and writes a PNG of each screen and dialog under target/screens.
 * Run it with the command in the README; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartApp {

	/**
	 * A relative path, so the folder is made under the directory the test runs in.
	 */
	private final File screens = new File("target/screens");
	private int shot;

	@Test
	public void start() throws Exception {
		// Puts back APP's static state so that the launcher behaves as on a fresh install and
		// sends the walk through the terms screen.
		TestApp.freshProcess();
		screens.mkdirs();
		Deque<Intent> pending = new ArrayDeque<>();
		pending.add(RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.pelrolin.noteitquick"));
		// shot counts PNGs, not screens, so a screen that shows a dialog uses two of the 20.
		while (!pending.isEmpty() && shot < 20) {
			Intent intent = pending.poll();
			Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
			// Runs the work posted during setup, so that dialogs shown and activities started
			// after setup are in place before the shot.
			shadowOf(android.os.Looper.getMainLooper()).idle();
			save(activity.getWindow().getDecorView(), screen.getSimpleName());
			Dialog dialog = ShadowDialog.getLatestDialog();
			// Dismissing the dialog after its shot keeps it from being saved again under later
			// screens, since it can stay the latest dialog.
			if (dialog != null && dialog.isShowing()) {
				save(dialog.getWindow().getDecorView(), screen.getSimpleName() + "-dialog");
				dialog.dismiss();
			}
			if (activity instanceof TermsActivity) {
				// Accepting the terms is what starts the next screen; other screens are only
				// captured, never clicked.
				activity.findViewById(R.id.cmdAccept).performClick();
			}
			// Drains every start request of this activity; intents without a component, such as
			// implicit ones, cannot be built as activities here and are dropped.
			for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
				if (next.getComponent() != null) {
					pending.add(next);
				}
			}
		}
	}

	private void save(View view, String name) throws Exception {
		// A window that was never laid out, such as a dialog's, has width 0. It is laid out at the
		// configured 360 dp width, which is 360 px at mdpi, and at most 640 px tall.
		if (view.getWidth() == 0) {
			view.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.AT_MOST));
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// For example, the third shot taken on TermsActivity is written as 03-TermsActivity.png.
		File file = new File(screens, String.format("%02d-%s.png", ++shot, name));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + file);
	}
}
