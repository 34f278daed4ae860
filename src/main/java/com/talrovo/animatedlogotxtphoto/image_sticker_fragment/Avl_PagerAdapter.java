/*
 * Serves a fixed list of fragments to a view pager, one page per tab, with the page count passed
 * in apart from the list.
 */
package com.talrovo.animatedlogotxtphoto.image_sticker_fragment;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages of the sticker sheet: fragment i of the list is tab i.
 */
public class Avl_PagerAdapter extends FragmentStatePagerAdapter {

    private int mNumOfTabs;
    private List<Fragment> mFragmentList;

    public Avl_PagerAdapter(FragmentManager fm, int NumOfTabs, List<Fragment> fragmentList) {
        // With this behaviour only the page on screen is resumed; the others are held at most at
        // started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.mNumOfTabs = NumOfTabs;
        this.mFragmentList = fragmentList;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The pager asks only for positions below getCount, so the list must hold at least
        // mNumOfTabs fragments, or get throws.
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
