/*
 * Turns a response into a ForgetPasswordInfo by passing the whole AResData to its constructor,
 * with no other work.
 */
package com.fenmetix.libopensdk.api;

import com.fenmetix.libopensdk.model.AResData;
import com.fenmetix.libopensdk.model.ForgetPasswordInfo;

public class ForgetPasswordHandler implements ApiHandler<ForgetPasswordInfo> {
    @Override
    public ForgetPasswordInfo handle(AResData responseData) {
        return new ForgetPasswordInfo(responseData);
    }
}
