/*
 * Base model for every placed item: a drawable resource id, a position, a scale factor and a name,
 * which the shape subclasses extend. It can be copied through an Android Parcel and through Java
 * serialization.
 */
package com.galrino.modal;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ProtoTypeObject implements Parcelable, Serializable {

    public int imageResource;
    public float positionX;
    public float positionY;
    public float scaleFactor;
    public String name;
    public ProtoTypeObject() {

    }

    /**
     * Reads the five fields in the same order writeToParcel writes them. A field added to one
     * method must be added to the other at the same position, or every later value is read from
     * the wrong bytes.
     */
    public ProtoTypeObject(Parcel source) {
        positionX = source.readFloat();
        positionY = source.readFloat();
        scaleFactor = source.readFloat();
        name = source.readString();
        imageResource = source.readInt();
    }

    @Override
    public int describeContents() {
        return 9;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(positionX);
        dest.writeFloat(positionY);
        dest.writeFloat(scaleFactor);
        dest.writeString(name);
        dest.writeInt(imageResource);
    }


    /**
     * Used by Parcel helpers such as ProtoShape's createTypedArrayList, and it always builds a
     * plain ProtoTypeObject.
     */
    public static final Creator<ProtoTypeObject> CREATOR = new Creator<ProtoTypeObject>() {
        @Override
        public ProtoTypeObject createFromParcel(Parcel source) {
            return new ProtoTypeObject(source);
        }

        @Override
        public ProtoTypeObject[] newArray(int size) {
            return new ProtoTypeObject[size];
        }
    };

}
