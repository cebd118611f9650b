/*
 * Turns a response into a RealNameInfo by passing the whole AResData to its constructor, nothing
 * more.
 */
package com.fenmetix.libopensdk.api;

import com.fenmetix.libopensdk.model.AResData;
import com.fenmetix.libopensdk.model.RealNameInfo;

public class RealNameHandler implements ApiHandler<RealNameInfo> {
    @Override
    public RealNameInfo handle(AResData responseData) {
        return new RealNameInfo(responseData);
    }
}
