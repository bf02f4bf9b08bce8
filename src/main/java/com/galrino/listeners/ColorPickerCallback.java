package com.galrino.listeners;

public interface ColorPickerCallback {

    /**
     * Delivers the picked color together with the width passed as coloBalltWidth.
     */
    public void onColorPicked(int color ,int coloBalltWidth);
}
