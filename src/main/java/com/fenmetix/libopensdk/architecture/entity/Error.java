/*
 * Lists request failure kinds, each paired with a numeric code that ErrorInfo copies.
 */
package com.fenmetix.libopensdk.architecture.entity;

public enum Error {

    NETWORK_ERROR (1111),

    RESPONSE_ERROR(1112),

    URL_ERROR(1113),

    PARSE_ERROR(1114);

    public Integer errorNo;

    Error(int errorNo) {
    this.errorNo = errorNo;
}
}
