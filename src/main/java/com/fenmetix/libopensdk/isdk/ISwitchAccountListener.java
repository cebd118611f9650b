package com.fenmetix.libopensdk.isdk;

/**
 * Called when the player asks to switch account.
 */
public interface ISwitchAccountListener {
    void onSwitch();
}
