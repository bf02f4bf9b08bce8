/*
 * A Rectangle that also records its LineType, which ProtoTypeUtils.getLine maps to a drawable.
 */
package com.galrino.modal;

public class Line extends Rectangle {

    public LineType lineType;

    public enum LineType {
        HORIZONTAL, VERTICAL, LEFT_CROSS, RIGHT_CROSS
    }
}
