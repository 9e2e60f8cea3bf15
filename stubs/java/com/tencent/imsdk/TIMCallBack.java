/* Stand-in for the IM SDK's TIMCallBack (served only with Android native libraries): the result of a call. */
package com.tencent.imsdk;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
