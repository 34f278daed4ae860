/*
 * Shows one category of the sticker picker as a three-column grid. The asset paths arrive through
 * the arguments bundle and go to an Avl_AddStickerAdapter. A tapped sticker's path is passed, with
 * this fragment, to the host activity. onAttach requires the host context to implement
 * Avl_OnFragmentInteractionListener, and onDetach clears that reference.
 */
package com.talrovo.animatedlogotxtphoto.image_sticker_fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrovo.animatedlogotxtphoto.R;

public class Avl_FragmentStickerTabDynamic extends Fragment {
   
    /**
     * Bundle key holding the array of asset paths.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private Avl_OnFragmentInteractionListener mListener;
    private String mParam1;
    private String mParam2;
    private String[] stickerURL;
    public Avl_FragmentStickerTabDynamic() {
    }

    /**
     * The array travels in the arguments bundle so a recreated fragment gets it back in onCreate.
     */
    public static Avl_FragmentStickerTabDynamic newInstance(String[] stickerURL) {
        Avl_FragmentStickerTabDynamic fragment = new Avl_FragmentStickerTabDynamic();
        Bundle args = new Bundle();
        args.putStringArray(ARG_PARAM1, stickerURL);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Stays null without arguments, leaving the adapter with zero items.
            stickerURL = getArguments().getStringArray(ARG_PARAM1);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
       
        View rootView = inflater.inflate(R.layout.avl_fragment_sticker_tab_dynamic, container, false);
        return rootView;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        // Three stickers per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));

        recyclerView.setAdapter(new Avl_AddStickerAdapter(getContext(), stickerURL, new Avl_OnRecyclerClickListener() {
            @Override
            public void onRecyclerClick(boolean fromAsset, String bitmap) {

                try {
                    // Passes this fragment and the tapped asset path. Any NullPointerException,
                    // including the one when onDetach has cleared mListener, is caught and the tap
                    // dropped.
                    mListener.onFragmentInteraction(Avl_FragmentStickerTabDynamic.this, bitmap);
                } catch (NullPointerException e) {

                }
            }

            @Override
            public void onProgressBarCallback(boolean enable) {

            }

            @Override
            public void onProgressUpdateCallback(long downloadedBytes) {

            }
        }));

    }

    /**
     * Sends the Uri as the object with a null path string.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri, null);
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that lacks the listener interface fails at once instead of at the
        // first tap.
        if (context instanceof Avl_OnFragmentInteractionListener) {
            mListener = (Avl_OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement ANWOnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
}
