package com.bytedance.applog;

/**
 * Stand-in for ByteDance's AppLog settings (not served by Maven Central): the members the TouTiao
 * plugin calls. Analytics records nothing, so the settings are not kept.
 */
public class InitConfig {

    public InitConfig(String appId, String channel) {
    }

    public void setUriConfig(int uriConfig) {
    }

    public void setLogger(ILogger logger) {
    }

    public void setImeiEnable(boolean enable) {
    }

    public void setAutoTrackEnabled(boolean enable) {
    }

    public void setAbEnable(boolean enable) {
    }

    public void setEnablePlay(boolean enable) {
    }

    public void setAutoStart(boolean enable) {
    }
}
