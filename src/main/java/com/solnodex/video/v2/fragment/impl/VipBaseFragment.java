/*
 * Hosts five swipeable pages under a tab strip. titleList supplies the labels, initData builds one
 * fragment per title in the same order and gives them to HomePagerAdapter on the ViewPager, and
 * setupWithViewPager ties the tabs to the pages. initView must call findViews before initData,
 * because initData uses the mViewPager and mTabLayout that findViews assigns.
 */
package com.solnodex.video.v2.fragment.impl;

import android.support.design.widget.TabLayout;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.solnodex.video.v2.R;
import com.solnodex.video.v2.adapter.HomePagerAdapter;
import com.solnodex.video.v2.fragment.BaseFragment;
import com.solnodex.video.v2.fragment.item.VipDongManFragment;
import com.solnodex.video.v2.fragment.item.VipMoveFragment;
import com.solnodex.video.v2.fragment.item.VipTVFragment;
import com.solnodex.video.v2.fragment.item.VipZongYiFragment;

import java.util.ArrayList;
import java.util.List;

public class VipBaseFragment extends BaseFragment{
    //主页面
    private ViewPager     mViewPager;
    private TabLayout     mTabLayout;

    private List<BaseFragment> mBaseFragments;
    private HomePagerAdapter   mHomePagerAdapter;

    /**
     * The index order here fixes both the tab order and which fragment class each title is paired
     * with in initData. Index 0 goes to HomeFragment, and indexes 1 to 4 go to the four Vip page
     * classes.
     */
    private ArrayList<String> titleList = new ArrayList<String>() {
        {
            add("推荐");
            add("电影");
            add("电视剧");
            add("综艺");
            add("动漫");
        }
    };

    private FragmentManager mFm;

    @Override
    public void initView() {
        mTool_bar.setTitle(getString(R.string.app_name));
        View vipView = View.inflate(mContext, R.layout.fragment_vip, null);
        mRootViewLayout.removeAllViews();
        mRootViewLayout.addView(vipView);
        findViews(vipView);
        initData();
    }

    private void findViews(View categoryView) {
        mViewPager = (ViewPager) categoryView.findViewById(R.id.main_vp);
        mTabLayout = (TabLayout) categoryView.findViewById(R.id.main_tab_layout);
        // MODE_FIXED makes all five tabs share the strip's width instead of scrolling.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // 默认选择第一个
        mTabLayout.addTab(mTabLayout.newTab().setText(titleList.get(0)));
        mTabLayout.addTab(mTabLayout.newTab().setText(titleList.get(1)));
        mTabLayout.addTab(mTabLayout.newTab().setText(titleList.get(2)));
        mTabLayout.addTab(mTabLayout.newTab().setText(titleList.get(3)));
        mTabLayout.addTab(mTabLayout.newTab().setText(titleList.get(4)));
    }

    private void initData() {

        mBaseFragments = new ArrayList<>();
        mBaseFragments.add(BaseFragment.newInstance(HomeFragment.class,titleList.get(0)));
        mBaseFragments.add(BaseFragment.newInstance(VipMoveFragment.class, titleList.get(1)));
        mBaseFragments.add(BaseFragment.newInstance(VipTVFragment.class, titleList.get(2)));
        mBaseFragments.add(BaseFragment.newInstance(VipZongYiFragment.class, titleList.get(3)));
        mBaseFragments.add(BaseFragment.newInstance(VipDongManFragment.class, titleList.get(4)));

        // A child fragment manager makes the pages children of this fragment, so their lifecycle
        // follows this fragment rather than the activity.
        mFm = getChildFragmentManager();
        mHomePagerAdapter = new HomePagerAdapter(mFm, mBaseFragments);
        mViewPager.setAdapter(mHomePagerAdapter);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // This links tab selection and page swipes in both directions, so either control moves the
        // other.
        mTabLayout.setupWithViewPager(mViewPager);

    }

}
