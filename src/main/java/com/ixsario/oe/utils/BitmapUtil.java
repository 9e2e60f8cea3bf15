/*
 * Shrinks an image file in place: a bounds-only decode feeds a power-of-two sample size, then a
 * real decode is written back over the same path as JPEG at quality 80.
 */
package com.ixsario.oe.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {
    private static final int MAX_SIDE = 1280;

    /**
     * 压缩图片：长边不超过 1280，JPEG 质量 80，写回原文件
     */
    public static void compressImage(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // For example, at 4000x3000 both 4000/1 and 4000/2 exceed 1280, while 4000/4 = 1000 does
        // not, so the sample size ends at 4.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("不是图片：" + path);
        }
        try (FileOutputStream fos = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
        }
    }
}
