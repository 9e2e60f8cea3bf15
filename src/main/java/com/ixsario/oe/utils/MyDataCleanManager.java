/*
 * Measures and empties the app's internal cache directory and, when external storage is mounted,
 * its external cache directory too. getTotalCacheSize sums file lengths recursively through
 * getFolderSize and formats the total with getFormatSize. clearAllCache walks the same directories
 * with deleteFolder, which empties them but keeps the top folders.
 */
package com.ixsario.oe.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小与清除
 */
public class MyDataCleanManager {
    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteFolder(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteFolder(context.getExternalCacheDir());
        }
    }

    /**
     * Recursing first empties each subdirectory before its own delete, since File.delete fails on
     * a non-empty directory; a null argument or a plain file gives no listing and does nothing.
     */
    private static void deleteFolder(File file) {
        File[] files = file == null ? null : file.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteFolder(f);
                f.delete();
            }
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    /**
     * 格式化单位，如 0K、1.5M、2.25G
     */
    private static String getFormatSize(double size) {
        double kb = size / 1024;
        if (kb < 1024) {
            // Under 1 KB the scale drops to 0: 100 bytes is about 0.098 and prints 0K, while 512
            // bytes is 0.5 and rounds half-up to 1K. 1536 bytes gives 1.50, which prints as 1.5K
            // after trailing zeros are stripped.
            return new BigDecimal(kb).setScale(kb < 1 ? 0 : 2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString() + "K";
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return new BigDecimal(mb).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString() + "M";
        }
        return new BigDecimal(mb / 1024).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString() + "G";
    }
}
