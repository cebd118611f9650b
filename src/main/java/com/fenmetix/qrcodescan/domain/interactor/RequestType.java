/*
 * Distinct request ids; LOGIN checks a ticket and SCAN reports it scanned.
 */
package com.fenmetix.qrcodescan.domain.interactor;

public class RequestType {

    public static final int LOGIN = 0x0001;

    public static final int SCAN = 0x0002;
}
