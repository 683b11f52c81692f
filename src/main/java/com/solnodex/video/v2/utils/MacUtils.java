/*
 * Builds a colon-separated, uppercase hex string from the hardware address of the network
 * interface named wlan0. It returns the fixed default string when no such interface exists, when
 * the interface has no address, or when the lookup throws.
 */
package com.solnodex.video.v2.utils;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * 获取本机MAC地址（作为用户id使用）
 */
public class MacUtils {

    /**
     * 读取 wlan0 的MAC地址，读不到时返回系统默认值 02:00:00:00:00:00
     */
    public static String getMacAddr() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    // This uses break rather than continue, so no further wlan0 entry is searched
                    // and the method falls through to the default.
                    break;
                }
                StringBuilder mac = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two hex digits plus ':'. Formatter treats a negative byte
                    // as unsigned, so -85 prints "AB".
                    mac.append(String.format("%02X:", b));
                }
                if (mac.length() > 0) {
                    // This drops the trailing colon. A zero-length address skips this step and
                    // returns "".
                    mac.deleteCharAt(mac.length() - 1);
                }
                return mac.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }
}
