/* Stand-in for the IM SDK's TIMGroupSystemElem (served only with Android native libraries): a group system notice with its subtype, group and user data. */
package com.tencent.imsdk;

public class TIMGroupSystemElem extends TIMElem {
    private byte[] userData = new byte[0];
    private TIMGroupSystemElemType subtype;
    private String groupId;

    public void setUserData(byte[] userData) {
        this.userData = userData;
    }

    public byte[] getUserData() {
        return userData;
    }

    public void setSubtype(TIMGroupSystemElemType subtype) {
        this.subtype = subtype;
    }

    public TIMGroupSystemElemType getSubtype() {
        return subtype;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.GroupSystem;
    }
}
