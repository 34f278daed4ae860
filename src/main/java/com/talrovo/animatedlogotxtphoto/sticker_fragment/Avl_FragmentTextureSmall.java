/*
 * Shows the texture images bundled in the app's assets as a grid and reports the one the user taps
 * to the host activity. onCreateView lists every file in the texture asset folder and puts the
 * folder name in front of each. It gives that list, with two preference stores, to
 * Avl_FrameAdapter. Taps and the back button go to the activity through Avl_ANWOnGetImageOnTouch,
 * so the host activity must implement it. When the view is torn down, Glide's memory and disk
 * caches are cleared.
 */
package com.talrovo.animatedlogotxtphoto.sticker_fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.talrovo.animatedlogotxtphoto.R;
import com.talrovo.animatedlogotxtphoto.adapter.Avl_FrameAdapter;
import com.talrovo.animatedlogotxtphoto.main.Avl_ANWOnGetImageOnTouch;
import com.talrovo.animatedlogotxtphoto.main.Avl_Constants;

import java.io.IOException;
import java.util.ArrayList;

public class Avl_FragmentTextureSmall extends Fragment
{

    private GridView gridView;
    private Typeface ttfHeader,ttf;

    // Empty constructor
    public Avl_FragmentTextureSmall()
    {

    }

    private ImageView back;
    SharedPreferences prefs,remove_ad_pref;
    SharedPreferences.Editor editor;
    int pos;
    boolean ch = false;
    Avl_ANWOnGetImageOnTouch getImage;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.avl_fragment_texture_small, container, false);
        editor = getActivity().getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE).edit();
        prefs = getActivity().getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE);
        remove_ad_pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        ttfHeader= Avl_Constants.getHeaderTypeface (getActivity());
        ttf= Avl_Constants.getTextTypeface (getActivity());

        // This cast throws ClassCastException unless the host activity implements
        // Avl_ANWOnGetImageOnTouch, and both listeners below rely on it.
        getImage = (Avl_ANWOnGetImageOnTouch) getActivity();

        gridView = rootView.findViewById(R.id.gridview);

        back=rootView.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getImage.closeFragment();
            }
        });
        ArrayList<String> list = new ArrayList<>();
        // The entries come back as asset paths such as texture/a.png rather than bare file names,
        // so each one is passed on unchanged when tapped.
        String assets[] = getNames("texture");

        for (String pic : assets) {
            list.add(pic);
        }
        final Avl_FrameAdapter frameAdapter=new Avl_FrameAdapter(getActivity(), Avl_Constants.Imageid1, remove_ad_pref, prefs, list);
        gridView.setAdapter(frameAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Sends the tapped cell's full asset path with the type Texture; every other
                // argument is a fixed value for this caller.
                getImage.ongetPosition(list.get(position), "Texture","", null, null,"", 0,"","hideVideo",false);
                // Setting checked before notifyDataSetChanged makes the adapter redraw with the
                // newly chosen cell marked.
                frameAdapter.checked = position;
                frameAdapter.notifyDataSetChanged();

            }
        });
        return rootView;
    }
    private String[] getNames(String path) {
        String[] filenames = null;
        try {
            filenames = getContext().getAssets().list(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Each name gets the folder in front of it: path texture and name a.png give
        // texture/a.png, a path relative to the assets root.
        for (int i = 0; i < filenames.length; i++) {
            filenames[i] = path + "/" + filenames[i];
        }
        return filenames;
    }
    @Override
    public void onResume() {
        super.onResume();
        if(ch){
            ch = false;
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        try
        {
            // Glide requires its disk cache to be cleared off the main thread, so that runs on a
            // worker thread. clearMemory below stays on the calling thread, which Glide requires
            // to be the main thread.
            new Thread(new Runnable()
            {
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
        }
        catch (OutOfMemoryError e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        Avl_Constants.freeMemory();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Drops the grid reference so the destroyed fragment no longer holds the view.
        gridView=null;

        Avl_Constants.freeMemory();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
