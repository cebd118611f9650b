package com.fenmetix.libsupersdk.model;

/**
 * The SuperSDK user of a login verification.
 */
public class UserInfo extends AResData {

    public UserInfo(AResData data) {
        super(data);
    }

    public String getSuperSDKUid() {
        return getData("supersdk_uid");
    }

    public String getSuperSDKToken() {
        return getData("supersdk_token");
    }
}
