/*
 * Live TV page built on ShowUrlActivity. It uses its own layout and a fixed title, and it still
 * loads the "url" extra first. It then adds two channel-list fragments into fl_live_ys and
 * fl_live_ws, with this activity as their click listener. A tapped channel replaces both the
 * toolbar title and the page in the shared web view.
 */
package com.solnodex.video.v2.activity.daqo;

import android.os.Bundle;

import com.solnodex.video.v2.R;
import com.solnodex.video.v2.activity.ShowUrlActivity;
import com.solnodex.video.v2.bean.daqo.TvLiveBean;
import com.solnodex.video.v2.fragment.daqo.TvLiveBaseFragment;
import com.solnodex.video.v2.fragment.daqo.TvLiveWSFragment;
import com.solnodex.video.v2.fragment.daqo.TvLiveYSFragment;

/**
 * 电视直播: 上面的 X5WebView 播放 "url" 的频道, 下面是央视和卫视两个频道列表, 点哪个频道就换成哪个.
 */
public class TvLiveActivity extends ShowUrlActivity implements TvLiveBaseFragment.TvLiveItemOnclickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, because the fl_live_ys and fl_live_ws containers only
        // exist once the layout is set.
        initFragment();
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_tv_live;
    }

    @Override
    protected String pageTitle() {
        return getString(R.string.tv_live_name);
    }

    private void initFragment() {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_live_ys, new TvLiveYSFragment(getString(R.string.tv_live_ys), this))
                .add(R.id.fl_live_ws, new TvLiveWSFragment(getString(R.string.tv_live_ws), this))
                .commit();
    }

    //频道列表点击: 播放该频道
    @Override
    public void setTvLiveItemOnclickListener(TvLiveBean.ListBean listBean) {
        mToolbar.setTitle(listBean.getTitle());
        mWebView.loadUrl(listBean.getUrl());
    }
}
