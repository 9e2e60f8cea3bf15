/* Stand-in for the IM SDK's TIMMessageListener (served only with Android native libraries): receives new messages. */
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
