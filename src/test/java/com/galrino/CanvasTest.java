/*
 * Checks the editor canvas through the same steps a user takes. Drawer entries open pickers or the
 * text dialog, and touches go through dispatchTouchEvent. Results are read from the view's fields
 * and from pixels of a fresh drawing. Each test starts from the empty editor that EditorCase opens
 * for the Android platform. The drawer positions used follow that data: in group 0, entry 0 picks
 * rectangles, 2 circles, 3 triangles, 4 text and 5 lines, and group 1 holds images.
 */
package com.galrino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.galrino.modal.Circle;
import com.galrino.modal.Image;
import com.galrino.modal.Line;
import com.galrino.modal.Rectangle;
import com.galrino.modal.Text;
import com.galrino.modal.Triangle;
import com.larswerkman.holocolorpicker.ColorPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CanvasTest extends EditorCase {

	// A picked item is drawn centred on the canvas as its own kind, with a ball at each corner.
	@Test
	public void pickedShapeIsDrawnOnTheCanvas() {
		Dialog picker = tapEntry(0, 0);
		assertEquals("Pick a shape", shadowOf(picker).getTitle());
		assertEquals(2, ((GridView) picker.findViewById(R.id.shape_pick_grid)).getAdapter().getCount());
		((GridView) picker.findViewById(R.id.shape_pick_grid)).performItemClick(null, 0, 0);
		Rectangle rectangle = canvas.getCurrentRectangle();
		assertEquals(Rectangle.RectangleType.FILLED, rectangle.rectangleType);
		// The picked rectangle is 150 wide, so this checks the centring formula in edit. The
		// half-pixel delta allows for rounding.
		assertEquals((canvas.getWidth() - 150) / 2f, rectangle.positionX, 0.5f);
		assertEquals(4, rectangle.colorBalls.size());
		// The centre is inside the shape and far from the corner balls, so it shows the shape's
		// default red fill.
		assertEquals(Color.RED, pixel(canvas.getWidth() / 2f, canvas.getHeight() / 2f));

		// Each pick places the shape before it. After these four picks, the rectangle, circle,
		// triangle and line are placed and the image is being edited, with the rectangle first in
		// the list.
		assertTrue(pick(0, 2, 1) instanceof Circle);
		assertTrue(pick(0, 3, 0) instanceof Triangle);
		assertTrue(pick(0, 5, 0) instanceof Line);
		Image image = (Image) pick(1, 1, 0);
		assertEquals(R.drawable.custom_calendar, image.imageResource);
		assertEquals(4, canvas.rectangles.size());
		assertSame(rectangle, canvas.rectangles.get(0));
	}

	// Ok draws the entered text in the chosen font; blank text and Cancel draw nothing.
	@Test
	public void enteredTextIsDrawn() {
		AlertDialog dialog = (AlertDialog) tapEntry(0, 4);
		assertEquals("Enter Text", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
		Spinner fonts = (Spinner) dialog.findViewById(R.id.text_font_spinner);
		assertEquals(6, fonts.getAdapter().getCount());
		fonts.setSelection(2);
		((RadioButton) dialog.findViewById(R.id.text_unfilled)).setChecked(true);
		((EditText) dialog.findViewById(R.id.text_draw)).setText("Hello");
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		Text text = (Text) canvas.getCurrentRectangle();
		assertEquals("Hello", text.textToDraw);
		assertEquals(Rectangle.RectangleType.UNFILLED, text.rectangleType);
		assertTrue(text.width > 0 && text.height > 0);

		// Blank text and then Cancel must both leave the first text edited. Had either one called
		// edit, that text would have been placed in rectangles.
		enterText("   ");
		dialog = (AlertDialog) tapEntry(0, 4);
		((EditText) dialog.findViewById(R.id.text_draw)).setText("Bye");
		press(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertSame(text, canvas.getCurrentRectangle());
		assertTrue(canvas.rectangles.isEmpty());
	}

	// Move by dragging inside, resize by a ball, recolour by a long press, place and take up.
	@Test
	public void shapeIsMovedResizedRecolouredAndTakenUp() {
		Rectangle first = pick(0, 0, 0);
		float x = first.positionX, y = first.positionY;
		// The drag runs from the centre, which is 75, 75 inside a 150 box and away from the balls,
		// to 20 left and 10 up. The two move events add up to that delta.
		drag(x + 75, y + 75, x + 55, y + 65);
		assertEquals(x - 20, first.positionX, 0.01f);
		assertEquals(y - 10, first.positionY, 0.01f);

		// The bottom-right ball, dragged out by 30 and 40: the top-left corner stays.
		drag(first.positionX + 150, first.positionY + 150, first.positionX + 180, first.positionY + 190);
		assertEquals(x - 20, first.positionX, 0.01f);
		assertEquals(180, first.width);
		assertEquals(190, first.height);

		touch(MotionEvent.ACTION_DOWN, first.positionX + 90, first.positionY + 90);
		// Holding the finger down for a second lets the gesture detector's long-press timer fire,
		// and that opens the colour picker.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		touch(MotionEvent.ACTION_UP, first.positionX + 90, first.positionY + 90);
		Dialog colours = ShadowDialog.getLatestDialog();
		assertEquals("Pick a color", shadowOf(colours).getTitle());
		((ColorPicker) colours.findViewById(R.id.color_picker)).setColor(Color.BLUE);
		colours.findViewById(R.id.pick_color_button).performClick();
		assertEquals(Color.BLUE, first.color);
		assertEquals(Color.BLUE, pixel(first.positionX + 90, first.positionY + 90));

		// 5, 5 lies outside every shape, so the edited one is placed and nothing is left edited.
		touch(MotionEvent.ACTION_DOWN, 5, 5);
		assertNull(canvas.getCurrentRectangle());
		Rectangle second = pick(0, 2, 0);
		// Touching the placed first shape appends the edited second one to the list, then removes
		// first and takes it up. That leaves only second placed.
		touch(MotionEvent.ACTION_DOWN, first.positionX + 5, first.positionY + 5);
		assertSame(first, canvas.getCurrentRectangle());
		assertEquals(1, canvas.rectangles.size());
		assertSame(second, canvas.rectangles.get(0));
	}

	// Clear Selected removes the shape being edited, then placed ones last first; Clear All empties.
	@Test
	public void clearSelectedAndClearAll() {
		assertFalse(shown(R.id.clear_selected));
		Rectangle first = pick(0, 0, 0);
		Rectangle second = pick(0, 2, 0);
		pick(0, 5, 0);
		assertTrue(shown(R.id.clear_selected));
		// Clear Selected first drops the edited line without placing it. The second press removes
		// the newest placed shape, second, which leaves first.
		shadowOf(editor).clickMenuItem(R.id.clear_selected);
		assertNull(canvas.getCurrentRectangle());
		assertEquals(2, canvas.rectangles.size());
		shadowOf(editor).clickMenuItem(R.id.clear_selected);
		assertEquals(1, canvas.rectangles.size());
		assertSame(first, canvas.rectangles.get(0));
		// With nothing edited, this pick places nothing. Clear All then empties both the list and
		// the edited slot.
		pick(0, 0, 1);
		shadowOf(editor).clickMenuItem(R.id.clear_view);
		assertTrue(canvas.rectangles.isEmpty());
		assertNull(canvas.getCurrentRectangle());
	}

	// Back closes the drawer, then the strip, then asks before leaving a shape being edited.
	@Test
	public void backClosesDrawerThenAsks() {
		pick(0, 0, 0);
		shadowOf(editor).clickMenuItem(android.R.id.home);
		AppStart.frames(editor);
		DrawerLayout drawerLayout = (DrawerLayout) editor.findViewById(R.id.drawer_layout);
		editor.onBackPressed();
		AppStart.frames(editor);
		assertFalse(drawerLayout.isDrawerOpen(editor.findViewById(R.id.left_drawer)));
		assertFalse(editor.isFinishing());
		shadowOf(editor).clickMenuItem(R.id.view_saved_images);
		AppStart.frames(editor);
		editor.onBackPressed();
		AppStart.frames(editor);
		// The saved-images strip, opened from the menu, hides on the next back without the
		// activity finishing.
		assertFalse(editor.savedImagesFrame.isShown());

		// With a shape under edit, back now shows a confirm dialog. Its Cancel keeps the activity,
		// and its exit finishes it.
		editor.onBackPressed();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("exit", ask.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals("Cancel", ask.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		press(ask, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(editor.isFinishing());
		editor.onBackPressed();
		press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(editor.isFinishing());
	}
}
