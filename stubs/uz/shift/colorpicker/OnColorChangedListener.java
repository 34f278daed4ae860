/*
 * Stand-in for the uz.shift LineColorPicker library's OnColorChangedListener, which is not served
 * here. The stand-in LineColorPicker calls it when a touch selects another cell.
 */
package uz.shift.colorpicker;

/**
 * Told the colour of the cell a touch selected.
 */
public interface OnColorChangedListener {

    void onColorChanged(int c);
}
