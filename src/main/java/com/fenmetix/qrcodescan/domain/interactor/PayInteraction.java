/*
 * Starts a payment from the key/value map of a scanned code.
 */
package com.fenmetix.qrcodescan.domain.interactor;

import java.util.Map;

public interface PayInteraction {

    void pay(Map<String, String> map);
}
