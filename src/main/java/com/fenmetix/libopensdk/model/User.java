/*
 * Builds a logged-in user from server JSON, given either a bare user object or a full response
 * that wraps it under "user". Both constructors read identity from "user_info", and token, expiry
 * and open id from "open_info". Display data comes from "extra", where a bound mobile number takes
 * precedence over the nickname. The response constructor also reads the real-name and
 * mobile-binding flags and records status or errors on the AResData base, while the bare-object
 * constructor passes JSON errors to its caller.
 */
package com.fenmetix.libopensdk.model;

import android.text.TextUtils;

import com.fenmetix.libopensdk.constant.OpenSDKErrorAction;
import com.fenmetix.supersdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息
 */
public class User extends AResData {

    private String email;//邮箱
    private String token;//token
    private long validateTime;
    private String openId;
    private String nickName;
    private String avatar;
    private String platformUid;
    private boolean isReal;//是否实名
    private int needReal;//是否需要实名
    private boolean isMobile;//是否绑定手机
    private int needMobile;//是否需要绑定手机
    private String userId;//用户id
    private String mobile;//手机号
    private String toast;

    /**
     * Both info objects must be present or neither is read, which leaves token and openId null and
     * validateTime 0. Missing email, user_id or mobile stay null.
     */
    public User(JSONObject jsonObject) throws JSONException {
        // Set empty up front so a user without an "extra" object never has null avatar or platform
        // uid.
        avatar = "";
        platformUid = "";
        if (jsonObject.has("user_info") && jsonObject.has("open_info")) {
            JSONObject userInfo = jsonObject.getJSONObject("user_info");
            JSONObject openInfo = jsonObject.getJSONObject("open_info");
            if (userInfo.has("email")) {
                email = userInfo.getString("email");
            }
            if (userInfo.has("user_id")) {
                userId = userInfo.getString("user_id");
            }
            if (userInfo.has("mobile")) {
                mobile = userInfo.getString("mobile");
            }
            token = openInfo.getString("token");
            validateTime = openInfo.getLong("validate_time");
            openId = openInfo.getString("open_id");
        }

        if (jsonObject.optJSONObject("extra") != null) {
            JSONObject extra = jsonObject.getJSONObject("extra");
            //如果mobile不为空，那么昵称显示手机号
            if (!TextUtils.isEmpty(mobile)) {
                nickName = mobile;
            } else {
                nickName = extra.getString("nickname");
            }
            if (extra.has("avatar")) {
                avatar = extra.getString("avatar");
            }
            if (extra.has("platform_uid")) {
                platformUid = extra.getString("platform_uid");
            }
        } else {
            nickName = "";
            avatar = "";
            platformUid = "";
        }
    }

    /**
     * JSON errors here are caught and mark the user failed instead of reaching the caller.
     */
    public User(AResData aResData) {
        avatar = "";
        platformUid = "";
        if (aResData.isOk()) {
            try {
                JSONObject json = new JSONObject(String.valueOf(aResData.getData("jsonData")));
                //status
                setStatus(json.getString("status"));
                // These flags are read before the status check, so they are set even on an error
                // response.
                String realStr = json.optString("is_real");
                String moStr = json.optString("is_mobile");

                if (TextUtils.isEmpty(realStr)) {
                    setReal(false);
                } else {
                    // Only "true" in any case counts; a value such as "1" gives false.
                    setReal(Boolean.parseBoolean(realStr));
                }

                if (TextUtils.isEmpty(moStr)) {
                    setMobile(false);
                } else {
                    setMobile(Boolean.parseBoolean(moStr));
                }
                // optInt gives 0 when the key is missing.
                needReal = json.optInt("need_real");
                needMobile = json.optInt("need_mobile");
                if (isOk()) {
                    // On success "user" and both of its info objects are required; any missing one
                    // throws into the catch below.
                    JSONObject result = json.getJSONObject("user");
                    JSONObject userInfo = result.getJSONObject("user_info");
                    JSONObject openInfo = result.getJSONObject("open_info");
                    if (userInfo.has("email")) {
                        email = userInfo.getString("email");
                    }
                    if (userInfo.has("user_id")) {
                        userId = userInfo.getString("user_id");
                    }
                    if (userInfo.has("mobile")) {
                        mobile = userInfo.getString("mobile");
                    }
                    token = openInfo.getString("token");
                    validateTime = openInfo.getLong("validate_time");
                    openId = openInfo.getString("open_id");
                    if(result.optJSONObject("extra") != null){
                        JSONObject extra = result.getJSONObject("extra");
                        //如果mobile不为空，那么昵称显示手机号
                        if (!TextUtils.isEmpty(mobile)) {
                            nickName = mobile;
                        } else {
                            nickName = extra.getString("nickname");
                        }
                        if (extra.has("avatar")) {
                            avatar = extra.getString("avatar");
                        }
                        if (extra.has("platform_uid")) {
                            platformUid = extra.getString("platform_uid");
                        }
                    }else{
                        nickName = "";
                        avatar = "";
                        platformUid = "";
                    }
                } else {
                    setErrorMsg(json.getString("error_msg"));
                    setErrorNo(json.getString("error_no"));
                }
            } catch (JSONException e) {
                setFail();
                setError(OpenSDKErrorAction.SDK_JSON_PARSE_ERROR, "未知错误");
                e.printStackTrace();
                LogUtil.e("User", e);
            }
        } else {
            setNetworkFail();
            setErrorMsg(aResData.getErrorMsg());
            setErrorNo(aResData.getErrorNo());
        }
    }


    public String getEmail() {
        return email;
    }

    public String getToken() {
        return token;
    }

    public long getValidateTime() {
        return validateTime;
    }

    public String getOpenId() {
        return openId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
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

    public boolean isReal() {
        return isReal;
    }

    public void setReal(boolean real) {
        isReal = real;
    }

    public int needReal() {
        return needReal;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public boolean isMobile() {
        return isMobile;
    }

    /**
     * This overload sets the binding flag; the String overload further down sets the number
     * itself.
     */
    public void setMobile(boolean mobile) {
        isMobile = mobile;
    }

    public int needMobile() {
        return needMobile;
    }

    public void setNeedMobile(int needMobile) {
        this.needMobile = needMobile;
    }

    public String getUserId(){
        return userId;
    }

    public void setUserId(String uid){
        this.userId = uid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
