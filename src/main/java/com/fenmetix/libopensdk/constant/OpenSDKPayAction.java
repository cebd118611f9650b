/*
 * Pairs pay results with codes 2001 to 2004 and looks them up by code through a SparseArray filled
 * once in the static block. valueOf(int) returns null for an unknown code, and isPayAction(2001)
 * is true while isPayAction(2005) is false.
 */
package com.fenmetix.libopensdk.constant;

import android.util.SparseArray;

public enum OpenSDKPayAction {
	PAY_SUCCESS(2001), //支付成功
	PAY_FAIL(2002), //支付失败
	PAY_CANCEL(2003), //支付关闭／支付取消
	PAY_WAIT_CHECK(2004); //支付结果待查询
	
	private static SparseArray<OpenSDKPayAction> map = new SparseArray<OpenSDKPayAction>();
	public final int actionCode;
	
	private OpenSDKPayAction(final int actionCode) {
		this.actionCode = actionCode;
	}
	public static OpenSDKPayAction valueOf(int actionCode) {
		return map.get(actionCode);
	}
	public static boolean isPayAction(int type) {
		for (OpenSDKPayAction action : OpenSDKPayAction.values()) {
			if (action.actionCode == type) {
				return true;
			}
		}
		return false;
	}
	static {
		for (OpenSDKPayAction u : OpenSDKPayAction.values()) {
			OpenSDKPayAction.map.put(u.actionCode, u);
		}
	}
}
