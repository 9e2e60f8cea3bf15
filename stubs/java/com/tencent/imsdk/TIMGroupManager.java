/*
 * Stand-in for the IM SDK's TIMGroupManager (the IM cloud, served only with Android native
 * libraries): a plain stand-in whose group calls succeed at once.
 */
package com.tencent.imsdk;

public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    public void createGroup(String groupId, TIMValueCallBack<String> callBack) {
        callBack.onSuccess(groupId);
    }

    public void deleteGroup(String groupId, TIMCallBack callBack) {
        callBack.onSuccess();
    }

    public void applyJoinGroup(String groupId, String reason, TIMCallBack callBack) {
        callBack.onSuccess();
    }

    public void quitGroup(String groupId, TIMCallBack callBack) {
        callBack.onSuccess();
    }
}
