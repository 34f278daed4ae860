/*
 * Receives the sending object and, for a tapped sticker, its asset path.
 */
package com.talrovo.animatedlogotxtphoto.image_sticker_fragment;

public interface Avl_OnFragmentInteractionListener {
    void onFragmentInteraction(Object object, String fromAsset);
}
