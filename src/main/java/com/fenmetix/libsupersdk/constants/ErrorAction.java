/*
 * Failure kinds, each fixed to an errorNo held in a final field and not taken from declaration
 * order, so reordering the constants leaves every number unchanged.
 */
package com.fenmetix.libsupersdk.constants;

/**
 * Error numbers the game receives with a failure.
 */
public enum ErrorAction {
    SDK_INIT_FAILED(1001),
    NEED_UPDATE(1002),
    SDK_LOGIN_FAILED(1101),
    SDK_LOGIN_REGISTER_CLOSE(1102),
    USER_INFO_NULL(1201),
    SSDKPAYINFO_INCOMPLETE(1202),
    ILLEGAL_SUPERSDK_UID(1203),
    PAY_INFO_INCOMPLETE(1204),
    GET_ORDERID_ERROR(1205),
    SDK_PAY_FAIL(1206),
    SERVER_RESPONSE_FORMAT_ILLEGAL(1301);

    public final int errorNo;

    ErrorAction(int errorNo) {
        this.errorNo = errorNo;
    }
}
