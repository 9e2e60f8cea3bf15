/*
 * Static helpers that read screen metrics and the system status bar height from the context's
 * resources.
 */
package com.example.weight.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class AppUtils {
    /**
     * 状态栏高度（px），取不到时为 0
     */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the platform defines no such dimension, which is why the
        // result is tested for > 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 屏幕宽高（px）：{宽, 高}
     */
    public static int[] getScreenHW(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10 dp at
        // density 2.625 gives 26.25 + 0.5 = 26.75, which casts to 26.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
