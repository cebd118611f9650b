/*
 * Shows the user agreement, privacy policy and privacy guide dialogs on request from the bus, and
 * reports the guide's choice back to Unity. CreateEvent must set mActivity before any dialog
 * request. The bus registration happens only when the object is constructed on the main thread.
 */
package com.fenmetix.supersdk.plugin

import android.app.Activity
import android.os.Looper
import android.text.TextUtils
import com.fenmetix.libsupersdk.bus.BusProvider
import com.fenmetix.libsupersdk.bus.Subscribe
import com.fenmetix.libsupersdk.event.CreateEvent
import com.fenmetix.libsupersdk.event.PluginEvent
import com.fenmetix.supersdk.utils.LogUtil
import com.fenmetix.supersdk.utils.data.SharedPrefsUtil
import com.fenmetix.supersdk.SuperSDKMessager
import com.fenmetix.supersdk.useragree.PrivacyGuideSelector
import com.fenmetix.supersdk.useragree.PrivacyPolicySelector
import com.fenmetix.supersdk.useragree.UserPolicySelector
import com.fenmetix.supersdk.useragree.dialog.PolicyDialogFactory
import com.fenmetix.supersdk.useragree.dialog.PolicySelectorListener
import com.fenmetix.supersdk.useragree.dialog.PrivacyGuideHandler
import com.fenmetix.supersdk.useragree.dialog.WindowType

class AndUserAgreed : PolicySelectorListener {

    /**
     * Set by create; the dialogs and the stored agreement flag both depend on it.
     */
    private lateinit var mActivity: Activity
    private var unityObj: String? = null
    private var unityPluginCallback: String? = null

    init {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            BusProvider.getInstance().register(this)
        }
    }

    @Subscribe
    fun create(event: CreateEvent) {
        mActivity = event.context as Activity
    }

    /**
     * 显示
     */
    @Subscribe
    fun showUserAgree(event: PluginEvent) {
        val type = event.getType()
        LogUtil.d("type:$type")
        // Unknown types are ignored. Only PrivacyGuideShow records a Unity target and passes this
        // object as the listener.
        when (type) {
            "UserAgreeShow" -> PolicyDialogFactory.build(
                mActivity, UserPolicySelector(mActivity), WindowType.FULLSCREEN
            ).show()
            "PrivacyPolicyShow" -> PolicyDialogFactory.build(
                mActivity, PrivacyPolicySelector(mActivity), WindowType.FULLSCREEN
            ).show()
            "PrivacyGuideShow" -> {
                unityObj = event.getParams("UNITY_OBJ")
                unityPluginCallback = event.getParams("UNITY_PLUGIN_CALLBACK")
                PrivacyGuideHandler(
                    mActivity, PrivacyGuideSelector(mActivity), this@AndUserAgreed, event
                )
            }
        }
    }

    /**
     * Refusal stores nothing and reports "false".
     */
    override fun onRefuse() {
        privacyResult("false")
    }

    override fun onAgree() {
        //需要存储privacyAgree 为true
        SharedPrefsUtil.putBoolean(mActivity, "SuperSDK", "privacyAgree", true)
        // The flag is written before Unity hears "true".
        privacyResult("true")
    }

    private fun privacyResult(result: String) {
        // TextUtils.isEmpty also treats null as empty, so a result that comes before any
        // PrivacyGuideShow has supplied both values is dropped silently.
        if (!TextUtils.isEmpty(unityObj) && !TextUtils.isEmpty(unityPluginCallback)) {
            SuperSDKMessager.sendMessage(
                3,
                unityObj!!,
                unityPluginCallback!!,
                result
            )
        }
    }
}
