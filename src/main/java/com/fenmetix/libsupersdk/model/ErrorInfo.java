package com.fenmetix.libsupersdk.model;

import com.fenmetix.libsupersdk.constants.ErrorAction;

/**
 * A failure with its error number and message.
 */
public class ErrorInfo extends AResData {

    public ErrorInfo(ErrorAction error, String errorMsg) {
        fail();
        setErrorMsg(error, errorMsg);
    }
}
