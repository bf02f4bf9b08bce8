/*
 * Circle adds no fields and reuses Rectangle's size, color, type and drawable id.
 */
package com.galrino.modal;

public class Circle extends Rectangle {

    public Circle() {

    }

}
