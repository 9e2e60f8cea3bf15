/*
 * Callback that receives typed success data, errors with a module and code, and progress updates.
 */
package com.ixsario.oe.tencent.core.impl;

public interface TICProgressCallback<T> {
    void onError(String module, int errCode, String errMsg);

    void onSuccess(T data);

    void onPrgress(int progress);
}
