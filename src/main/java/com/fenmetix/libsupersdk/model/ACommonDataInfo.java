/*
 * Response data object that marks itself successful as soon as it is constructed.
 */
package com.fenmetix.libsupersdk.model;

public class ACommonDataInfo extends AResData {
    public ACommonDataInfo() {
        super.ok();
    }
}
