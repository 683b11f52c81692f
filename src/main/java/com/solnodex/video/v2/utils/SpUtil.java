/*
 * Wraps one private SharedPreferences file named config, fetched again from MyApp's instance on
 * every call. The typed getters fall back to the given default, and the setters write with
 * apply(). apply() updates the in-memory values at once and writes to disk later, so a get right
 * after a put already sees the new value.
 */
package com.solnodex.video.v2.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.solnodex.video.v2.application.MyApp;

/**
 * SharedPreferences 工具类（文件名 config）
 */
public class SpUtil {

    private static final String SP_NAME = "config";

    /**
     * MyApp.getInstance() must already return the application when any method here runs.
     */
    private static SharedPreferences getSp() {
        return MyApp.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return getSp().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        getSp().edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return getSp().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        getSp().edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getSp().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        getSp().edit().putBoolean(key, value).apply();
    }

    public static void remove(String key) {
        getSp().edit().remove(key).apply();
    }
}
