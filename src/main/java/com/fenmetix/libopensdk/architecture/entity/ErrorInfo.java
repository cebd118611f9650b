/*
 * Holds one request failure: the Error's numeric code and enum name are copied at construction
 * alongside a free-text message, and toString prints all three. A null Error throws
 * NullPointerException when its code is read.
 */
package com.fenmetix.libopensdk.architecture.entity;

public class ErrorInfo {

    private String errorMsg;
    private String errorName;
    private int errorCode;

    public ErrorInfo(Error error,String errorMsg){
        this.errorCode = error.errorNo;
        this.errorMsg = errorMsg;
        this.errorName = error.name();
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getErrorName() {
        return errorName;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "ErrorInfo{" +
                "errorMsg='" + errorMsg + '\'' +
                ", errorName='" + errorName + '\'' +
                ", errorCode=" + errorCode +
                '}';
    }
}
