/*
 * Callback the sticker sheet runs when its close button is tapped.
 */
package com.talrovo.animatedlogotxtphoto.image_sticker_fragment;

public interface Avl_NewTextFragmentInterface {
    void closeFragment();
}
