package com.galrino.modal;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * getImage fills drawable and bitmap from the same resource id. Neither is serializable, so a
 * stored screen keeps only imageResource, from which the canvas gets the bitmap back.
 */
public class Image extends Rectangle {

    public transient Drawable drawable;
    public transient Bitmap bitmap;
    public boolean applyColor;

}
