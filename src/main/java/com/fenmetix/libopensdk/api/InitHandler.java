/*
 * Turns a response into an SDKConfigInfo by passing the whole AResData to its constructor, with no
 * other work.
 */
package com.fenmetix.libopensdk.api;

import com.fenmetix.libopensdk.model.AResData;
import com.fenmetix.libopensdk.model.SDKConfigInfo;

/**
 * 功能说明:  初始化SDK接口
 */

public class InitHandler implements ApiHandler<SDKConfigInfo> {
    @Override
    public SDKConfigInfo handle(AResData responseData) {
        return new SDKConfigInfo(responseData);
    }
}
