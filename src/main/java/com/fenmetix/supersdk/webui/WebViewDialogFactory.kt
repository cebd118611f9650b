/*
 * Builds web windows for an activity from a string map. The two WebView builders attach the exit
 * listener before show and return the shown window; buildShareDialog only constructs a ShareDialog
 * and returns nothing.
 */
package com.fenmetix.supersdk.webui

import android.app.Activity

import com.fenmetix.supersdk.webui.share.ShareDialog

class WebViewDialogFactory {
    companion object {
        fun buildDialogWebView(
            activity: Activity,
            data: Map<String, String>,
            exitListener: ExitListener
        ): WebViewDialog {
            val window = DialogWindow(activity, data)
            // The listener is set before show, so it is already in place once the window is
            // displayed.
            window.setExitListener(exitListener)
            window.show()
            return window
        }

        fun buildFullScreenWebView(
            activity: Activity,
            data: Map<String, String>,
            exitListener: ExitListener
        ): WebViewDialog {
            val window = FullScreenWindow(activity, data)
            window.setExitListener(exitListener)
            window.show()
            return window
        }

        fun buildShareDialog(
            activity: Activity,
            data: Map<String, String>
        ) {
            ShareDialog(activity, data)
        }
    }
}
