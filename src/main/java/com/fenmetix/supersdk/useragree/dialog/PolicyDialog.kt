/*
 * Base contract for policy windows: a display call plus a listener hook.
 */
package com.fenmetix.supersdk.useragree.dialog

abstract class PolicyDialog(){
    abstract fun show()

    abstract fun setPolicySelectorListener(policySelectorListener: PolicySelectorListener)
}
