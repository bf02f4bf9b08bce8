/*
 * Text item holding a string, size, typeface, drawn flag and its own X and Y position.
 */
package com.galrino.modal;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;

public class Text extends Rectangle {
    /**
     * This field hides Rectangle.color, so code reading through a Rectangle reference sees red.
     */
    public int color = Color.BLUE;
    public String textToDraw;
    public transient Typeface typeface;
    public boolean isDrawn;
    public int textSize;
    public transient Rect textRect;
    public float X;
    public float Y;
}
