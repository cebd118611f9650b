/*
 * Mutable statistics record of one login step, filled through setters by whoever posts it. The
 * String fields stay null until they are set.
 */
package com.fenmetix.libopensdk.event;

/**
 * A login step reported to statistics; rateTime is the login's duration in ms.
 */
public class LoginResultEvent extends SuperSDKEvent {
    private String type;
    private String detail;
    private String uid;
    /**
     * failCode and failInfo are separate Strings, so a code can be set without any text, or the
     * text without a code.
     */
    private String failCode;
    private String failInfo;
    private String version;
    /**
     * A primitive long, so it reads 0 until setRateTime is called; a 1.5 second login is stored as
     * 1500.
     */
    private long rateTime;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getFailCode() {
        return failCode;
    }

    public void setFailCode(String failCode) {
        this.failCode = failCode;
    }

    public String getFailInfo() {
        return failInfo;
    }

    public void setFailInfo(String failInfo) {
        this.failInfo = failInfo;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public long getRateTime() {
        return rateTime;
    }

    public void setRateTime(long rateTime) {
        this.rateTime = rateTime;
    }
}
