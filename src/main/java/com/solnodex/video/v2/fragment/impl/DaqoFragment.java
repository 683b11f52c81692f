/*
 * Shows a fixed directory of channel tiles, each of which opens TvLiveActivity on a preset play
 * URL. initView sets the toolbar title and hides the search and history icons inherited from
 * BaseFragment. It then inflates fragment_daqo into the container and calls findViews, which binds
 * 21 tiles to this fragment as their click listener. onClick maps the clicked tile's id to a URL
 * carried in the "url" extra: the ly_c tiles send a ysid value and the named tiles a wsid value.
 * Two helpers build lists of string maps from the ConstantValues arrays.
 */
package com.solnodex.video.v2.fragment.impl;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.solnodex.video.v2.R;
import com.solnodex.video.v2.activity.daqo.TvLiveActivity;
import com.solnodex.video.v2.fragment.BaseFragment;
import com.solnodex.video.v2.global.ConstantValues;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementing OnClickListener lets one onClick handle every tile.
 */
public class DaqoFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "NormalExpandActivity";

    /**
     * Each ly_c field's numeric suffix equals the ysid value its click sends; for example, ly_c13
     * sends ysid=13.
     */
    private LinearLayout ly_c1;
    private LinearLayout ly_c2;
    private LinearLayout ly_c3;
    private LinearLayout ly_c4;
    private LinearLayout ly_c5;
    private LinearLayout ly_c6;
    private LinearLayout ly_c7;
    private LinearLayout ly_c8;
    private LinearLayout ly_c9;
    private LinearLayout ly_c10;
    private LinearLayout ly_c13;
    private LinearLayout ly_c14;

    /**
     * In declaration order, these tiles send wsid values 1 through 9.
     */
    private LinearLayout ly_hn; // 湖南频道
    private LinearLayout ly_zj; // 浙江频道
    private LinearLayout ly_js; // 江苏频道
    private LinearLayout ly_df; // 东方卫视
    private LinearLayout ly_ah; // 安徽卫视
    private LinearLayout ly_bj; // 北京卫视
    private LinearLayout ly_hub; // 湖北卫视
    private LinearLayout ly_sc; // 四川卫视
    private LinearLayout ly_dn; // 东南卫视


    @Override
    public void initView() {
        // mTool_bar, title_search_img and title_history_img are set by BaseFragment before
        // initView runs.
        mTool_bar.setTitle("频道大全");
        title_search_img.setVisibility(View.GONE);
        title_history_img.setVisibility(View.GONE);

        /**这里的就是自己的布局*/
        View typeView = View.inflate(mContext, R.layout.fragment_daqo, null);
        //设置当前需要显示的自己的内容--应该显示自己的xml里面的效果
        mRootViewLayout.removeAllViews();
        // Clearing first leaves the container holding only this screen's layout.
        mRootViewLayout.addView(typeView);
        Log.i("main", "===================");

        // Tiles are looked up on typeView, which exists only after the inflate above, so this call
        // must come after it.
        findViews(typeView);

    }

    private void findViews(View categoryView) {
        // Every id must exist in fragment_daqo; a missing one leaves its field null, and the
        // setOnClickListener call below then throws.
        ly_c1 =  (LinearLayout) categoryView.findViewById(R.id.ly_c1);
        ly_c2 =  (LinearLayout) categoryView.findViewById(R.id.ly_c2);
        ly_c3 =  (LinearLayout) categoryView.findViewById(R.id.ly_c3);
        ly_c4 =  (LinearLayout) categoryView.findViewById(R.id.ly_c4);
        ly_c5 =  (LinearLayout) categoryView.findViewById(R.id.ly_c5);
        ly_c6 =  (LinearLayout) categoryView.findViewById(R.id.ly_c6);
        ly_c7 =  (LinearLayout) categoryView.findViewById(R.id.ly_c7);
        ly_c8 =  (LinearLayout) categoryView.findViewById(R.id.ly_c8);
        ly_c9 =  (LinearLayout) categoryView.findViewById(R.id.ly_c9);
        ly_c10 =  (LinearLayout) categoryView.findViewById(R.id.ly_c10);
        ly_c13 =  (LinearLayout) categoryView.findViewById(R.id.ly_c13);
        ly_c14 =  (LinearLayout) categoryView.findViewById(R.id.ly_c14);

        // Every tile shares this fragment as its listener, so onClick tells them apart by view id.
        ly_c1.setOnClickListener(this);
        ly_c2.setOnClickListener(this);
        ly_c3.setOnClickListener(this);
        ly_c4.setOnClickListener(this);
        ly_c5.setOnClickListener(this);
        ly_c6.setOnClickListener(this);
        ly_c7.setOnClickListener(this);
        ly_c8.setOnClickListener(this);
        ly_c9.setOnClickListener(this);
        ly_c10.setOnClickListener(this);
        ly_c13.setOnClickListener(this);
        ly_c14.setOnClickListener(this);

        ly_hn =  (LinearLayout) categoryView.findViewById(R.id.ly_hn);
        ly_zj =  (LinearLayout) categoryView.findViewById(R.id.ly_zj);
        ly_js =  (LinearLayout) categoryView.findViewById(R.id.ly_js);
        ly_df =  (LinearLayout) categoryView.findViewById(R.id.ly_df);
        ly_ah =  (LinearLayout) categoryView.findViewById(R.id.ly_ah);
        ly_bj =  (LinearLayout) categoryView.findViewById(R.id.ly_bj);
        ly_hub =  (LinearLayout) categoryView.findViewById(R.id.ly_hub);
        ly_sc =  (LinearLayout) categoryView.findViewById(R.id.ly_sc);
        ly_dn =  (LinearLayout) categoryView.findViewById(R.id.ly_dn);

        ly_hn.setOnClickListener(this);
        ly_zj.setOnClickListener(this);
        ly_js.setOnClickListener(this);
        ly_df.setOnClickListener(this);
        ly_ah.setOnClickListener(this);
        ly_bj.setOnClickListener(this);
        ly_hub.setOnClickListener(this);
        ly_sc.setOnClickListener(this);
        ly_dn.setOnClickListener(this);


        // This is an empty hook; nothing is loaded for this screen.
        initData();

    }

    private void initData() {

    }
    @Override
    public void onClick(View view) {
        // A fresh Intent is built per click, carrying only the "url" extra and the TvLiveActivity
        // target.
        Intent intent = new Intent();
        // An id with no case falls through the switch, so nothing is started and the Intent is
        // dropped.
        switch (view.getId()) {
            // ysid group: the tile's suffix N becomes ysid=N, so tapping ly_c7 starts
            // TvLiveActivity with a url ending in ysid=7.
            case R.id.ly_c1:
                intent.putExtra("url", "http://www.tvsource.example/MT/play_app.php?ysid=1");
                intent.setClass(mContext, TvLiveActivity.class);
                startActivity(intent);
                break;
            case R.id.ly_c2:
                intent.putExtra("url", "http://www.tvsource.example/MT/play_app.php?ysid=2");
                intent.setClass(mContext, TvLiveActivity.class);
                startActivity(intent);
                break;
            case R.id.ly_c3:
                intent.putExtra("url", "http://www.tvsource.example/MT/play_app.php?ysid=3");
                intent.setClass(mContext, TvLiveActivity.class);
                startActivity(intent);
                break;
            case R.id.ly_c4:
                intent.putExtra("url", "http://www.tvsource.example/MT/play_app.php?ysid=4");
                intent.setClass(mContext, TvLiveActivity.class);
                startActivity(intent);
                break;
            case R.id.ly_c5:
                intent.putExtra("url", "http://www.tvsource.example/MT/play_app.php?ysid=5");
                intent.setClass(mContext, TvLiveActivity.class);
                startActivity(intent);
                break;
            case R.id.ly_c6:
                intent.putExtra("url", "http://www.tvsource.example/MT/play_app.php?ysid=6");
                intent.setClass(mContext, TvLiveActivity.class);
                startActivity(intent);
                break;
            case R.id.ly_c7:
                intent.putExtra("url", "http://www.tvsource.example/MT/play_app.php?ysid=7");
                intent.setClass(mContext, TvLiveActivity.class);
                startActivity(intent);
                break;
            case R.id.ly_c8:
                intent.putExtra("url", "http://www.tvsource.example/MT/play_app.php?ysid=8");
                intent.setClass(mContext, TvLiveActivity.class);
                startActivity(intent);
                break;
            case R.id.ly_c9:
                intent.putExtra("url", "http://www.tvsource.example/MT/play_app.php?ysid=9");
                intent.setClass(mContext, TvLiveActivity.class);
                startActivity(intent);
                break;
            case R.id.ly_c10:
                intent.putExtra("url", "http://www.tvsource.example/MT/play_app.php?ysid=10");
                intent.setClass(mContext, TvLiveActivity.class);
                startActivity(intent);
                break;
            case R.id.ly_c13:
                intent.putExtra("url", "http://www.tvsource.example/MT/play_app.php?ysid=13");
                intent.setClass(mContext, TvLiveActivity.class);
                startActivity(intent);
                break;
            case R.id.ly_c14:
                intent.putExtra("url", "http://www.tvsource.example/MT/play_app.php?ysid=14");
                intent.setClass(mContext, TvLiveActivity.class);
                startActivity(intent);
                break;

            // wsid group: values run 1 to 9 in the same order as the field declarations, from
            // ly_hn (1) to ly_dn (9).
            case R.id.ly_hn:
                intent.putExtra("url", "http://www.tvsource.example/MT/play_app.php?wsid=1");
                intent.setClass(mContext, TvLiveActivity.class);
                startActivity(intent);
                break;
            case R.id.ly_zj:
                intent.putExtra("url", "http://www.tvsource.example/MT/play_app.php?wsid=2");
                intent.setClass(mContext, TvLiveActivity.class);
                startActivity(intent);
                break;
            case R.id.ly_js:
                intent.putExtra("url", "http://www.tvsource.example/MT/play_app.php?wsid=3");
                intent.setClass(mContext, TvLiveActivity.class);
                startActivity(intent);
                break;
            case R.id.ly_df:
                intent.putExtra("url", "http://www.tvsource.example/MT/play_app.php?wsid=4");
                intent.setClass(mContext, TvLiveActivity.class);
                startActivity(intent);
                break;
            case R.id.ly_ah:
                intent.putExtra("url", "http://www.tvsource.example/MT/play_app.php?wsid=5");
                intent.setClass(mContext, TvLiveActivity.class);
                startActivity(intent);
                break;
            case R.id.ly_bj:
                intent.putExtra("url", "http://www.tvsource.example/MT/play_app.php?wsid=6");
                intent.setClass(mContext, TvLiveActivity.class);
                startActivity(intent);
                break;
            case R.id.ly_hub:
                intent.putExtra("url", "http://www.tvsource.example/MT/play_app.php?wsid=7");
                intent.setClass(mContext, TvLiveActivity.class);
                startActivity(intent);
                break;
            case R.id.ly_sc:
                intent.putExtra("url", "http://www.tvsource.example/MT/play_app.php?wsid=8");
                intent.setClass(mContext, TvLiveActivity.class);
                startActivity(intent);
                break;
            case R.id.ly_dn:
                intent.putExtra("url", "http://www.tvsource.example/MT/play_app.php?wsid=9");
                intent.setClass(mContext, TvLiveActivity.class);
                startActivity(intent);
                break;

        }
    }


    /**
     * Builds one map per BOOKS entry under the key "book_name", keeping array order; an empty
     * array yields an empty list.
     */
    private List<Map<String, String>> initGroupData() {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (int i = 0; i < ConstantValues.BOOKS.length; i++) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("book_name", ConstantValues.BOOKS[i]);
            list.add(map);
        }
        return list;

    }

    /**
     * Builds one inner list per FIGURES row, each holding maps under "figure_name"; a 3×4 array,
     * for example, gives three lists of four maps.
     */
    private List<List<Map<String, String>>> initChildData() {
        List<List<Map<String, String>>> list = new ArrayList<List<Map<String, String>>>();
        int row = ConstantValues.FIGURES.length;
        // The column count comes from row 0, so FIGURES must have at least one row and every row
        // at least that many entries, or indexing throws.
        int column = ConstantValues.FIGURES[0].length;
        for (int i = 0; i < row; i++) {
            List<Map<String, String>> child = new ArrayList<Map<String, String>>();
            for (int j = 0; j < column; j++) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("figure_name", ConstantValues.FIGURES[i][j]);
                child.add(map);
            }
            list.add(child);
        }
        return list;
    }

}
