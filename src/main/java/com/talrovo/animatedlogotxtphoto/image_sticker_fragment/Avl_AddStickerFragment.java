/*
 * Shows a full-height bottom-sheet dialog for picking stickers, with ten category tabs over a
 * ViewPager. Each page is an Avl_FragmentStickerTabDynamic built from the asset paths under one
 * sticker/<category> folder. Tabs and pager are kept in step both ways, and the chosen tab is
 * saved under "SelectedTab" in the default SharedPreferences. That key is reset to 0 each time the
 * view is created, so the sheet always opens on the first tab. The close button needs
 * onNewStickerClickLister to have been called first, and the host context must be an
 * Avl_PosterActivity.
 */
package com.talrovo.animatedlogotxtphoto.image_sticker_fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import biz.laenger.android.vpbs.ViewPagerBottomSheetBehavior;
import biz.laenger.android.vpbs.ViewPagerBottomSheetDialogFragment;

import com.google.android.material.tabs.TabLayout;
import com.talrovo.animatedlogotxtphoto.R;
import com.talrovo.animatedlogotxtphoto.activity.Avl_MainActivity;
import com.talrovo.animatedlogotxtphoto.activity.Avl_PosterActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Avl_AddStickerFragment extends ViewPagerBottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Bundle key through which newInstance hands the height to onCreate.
     */
    private static final String INITIAL_HEIGHT = "initial_height";
    private Avl_NewTextFragmentInterface newTextFragmentInterface;
    private int initialHeight;
    private ImageView btnClose;
    private View view;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private int tabpos;
    private Avl_PagerAdapter pagerAdapter;
    private TextView savePercentage;
    private ProgressBar saveProgress;
    private Dialog saveDialog;
    private SharedPreferences sharedPrefs;
    private int tab_position;
    private List<Fragment> mFragmentList = new ArrayList<>();

    public Avl_AddStickerFragment() {

    }

    /**
     * Passes the height through the arguments bundle so it survives fragment recreation.
     */
    public static Avl_AddStickerFragment newInstance(int initialHeight) {
        Avl_AddStickerFragment fragment = new Avl_AddStickerFragment();
        Bundle args = new Bundle();
        args.putInt(INITIAL_HEIGHT, initialHeight);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            initialHeight = getArguments().getInt(INITIAL_HEIGHT);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        if (dialog != null) {
            // design_bottom_sheet is the Material bottom-sheet container; MATCH_PARENT lets it
            // fill the dialog window.
            View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            bottomSheet.getLayoutParams().height = FrameLayout.LayoutParams.MATCH_PARENT;
        }

        final View contView = getView();
        // Posted so it runs after layout, when the content view has a parent whose layout params
        // carry the sheet behavior.
        contView.post(() -> {
            View parent = (View) contView.getParent();
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
            // The cast assumes the dialog installed a ViewPagerBottomSheetBehavior, which lets the
            // sheet scroll with ViewPager pages.
            ViewPagerBottomSheetBehavior bottomSheetBehavior = (ViewPagerBottomSheetBehavior) params.getBehavior();
            int screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
            // A peek height equal to the screen height makes the sheet open fully expanded.
            bottomSheetBehavior.setPeekHeight(screenHeight);
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.avl_fragment_sticker, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        btnClose = view.findViewById(R.id.close);
        btnClose.setOnClickListener(this);
        // setBackgroundTintList exists only from API 21, hence the Lollipop check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            btnClose.setBackground(Avl_MainActivity.getBackgroundDrawable(Color.WHITE, getResources().getDrawable(R.drawable.circle)));
            btnClose.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.color_bg)));
        }
        tabLayout = view.findViewById(R.id.tab_layout);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());

        // Each array holds asset-relative paths such as "sticker/art/x.png", ready for the
        // adapter's asset URI.
        String[] businessURLS = getNames("sticker/business");
        String[] socialURLS = getNames("sticker/social");
        String[] watermarkURLS = getNames("sticker/watermark");
        String[] textURLS = getNames("sticker/text");
        String[] artURLS = getNames("sticker/art");
        String[] multimediaURLS = getNames("sticker/multimedia");
        String[] musicURLS = getNames("sticker/music");
        String[] restaurantURLS = getNames("sticker/restaurant");
        String[] sportsURLS = getNames("sticker/sports");
        String[] othersURLS = getNames("sticker/others");
        // Resetting before the read further down makes that read return 0, so the pager opens on
        // the first tab.
        sharedPrefs.edit().putInt("SelectedTab", 0).apply();
        // Loop index fixes the tab order, and mFragmentList must be filled in the same order,
        // since the pager matches them by position. Text stickers come eighth, and the else branch
        // (i == 9) adds Others. Changing the count from 10 needs a matching branch per category.
        for (int i = 0; i < 10; i++) {
            if (i == 0) {
                tabLayout.addTab(tabLayout.newTab().setText("Business"));
                Avl_FragmentStickerTabDynamic fragment = Avl_FragmentStickerTabDynamic.newInstance(businessURLS);
                mFragmentList.add(fragment);
            } else if (i == 1) {
                tabLayout.addTab(tabLayout.newTab().setText("Social"));
                Avl_FragmentStickerTabDynamic fragment = Avl_FragmentStickerTabDynamic.newInstance(socialURLS);
                mFragmentList.add(fragment);
            } else if (i == 2) {
                tabLayout.addTab(tabLayout.newTab().setText("Watermark"));
                Avl_FragmentStickerTabDynamic fragment = Avl_FragmentStickerTabDynamic.newInstance(watermarkURLS);
                mFragmentList.add(fragment);
            } else if (i == 3) {
                tabLayout.addTab(tabLayout.newTab().setText("Art"));
                Avl_FragmentStickerTabDynamic fragment = Avl_FragmentStickerTabDynamic.newInstance(artURLS);
                mFragmentList.add(fragment);
            } else if (i == 4) {
                tabLayout.addTab(tabLayout.newTab().setText("Multimedia"));
                Avl_FragmentStickerTabDynamic fragment = Avl_FragmentStickerTabDynamic.newInstance(multimediaURLS);
                mFragmentList.add(fragment);
            } else if (i == 5) {
                tabLayout.addTab(tabLayout.newTab().setText("Music"));
                Avl_FragmentStickerTabDynamic fragment = Avl_FragmentStickerTabDynamic.newInstance(musicURLS);
                mFragmentList.add(fragment);
            } else if (i == 6) {
                tabLayout.addTab(tabLayout.newTab().setText("Restaurant"));
                Avl_FragmentStickerTabDynamic fragment = Avl_FragmentStickerTabDynamic.newInstance(restaurantURLS);
                mFragmentList.add(fragment);
            } else if (i == 7) {
                tabLayout.addTab(tabLayout.newTab().setText("Sports"));
                Avl_FragmentStickerTabDynamic fragment = Avl_FragmentStickerTabDynamic.newInstance(sportsURLS);
                mFragmentList.add(fragment);
            } else if(i == 8) {
                tabLayout.addTab(tabLayout.newTab().setText("Text Stickers"));
                Avl_FragmentStickerTabDynamic fragment = Avl_FragmentStickerTabDynamic.newInstance(textURLS);
                mFragmentList.add(fragment);
            }else{
                tabLayout.addTab(tabLayout.newTab().setText("Others"));
                Avl_FragmentStickerTabDynamic fragment = Avl_FragmentStickerTabDynamic.newInstance(othersURLS);
                mFragmentList.add(fragment);
            }
        }

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // The pager adapter gets the tab count and page list; child fragment manager is used
        // because the pages are nested inside this dialog fragment.
        viewPager = view.findViewById(R.id.view_pager);

        //Creating our pager adapter
        pagerAdapter = new Avl_PagerAdapter(getChildFragmentManager(), tabLayout.getTabCount(), mFragmentList);

        //Adding adapter to pager
        viewPager.setAdapter(pagerAdapter);

        //Keeping the selected tab in sync with swiped pages
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tab_position = sharedPrefs.getInt("SelectedTab", 0);
        // Moves the pager to the saved tab, which is 0 here because of the reset above.
        viewPager.setCurrentItem(tab_position);

        // Covers the tab-to-pager direction; the page-change listener covers swipes.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Saves the index so the choice persists until the next reset when the view is
                // created again.
                tab_position = tabLayout.getSelectedTabPosition();
                sharedPrefs.edit().putInt("SelectedTab", tab_position).apply();
                viewPager.setCurrentItem(tab.getPosition(), true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        // Only the close button is wired to this listener.
        switch (v.getId()) {
            case R.id.close:
                // Throws if onNewStickerClickLister was never called.
                newTextFragmentInterface.closeFragment();
                ((Avl_PosterActivity) getContext()).setbottomLayerSelected(0);
                break;
        }

    }

    /**
     * Must be called before the close button is tapped.
     */
    public void onNewStickerClickLister(Avl_NewTextFragmentInterface listener) {
        this.newTextFragmentInterface = listener;
    }

    /**
     * AssetManager.list returns bare entry names, so each is prefixed with its folder;
     * "sticker/art" with "a.png" becomes "sticker/art/a.png".
     */
    private String[] getNames(String folder) {
        String[] names = null;
        try {
            names = getContext().getAssets().list(folder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < names.length; i++) {
            names[i] = folder + "/" + names[i];
        }
        return names;
    }
}
