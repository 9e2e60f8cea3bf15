/*
 * Sets or deletes the push alias through JPush and gives each request a fresh sequence number.
 */
package com.ixsario.oe.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送别名：2 设置，3 删除
 */
public class AlisaUtlis {
    private static int sequence;

    public static void setJpush(Context context, int action, boolean isAlias, String alias) {
        if (!isAlias) {
            return;
        }
        // The counter grows even for actions other than 2 or 3, which do nothing.
        sequence++;
        if (action == 2) {
            JPushInterface.setAlias(context, sequence, alias);
        } else if (action == 3) {
            JPushInterface.deleteAlias(context, sequence);
        }
    }
}
