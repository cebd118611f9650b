/*
 * Process-wide flags on one instance that every static method reads at call time. resetStatus
 * swaps that instance, so the reset reaches all flags at once.
 */
package com.fenmetix.libsupersdk.manager;

/**
 * Static SDK state flags: init, the logging and paying locks, back to desktop, order query.
 */
public class StatusManager {

    /**
     * Made when the class loads, so no method ever sees it null.
     */
    private static StatusManager instance = new StatusManager();
    private boolean isInit = false;
    private boolean isLogging = false;
    private boolean isPaying = false;
    private boolean isBackToDesktop = false;
    private boolean isQueryOrder = false;

    private StatusManager() {
    }

    public static void initSuccess() {
        instance.isInit = true;
    }

    public static boolean isInitSuccess() {
        return instance.isInit;
    }

    public static boolean isLogging() {
        return instance.isLogging;
    }

    /**
     * Sets the flag without testing it, so exclusion holds only when the caller checks isLogging()
     * before locking. The paying lock works the same way.
     */
    public static void lockLoggingStatus() {
        instance.isLogging = true;
    }

    public static void unlockLoggingStatus() {
        instance.isLogging = false;
    }

    public static boolean isPaying() {
        return instance.isPaying;
    }

    public static void lockPayingStatus() {
        instance.isPaying = true;
    }

    public static void unlockPayingStatus() {
        instance.isPaying = false;
    }

    public static boolean isBackToDesktop() {
        return instance.isBackToDesktop;
    }

    public static void lockBackToDesktopFlag() {
        instance.isBackToDesktop = true;
    }

    public static void unlockBackToDesktopFlag() {
        instance.isBackToDesktop = false;
    }

    public static boolean isQueryOrder() {
        return instance.isQueryOrder;
    }

    public static void lockQueryOrder() {
        instance.isQueryOrder = true;
    }

    public static void unlockQueryOrder() {
        instance.isQueryOrder = false;
    }

    /**
     * Every flag returns to false.
     */
    public static void resetStatus() {
        // The new instance starts with every field false, isInit included.
        instance = new StatusManager();
    }
}
