/*
 * Turns a response into a CaptchaInfo by passing the whole AResData to its constructor, nothing
 * more.
 */
package com.fenmetix.libopensdk.api;

import com.fenmetix.libopensdk.model.AResData;
import com.fenmetix.libopensdk.model.CaptchaInfo;

public class CaptchaInfoHandler implements ApiHandler<CaptchaInfo> {
    @Override
    public CaptchaInfo handle(AResData responseData) {
        return new CaptchaInfo(responseData);
    }
}
