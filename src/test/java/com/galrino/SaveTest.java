/*
 * Tests saving screens in the editor under Robolectric: the JPEG written for a screen and the
 * "_data" file beside it, the order of the saved-screen strip, when the screen is captured
 * relative to the background work, the folder a stored user name selects, the permission and
 * empty-canvas prompts, and restoring or deleting a screen from the viewer. Each test drives the
 * editor through menu items, thumbnails and dialog buttons, then checks files on disk, the strip's
 * items and the canvas's rectangle list. Where two screens are saved, a short sleep separates the
 * saves, and the later one is expected first in the strip.
 */
package com.galrino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrino.modal.Image;
import com.galrino.modal.Rectangle;
import com.galrino.modal.Text;
import com.galrino.utils.LocalDataBase;
import com.galrino.utils.ProtoTypeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SaveTest extends EditorCase {

	/**
	 * Reaches two levels into the strip: its first child holds the item views side by side, so
	 * position counts from the left, and position 0 is the newest save.
	 */
	View thumbnail(int position) {
		return ((ViewGroup) ((ViewGroup) editor.findViewById(R.id.saved_images_list)).getChildAt(0)).getChildAt(position);
	}

	// The frame is written as a JPEG, its shapes beside it; the strip shows it first; the canvas clears.
	@Test
	public void saveWritesTheScreenAndItsShapes() throws Exception {
		grantStorage();
		pick(0, 0, 0);
		File first = save();
		View frame = editor.findViewById(R.id.content_frame);
		Bitmap jpeg = BitmapFactory.decodeFile(first.getPath());
		assertEquals(frame.getWidth(), jpeg.getWidth());
		assertEquals(frame.getHeight(), jpeg.getHeight());
		// Samples the centre pixel and accepts any strongly red, low-green value rather than an
		// exact colour, since JPEG compression shifts colours slightly.
		int centre = jpeg.getPixel(jpeg.getWidth() / 2, jpeg.getHeight() / 2);
		assertTrue(Color.red(centre) > 200 && Color.green(centre) < 60);
		// The shapes are stored at the JPEG's path with "_data" appended.
		assertTrue(new File(first.getPath() + "_data").exists());
		assertTrue(canvas.rectangles.isEmpty());
		assertNull(canvas.getCurrentRectangle());
		assertTrue(editor.savedImagesFrame.isShown());
		assertFalse(editor.findViewById(R.id.no_saved_images).isShown());

		// Keeps the second save strictly later than the first, so the strip can order them.
		Thread.sleep(2);
		pick(0, 2, 0);
		File second = save();
		assertEquals(2, strip().getCount());
		assertEquals(second, strip().getItem(0));
		assertEquals(first, strip().getItem(1));
		// The thumbnail's parent holding exactly two views shows the strip rebuilt its item views,
		// not only its adapter count.
		assertEquals(2, ((ViewGroup) thumbnail(0).getParent()).getChildCount());
	}

	// The screen is saved as it was when Save was tapped, however late the background work runs.
	@Test
	public void saveKeepsTheScreenAsTapped() throws Exception {
		grantStorage();
		pick(0, 0, 0);
		// Every AsyncTask job is queued in this list instead of running, so the save's background
		// work waits until the test runs it by hand.
		List<Runnable> background = new ArrayList<>();
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		shadowOf(editor).clickMenuItem(R.id.save_image);
		// Clearing the canvas before the queued job runs means a save that read the canvas late
		// would store nothing.
		shadowOf(editor).clickMenuItem(R.id.clear_view);
		background.get(0).run();
		awaitToast("Screen Saved");
		thumbnail(0).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.edit_image).performClick();
		// The one rectangle picked before the clear comes back, so the shapes were taken when Save
		// was tapped.
		assertEquals(1, canvas.rectangles.size());
	}

	// A user name saved after the folder was first looked up names the folder of the next save.
	@Test
	public void saveGoesToTheUserNameSavedLast() throws Exception {
		// The storage state must read as mounted before the editor opens, so that the folder
		// lookup sees external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		openEditor();
		LocalDataBase user = LocalDataBase.getInstance();
		// No password is stored yet, so the getter returns an empty string.
		assertEquals("", user.getPassword(editor));
		user.setUserName(editor, "Ann", "secret");
		try {
			assertEquals("secret", user.getPassword(editor));
			grantStorage();
			pick(0, 0, 0);
			assertEquals("Ann", save().getParentFile().getName());
		} finally {
			// Resets the fields on the instance that getInstance returns, so "Ann" and her
			// password do not carry into later tests.
			user.userName = null;
			user.password = null;
		}
	}

	// Refused permission saves nothing; an empty canvas asks before it is saved.
	@Test
	public void saveAsksForPermissionThenForAnEmptyScreen() throws Exception {
		shadowOf(editor).clickMenuItem(R.id.save_image);
		ShadowActivity.PermissionsRequest request = shadowOf(editor).getLastRequestedPermission();
		// Denying the request must show the refusal toast and write no screen.
		editor.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
				new int[] { PackageManager.PERMISSION_DENIED });
		assertTrue(ShadowToast.getTextOfLatestToast().contains("not allowed to write"));
		assertTrue(ProtoTypeUtils.getList(editor).isEmpty());

		grantStorage();
		// Replaying the same request code, now granted, resumes the save, which stops at the
		// empty-canvas question because nothing was picked.
		editor.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
				new int[] { PackageManager.PERMISSION_GRANTED });
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Do you want to save the screen with out any content!!",
				((TextView) ask.findViewById(android.R.id.message)).getText().toString());
		// Until Yes is pressed, nothing is written.
		assertTrue(ProtoTypeUtils.getList(editor).isEmpty());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitToast("Screen Saved");
		// One saved screen lists as one entry, even though a "_data" file is written beside it.
		assertEquals(1, ProtoTypeUtils.getList(editor).size());
	}

	// The menu item shows and hides the strip, which says when nothing is saved; a new editor
	// lists the saved screens newest first.
	@Test
	public void stripIsShownAndHidden() throws Exception {
		shadowOf(editor).clickMenuItem(R.id.view_saved_images);
		AppStart.frames(editor);
		assertTrue(editor.savedImagesFrame.isShown());
		assertEquals("no saved images", ((TextView) editor.findViewById(R.id.no_saved_images)).getText().toString());
		assertTrue(editor.findViewById(R.id.no_saved_images).isShown());
		shadowOf(editor).clickMenuItem(R.id.view_saved_images);
		AppStart.frames(editor);
		assertFalse(editor.savedImagesFrame.isShown());

		// Writes five empty files straight into the app folder, named PTU1000 to PTU1004, without
		// going through Save.
		for (int saved = 1000; saved < 1005; saved++)
			assertTrue(new File(ProtoTypeUtils.getAppPath(editor), "PTU" + saved).createNewFile());
		openEditor();
		// The expected order is the reverse of creation and of name: position 0 is PTU1004 and
		// position 4 is PTU1000.
		for (int position = 0; position < 5; position++)
			assertEquals("PTU" + (1004 - position), strip().getItem(position).getName());
	}

	// Edit in the viewer puts a screen's rectangle, text and image back where they were.
	@Test
	public void viewerEditBringsBackTextAndImage() throws Exception {
		grantStorage();
		Rectangle rectangle = pick(0, 0, 1);
		Text text = enterText("Hello");
		Image image = (Image) pick(1, 1, 0);
		// The image is moved after it is picked, so a restored positionX of 10 shows the saved
		// data holds the changed field, not the picked one.
		image.positionX = 10;
		save();

		thumbnail(0).performClick();
		Dialog viewer = ShadowDialog.getLatestDialog();
		// The viewer opens on the page of the tapped thumbnail, here the first.
		assertEquals(0, ((ViewPager) viewer.findViewById(R.id.viewPager)).getCurrentItem());
		viewer.findViewById(R.id.edit_image).performClick();
		List<Rectangle> shapes = canvas.rectangles;
		// The shapes return in the order they were added: rectangle, text, then image.
		assertEquals(3, shapes.size());
		assertEquals(Rectangle.RectangleType.UNFILLED, shapes.get(0).rectangleType);
		assertEquals(rectangle.positionX, shapes.get(0).positionX, 0);
		assertEquals("Hello", ((Text) shapes.get(1)).textToDraw);
		assertEquals(text.color, ((Text) shapes.get(1)).color);
		assertEquals(10, shapes.get(2).positionX, 0);
		assertEquals(R.drawable.custom_calendar, shapes.get(2).imageResource);
		// The image is rebuilt with a bitmap, not just its resource id.
		assertTrue(((Image) shapes.get(2)).bitmap != null);
		// Edit also closes the viewer.
		assertFalse(viewer.isShowing());
	}

	// Delete in the viewer, then Yes on a long press, leave no file, no entry and no Create PDF.
	@Test
	public void deletesRemoveFilesAndStripEntries() throws Exception {
		grantStorage();
		pick(0, 0, 0);
		File first = save();
		Thread.sleep(2);
		pick(0, 2, 0);
		File second = save();

		// Position 0 is the newer save, so this deletes the second screen.
		thumbnail(0).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.delete_image).performClick();
		AppStart.frames(editor);
		assertFalse(second.exists() || new File(second.getPath() + "_data").exists());
		assertEquals(1, strip().getCount());
		assertEquals(first, strip().getItem(0));

		thumbnail(0).performLongClick();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		// No on the long-press dialog must leave the file in place.
		press(ask, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(first.exists());
		thumbnail(0).performLongClick();
		ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Delete a Screen", ((TextView) ask.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
		press(ask, DialogInterface.BUTTON_POSITIVE);
		assertFalse(first.exists() || new File(first.getPath() + "_data").exists());
		assertEquals(0, strip().getCount());
		assertTrue(editor.findViewById(R.id.no_saved_images).isShown());
		// With no screen left, Create PDF is hidden again.
		assertFalse(shown(R.id.create_pdf));
	}
}
