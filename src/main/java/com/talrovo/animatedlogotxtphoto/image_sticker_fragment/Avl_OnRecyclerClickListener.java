/*
 * Callbacks from the sticker grid: a tap with its asset path, plus progress notifications.
 */
package com.talrovo.animatedlogotxtphoto.image_sticker_fragment;

public interface Avl_OnRecyclerClickListener {
    void onRecyclerClick(boolean fromAsset, String bitmap);
    void onProgressBarCallback(boolean enable);
    void onProgressUpdateCallback(long downloadedBytes);
}
