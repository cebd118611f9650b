/*
 * Decides during construction whether to show the privacy dialog, and in every other case reports
 * agreement straight to the listener. A stored privacyAgree flag skips all other steps. Otherwise
 * the data manager is initialised from the event's appId and appSecret and, if the device is
 * online, a remote config is fetched. The dialog is built and shown only when the response
 * succeeds with privacySwitch equal to true. No network, a null or failed response, or any other
 * switch value all call onAgree.
 */
package com.fenmetix.supersdk.useragree.dialog

import android.app.Activity
import com.fenmetix.libsupersdk.event.PluginEvent
import com.fenmetix.libsupersdk.manager.DataManager
import com.fenmetix.libsupersdk.manager.HttpManager
import com.fenmetix.libsupersdk.model.AResData
import com.fenmetix.supersdk.utils.LogUtil
import com.fenmetix.supersdk.utils.data.SharedPrefsUtil
import com.fenmetix.supersdk.useragree.AgreeUtil
import com.fenmetix.supersdk.useragree.PolicySelector

class PrivacyGuideHandler(
    private val mActivity: Activity, private val policySelector: PolicySelector,
    private val policySelectorListener: PolicySelectorListener,
    event: PluginEvent
) {
    private var policyDialog: PolicyDialog? = null

    private fun alreadyAgree(): Boolean {
        if (SharedPrefsUtil.getBoolean(mActivity, "SuperSDK", "privacyAgree", false)) {
            LogUtil.d("已经同意过隐私协议")
            policySelectorListener.onAgree()
            return true
        }
        return false
    }

    private fun queryPrivacySwitch(event: PluginEvent) {
        val appId = event.getParams("appId")
        val appSecret = event.getParams("appSecret")
        DataManager.getInstance().init(appId, appSecret, "")
        if (!AgreeUtil.isConnected(mActivity)) {
            LogUtil.d("没有网络，不弹隐私弹窗")
            policySelectorListener.onAgree()
            return
        }
        HttpManager.getSubmitConfig { data: AResData? ->
            if (data == null || !data.isOk) {
                LogUtil.d("获取隐私弹窗开关失败，不弹隐私弹窗")
                policySelectorListener.onAgree()
                return@getSubmitConfig
            }
            if ("true" == data.getData("privacySwitch")) {
                showPolicyDialog()
            } else {
                LogUtil.d("隐私弹窗开关关闭，不弹隐私弹窗")
                policySelectorListener.onAgree()
            }
        }
    }

    private fun showPolicyDialog() {
        policyDialog = PolicyDialogFactory.build(mActivity, policySelector, WindowType.DIALOG)
        policyDialog?.setPolicySelectorListener(policySelectorListener)
        policyDialog?.show()
    }

    /**
     * This block comes after the policyDialog declaration, so that property is already initialised
     * when showPolicyDialog may assign it.
     */
    init {
        if (!alreadyAgree()) {
            queryPrivacySwitch(event)
        }
    }
}
