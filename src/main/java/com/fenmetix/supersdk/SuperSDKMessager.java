package com.fenmetix.supersdk;

import com.fenmetix.supersdk.utils.LogUtil;
import com.unity3d.player.UnityPlayer;

/**
 * Sends results to the game's scripts: kind 1 user, 2 pay, 3 plugin results.
 */
public class SuperSDKMessager {

    public static void sendMessage(int kind, String gameObject, String method, String message) {
        LogUtil.d("SuperSDKMessager", kind + " " + gameObject + "." + method + ": " + message);
        UnityPlayer.UnitySendMessage(gameObject, method, message);
    }
}
