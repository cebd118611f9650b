/*
 * Builds a new login request map from device and app fields on OpenSDKInst plus two fixed literal
 * entries, then lays the caller's data on top, so a caller key such as "channel" replaces the SDK
 * value.
 */
package com.fenmetix.libopensdk.architecture.entity;

import com.fenmetix.opensdk.OpenSDKInst;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能说明: 组装登录数据
 */

public class LoginDataMapper {

    /**
     * The input map is left unchanged; a null data map throws NullPointerException at putAll.
     */
    public Map<String, Object> transform(Map<String, Object> data) {
        Map<String, Object> result = new HashMap<>();
        result.put("grant_app", OpenSDKInst.instance().getGrantApp());
        result.put("channel", OpenSDKInst.instance().getChannel());
        result.put("device_id", OpenSDKInst.instance().getDeviceId());
        result.put("Android", "Android");
        result.put("device", "device");
        result.put("bind_id", OpenSDKInst.instance().getDeviceId());

        result.putAll(data);//需要在result后面，防止外部传进来的参数被覆盖

        return result;
    }

}
