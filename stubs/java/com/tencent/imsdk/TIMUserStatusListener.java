/* Stand-in for the IM SDK's TIMUserStatusListener (served only with Android native libraries): hears that the user was logged in elsewhere. */
package com.tencent.imsdk;

public interface TIMUserStatusListener {
    void onForceOffline();
}
