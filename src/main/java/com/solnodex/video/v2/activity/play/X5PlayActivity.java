/*
 * Player page identical to ShowUrlActivity, except that a missing "title" extra falls back to the
 * app name in the toolbar.
 */
package com.solnodex.video.v2.activity.play;

import com.solnodex.video.v2.R;
import com.solnodex.video.v2.activity.ShowUrlActivity;

/**
 * 播放页: 把 "url" 的播放地址载入 X5WebView 播放.
 */
public class X5PlayActivity extends ShowUrlActivity {

    @Override
    protected String pageTitle() {
        String title = super.pageTitle();
        return title == null ? getString(R.string.app_name) : title;
    }
}
