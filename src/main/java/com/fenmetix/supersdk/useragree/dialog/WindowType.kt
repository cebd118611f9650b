/*
 * Selects which window PolicyDialogFactory builds; PrivacyGuideHandler always requests DIALOG.
 */
package com.fenmetix.supersdk.useragree.dialog

enum class WindowType {
    DIALOG,
    FULLSCREEN
}
