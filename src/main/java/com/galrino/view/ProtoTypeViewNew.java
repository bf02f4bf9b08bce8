/*
 * Keeps two kinds of shape state: the placed shapes in the public rectangles list, and one shape
 * under edit held apart in currentRectangle. Each draw method goes through edit, and a touch on a
 * placed shape goes through the same two steps: placeCurrent appends the edited shape to the end
 * of the list, then takeUp builds four corner balls for the new one. On ACTION_DOWN, onTouchEvent
 * decides whether the gesture resizes, moves or selects, and the later move events act on that
 * choice. onDraw paints the list in order, then the edited shape and its balls on top.
 */
package com.galrino.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.galrino.dialogs.ColorPickerDialog;
import com.galrino.listeners.ColorPickerCallback;
import com.galrino.modal.Circle;
import com.galrino.modal.Image;
import com.galrino.modal.Line;
import com.galrino.modal.Rectangle;
import com.galrino.modal.RoundRectangle;
import com.galrino.modal.Text;
import com.galrino.modal.Triangle;
import com.galrino.utils.LocalDataBase;
import com.galrino.utils.ProtoTypeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The canvas. The placed shapes are drawn in the order of rectangles; the shape being edited is
 * drawn over them with a ColorBall at each corner. Dragging inside it moves it, dragging a ball
 * moves that corner, a long press on it picks its colour, and a touch elsewhere places it.
 */
public class ProtoTypeViewNew extends View implements ColorPickerCallback {

	/**
	 * Drawn in this order, so later shapes cover earlier ones. Touch hit-testing walks the list
	 * from the end for the same reason.
	 */
	public ArrayList<Rectangle> rectangles = new ArrayList<>();

	private Rectangle currentRectangle;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final GestureDetector gestureDetector;
	private Bitmap ballBitmap;

	// The ball being dragged, or -1, and the corner across from it, which stays where it is.
	private int draggedBall = -1;
	private float fixedX, fixedY;
	private boolean moving;
	/**
	 * These hold the coordinates of the previous touch event. A move shifts the shape by its
	 * difference from them.
	 */
	private float lastX, lastY;

