// Stand-in for Material's TabLayout (android.support.design.widget): a row of tab TextViews that can
// follow a ViewPager (tabs from the adapter's page titles, tap to change page, page change selects
// the tab); the selected tab is highlighted.
package android.support.design.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike Material's TabLayout, this stub has no tab-selection listeners and draws no indicator
 * line. The selected tab is marked only by the accent colour and bold text.
 */
public class TabLayout extends HorizontalScrollView {

    public static final int MODE_FIXED = 1;

    private final LinearLayout mTabStrip;
    private final List<Tab> mTabs = new ArrayList<>();
    private int mMode = MODE_FIXED;
    private int mSelectedPosition = -1;
    private ViewPager mViewPager;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mTabStrip = new LinearLayout(context);
        mTabStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabStrip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** MODE_FIXED:各tab等分宽度;其它:按文字宽度排列可滑动 */
    public void setTabMode(int mode) {
        mMode = mode;
        for (Tab tab : mTabs) {
            tab.mView.setLayoutParams(tabParams());
        }
    }

    public Tab newTab() {
        return new Tab();
    }

    public void addTab(final Tab tab) {
        tab.mPosition = mTabs.size();
        mTabs.add(tab);
        mTabStrip.addView(tab.mView, tabParams());
        tab.mView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(tab.mPosition);
                } else {
                    selectTab(tab.mPosition);
                }
            }
        });
        if (mTabs.size() == 1) {
            selectTab(0);
        } else {
            updateTab(tab);
        }
    }

    /** 用ViewPager适配器的页面标题替换全部tab,并与ViewPager联动 */
    public void setupWithViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        mTabs.clear();
        mTabStrip.removeAllViews();
        mSelectedPosition = -1;
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                addTab(newTab().setText(adapter.getPageTitle(i)));
            }
            if (!mTabs.isEmpty()) {
                selectTab(viewPager.getCurrentItem());
            }
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mViewPager == viewPager) {
                    selectTab(position);
                }
            }
        });
    }

    private void selectTab(int position) {
        mSelectedPosition = position;
        for (Tab tab : mTabs) {
            updateTab(tab);
        }
    }

    //选中的tab文字变为主题强调色并加粗
    private void updateTab(Tab tab) {
        boolean selected = tab.mPosition == mSelectedPosition;
        TypedValue accent = new TypedValue();
        getContext().getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true);
        tab.mView.setTextColor(selected ? accent.data : Color.GRAY);
        tab.mView.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        tab.mView.setSelected(selected);
    }

    private LinearLayout.LayoutParams tabParams() {
        return mMode == MODE_FIXED
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public final class Tab {

        private final TextView mView;
        private int mPosition = -1;

        private Tab() {
            mView = new TextView(getContext());
            mView.setGravity(Gravity.CENTER);
            mView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mView.setSingleLine(true);
            mView.setMinHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                    getResources().getDisplayMetrics()));
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    getResources().getDisplayMetrics());
            mView.setPadding(padding, 0, padding, 0);
        }

        public Tab setText(CharSequence text) {
            mView.setText(text);
            return this;
        }
    }
}
