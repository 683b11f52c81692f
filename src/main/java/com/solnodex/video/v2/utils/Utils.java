/*
 * Returns the path of fileName inside the app's external files directory, taken from MyApp's
 * instance.
 */
package com.solnodex.video.v2.utils;

import com.solnodex.video.v2.application.MyApp;

import java.io.File;

/**
 * 通用工具
 */
public class Utils {

    /**
     * 应用外部文件目录下的文件路径
     */
    public static String getSaveFilePath(String fileName) {
        return new File(MyApp.getInstance().getExternalFilesDir(null), fileName).getPath();
    }
}
