/*
 * Single-method callback that receives the ProtoTypeObject chosen by a picker.
 */
package com.galrino.listeners;

import com.galrino.modal.ProtoTypeObject;

public interface ShapePickerCallBack {

    public void onShapePick(ProtoTypeObject protoTypeObject);
}