	public ProtoTypeViewNew(Context context) {
		super(context);
		gestureDetector = new GestureDetector(context,
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public void onLongPress(MotionEvent event) {
						// A long press opens the picker only when it lands inside the edited
						// shape. Clearing the drag state stops the rest of the gesture from moving
						// or resizing the shape while the dialog is up.
						if (currentRectangle != null
								&& contains(currentRectangle, event.getX(), event.getY())) {
							draggedBall = -1;
							moving = false;
							new ColorPickerDialog(getContext(), ProtoTypeViewNew.this).show();
						}
					}
				});
	}

	public Rectangle getCurrentRectangle() {
		return currentRectangle;
	}

	public void drawRectangle(Rectangle rectangle) {
		edit(rectangle);
	}

	public void drawRoundRectangle(RoundRectangle roundRectangle) {
		edit(roundRectangle);
	}

	public void drawCircle(Circle circle) {
		edit(circle);
	}

	public void drawTraingle(Triangle triangle) {
		edit(triangle);
	}

	public void drawLine(Line line) {
		edit(line);
	}

	public void drawImage(Image image) {
		edit(image);
	}

	public void drawText(Text text) {
		// Text is sized to its measured bounds before centring, because edit centres by width and
		// height.
		Rect bounds = textBounds(text);
		text.width = bounds.width();
		text.height = bounds.height();
		edit(text);
	}

	// Places the shape being edited and makes the new one the shape being edited, centred.
	private void edit(Rectangle shape) {
		placeCurrent();
		// Example: a 150-wide shape on a 1080-wide view gets positionX (1080 - 150) / 2 = 465.
		// Before layout, getWidth is 0, so the shape starts off to the upper left.
		shape.positionX = (getWidth() - shape.width) / 2f;
		shape.positionY = (getHeight() - shape.height) / 2f;
		takeUp(shape);
	}

	private void takeUp(Rectangle shape) {
		currentRectangle = shape;
		// Old balls are dropped, so a shape taken up again gets exactly four, with ids 0 to 3, as
		// placeBalls and ballAt expect.
		shape.colorBalls.clear();
		for (int id = 0; id < 4; id++)
			shape.colorBalls.add(new ColorBall(getContext(), new ColorBall.Point(), id));
		placeBalls(shape);
		invalidate();
	}

	private void placeCurrent() {
		if (currentRectangle != null)
			rectangles.add(currentRectangle);
		currentRectangle = null;
		invalidate();
	}

	// Balls 0 to 3 sit centred on the top-left, top-right, bottom-right and bottom-left corners.
	private void placeBalls(Rectangle shape) {
		for (ColorBall ball : shape.colorBalls) {
			// Example: a shape at 100, 200 of size 150 by 80 puts the centre of ball 2 on 250,
			// 280.
			float x = ball.id == 1 || ball.id == 2 ? shape.positionX + shape.width : shape.positionX;
			float y = ball.id >= 2 ? shape.positionY + shape.height : shape.positionY;
			ball.setX(x - ball.getWidthOfBall() / 2);
			ball.setY(y - ball.getHeightOfBall() / 2);
		}
	}

	public void undo() {
		// The edited shape is dropped without being placed. Only when nothing is edited does the
		// newest placed shape go.
		if (currentRectangle != null)
			currentRectangle = null;
		else if (!rectangles.isEmpty())
			rectangles.remove(rectangles.size() - 1);
		invalidate();
	}

	public void clearAll() {
		rectangles.clear();
		currentRectangle = null;
		invalidate();
	}

	// Places the shape being edited, then moves every shape by x, y and scales it by scale.
	public void saveAll(float x, float y, float scale) {
		// Placing first means the edited shape is transformed with the rest. Sizes are cut to
		// whole pixels: with scale 0.5 and x 10, positionX 100 becomes 60 and width 151 becomes
		// 75.
		placeCurrent();
		for (Rectangle shape : rectangles) {
			shape.positionX = shape.positionX * scale + x;
			shape.positionY = shape.positionY * scale + y;
			shape.width = (int) (shape.width * scale);
			shape.height = (int) (shape.height * scale);
		}
	}

	// Shows the given shapes in place of the canvas's; read images get their bitmap back.
	public void setRectangles(List<Rectangle> shapes) {
		// The shapes are copied into this view's own list. Any shape being edited is dropped, not
		// placed.
		currentRectangle = null;
		rectangles.clear();
		rectangles.addAll(shapes);
		for (Rectangle shape : rectangles) {
			if (shape instanceof Image && ((Image) shape).bitmap == null)
				((Image) shape).bitmap = ProtoTypeUtils.getBitmapFromVectorDrawable(getContext(),
						shape.imageResource);
		}
		invalidate();
	}

	@Override
	public void onColorPicked(int color, int colorFor) {
		// The colour of a Text is written through the Text type, the same way drawShape reads it.
		// With nothing under edit, only a redraw happens.
		if (currentRectangle instanceof Text)
			((Text) currentRectangle).color = color;
		else if (currentRectangle != null)
			currentRectangle.color = color;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector gets every event, down and up included, so it can time the long press.
		gestureDetector.onTouchEvent(event);
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The down fixes the gesture's mode. A ball of the edited shape wins over its body,
			// and only a touch on neither can change the selection.
			draggedBall = ballAt(x, y);
			moving = draggedBall < 0 && currentRectangle != null
					&& contains(currentRectangle, x, y);
			if (draggedBall < 0 && !moving) {
				Rectangle touched = null;
				// Searching from the end finds the topmost placed shape under the finger.
				for (int i = rectangles.size() - 1; i >= 0 && touched == null; i--) {
					if (contains(rectangles.get(i), x, y))
						touched = rectangles.get(i);
				}
				// Placing before removing puts the old edited shape at the end of the list. A
				// touch on empty canvas just places it and leaves nothing edited.
				placeCurrent();
				if (touched != null) {
					rectangles.remove(touched);
					takeUp(touched);
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Move events act only in the mode the down chose. After a long press has cleared that
			// mode, they do nothing.
			if (draggedBall >= 0)
				resize(currentRectangle, x, y);
			else if (moving) {
				currentRectangle.positionX += x - lastX;
				currentRectangle.positionY += y - lastY;
				placeBalls(currentRectangle);
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			draggedBall = -1;
			moving = false;
			break;
		}
		// These are kept for every action, the down included, so the delta of the first move
		// counts from the down point.
		lastX = x;
		lastY = y;
		return true;
	}

	// The ball of the shape being edited under x, y, or -1; it also fixes the corner across.
	private int ballAt(float x, float y) {
		if (currentRectangle == null)
			return -1;
		// Balls are tested in id order, so where balls overlap on a small shape, the lower id
		// wins.
		for (ColorBall ball : currentRectangle.colorBalls) {
			if (x >= ball.getX() && x <= ball.getX() + ball.getWidthOfBall() && y >= ball.getY()
					&& y <= ball.getY() + ball.getHeightOfBall()) {
				// The fixed corner is the one across from the ball. For ball 2 at the
				// bottom-right, it is the top-left corner positionX, positionY.
				fixedX = ball.id == 1 || ball.id == 2 ? currentRectangle.positionX
						: currentRectangle.positionX + currentRectangle.width;
				fixedY = ball.id >= 2 ? currentRectangle.positionY
						: currentRectangle.positionY + currentRectangle.height;
				return ball.id;
			}
		}
		return -1;
	}

	private void resize(Rectangle shape, float x, float y) {
		// Min and abs let the dragged corner pass the fixed one. With the fixed corner at 100, 100
		// and the finger at 60, 130, the box becomes 60, 100, 40 wide and 30 high.
		shape.positionX = Math.min(x, fixedX);
		shape.positionY = Math.min(y, fixedY);
		shape.width = (int) Math.abs(x - fixedX);
		shape.height = (int) Math.abs(y - fixedY);
		placeBalls(shape);
		invalidate();
	}

	private static boolean contains(Rectangle shape, float x, float y) {
		return x >= shape.positionX && x <= shape.positionX + shape.width
				&& y >= shape.positionY && y <= shape.positionY + shape.height;
	}

	private Rect textBounds(Text text) {
		// Bounds are measured once and cached on the Text. If its words or size change later,
		// textRect must be set back to null for it to be measured again.
		if (text.textRect == null) {
			paint.setTypeface(text.typeface);
			paint.setTextSize(text.textSize);
			text.textRect = new Rect();
			paint.getTextBounds(text.textToDraw, 0, text.textToDraw.length(), text.textRect);
		}
		return text.textRect;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Rectangle shape : rectangles)
			drawShape(canvas, shape);
		if (currentRectangle != null) {
			drawShape(canvas, currentRectangle);
			// The bitmap is made on the first draw that has an edited shape, then reused for every
			// ball after that.
			if (ballBitmap == null)
				ballBitmap = ProtoTypeUtils.getRedCircularBitmap(
						LocalDataBase.getInstance().getColorBallWidth(), 4);
			for (ColorBall ball : currentRectangle.colorBalls)
				canvas.drawBitmap(ballBitmap, ball.getX(), ball.getY(), null);
		}
	}

	private void drawShape(Canvas canvas, Rectangle shape) {
		float left = shape.positionX, top = shape.positionY;
		float right = left + shape.width, bottom = top + shape.height;
		float centerX = (left + right) / 2, centerY = (top + bottom) / 2;
		RectF box = new RectF(left, top, right, bottom);
		// The paint is shared, so it is reset for each shape. Otherwise a colour filter or
		// typeface from one shape would carry over to the next.
		paint.reset();
		paint.setAntiAlias(true);
		paint.setColor(shape.color);
		paint.setStrokeWidth(4);
		paint.setStyle(shape.rectangleType == Rectangle.RectangleType.UNFILLED ? Paint.Style.STROKE
				: Paint.Style.FILL);

		if (shape instanceof Text) {
			Text text = (Text) shape;
			Rect bounds = textBounds(text);
			paint.setColor(text.color);
			paint.setStrokeWidth(2);
			paint.setTypeface(text.typeface);
			paint.setTextSize(text.textSize);
			canvas.save();
			canvas.translate(left, top);
			// The canvas is scaled so the measured text box fills the shape's box. Taking max with
			// 1 avoids dividing by zero for empty text.
			canvas.scale((float) shape.width / Math.max(bounds.width(), 1),
					(float) shape.height / Math.max(bounds.height(), 1));
			// Bounds are relative to the baseline origin, so drawing at -left, -top puts the
			// corner of the glyph box at 0, 0. Example: bounds 0, -30, 120, 8 in a 240 by 76 shape
			// scale by 2 and draw at 0, 30.
			canvas.drawText(text.textToDraw, -bounds.left, -bounds.top, paint);
			canvas.restore();
		} else if (shape instanceof Image) {
			Image image = (Image) shape;
			// SRC_IN keeps the bitmap's alpha and paints every visible pixel in the shape's
			// colour. An untinted image is drawn opaque, whatever alpha that colour has.
			if (image.applyColor)
				paint.setColorFilter(new PorterDuffColorFilter(shape.color, PorterDuff.Mode.SRC_IN));
			else
				paint.setAlpha(255);
			if (image.bitmap != null)
				canvas.drawBitmap(image.bitmap, null, box, paint);
		} else if (shape instanceof Line) {
			paint.setStyle(Paint.Style.STROKE);
			switch (((Line) shape).lineType) {
			case HORIZONTAL:
				// Horizontal and vertical lines run through the centre of the box. The two crosses
				// join opposite corners.
				canvas.drawLine(left, centerY, right, centerY, paint);
				break;
			case VERTICAL:
				canvas.drawLine(centerX, top, centerX, bottom, paint);
				break;
			case LEFT_CROSS:
				canvas.drawLine(left, top, right, bottom, paint);
				break;
			case RIGHT_CROSS:
				canvas.drawLine(right, top, left, bottom, paint);
				break;
			}
		} else if (shape instanceof Triangle) {
			float[] points;
			switch (((Triangle) shape).traingleType) {
			case CENTER_TOP:
				// Each vertex list holds x, y pairs for one closed path. The default case covers
				// the right angle at the bottom-left and any other value.
				points = new float[] { centerX, top, right, bottom, left, bottom };
				break;
			case CENTER_BOTTOM:
				points = new float[] { centerX, bottom, left, top, right, top };
				break;
			case CENTER_LEFT:
				points = new float[] { left, centerY, right, top, right, bottom };
				break;
			case CENTER_RIGHT:
				points = new float[] { right, centerY, left, bottom, left, top };
				break;
			case RIGHTANGLE_TOP_LEFT:
				points = new float[] { left, top, right, top, left, bottom };
				break;
			case RIGHTANGLE_TOP_RIGHT:
				points = new float[] { right, top, right, bottom, left, top };
				break;
			case RIGHTANGLE_BOTTOM_RIGHT:
				points = new float[] { right, bottom, left, bottom, right, top };
				break;
			default:
				points = new float[] { left, bottom, left, top, right, bottom };
				break;
			}
			Path path = new Path();
			path.moveTo(points[0], points[1]);
			path.lineTo(points[2], points[3]);
			path.lineTo(points[4], points[5]);
			path.close();
			canvas.drawPath(path, paint);
		} else if (shape instanceof Circle) {
			// Draws an ellipse that fills the box, which is a circle only when width equals
			// height.
			canvas.drawOval(box, paint);
		} else if (shape instanceof RoundRectangle) {
			RoundRectangle roundRectangle = (RoundRectangle) shape;
			canvas.drawRoundRect(box, roundRectangle.rX, roundRectangle.rY, paint);
		} else {
			canvas.drawRect(box, paint);
		}
	}
}
