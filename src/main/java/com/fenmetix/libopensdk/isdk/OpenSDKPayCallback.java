/*
 * Subtype of IPayListener that adds no methods, so implementers receive only onPayResult.
 */
package com.fenmetix.libopensdk.isdk;

public interface OpenSDKPayCallback extends IPayListener {
}
