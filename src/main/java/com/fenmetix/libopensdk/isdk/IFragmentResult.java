/*
 * Sends a result back as a map of string keys to string values.
 */
package com.fenmetix.libopensdk.isdk;

import java.util.Map;

public interface IFragmentResult {
    void send(Map<String, String> data);
}
