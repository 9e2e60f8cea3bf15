/*
 * A single static helper that resolves a storage directory for a caller-chosen subpath and creates
 * it.
 */
package com.example.weight.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtils {
    /**
     * 文件目录：有外部存储时在外部存储下，否则在应用的 files 目录下；目录不存在时创建
     */
    public static String getFilePath(Context context, String dir) {
        File root = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? Environment.getExternalStorageDirectory() : context.getFilesDir();
        File file = new File(root, dir);
        // mkdirs returns false both when the directory already exists and when it cannot be made,
        // and the path is returned either way.
        file.mkdirs();
        return file.getPath();
    }
}
