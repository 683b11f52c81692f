/*
 * Opens a URL in whichever app handles ACTION_VIEW for it, starting that activity from the
 * caller's context.
 */
package com.solnodex.video.v2.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 用浏览器打开网页
 */
public class GoHtml {

    public static void goToHtml(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(intent);
    }
}
