/* Stand-in for PictureSelector's PictureMimeType (served only in androidx versions): the image type. */
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static int ofImage() {
        return 1;
    }
}
