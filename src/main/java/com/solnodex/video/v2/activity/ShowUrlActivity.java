/*
 * Shows a web page in an X5WebView under a toolbar. onCreate sets the layout from layoutId(), then
 * builds the toolbar titled by pageTitle(), then finds the web view and loads pageUrl(), so
 * subclasses change the page only by overriding those three hooks. The web view is resumed, paused
 * and destroyed along with the activity. The back key walks the page's history before it closes
 * the activity.
 */
package com.solnodex.video.v2.activity;

import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;

import com.solnodex.video.v2.R;
import com.solnodex.video.v2.view.X5WebView;

/**
 * 站点页: 标题 "title", 网页 "url" 在 X5WebView 里浏览; 返回键先在网页里后退, 退到头再关闭.
 * 播放页、支持页、电视直播页也是这样的网页页面, 只换布局、标题和网址.
 */
public class ShowUrlActivity extends AppCompatActivity {
    protected Toolbar mToolbar;
    protected X5WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because initBar and findViews both look up views in it;
        // any overriding layout must contain tool_bar and wv.
        setContentView(layoutId());
        initBar();
        findViews();
    }

    protected int layoutId() {
        return R.layout.activity_show_url;
    }

    protected String pageTitle() {
        // Gives null when the intent carries no "title" extra.
        return getIntent().getStringExtra("title");
    }

    protected String pageUrl() {
        return getIntent().getStringExtra("url");
    }

    private void findViews() {
        mWebView = (X5WebView) findViewById(R.id.wv);
        mWebView.loadUrl(pageUrl());
    }

    private void initBar() {
        mToolbar = (Toolbar) findViewById(R.id.tool_bar);
        mToolbar.setTitle(pageTitle());
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true); // 给左上角图标加上返回箭头
        }
    }

    @Override
    public void onBackPressed() {
        // The null check matters because onDestroy clears mWebView.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            // The toolbar's up arrow closes the page at once, unlike the back key, which first
            // steps back through web history.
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
        // The web view is destroyed before super.onDestroy and then nulled, so the null checks in
        // onBackPressed, onResume and onPause skip it afterwards.
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
