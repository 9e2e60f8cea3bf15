/* Stand-in for the IM SDK's TIMUserProfile (served only with Android native libraries): a user's profile, whose nickname is the user id. */
package com.tencent.imsdk;

public class TIMUserProfile {
    private final String identifier;

    public TIMUserProfile(String identifier) {
        this.identifier = identifier;
    }

    public String getNickName() {
        return identifier;
    }
}
