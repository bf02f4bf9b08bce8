package com.galrino.listeners;

public interface ColorPickerCallback {

    /**
     * Delivers the picked color together with the dialog's colorFor.
     */
    public void onColorPicked(int color ,int colorFor);
}
