/*
 * Pager adapter over a fixed list of BaseFragment pages. Each position indexes straight into the
 * list, both for the page and for its tab label.
 */
package com.solnodex.video.v2.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.solnodex.video.v2.fragment.BaseFragment;

import java.util.List;

/**
 * ViewPager 的 fragment 适配器，标签文字取 fragment 的标题
 */
public class HomePagerAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> mFragments;

    public HomePagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        // The list is stored as passed, not copied.
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Gives null for a fragment created without newInstance, because getTitle reads the
        // arguments bundle.
        return mFragments.get(position).getTitle();
    }
}
