/*
 * Drives the app through its first three screens inside a Robolectric test. It resolves the
 * launcher activity from the package manager, taps the button whose label matches the platform
 * property, builds the activity that tap asked to start, and opens its drawer. Each screen is run
 * through frames so its animations settle, then described on standard output and saved by
 * screenshot. Each step depends on the one before, because each activity is built from the intent
 * the previous one recorded.
 */
package com.galrino;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.galrino.modal.ProtoShape;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app in its host, Robolectric, as a user would: the launcher activity that the
 * manifest names, a tap on a platform button (-Dplatform=Windows|Android|iOS, Android when not
 * given), then the editor with its drawer opened by the home button. It prints what each screen
 * shows and writes a PNG of each under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		// Only the app's own package is searched, and the first launcher match is taken.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launch, 0).get(0);
		// setup runs the activity through create, start and resume and makes it visible, so its
		// views can be drawn.
		Activity picker = Robolectric.buildActivity(
				Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
		System.out.println("Screen 1: " + picker.getClass().getSimpleName());
		// The picker's content root must be a ViewGroup whose children are all Buttons, because
		// each one is cast.
		ViewGroup column = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
		String platform = System.getProperty("platform", "Android");
		Button tapped = null;
		for (int i = 0; i < column.getChildCount(); i++) {
			Button button = (Button) column.getChildAt(i);
			System.out.println("  button: " + button.getText());
			// The label must equal the property exactly. With no match, tapped stays null and
			// performClick throws.
			if (button.getText().toString().equals(platform))
				tapped = button;
		}
		screenshot(picker, "1-platform-picker.png");
		System.out.println("  tap: " + platform);
		tapped.performClick();

		// Under Robolectric the tap only records the started intent, so the next activity is built
		// here from that same intent, extras included.
		Intent next = shadowOf(picker).getNextStartedActivity();
		Activity editor = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		frames(editor);
		System.out.println("Screen 2: " + editor.getClass().getSimpleName() + " (" + next.getStringExtra("SHAPES_DATA") + ")");
		System.out.println("  action bar: " + editor.getTitle());
		System.out.println("  canvas: " + ((ViewGroup) editor.findViewById(R.id.content_frame)).getChildAt(0).getClass().getSimpleName());
		System.out.println("  no saved images text shown: " + editor.findViewById(R.id.no_saved_images).isShown());
		System.out.println("  banner shown: " + editor.findViewById(R.id.adView).isShown());
		screenshot(editor, "2-editor.png");

		// The home button opens the drawer. frames then lets its slide finish before the drawer is
		// read.
		shadowOf(editor).clickMenuItem(android.R.id.home);
		frames(editor);
		ExpandableListView drawer = (ExpandableListView) editor.findViewById(R.id.left_drawer);
		System.out.println("Screen 3: the drawer, shown: " + drawer.isShown());
		ExpandableListAdapter groups = drawer.getExpandableListAdapter();
		for (int g = 0; g < groups.getGroupCount(); g++) {
			System.out.println("  group: " + groups.getGroup(g) + (drawer.isGroupExpanded(g) ? " (expanded)" : ""));
			for (int c = 0; c < groups.getChildrenCount(g); c++)
				System.out.println("    entry: " + ((ProtoShape) groups.getChild(g, c)).name);
		}
		screenshot(editor, "3-editor-drawer.png");
	}

	/** Draws the window for a second of frames, as the screen would: animations run while drawn. */
	public static void frames(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		// The decor view must already be laid out, because a zero width or height makes
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		// 30 frames of 40 ms each advance the main looper by 1.2 s, drawing into one reused bitmap
		// after each step.
		for (int i = 0; i < 30; i++) {
			ShadowLooper.idleMainLooper(40, TimeUnit.MILLISECONDS);
			decor.draw(new Canvas(bitmap));
		}
	}

	/** Writes what the activity's window shows as target/screens/NAME. */
	public static File screenshot(Activity activity, String name) throws IOException {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The path is relative, so it resolves against the working directory of the run. mkdirs
		// creates target/screens when it is absent.
		File file = new File("target/screens", name);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("  picture: " + file.getPath());
		return file;
	}
}
