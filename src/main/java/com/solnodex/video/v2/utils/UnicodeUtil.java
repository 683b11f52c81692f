/*
 * Escapes each UTF-16 char as backslash-u plus four lowercase hex digits, so a character outside
 * the BMP yields two escapes.
 */
package com.solnodex.video.v2.utils;

/**
 * 中文转Unicode
 */
public class UnicodeUtil {

    /**
     * 每个字符转成 \\uXXXX（4位小写十六进制），如 "电影" -> "\\u7535\\u5f71"
     */
    public static String encode(String string) {
        StringBuilder unicode = new StringBuilder();
        for (int i = 0; i < string.length(); i++) {
            unicode.append(String.format("\\u%04x", (int) string.charAt(i)));
        }
        return unicode.toString();
    }
}
