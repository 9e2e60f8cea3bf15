/*
 * Passes the flag to StringUtils.saveBooleanSharePerferences under the key isRefreshUrl.
 */
package com.ixsario.oe.utils;

import android.content.Context;

import com.example.weight.utils.StringUtils;

public class SharePerferencesUtils {
    /**
     * 页面关闭后是否需要刷新地址
     */
    public static void saveIsRefreshUrl(Context context, boolean isRefresh) {
        StringUtils.saveBooleanSharePerferences(context, "isRefreshUrl", isRefresh);
    }
}
