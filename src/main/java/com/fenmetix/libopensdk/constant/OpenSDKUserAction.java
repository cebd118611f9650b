/*
 * Maps each SDK user outcome to a numeric action code grouped by hundreds: 10xx init, 11xx login,
 * 12xx logout and account switch, 13xx real-name. A static SparseArray, filled once at class load,
 * turns a code back into its constant.
 */
package com.fenmetix.libopensdk.constant;

import android.util.SparseArray;

public enum OpenSDKUserAction {
    INIT_SUCCESS(1001),
    INIT_FAIL(1002),

    LOGIN_SUCCESS(1101),
    LOGIN_CANCEL(1102),
    LOGIN_FAIL(1103),

    LOGOUT_SUCCESS(1201),
    SWITCH_ACCOUNT(1202),

    REALNAME_FINISH(1301),
    REALNAME_QUIT(1302),
    REALNAME_CLOSE(1303);


    public final int actionCode;
    private static SparseArray<OpenSDKUserAction> map = new SparseArray<OpenSDKUserAction>();
    static {
        for (OpenSDKUserAction action : OpenSDKUserAction.values()) {
            map.put(action.actionCode, action);
        }
    }

    private OpenSDKUserAction(int actionCode) {
        this.actionCode = actionCode;
    }

    /**
     * Returns null for a code with no constant, as SparseArray.get does for a missing key.
     */
    public static OpenSDKUserAction valueOf(int actionCode) {
        return map.get(actionCode);
    }

    /**
     * Scans values() instead of the map but gives the same answer as valueOf(code) != null.
     */
    public static boolean isUserAction(int actionCode) {
        for (OpenSDKUserAction action : OpenSDKUserAction.values()) {
            if (action.actionCode == actionCode) {
                return true;
            }
        }
        return false;
    }

}
