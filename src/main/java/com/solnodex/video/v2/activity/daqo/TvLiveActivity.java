package com.solnodex.video.v2.activity.daqo;

import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;

import com.solnodex.video.v2.R;
import com.solnodex.video.v2.bean.daqo.TvLiveBean;
import com.solnodex.video.v2.fragment.daqo.TvLiveBaseFragment;
import com.solnodex.video.v2.fragment.daqo.TvLiveWSFragment;
import com.solnodex.video.v2.fragment.daqo.TvLiveYSFragment;
import com.solnodex.video.v2.view.X5WebView;

/**
 * 电视直播: 上面的 X5WebView 播放 "url" 的频道, 下面是央视和卫视两个频道列表, 点哪个频道就换成哪个.
 */
public class TvLiveActivity extends AppCompatActivity implements TvLiveBaseFragment.TvLiveItemOnclickListener {
    private Toolbar mToolbar;
    private X5WebView mWebView;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_live);
        url = getIntent().getStringExtra("url");
        initBar();
        findViews();
        initFragment();
    }

    private void findViews() {
        mWebView = (X5WebView) findViewById(R.id.wv);
        mWebView.loadUrl(url);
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

    private void initBar() {
        mToolbar = (Toolbar) findViewById(R.id.tool_bar);
        mToolbar.setTitle(getString(R.string.tv_live_name));
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true); // 给左上角图标加上返回箭头
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
