/*
 * Detects the soft keyboard opening and closing from changes in the window's visible display
 * height. The constructor records the starting visible height and registers a global layout
 * listener that compares each new height with the last accepted one. A change larger than 200 px
 * fires keyboardShow or keyboardHide on the callback given to setListener and becomes the new
 * baseline.
 */
package com.fenmetix.supersdk.webutil

import android.app.Activity
import android.graphics.Rect
import android.view.View

/**
 * 监听软键盘高度变化
 */
class SoftKeyboardListener(activity: Activity) {
    //activity的根视图
    private val rootView: View = activity.window.decorView

    //键盘上回调
    private var onSoftKeyboardChangeListener: OnSoftKeyboardChangeListener? = null
    //布局的可见高度（一开始为全屏）
    var rootViewVisibleHeight = 0

    //用于与rootViewVisibleHeight比较的键盘弹出时的最大高度
    //与rootViewVisibleHeight做为对照，小于rootViewVisibleHeight是键盘弹出，等于rootViewVisibleHeight是键盘收起
    var rootViewMaxHeight = rootViewVisibleHeight

    /**
     * rootViewMaxHeight is fixed here and caps later readings: any visible height taller than this
     * starting height is ignored.
     */
    init {
        //获取屏幕的可见高度,并设置该属性的值为全屏的高度
        val visibleFrame = Rect()
        rootView.getWindowVisibleDisplayFrame(visibleFrame)
        rootViewVisibleHeight = visibleFrame.bottom - visibleFrame.top
        rootViewMaxHeight = rootViewVisibleHeight
        //监听视图树中全局布局发生改变或者视图树中的某个视图的可视状态发生改变
        rootView.viewTreeObserver.addOnGlobalLayoutListener {
            //获取当前根视图在屏幕上显示的大小
            val visibleFrame = Rect()
            rootView.getWindowVisibleDisplayFrame(visibleFrame)
            val visibleHeight = visibleFrame.bottom - visibleFrame.top
            //初始把当前带软键盘的显示高度设为全屏高度
            if (rootViewVisibleHeight == 0) {
                rootViewVisibleHeight = visibleHeight
                return@addOnGlobalLayoutListener
            }
            //之前的全屏显示高度和当前带软键盘的显示高度相等的话也直接返回
            if (rootViewVisibleHeight == visibleHeight) {
                return@addOnGlobalLayoutListener
            }
            //当前可见高度大于最大可见高度的话，直接返回
            if (visibleHeight > rootViewMaxHeight) {
                return@addOnGlobalLayoutListener
            }
            //之前的显示高度减去当前显示高度大于200则弹出键盘，当前显示高度减去之前的显示高度大于200则收起键盘
            val softKeyboard = visibleHeight
            // Example: with a baseline of 2000 and a visible height of 1200, this calls
            // keyboardShow(2000, 800) and makes 1200 the baseline.
            if (rootViewVisibleHeight - visibleHeight > 200) { //如果全屏显示高度-当前高度>200，说明当前键盘处于存在状态
                onSoftKeyboardChangeListener?.keyboardShow(
                    rootViewVisibleHeight,
                    rootViewVisibleHeight - softKeyboard
                )
                rootViewVisibleHeight = visibleHeight
                return@addOnGlobalLayoutListener
            }
            // Example: going back from 1200 to 2000 calls keyboardHide(2000, 800). A change of 200
            // or less fires nothing and leaves the baseline unchanged, so later heights are still
            // measured against the old baseline.
            if (visibleHeight - rootViewVisibleHeight > 200) { //如果当前高度-全屏显示高度>200，说明当前时键盘消失状态
                onSoftKeyboardChangeListener?.keyboardHide(
                    visibleHeight,
                    visibleHeight - rootViewVisibleHeight
                )
                rootViewVisibleHeight = visibleHeight
                return@addOnGlobalLayoutListener
            }
        }
    }

    /**
     * 设置监听
     */
    companion object {
        fun setListener(
            activity: Activity,
            onSoftKeyboardChangeListener: OnSoftKeyboardChangeListener
        ) {
            // The instance is not returned; the layout listener lambda refers to it, so it stays
            // reachable through the view tree observer.
            val listener = SoftKeyboardListener(activity)
            listener.setOnSoftKeyboardChangeListener(onSoftKeyboardChangeListener)
        }
    }

    /**
     * 设置软键盘变化监听
     */
    private fun setOnSoftKeyboardChangeListener(listener: OnSoftKeyboardChangeListener?) {
        onSoftKeyboardChangeListener = listener
    }

    /**
     * 键盘焦点变化监听
     */
    interface OnSoftKeyboardChangeListener {
        fun keyboardShow(rootHeight: Int, keyboardHeight: Int)
        fun keyboardHide(rootHeight: Int, keyboardHeight: Int)
    }
}
