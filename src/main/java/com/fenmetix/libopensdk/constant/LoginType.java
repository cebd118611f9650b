/*
 * Enumerates login types, each with an int code, and looks them up by code through a SparseArray
 * that the static block fills after the constants are built. valueOf(int) returns null for an
 * unknown code, and isUserAction tests membership by scanning.
 */
package com.fenmetix.libopensdk.constant;

import android.util.SparseArray;

public enum LoginType {
	FACEBOOK(1001),//Facebook
	ACCOUNT_PHONE(1002),//Mobile
	ACCOUNT_EMAIL(1101),//account登录
	GOOGLE(1102),//Google
	OFFICE_PHONE(1103),//phone
	OFFICE_EMAIL(1104),//email
	OFFICE_TMP(1105)//tmp
	;
	
	private static SparseArray<LoginType> map = new SparseArray<LoginType>();
	public final int actionCode;
	
	private LoginType(final int actionCode) {
		this.actionCode = actionCode;
	}
	public static LoginType valueOf(int actionCode) {
		return map.get(actionCode);
	}
	public static boolean isUserAction(int type) {
		for (LoginType action : LoginType.values()) {
			if (action.actionCode == type) {
				return true;
			}
		}
		return false;
	}
	static {
		for (LoginType u : LoginType.values()) {
			LoginType.map.put(u.actionCode, u);
		}
	}
}
