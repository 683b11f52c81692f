/*
 * Two separate checks for redirected traffic. isWifiProxy reads the JVM system properties
 * http.proxyHost and http.proxyPort. isVpnConnected scans the network interfaces for one that is
 * up and whose name starts with tun, ppp or pptp.
 */
package com.solnodex.video.v2.utils;

import android.content.Context;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 检测是否设置了代理或连着VPN（防抓包）
 */
public class VerifyProxyUils {

    /**
     * 系统属性里设置了代理地址和端口时返回true
     */
    public static boolean isWifiProxy(Context context) {
        String proxyAddress = System.getProperty("http.proxyHost");
        String portStr = System.getProperty("http.proxyPort");
        // A missing port becomes -1, which always counts as no proxy, even when a host is set. A
        // non-numeric port throws NumberFormatException out of this method.
        int proxyPort = Integer.parseInt(portStr != null ? portStr : "-1");
        return !TextUtils.isEmpty(proxyAddress) && proxyPort != -1;
    }

    /**
     * 有名为 tun / ppp / pptp 开头且已启用的网卡时返回true
     */
    public static boolean isVpnConnected() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Interfaces that are down are skipped, so a configured but inactive tunnel does
                // not count.
                if (!nif.isUp()) {
                    continue;
                }
                String name = nif.getName();
                if (name.startsWith("tun") || name.startsWith("ppp") || name.startsWith("pptp")) {
                    return true;
                }
            }
        } catch (Exception e) {
            // Any failure while listing interfaces ends the scan, and the method reports false.
            e.printStackTrace();
        }
        return false;
    }
}
