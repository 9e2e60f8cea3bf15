/*
 * Stand-in for the IM SDK's TIMConversation (served only with Android native libraries): a send
 * succeeds, with the logged-in user as the sender.
 */
package com.tencent.imsdk;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callBack) {
        msg.setSender(TIMManager.getInstance().getLoginUser());
        msg.setConversation(this);
        callBack.onSuccess(msg);
    }
}
