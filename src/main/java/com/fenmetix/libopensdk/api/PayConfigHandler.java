/*
 * Turns a response into a PayConfigInfo by passing the whole AResData to its constructor, nothing
 * more.
 */
package com.fenmetix.libopensdk.api;

import com.fenmetix.libopensdk.model.AResData;
import com.fenmetix.libopensdk.model.PayConfigInfo;

public class PayConfigHandler implements ApiHandler<PayConfigInfo> {
    @Override
    public PayConfigInfo handle(AResData responseData) {
        return new PayConfigInfo(responseData);
    }
}
