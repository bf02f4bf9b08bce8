/*
 * Common base of the shown shape classes: a filled or unfilled type, a color, a size and a
 * ColorBall list, defaulting to red and 150 by 150.
 */
package com.galrino.modal;

import android.graphics.Color;

import com.galrino.view.ColorBall;

import java.util.ArrayList;

public class Rectangle extends ProtoTypeObject {

    public enum RectangleType {
        FILLED, UNFILLED
    }
    public ArrayList<ColorBall> colorBalls = new ArrayList<>();
    public int color = Color.RED;
    public int width = 150;
    public int height = 150;
    public RectangleType rectangleType;
}
