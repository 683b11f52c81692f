// Stand-in for the BottomNavigationBar library's BottomNavigationBar (com.ashokvarma.bottomnavigation):
// a horizontal bar of equal-width tabs (icon + title), coloured by state, reporting tab taps.
package com.ashokvarma.bottomnavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class BottomNavigationBar extends LinearLayout {

    public static final int MODE_FIXED = 1;

    private final List<BottomNavigationItem> mItems = new ArrayList<>();
    private final List<ImageView> mIcons = new ArrayList<>();
    private final List<TextView> mTitles = new ArrayList<>();

    //颜色都是资源id
    private int mActiveColorRes;
    private int mInActiveColorRes;
    private int mBackgroundColorRes;
    private int mFirstSelectedPosition = 0;
    private int mSelectedPosition = -1;
    private OnTabSelectedListener mTabSelectedListener;

    public BottomNavigationBar(Context context) {
        this(context, null);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public BottomNavigationBar addItem(BottomNavigationItem item) {
        mItems.add(item);
        return this;
    }

    /** 每个tab等分宽度,即固定模式 */
    public BottomNavigationBar setMode(int mode) {
        // The mode argument is ignored, so tabs always get equal widths. The library also has a
        // shifting mode, in which the selected tab is wider.
        return this;
    }

    public BottomNavigationBar setInActiveColor(int inActiveColorRes) {
        this.mInActiveColorRes = inActiveColorRes;
        return this;
    }

    public BottomNavigationBar setActiveColor(int activeColorRes) {
        this.mActiveColorRes = activeColorRes;
        return this;
    }

    public BottomNavigationBar setBarBackgroundColor(int backgroundColorRes) {
        this.mBackgroundColorRes = backgroundColorRes;
        return this;
    }

    public BottomNavigationBar setFirstSelectedPosition(int firstSelectedPosition) {
        this.mFirstSelectedPosition = firstSelectedPosition;
        return this;
    }

    public BottomNavigationBar setTabSelectedListener(OnTabSelectedListener tabSelectedListener) {
        this.mTabSelectedListener = tabSelectedListener;
        return this;
    }

    /** 为每个item生成一个tab,选中第一个(不回调) */
    public void initialise() {
        removeAllViews();
        mIcons.clear();
        mTitles.clear();
        // Colour fields that were never set stay 0, which ContextCompat.getColor cannot resolve
        // and throws on. The library uses default colours when none are set.
        setBackgroundColor(ContextCompat.getColor(getContext(), mBackgroundColorRes));
        for (int i = 0; i < mItems.size(); i++) {
            BottomNavigationItem item = mItems.get(i);
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.setMinimumHeight(dp(56));
            tab.setPadding(0, dp(6), 0, dp(6));
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(item.mIconResource);
            tab.addView(icon, new LayoutParams(dp(24), dp(24)));
            TextView title = new TextView(getContext());
            title.setText(item.mTitle);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            title.setGravity(Gravity.CENTER);
            tab.addView(title, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(position);
                }
            });
            addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            mIcons.add(icon);
            mTitles.add(title);
        }
        mSelectedPosition = mItems.isEmpty() ? -1 : mFirstSelectedPosition;
        updateColors();
    }

    //点击tab:先回调旧tab取消选中,再回调新tab选中;点击当前tab回调重复选中
    private void selectTab(int position) {
        int oldPosition = mSelectedPosition;
        if (oldPosition == position) {
            if (mTabSelectedListener != null) {
                mTabSelectedListener.onTabReselected(position);
            }
            return;
        }
        mSelectedPosition = position;
        updateColors();
        if (mTabSelectedListener != null) {
            if (oldPosition != -1) {
                mTabSelectedListener.onTabUnselected(oldPosition);
            }
            mTabSelectedListener.onTabSelected(position);
        }
    }

    private void updateColors() {
        int activeColor = ContextCompat.getColor(getContext(), mActiveColorRes);
        int inActiveColor = ContextCompat.getColor(getContext(), mInActiveColorRes);
        for (int i = 0; i < mIcons.size(); i++) {
            int color = i == mSelectedPosition ? activeColor : inActiveColor;
            mIcons.get(i).setColorFilter(color);
            mTitles.get(i).setTextColor(color);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public interface OnTabSelectedListener {

        void onTabSelected(int position);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }
}
