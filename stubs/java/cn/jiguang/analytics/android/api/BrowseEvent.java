package cn.jiguang.analytics.android.api;

/**
 * Stand-in for JiGuang JAnalytics' BrowseEvent (the analytics SDK is not served on Maven Central).
 * Only the members the code calls; it records nothing.
 */
public class BrowseEvent extends Event {

    public void setBrowseId(String browseId) {
    }

    public void setBrowseName(String browseName) {
    }

    public void setBrowseType(String browseType) {
    }
}
