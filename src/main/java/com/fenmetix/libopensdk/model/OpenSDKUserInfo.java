/*
 * Holds a player's login result: open id, token, login type, nickname and a message string, plus
 * real-name and mobile-binding flags with their "need" levels, user id, mobile number, avatar and
 * platform uid. The constructors fill larger and larger subsets of these fields, and plain getters
 * and setters change them afterwards. toJson and fromJson share the same five keys, so a round
 * trip keeps only open id, token, login type, nickname and toast. Equality and hash code depend on
 * the open id alone.
 */
package com.fenmetix.libopensdk.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 玩家信息
 */
public class OpenSDKUserInfo {
    /**
     * The field initialisers make unset text fields "" rather than null in the shorter
     * constructors. userId and mobile have no initialiser, so they stay null unless the
     * eleven-argument constructor sets them.
     */
    private String oauthType = "";
    private String openId = "";
    private String token = "";
    private String nickName = "";
    private String toast = "";
    private boolean isRealName = false;
    /**
     * Every constructor except the eleven-argument one sets this to 1. needMobile has no such
     * default and stays 0 in those constructors.
     */
    private int needReal;
    private boolean isMobile = false; //保存手机号码的完成情况
    private int needMobile;
    private String userId;
    private String mobile;
    private String avatar = "";
    private String platformUid = "";

    public OpenSDKUserInfo() {
        this.oauthType = "";
        this.openId = "";
        this.token = "";
        this.nickName = "";
        this.toast = "";
        this.isRealName = false;
        this.needReal = 1;
    }

    public OpenSDKUserInfo(String openId, String token, String nickName, String oauthType) {
        this.openId = openId;
        this.token = token;
        this.oauthType = oauthType;
        this.nickName = nickName;
        this.isRealName = false;
        this.needReal = 1;
    }

    /**
     * Unlike the other short constructors, this one does not assign isRealName, so it keeps the
     * field default false.
     */
    public OpenSDKUserInfo(String openId, String token, String nickName, String oauthType, String toast) {
        this.openId = openId;
        this.token = token;
        this.oauthType = oauthType;
        this.nickName = nickName;
        this.toast = toast;
        this.needReal = 1;
    }

    public OpenSDKUserInfo(String openId, String token, String nickName, String oauthType, String toast, boolean isRealName) {
        this.openId = openId;
        this.token = token;
        this.oauthType = oauthType;
        this.nickName = nickName;
        this.toast = toast;
        this.isRealName = isRealName;
        this.needReal = 1;
    }

    /**
     * This is the only constructor that sets userId and the mobile fields. avatar and platformUid
     * still keep their "" initialisers.
     */
    public OpenSDKUserInfo(String openId, String token, String nickName, String oauthType, String toast, boolean isRealName, int needReal, boolean isMobile, int needMobile, String userId, String mobile) {
        this.openId = openId;
        this.token = token;
        this.oauthType = oauthType;
        this.nickName = nickName;
        this.toast = toast;
        this.isRealName = isRealName;
        this.needReal = needReal;
        this.isMobile = isMobile;
        this.needMobile = needMobile;
        this.userId = userId;
        this.mobile = mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPlatformUid() {
        return platformUid;
    }

    public void setPlatformUid(String platformUid) {
        this.platformUid = platformUid;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getOauthType() {
        return oauthType;
    }

    public void setOauthType(String oauthType) {
        this.oauthType = oauthType;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getToast() {
        return toast;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

    public boolean isRealName() {
        return isRealName;
    }

    public void setRealName(boolean realName) {
        isRealName = realName;
    }

    /**
     * Returns the same field as getNeedReal.
     */
    public int needReal() {
        return needReal;
    }

    public boolean isMobile() {
        return isMobile;
    }

    /**
     * Overloaded with setMobile(String). This boolean form sets the completion flag that isMobile
     * reads, while the String form stores the number that getMobile reads.
     */
    public void setMobile(boolean mobile) {
        isMobile = mobile;
    }

    public int getNeedReal() {
        return needReal;
    }

    public void setNeedReal(int needReal) {
        this.needReal = needReal;
    }

    public int getNeedMobile() {
        return needMobile;
    }

    public void setNeedMobile(int needMobile) {
        this.needMobile = needMobile;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * A JSONException is printed and swallowed, so the caller still receives the object as filled
     * so far.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("open_id", openId);
            json.put("token", token);
            json.put("oauth_type", oauthType);
            json.put("nickName", nickName);
            json.put("toast", toast);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * optString turns each missing key into "", so an absent key clears its field instead of
     * keeping the old value. Fields without a key here are left untouched.
     */
    public void fromJson(JSONObject json) {
        this.openId = json.optString("open_id", "");
        this.token = json.optString("token", "");
        this.oauthType = json.optString("oauth_type", "");
        this.nickName = json.optString("nickName", "");
        this.toast = json.optString("toast", "");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OpenSDKUserInfo userInfo = (OpenSDKUserInfo) o;
        // Only the open id is compared, so two objects with the same open id are equal even if
        // their tokens or nicknames differ. hashCode matches this by hashing the open id alone.
        return openId.equals(userInfo.openId);
    }

    @Override
    public int hashCode() {
        return openId != null ? openId.hashCode() : 0;
    }

    @Override
    public String toString() {
        // Gives the same text as toJson, so only the five keyed fields appear.
        return toJson().toString();
    }
}
