/*
 * Stand-in for the IM SDK's TIMMessage (served only with Android native libraries): a message of
 * elements, its sender and conversation; the sender's profile is answered at once.
 */
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elems = new ArrayList<>();
    private String sender = "";
    private TIMConversation conversation;

    public int addElement(TIMElem elem) {
        elems.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return elems.get(i);
    }

    public int getElementCount() {
        return elems.size();
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public void setConversation(TIMConversation conversation) {
        this.conversation = conversation;
    }

    public void getSenderProfile(TIMValueCallBack<TIMUserProfile> callBack) {
        callBack.onSuccess(new TIMUserProfile(sender));
    }
}
