package com.fenmetix.supersdk.inputmanagercompat;

/**
 * 自定义Android事件监听器
 */

public interface AndroidEventListener {
    /**
     * Result value
     *
     * @param value 结果数据
     */
    void onResult(String value);
}
