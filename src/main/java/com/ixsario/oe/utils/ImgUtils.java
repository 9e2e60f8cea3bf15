/*
 * Saves a bitmap as a timestamp-named JPEG at quality 90 in an oe folder under the public Pictures
 * directory. It then broadcasts a media-scan request so gallery apps list the file, and returns
 * false if writing fails.
 */
package com.ixsario.oe.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

public class ImgUtils {
    /**
     * 保存图片到相册
     */
    public static boolean saveImageToGallery(Context context, Bitmap bitmap) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "oe");
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos)) {
                // On this failure and on any exception below, the method returns before the scan
                // broadcast.
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        // 通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return true;
    }
}
