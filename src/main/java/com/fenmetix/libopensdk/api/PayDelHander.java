/*
 * Turns a response into an OrderDelInfo by passing the whole AResData to its constructor, nothing
 * more.
 */
package com.fenmetix.libopensdk.api;

import com.fenmetix.libopensdk.model.AResData;
import com.fenmetix.libopensdk.model.OrderDelInfo;

public class PayDelHander implements ApiHandler<OrderDelInfo> {
    @Override
    public OrderDelInfo handle(AResData responseData) {
        return new OrderDelInfo(responseData);
    }
}
