package com.fenmetix.libsupersdk.isdk;

/**
 * Receives the SDK's results: an action code and its JSON data.
 */
public interface ISDKListener {
    void onCallback(int action, String jsonData);
}
