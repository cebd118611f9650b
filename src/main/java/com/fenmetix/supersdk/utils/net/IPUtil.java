/*
 * Looks up the IPv4 address of the network interface whose display name is exactly "wlan0", and
 * only when checkEnable reports an available active network. getIP returns the first IPv4 address
 * found on that interface. Otherwise it returns null, for example when there is no network, no
 * wlan0, only IPv6 addresses, or interface enumeration throws.
 */
package com.fenmetix.supersdk.utils.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenmetix.supersdk.utils.LogUtil;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class IPUtil {

    public static String getIP(Context context) {
        String ip = "";
        if (checkEnable(context)) {
            try {
                for (NetworkInterface inte : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    // The display name must match "wlan0" exactly, so other interfaces such as
                    // mobile data are skipped.
                    if (inte.getDisplayName().equals("wlan0")) {
                        for (InetAddress ia : Collections.list(inte.getInetAddresses())) {
                            if (ia instanceof Inet4Address) {
                                ip = ia.getHostAddress();
                                return ip;
                            }
                        }
                    }
                }
            } catch (SocketException ex) {
                LogUtil.d("WifiPreference IpAddress", ex.toString());
            }
        }
        // Every path that finds no address reaches this line, so callers get null rather than an
        // empty string.
        return null;
    }

    /**
     * Returns false when there is no active network; otherwise it returns that network's
     * isAvailable() result.
     */
    public static boolean checkEnable(Context context) {
        boolean result = false;
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null) {
            result = mNetworkInfo.isAvailable();
        }
        return result;
    }
}
