/*
 * Shows a coupon web page whose start address comes from a stored preference. Each navigation is
 * sorted in shouldOverrideUrlLoading: product-like URLs are remembered in webUrl and reveal the
 * floating button; listed patterns are left to the WebView; the marketplace domain is handed to an
 * external app; every other URL loads in place. The floating button returns the view to the start
 * page.
 */
package com.solnodex.video.v2.fragment.impl;

import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solnodex.video.v2.R;
import com.solnodex.video.v2.fragment.BaseFragment;
import com.solnodex.video.v2.utils.SpUtil;

public class YouHuiJuanFragment extends BaseFragment implements View.OnClickListener{

    private WebView mWebView;
    private FloatingActionButton fabButton;
    // 客户后台
    private static String taobao_kehu_1 = SpUtil.getString("taobao_kehu_1","http://coupon.example/");
    /**
     * Holds the last product-like URL. It stays "" until the first match, and the floating button
     * resets it to the start address.
     */
    private String webUrl = "";


    @Override
    public void initView() {
        mTool_bar.setTitle("优惠卷");
        title_search_img.setVisibility(View.GONE);
        title_history_img.setVisibility(View.GONE);
        View typeView = View.inflate(mContext, R.layout.fragment_youhuijuan, null);
        mRootViewLayout.removeAllViews();
        mRootViewLayout.addView(typeView);
        findViews(typeView);

    }

    private void findViews(View categoryView) {
        fabButton = categoryView.findViewById(R.id.fabButton);
        fabButton.setOnClickListener(this);
        mWebView = categoryView.findViewById(R.id.wv_show);
        mWebView.loadUrl(taobao_kehu_1);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //开启JavaScript
        webSettings.setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // This check runs before the return branches, so button visibility updates for
                // every navigation. For example, a URL containing goods/detail sets webUrl and
                // shows the button, while any other URL hides it.
                if (url.contains("goods/detail")
                        || url.contains("goods/search")
                        || url.contains("goodsbanner")
                        || url.contains("allListwap")
                        || url.contains("Detailwap")) {
                    webUrl = url;
                    fabButton.setVisibility(View.VISIBLE);
                } else {
                    fabButton.setVisibility(View.GONE);
                }

                if (url.contains("weibo")
                        || url.contains("autohome")
                        || url.contains("qqnews")
                        || url.contains("vipshop")
                        || url.contains("tbopen")
                        || url.contains("bilibili://video")
                        || url.contains("youku")) {
                    // Returning false lets the WebView load these URLs itself.
                    return false;
                }

                if (url.contains("taobao.com")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    // The intent names an explicit package and activity, so the link opens in that
                    // app's browser activity.
                    intent.setClassName("com.taobao.taobao", "com.taobao.browser.BrowserActivity");
                    startActivity(intent);
                    // After the handoff, the WebView reloads the last remembered product page and
                    // shows the button again.
                    view.loadUrl(webUrl);
                    //重新加载商品页，显示按钮
                    fabButton.setVisibility(View.VISIBLE);
                    return true;
                } else {
                    // All other URLs stay inside this WebView, loaded explicitly before returning
                    // true.
                    view.loadUrl(url);
                    return true;
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

                // A page that fails to load, other than the start page itself, gives way to the
                // start page; a failing sub-resource leaves the page as it is.
                if (request.isForMainFrame() && !taobao_kehu_1.equals(request.getUrl().toString())) {
                    mWebView.loadUrl(taobao_kehu_1);
                }
                super.onReceivedError(view, request, error);
            }
        });
    }


    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.fabButton:
                String nowUrl = mWebView.getUrl();
                // The button returns to the start page, hides itself and resets webUrl to the
                // start address, so the next marketplace handoff reloads the start page.
                mWebView.loadUrl(taobao_kehu_1);
                fabButton.setVisibility(View.GONE);
                webUrl = taobao_kehu_1;
                break;
        }
    }
}
