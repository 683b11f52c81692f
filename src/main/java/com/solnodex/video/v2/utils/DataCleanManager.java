/*
 * Measures and empties directory trees. getFolderSize adds up file lengths recursively, and
 * getFormatSize turns a byte count into a two-decimal KB, MB or GB string. clearAllCache and
 * delete remove files through deleteChildren and deleteFile, which call each other so that every
 * directory is emptied before it is deleted itself.
 */
package com.solnodex.video.v2.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 缓存大小计算和清理
 */
public class DataCleanManager {

    /**
     * 文件夹大小（字节），递归计算
     */
    public static long getFolderSize(File file) {
        long size = 0;
        if (file == null) {
            return 0;
        }
        File[] fileList = file.listFiles();
        // listFiles returns null for a plain file or an unreadable path, so a plain file passed in
        // counts as 0, not as its length.
        if (fileList == null) {
            return 0;
        }
        for (File child : fileList) {
            if (child.isDirectory()) {
                size = size + getFolderSize(child);
            } else {
                size = size + child.length();
            }
        }
        return size;
    }

    /**
     * 格式化大小：0.0Byte / 12.34KB / 1.50MB / 2.00GB
     */
    public static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            // Below 1024 bytes the raw double is appended unrounded, so 512 gives "512.0Byte".
            return size + "Byte";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return scale(kiloByte) + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return scale(megaByte) + "MB";
        }
        return scale(gigaByte) + "GB";
    }

    private static String scale(double value) {
        // Going through Double.toString rounds the printed decimal rather than the binary
        // fraction: 1.005 becomes "1.01", and 1536 bytes gives kiloByte 1.5, shown as "1.50KB".
        return new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 清除内部缓存和外部缓存目录里的内容
     */
    public static void clearAllCache(Context context) {
        // Only the contents are removed; the two cache directories themselves stay.
        deleteChildren(context.getCacheDir());
        // getExternalCacheDir can return null when external storage is unavailable, and
        // deleteChildren then does nothing.
        deleteChildren(context.getExternalCacheDir());
    }

    /**
     * 删除文件或文件夹（递归），不存在或删除失败返回false
     */
    public static boolean delete(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        return deleteFile(file);
    }

    private static void deleteChildren(File dir) {
        if (dir == null) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteFile(child);
        }
    }

    private static boolean deleteFile(File file) {
        if (file.isDirectory()) {
            deleteChildren(file);
        }
        // The results of deleting the children are ignored, so the returned value reflects only
        // this entry's delete; a directory that is still not empty returns false.
        return file.delete();
    }
}
