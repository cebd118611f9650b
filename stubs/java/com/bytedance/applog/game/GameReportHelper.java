package com.bytedance.applog.game;

/**
 * Stand-in for ByteDance's AppLog game reports (not served by Maven Central): the members the
 * TouTiao plugin calls. It records nothing; each report prints one line on standard output.
 */
public class GameReportHelper {

    public static void onEventRegister(String method, boolean isSuccess) {
        System.out.println("AppLog report register method=" + method + " success=" + isSuccess);
    }

    public static void onEventPurchase(String type, String name, String id, int count, String channel,
                                       String currency, boolean isSuccess, int amount) {
        System.out.println("AppLog report purchase type=" + type + " name=" + name + " id=" + id
                + " count=" + count + " channel=" + channel + " currency=" + currency
                + " success=" + isSuccess + " amount=" + amount);
    }
}
