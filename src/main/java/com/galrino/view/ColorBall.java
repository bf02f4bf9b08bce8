/*
 * Holds a ball's position and size for drawing. The top-left corner lives in a Point, the size is
 * read from LocalDataBase once at construction, and the centre is derived from both.
 */
package com.galrino.view;

import android.content.Context;

import com.galrino.utils.LocalDataBase;

import java.io.Serializable;

public class ColorBall implements Serializable {
    private int widthOfBall;

    public int id;

    private int heightOfBall;

    public Point point;

    /**
     * The Point is stored by reference, so setX and setY also move the caller's Point object.
     */
    public ColorBall (Context context, Point point, int id) {
        this.id = id;
        this.widthOfBall = LocalDataBase.getInstance().getColorBallWidth();
        this.heightOfBall = LocalDataBase.getInstance().getColorBallWidth();

        this.point = point;
    }

    public int getWidthOfBall() {
        return widthOfBall;
    }

    public int getHeightOfBall() {
        return heightOfBall;
    }

    public float getCenterX() {
        // Half the width uses integer division before it is added, so a width of 25 gives X + 12,
        // not X + 12.5.
        return getX() + (getWidthOfBall() /2);
    }

    public float getCenterY() {
        return getY() + (getHeightOfBall() /2);
    }

    public float getX() {
        return point.X;
    }

    public float getY() {
        return point.Y;
    }

    public int getID() {
        return id;
    }

    public void setX(float x) {
        point.X = x;
    }

    public void setY(float y) {
        point.Y = y;
    }

    @Override
    public String toString() {
        return "X: " + getCenterX() + " Y: " + getCenterY();
    }

    public static class Point implements Serializable {
        public float X;

        public float Y;
    }
}
