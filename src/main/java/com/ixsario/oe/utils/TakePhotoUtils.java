/*
 * Wraps the pick, capture and crop intents for one Activity, whose result callbacks receive
 * request codes 16, 17 and 18. photo.jpg and crop.jpg sit in the directory given to the
 * constructor and are exposed through a FileProvider with the authority packageName.fileprovider.
 * A camera shot lands in photo.jpg and is cropped by startActivityForResultCameraCompress, and a
 * picked image's Uri goes to startPhotoCropCompress. The crop writes crop.jpg, which
 * startActivityForResultResult returns.
 */
package com.ixsario.oe.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 相册选图（16）、拍照（17），再裁剪压缩到输出文件（18）
 */
public class TakePhotoUtils {
    private final Activity activity;
    private final File photoFile;
    private final File cropFile;

    public TakePhotoUtils(Activity activity, String dir) {
        this.activity = activity;
        new File(dir).mkdirs();
        this.photoFile = new File(dir, "photo.jpg");
        this.cropFile = new File(dir, "crop.jpg");
    }

    private Uri uriOf(File file) {
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
    }

    public void fromLocalGetImage() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 16);
    }

    public void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriOf(photoFile));
        // The grant flags let the camera app write into the FileProvider Uri it is given.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, 17);
    }

    public void startPhotoCropCompress(Uri uri) {
        // Deleting first means a crop.jpg left from an earlier crop does not stand in for the
        // result of this one.
        cropFile.delete();
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriOf(cropFile));
        intent.putExtra("outputFormat", "JPEG");
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, 18);
    }

    public void startActivityForResultCameraCompress() {
        startPhotoCropCompress(uriOf(photoFile));
    }

    public File startActivityForResultResult() {
        return cropFile;
    }
}
