/*
 * Implementations send a ticket request for a given RequestType value.
 */
package com.fenmetix.qrcodescan.domain.interactor;

import java.util.Map;

public interface LoginInteraction {

    void request(int type, Map<String, String> params);

}
