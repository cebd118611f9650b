package com.fenmetix.libopensdk.event;

/**
 * WeChat's pay answer; the type is its errCode.
 */
public class WeChatPayResultEvent extends SuperSDKEvent {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
