/*
 * Reports whether an app with the given package name is installed: the package manager lookup
 * either succeeds or throws NameNotFoundException, which means not installed.
 */
package com.solnodex.video.v2.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 检查某个应用是否已安装
 */
public class CheckTaoBao {

    public static boolean hasApplication(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
