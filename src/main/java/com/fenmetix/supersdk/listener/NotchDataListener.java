/*
 * Single-method callback that receives notch screen data as one string.
 */
package com.fenmetix.supersdk.listener;

/**
 * 异型屏数据监听
 */
public interface NotchDataListener {
    void setNotchData(String data);
}
