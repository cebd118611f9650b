/*
 * Single-method callback that receives notch screen information as one string.
 */
package com.fenmetix.supersdk.listener;

/**
 * 异形屏监听
 */
public interface NotchScreenListener {
    void setNotchScreen(String data);
}
