/*
 * Rectangle with corner radii rX and rY; getRoundRect sets both to 15.
 */
package com.galrino.modal;

public class RoundRectangle extends Rectangle {
    public float rX;
    public float rY;
}
