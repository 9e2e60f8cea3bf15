/* Stand-in for the IM SDK's TIMConversationType (served only with Android native libraries): the kinds of conversation. */
package com.tencent.imsdk;

public enum TIMConversationType {
    C2C, Group
}
