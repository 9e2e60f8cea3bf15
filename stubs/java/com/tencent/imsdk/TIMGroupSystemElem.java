/* Stand-in for the IM SDK's TIMGroupSystemElem (served only with Android native libraries): a group system notice with its user data. */
package com.tencent.imsdk;

public class TIMGroupSystemElem extends TIMElem {
    private byte[] userData = new byte[0];

    public void setUserData(byte[] userData) {
        this.userData = userData;
    }

    public byte[] getUserData() {
        return userData;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.GroupSystem;
    }
}
