/*
 * Stand-in for the flask colour picker's OnColorSelectedListener, which is not served here. The
 * stand-in ColorPickerView calls it when a touch on the wheel ends.
 */
package com.flask.colorpicker;

/**
 * Told the colour picked on the wheel.
 */
public interface OnColorSelectedListener {

    void onColorSelected(int selectedColor);
}
