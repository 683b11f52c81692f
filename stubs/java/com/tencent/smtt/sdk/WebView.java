// Stand-in for the X5 browser core's WebView (com.tencent.smtt.sdk): a plain android.webkit.WebView,
// behaving as when no X5 core is loaded (no X5 extension).
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;

public class WebView extends android.webkit.WebView {

    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getView() {
        // Returns this view itself; the X5 WebView returns its inner view.
        return this;
    }

    public IX5WebViewExtension getX5WebViewExtension() {
        return null;
    }
}
