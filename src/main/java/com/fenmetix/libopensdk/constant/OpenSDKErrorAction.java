/*
 * Pairs two SDK error actions with negative int codes and maps codes back to constants through a
 * SparseArray filled in the static block. valueOf(int) returns null for any other code.
 */
package com.fenmetix.libopensdk.constant;

import android.util.SparseArray;

public enum OpenSDKErrorAction {
	SDK_NETWORK_ERROR(-1001),		//网络错误
	SDK_JSON_PARSE_ERROR(-1002);	//Json解析错误
	
	private static SparseArray<OpenSDKErrorAction> map = new SparseArray<OpenSDKErrorAction>();
	public final int actionCode;
	
	private OpenSDKErrorAction(final int actionCode) {
		this.actionCode = actionCode;
	}
	public static OpenSDKErrorAction valueOf(int actionCode) {
		return map.get(actionCode);
	}
	static {
		for (OpenSDKErrorAction u : OpenSDKErrorAction.values()) {
			OpenSDKErrorAction.map.put(u.actionCode, u);
		}
	}
}
