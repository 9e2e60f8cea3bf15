/* Stand-in for the IM SDK's TIMElem (served only with Android native libraries): one element of a message. */
package com.tencent.imsdk;

public abstract class TIMElem {
    public abstract TIMElemType getType();
}
