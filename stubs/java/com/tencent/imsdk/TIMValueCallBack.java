/* Stand-in for the IM SDK's TIMValueCallBack (served only with Android native libraries): the result of a call that gives a value. */
package com.tencent.imsdk;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
