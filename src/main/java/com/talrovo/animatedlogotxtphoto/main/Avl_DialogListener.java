/*
 * Callback with one method for each of a dialog's three buttons.
 */
package com.talrovo.animatedlogotxtphoto.main;

public interface Avl_DialogListener {
    void onOkPressed();

    void OnCancelPressed();

    void OnNoPressed();
}
