/*
 * Turns a response into an ActivationInfo by passing the whole AResData to its constructor,
 * nothing more.
 */
package com.fenmetix.libopensdk.api;

import com.fenmetix.libopensdk.model.AResData;
import com.fenmetix.libopensdk.model.ActivationInfo;

public class ActivationHandler implements ApiHandler<ActivationInfo> {
    @Override
    public ActivationInfo handle(AResData responseData) {
        return new ActivationInfo(responseData);
    }
}
