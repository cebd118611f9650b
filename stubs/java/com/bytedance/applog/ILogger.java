package com.bytedance.applog;

/**
 * Stand-in for ByteDance's AppLog logger callback (not served by Maven Central).
 */
public interface ILogger {
    void log(String message, Throwable throwable);
}
