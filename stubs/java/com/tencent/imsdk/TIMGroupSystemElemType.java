/* Stand-in for the IM SDK's TIMGroupSystemElemType (served only with Android native libraries): the kinds of group system notice that the app reads. */
package com.tencent.imsdk;

public enum TIMGroupSystemElemType {
    TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE
}
