/*
 * Callback pair that reports either a finished path or an error message.
 */
package com.fenmetix.supersdk.listener;

public interface DownloadListener {
    void onFinish(String path);
    void onError(String msg);
}
