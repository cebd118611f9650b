/*
 * Shared constants: the order extra key and the expired-login error code.
 */
package com.fenmetix.libopensdk.sdk;

public class SDKConfig {
  public static final String OPENSDK_ORDER_INFO = "opensdk_order_info";
  public static final String OPENSDK_TOKEN_INVALID = "1013";
}
