/*
 * Stand-in for the QQ SDK's Tencent (not served; no QQ client on this machine): a plain stand-in.
 * shareToQQ finds no QQ to hand the share to and reports that to its listener.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(-6, "未安装QQ", appId));
    }
}
