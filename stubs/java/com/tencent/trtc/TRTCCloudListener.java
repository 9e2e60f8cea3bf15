/* Stand-in for TRTCCloudListener (served only with Android native libraries): the remote users' events. */
package com.tencent.trtc;

public abstract class TRTCCloudListener {
    public void onRemoteUserEnterRoom(String userId) {
    }

    public void onRemoteUserLeaveRoom(String userId, int reason) {
    }

    public void onUserVideoAvailable(String userId, boolean available) {
    }

    public void onUserSubStreamAvailable(String userId, boolean available) {
    }

    public void onUserAudioAvailable(String userId, boolean available) {
    }
}
