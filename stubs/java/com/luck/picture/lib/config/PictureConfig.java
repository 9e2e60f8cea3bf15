/* Stand-in for PictureSelector's PictureConfig (served only in androidx versions): the selection modes. */
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
}
