package com.galrino.modal;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * getImage fills drawable and bitmap from the same resource id.
 */
public class Image extends Rectangle {

    public Drawable drawable;
    public Bitmap bitmap;
    public boolean applyColor;

}
