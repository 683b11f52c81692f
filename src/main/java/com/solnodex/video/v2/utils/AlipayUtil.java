/*
 * Opens the payment app's scan-to-pay screen. The pay code is appended to the qr.alipay.com
 * address, that whole URL is percent-encoded as the qrcode parameter of an alipayqr deep link, and
 * an ACTION_VIEW intent is started.
 */
package com.solnodex.video.v2.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 打开支付客户端的扫码付款页（打赏）
 */
public class AlipayUtil {

    /**
     * @param payCode 收款码
     * @return 是否成功打开客户端
     */
    public static boolean startAlipayClient(Activity activity, String payCode) {
        try {
            // For payCode "abc" this gives "https%3A%2F%2Fqr.alipay.com%2Fabc", so the nested URL
            // survives as a single query value.
            String qrcode = URLEncoder.encode("https://qr.alipay.com/" + payCode, "UTF-8");
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("alipayqr://platformapi/startapp?saId=10000007&qrcode=" + qrcode));
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | UnsupportedEncodingException e) {
            return false;
        }
    }
}
