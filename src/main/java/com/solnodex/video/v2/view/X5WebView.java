/*
 * A Tencent X5 WebView for playback. The constructor enables JavaScript and DOM storage and
 * installs a client that loads every link the page navigates to inside this same view.
 */
package com.solnodex.video.v2.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebViewClient;

import com.tencent.smtt.sdk.WebView;

/**
 * 播放用的WebView：开启JavaScript和DOM存储，链接在本控件内打开
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // client is already set here: field initializers run after super() returns and before the
        // rest of the constructor body.
        this.setWebViewClient(client);
        initWebViewSettings();
    }

    private WebViewClient client = new WebViewClient() {
        /**
         * 页面里的链接都在本WebView中打开，不跳浏览器
         */
        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            // Loading the URL here and returning true keeps the navigation in this view instead of
            // handing it to another app.
            view.loadUrl(url);
            return true;
        }
    };

    private void initWebViewSettings() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }
}
