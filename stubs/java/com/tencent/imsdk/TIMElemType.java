/* Stand-in for the IM SDK's TIMElemType (served only with Android native libraries): the kinds of message element. */
package com.tencent.imsdk;

public enum TIMElemType {
    Invalid, Text, Custom, GroupTips, GroupSystem
}
