/*
 * Contract that lets a fragment decide whether it handles a Back press itself.
 */
package com.fenmetix.libopensdk.isdk;

public interface IBackPressed {
    /**
     * 如果返回true, Fragment自己消费Back事件如果返回false由宿主Activity自己处理
     */
    boolean onBackPressed();
}
