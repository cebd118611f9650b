/*
 * Turns a response into a ContractInfo by passing the whole AResData to its constructor, nothing
 * more.
 */
package com.fenmetix.libopensdk.api;

import com.fenmetix.libopensdk.model.AResData;
import com.fenmetix.libopensdk.model.ContractInfo;

public class ContractInfoHandler implements ApiHandler<ContractInfo> {
    @Override
    public ContractInfo handle(AResData responseData) {
        return new ContractInfo(responseData);
    }
}
