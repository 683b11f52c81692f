/*
 * Sets the coupon-tab setting, then opens MainActivity with five tabs and drives the coupon page's
 * WebView through its WebViewClient. The start page comes from the taobao_kehu_1 setting, and
 * fabButton shows only while a goods page is open. Failed loads must not bring back a different
 * page, and the button must return to the start page. The test ends by switching to two other tabs
 * to check their content still loads.
 */
package com.solnodex.video.v2.fragment.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solnodex.video.v2.AppTestBase;
import com.solnodex.video.v2.R;
import com.solnodex.video.v2.activity.MainActivity;
import com.solnodex.video.v2.utils.SpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.Map;

/**
 * MainActivity reads taobao_kehu_open once per sandbox, where the other classes left it "0": this
 * class's own config gives it a fresh sandbox, whose copy of the stand-in's API is not the serving
 * one, so the setting is stored directly once this start's config is in.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CouponTabTest extends AppTestBase {

    @Test
    public void fiveTabSettingShowsCouponTabWhoseButtonBringsBackTheStartPage() {
        awaitBoot();
        // The setting is written after awaitBoot and before MainActivity is built, because
        // MainActivity reads it when it creates its tabs.
        SpUtil.putString("taobao_kehu_open", "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View bar = main.findViewById(R.id.bnb_bar);
        View content = main.findViewById(R.id.vp_content);
        assertEquals(Arrays.asList("首页", "电视", "优惠券", "影视", "我的"), texts(bar));

        ((View) withText(bar, "优惠券").getParent()).performClick();
        waitUntil(() -> texts(content).contains("优惠卷"));
        WebView web = content.findViewById(R.id.wv_show);
        View button = content.findViewById(R.id.fabButton);
        String start = SpUtil.getString("taobao_kehu_1", "");
        assertEquals("http://coupon.example/index.html", start);
        assertEquals(start, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, button.getVisibility());

        WebViewClient client = shadowOf(web).getWebViewClient();
        String goods = "http://coupon.example/goods/detail/1.html";
        // A goods link returns true, is loaded in the same WebView, and shows the back button.
        assertTrue(client.shouldOverrideUrlLoading(web, goods));
        assertEquals(goods, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, button.getVisibility());
        // a picture that fails keeps the goods page; a start page that fails is not asked for again
        client.onReceivedError(web, request(goods + "/1.png", false), null);
        assertEquals(goods, shadowOf(web).getLastLoadedUrl());
        // An error for the main-frame start page does not reload that page over the goods page.
        client.onReceivedError(web, request(start, true), error());
        assertEquals(goods, shadowOf(web).getLastLoadedUrl());
        button.performClick();
        assertEquals(start, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, button.getVisibility());
        // A non-goods coupon page is opened in place, and the button stays hidden.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://coupon.example/notice.html"));
        assertEquals("http://coupon.example/notice.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, button.getVisibility());

        String[][] pages = {{"影视", "优酷"}, {"我的", "我的收藏"}};
        for (String[] page : pages) {
            ((View) withText(bar, page[0]).getParent()).performClick();
            waitUntil(() -> texts(content).contains(page[1]));
        }
    }

    /**
     * Only the address and the main-frame flag vary; the other fields are fixed, since the client
     * is not expected to read them.
     */
    private static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    private static WebResourceError error() {
        return new WebResourceError() {
            // A host-lookup code, the usual error when a page cannot be reached.
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "offline"; }
        };
    }
}
