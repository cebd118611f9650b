/*
 * Callback that DialogWindow and FullScreenWindow call when they close.
 */
package com.fenmetix.supersdk.webui

/**
 * 浏览器窗口关闭时回调，message 为交给游戏的退出信息
 */
interface ExitListener {
    fun exit(message: String)
}
