/*
 * Rectangle tagged with one of eight TraingleType values, from which getTriangle picks the
 * drawable.
 */
package com.galrino.modal;

public class Triangle extends Rectangle {

    public TraingleType traingleType;
    public enum TraingleType {
        CENTER_TOP, CENTER_LEFT, CENTER_RIGHT, CENTER_BOTTOM,
        RIGHTANGLE_TOP_LEFT, RIGHTANGLE_TOP_RIGHT,
        RIGHTANGLE_BOTTOM_LEFT, RIGHTANGLE_BOTTOM_RIGHT
    }

}
