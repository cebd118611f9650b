/*
 * Maps a WindowType to a concrete PolicyDialog and passes the activity and selector through to it.
 * DIALOG yields PolicyModalWindow and FULLSCREEN yields PolicyFullScreenWindow.
 */
package com.fenmetix.supersdk.useragree.dialog

import android.app.Activity

import com.fenmetix.supersdk.useragree.PolicySelector

class PolicyDialogFactory{

    companion object {

        /**
         * 工厂: 构建协议视图
         */
        fun build(activity: Activity,policySelector: PolicySelector,type: WindowType):PolicyDialog{

            // The when has no else branch, so it compiles only while every WindowType value has a
            // branch here.
            val policyDialog : PolicyDialog = when(type){
                WindowType.DIALOG -> {
                    PolicyModalWindow(activity,policySelector)
                }
                WindowType.FULLSCREEN -> {
                    PolicyFullScreenWindow(activity,policySelector)
                }
            }

            return policyDialog
        }
    }
}
