/*
 * Support page: it reuses ShowUrlActivity but takes its title from a string resource and its
 * address from ConstantValues.ADD_MONEY_URL, ignoring intent extras.
 */
package com.solnodex.video.v2.activity.mine;

import com.solnodex.video.v2.R;
import com.solnodex.video.v2.activity.ShowUrlActivity;
import com.solnodex.video.v2.global.ConstantValues;

/**
 * 支持我们: 在 X5WebView 里打开打赏网页.
 */
public class SupportActivity extends ShowUrlActivity {

    @Override
    protected String pageTitle() {
        return getString(R.string.support_name);
    }

    @Override
    protected String pageUrl() {
        return ConstantValues.ADD_MONEY_URL;
    }
}
