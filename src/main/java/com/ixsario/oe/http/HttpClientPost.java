/*
 * Thin wrapper over an xUtils POST. The caller's type code travels with the request and comes back
 * in whichever callback fires, so one HttpUtilCallback can tell several requests apart.
 */
package com.ixsario.oe.http;

import android.content.Context;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * xUtils 的 POST 请求，结果在主线程带着请求类型交给回调
 */
public class HttpClientPost {
    private final HttpUtilCallback callback;

    public HttpClientPost(Context context, HttpUtilCallback callback) {
        this.callback = callback;
    }

    public void post(final int type, RequestParams params) {
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callback.successCallback(type, result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The exception is dropped, and every failure reports the same fixed message.
                callback.errorCallback(type, "网络请求失败，请稍后重试");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    public interface HttpUtilCallback {
        void successCallback(int type, String result);

        void errorCallback(int type, String result);
    }
}
