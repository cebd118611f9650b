package cn.jiguang.analytics.android.api;

/**
 * Stand-in for JiGuang JAnalytics' Event (the analytics SDK is not served on Maven Central).
 * Only the members the code calls; it records nothing.
 */
public abstract class Event {

    public Event addKeyValue(String key, String value) {
        return this;
    }
}
