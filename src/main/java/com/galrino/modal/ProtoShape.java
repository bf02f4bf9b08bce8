/*
 * A named group of ProtoTypeObject entries with its own drawable id, passed between Android
 * components as a Parcel. The Parcel constructor reads name, imageResource and the typed list in
 * exactly the order writeToParcel writes them, so the two must change together. The shapes list is
 * rebuilt through ProtoTypeObject.CREATOR, and it stays null when the no-arg constructor is used.
 */
package com.galrino.modal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ProtoShape implements Parcelable {
    public String name;
    public int imageResource;
    public ArrayList<ProtoTypeObject> shapes;

    public ProtoShape() {

    }

    public ProtoShape(Parcel source) {
        name = source.readString();
        imageResource = source.readInt();
        shapes = source.createTypedArrayList(ProtoTypeObject.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(imageResource);
        dest.writeTypedList(shapes);
    }


    public static final Creator<ProtoShape> CREATOR = new Creator<ProtoShape>() {
        @Override
        public ProtoShape createFromParcel(Parcel source) {
            return new ProtoShape(source);
        }

        @Override
        public ProtoShape[] newArray(int size) {
            return new ProtoShape[size];
        }
    };
}
