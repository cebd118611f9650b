/*
 * Gives server error code 3105 an enum constant and maps codes back through a SparseArray filled
 * in the static block. valueOf(3105) returns TEMPERARY_PAY_ERROR, and any other code returns null.
 */
package com.fenmetix.libopensdk.constant;

import android.util.SparseArray;

public enum OpenSDKServerErrorAction {
	TEMPERARY_PAY_ERROR(3105);
	
	private static SparseArray<OpenSDKServerErrorAction> map = new SparseArray<OpenSDKServerErrorAction>();
	public final int actionCode;
	
	private OpenSDKServerErrorAction(final int actionCode) {
		this.actionCode = actionCode;
	}
	public static OpenSDKServerErrorAction valueOf(int actionCode) {
		return map.get(actionCode);
	}
	
	static {
		for (OpenSDKServerErrorAction u : OpenSDKServerErrorAction.values()) {
			OpenSDKServerErrorAction.map.put(u.actionCode, u);
		}
	}
}
