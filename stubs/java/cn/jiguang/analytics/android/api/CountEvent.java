package cn.jiguang.analytics.android.api;

/**
 * Stand-in for JiGuang JAnalytics' CountEvent (the analytics SDK is not served on Maven Central).
 * Only the members the code calls; it records nothing.
 */
public class CountEvent extends Event {

    public CountEvent(String eventId) {
    }
}
