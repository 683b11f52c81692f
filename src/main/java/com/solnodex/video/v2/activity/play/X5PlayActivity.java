package com.solnodex.video.v2.activity.play;

import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;

import com.solnodex.video.v2.R;
import com.solnodex.video.v2.view.X5WebView;

/**
 * 播放页: 把 "url" 的播放地址载入 X5WebView 播放.
 */
public class X5PlayActivity extends AppCompatActivity {
    private Toolbar mToolbar;
    private X5WebView mWebView;
    private String title;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_url);
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        initBar();
        findViews();
    }

    private void findViews() {
        mWebView = (X5WebView) findViewById(R.id.wv);
        mWebView.loadUrl(url);
    }

    private void initBar() {
        mToolbar = (Toolbar) findViewById(R.id.tool_bar);
        mToolbar.setTitle(title == null ? getString(R.string.app_name) : title);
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
