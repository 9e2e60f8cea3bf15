/*
 * Shows toasts: the short variant delegates to StringUtils.showToast, and the long variant calls
 * Toast.makeText with LENGTH_LONG.
 */
package com.ixsario.oe.utils;

import android.content.Context;
import android.widget.Toast;

import com.example.weight.utils.StringUtils;

public class ToastUtil {
    public static void showShortToast(Context context, String msg) {
        StringUtils.showToast(context, msg);
    }

    public static void showLongToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
