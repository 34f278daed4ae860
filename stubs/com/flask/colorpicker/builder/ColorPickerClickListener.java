/*
 * Stand-in for the flask colour picker's ColorPickerClickListener, which is not served here. The
 * stand-in dialog's positive button calls it with the colour picked on the wheel.
 */
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

/**
 * Positive-button callback of the colour dialog.
 */
public interface ColorPickerClickListener {

    /**
     * @param allColors here always just the picked colour
     */
    void onClick(DialogInterface d, int lastSelectedColor, Integer[] allColors);
}
