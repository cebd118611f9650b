/*
 * Turns a response into a PrivacyInfo by passing the whole AResData to its constructor, with no
 * other work.
 */
package com.fenmetix.libopensdk.api;

import com.fenmetix.libopensdk.model.AResData;
import com.fenmetix.libopensdk.model.PrivacyInfo;

/**
 * 功能说明: 用户隐私协议
 */

public class PrivacyInfoHandler implements ApiHandler<PrivacyInfo>{
    @Override
    public PrivacyInfo handle(AResData responseData) {
        return new PrivacyInfo(responseData);
    }
}
