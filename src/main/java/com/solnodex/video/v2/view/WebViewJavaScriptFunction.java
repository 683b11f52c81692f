/*
 * Declares a single-method callback contract that receives one string tag.
 */
package com.solnodex.video.v2.view;

public interface WebViewJavaScriptFunction {
    void onJsFunctionCalled(String tag);
}
