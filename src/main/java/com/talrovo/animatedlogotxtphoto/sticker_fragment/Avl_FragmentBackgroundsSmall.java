/*
 * Shows every entry of the app's "background" asset folder in a grid and sends the tapped entry's
 * asset path to the host activity through Avl_ANWOnGetImageOnTouch. The host activity must
 * implement that interface, since onCreateView casts it. Each tap stores the position in the
 * adapter and in a static field shared by all instances, then redraws the grid. The back button
 * asks the activity to close the fragment. When the view is torn down, Glide's disk cache is
 * cleared on a new thread and its memory cache on the calling thread.
 */
package com.talrovo.animatedlogotxtphoto.sticker_fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.talrovo.animatedlogotxtphoto.R;
import com.talrovo.animatedlogotxtphoto.adapter.Avl_FrameAdapter;
import com.talrovo.animatedlogotxtphoto.main.Avl_ANWOnGetImageOnTouch;
import com.talrovo.animatedlogotxtphoto.main.Avl_Constants;

import java.io.IOException;
import java.util.ArrayList;

public class Avl_FragmentBackgroundsSmall extends Fragment {

    private Typeface ttfHeader, ttf;
    private GridView gridView;

    private ImageView back;

    /**
     * Position of the last tapped background, or -1 before any tap; being static, it outlives this
     * fragment and is shared with later instances.
     */
    public static int checked = -1;

    int pos;

    SharedPreferences.Editor editor;

    SharedPreferences prefs;

    Avl_ANWOnGetImageOnTouch getImage;
    SharedPreferences remove_ad_pref;


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.avl_fragment_my_backgund_small, container, false);

        editor = getActivity().getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE).edit();
        prefs = getActivity().getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE);
        remove_ad_pref = PreferenceManager.getDefaultSharedPreferences(getActivity());

        ttfHeader = Avl_Constants.getHeaderTypeface(getActivity());
        ttf = Avl_Constants.getTextTypeface(getActivity());

        // The cast throws ClassCastException if the hosting activity does not implement
        // Avl_ANWOnGetImageOnTouch.
        getImage = (Avl_ANWOnGetImageOnTouch) getActivity();

        gridView = view.findViewById(R.id.gridview);


        back = view.findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getImage.closeFragment();
            }
        });

        final ArrayList<String> list=new ArrayList<>();

        // Each entry comes back as a path under the folder, such as "background/a.jpg", ready to
        // pass on as an asset path.
        String[] names=getNames("background");

        for (String s : names) {
            list.add(s);
        }

        // The adapter gets the same list, so a grid position indexes the same entry the click
        // handler reads from list.
        final Avl_FrameAdapter avlFrameAdapter = new Avl_FrameAdapter(getActivity(), Avl_Constants.Imageid0, remove_ad_pref, prefs,list);

        Log.d("myChecked", checked + " " + avlFrameAdapter.checked);

        gridView.setAdapter(avlFrameAdapter);



        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @SuppressLint("NewApi")
            public void onItemClick(AdapterView<?> parent, final View v,
                                    final int position, final long id) {
                // Only the asset path and the "Background" folder tag carry data; there are no
                // color, orientation or gradient values, radius 0, and isGif false.
                getImage.ongetPosition(list.get(position), "Background", "", null, null, "",0, "", "hideVideo", false);
                avlFrameAdapter.checked = position;
                checked = position;
                // Rebinding the grid lets the adapter redraw items with the new checked position.
                avlFrameAdapter.notifyDataSetChanged();
            }
        });

        return view;
    }

    /**
     * Lists the direct entries of an assets folder and prefixes each with the folder name, so
     * "bg1.jpg" under "background" becomes "background/bg1.jpg".
     */
    private String[] getNames(String foldername) {
        AssetManager mgr = getContext().getAssets();
        String[] names = null;
        try {
            names = mgr.list(foldername);
        } catch (IOException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < names.length; i++){
            names[i]=foldername+"/"+names[i];
        }
        return names;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Glide requires clearDiskCache to run off the main thread, while clearMemory below
            // must run on it, so the two calls are split.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Glide.get(getActivity()).clearDiskCache();
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
            Glide.get(getActivity()).clearMemory();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Avl_Constants.freeMemory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the grid reference once the fragment itself is destroyed.
        gridView=null;
        Avl_Constants.freeMemory();
    }

}
