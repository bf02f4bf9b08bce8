/*
 * Base for the canvas tests. Before each test it builds the editor activity with the intent extra
 * the platform picker sends, and keeps its canvas. It then offers one helper per user step.
 * Helpers that tap or press pump the main looper or draw frames, so posted work and animations end
 * before the test reads state. A few read private fields of the activity by reflection, so those
 * field names must match the activity.
 */
package com.galrino;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.galrino.activities.ProtoTypeActivity;
import com.galrino.adapters.SavedImageAdapter;
import com.galrino.modal.Rectangle;
import com.galrino.modal.Text;
import com.galrino.view.ProtoTypeViewNew;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** The editor, opened with the intent that the platform picker sends, and a user's steps in it. */
@RunWith(RobolectricTestRunner.class)
public abstract class EditorCase {

	ProtoTypeActivity editor;
	ProtoTypeViewNew canvas;

	@Before
	public void openEditor() {
		editor = Robolectric.buildActivity(ProtoTypeActivity.class,
				new Intent().putExtra("SHAPES_DATA", "Android")).setup().get();
		// The frames let the layout pass run, so the canvas has its size before tests centre
		// shapes on it.
		AppStart.frames(editor);
		canvas = (ProtoTypeViewNew) ((ViewGroup) editor.findViewById(R.id.content_frame)).getChildAt(0);
	}

	// Opens the drawer with the home button and taps an entry; returns the dialog it opens.
	Dialog tapEntry(int group, int child) {
		shadowOf(editor).clickMenuItem(android.R.id.home);
		AppStart.frames(editor);
		ExpandableListView drawer = (ExpandableListView) editor.findViewById(R.id.left_drawer);
		// Group and child become a packed position, then a flat row index. getChildAt wants the
		// index among the visible rows, so the first visible position is subtracted.
		int flat = drawer.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
		drawer.performItemClick(drawer.getChildAt(flat - drawer.getFirstVisiblePosition()), flat, flat);
		// Returns the newest dialog shown, which is an older one if the tap opened none.
		return ShadowDialog.getLatestDialog();
	}

	void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	// Whether the action bar's menu, as the activity last made it, shows the item.
	boolean shown(int item) {
		ShadowLooper.idleMainLooper();
		// The looper is idled first so any pending menu rebuild finishes. The activity must keep
		// that menu in a private field named menu.
		return ((Menu) ReflectionHelpers.getField(editor, "menu")).findItem(item).isVisible();
	}

	Rectangle pick(int group, int child, int item) {
		GridView grid = (GridView) tapEntry(group, child).findViewById(R.id.shape_pick_grid);
		grid.performItemClick(null, item, item);
		AppStart.frames(editor);
		return canvas.getCurrentRectangle();
	}

	Text enterText(String words) {
		AlertDialog dialog = (AlertDialog) tapEntry(0, 4);
		((EditText) dialog.findViewById(R.id.text_draw)).setText(words);
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		return (Text) canvas.getCurrentRectangle();
	}

	// Taps the menu item, then waits as a user would until its background task ends in the toast.
	void runToToast(int item, String toast) throws InterruptedException {
		// Resetting first stops an older toast with the same text from ending the wait at once.
		ShadowToast.reset();
		shadowOf(editor).clickMenuItem(item);
		awaitToast(toast);
	}

	void awaitToast(String toast) throws InterruptedException {
		// The loop runs up to 1000 rounds of 10 ms, about 10 s. Each sleep gives the background
		// work time, and each idle delivers what it posted to the main thread. After the last
		// round it returns even if the toast never came.
		for (int i = 0; i < 1000 && !toast.equals(ShadowToast.getTextOfLatestToast()); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		AppStart.frames(editor);
	}

	void grantStorage() {
		shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	SavedImageAdapter strip() {
		return ReflectionHelpers.getField(editor, "savedImageAdapter");
	}

	File save() throws InterruptedException {
		runToToast(R.id.save_image, "Screen Saved");
		// The strip inserts new files at position 0, so item 0 is the screen just saved.
		return strip().getItem(0);
	}

	int pixel(float x, float y) {
		Bitmap bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
		canvas.draw(new Canvas(bitmap));
		// Coordinates are cut to whole pixels and must lie inside the canvas, or getPixel throws.
		return bitmap.getPixel((int) x, (int) y);
	}

	void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	void drag(float fromX, float fromY, float toX, float toY) {
		touch(MotionEvent.ACTION_DOWN, fromX, fromY);
		// One midpoint move comes before the end point, so a drag is two steps whose deltas add up
		// to the whole.
		touch(MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2);
		touch(MotionEvent.ACTION_MOVE, toX, toY);
		touch(MotionEvent.ACTION_UP, toX, toY);
	}
}
