/*
 * Contract for factory-built web windows: showing, closing, activity results and an exit listener.
 */
package com.fenmetix.supersdk.webui

import com.fenmetix.libsupersdk.event.ActivityResultEvent

abstract class WebViewDialog {
    abstract fun show()

    abstract fun close()

    abstract fun onActivityResult(event: ActivityResultEvent)

    abstract fun setExitListener(exitListener: ExitListener)
}
