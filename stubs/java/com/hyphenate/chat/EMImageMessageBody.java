package com.hyphenate.chat;

/**
 * Stand-in for the helpdesk SDK: an image body, its file on this device and its address on the
 * helpdesk.
 */
public class EMImageMessageBody extends EMMessageBody {
    private final String localUrl;
    private String remoteUrl = "";

    public EMImageMessageBody(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }
}
