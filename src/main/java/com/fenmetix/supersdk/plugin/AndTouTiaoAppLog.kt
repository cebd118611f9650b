/*
 * Starts the app analytics SDK once initialization succeeds, then reports lifecycle, role creation
 * and payments to it. CreateEvent must arrive first, because every other handler uses mActivity,
 * which is lateinit and throws if unset. The bus registration happens only when the object is
 * constructed on the main thread; otherwise no handler runs.
 */
package com.fenmetix.supersdk.plugin

import android.app.Activity
import android.os.Looper
import com.bytedance.ads.convert.BDConvert
import com.bytedance.applog.AppLog
import com.bytedance.applog.InitConfig
import com.bytedance.applog.game.GameReportHelper
import com.fenmetix.libsupersdk.bus.BusProvider
import com.fenmetix.libsupersdk.bus.Subscribe
import com.fenmetix.libsupersdk.event.CreateEvent
import com.fenmetix.libsupersdk.event.InitSuccessEvent
import com.fenmetix.libsupersdk.event.PauseEvent
import com.fenmetix.libsupersdk.event.ResumeEvent
import com.fenmetix.libsupersdk.event.SubmitDataEvent
import com.fenmetix.libsupersdk.manager.DataManager
import com.fenmetix.supersdk.utils.data.AndroidUtil
import com.fenmetix.supersdk.utils.data.DataHelper
import com.fenmetix.supersdk.utils.LogUtil
import kotlin.math.roundToInt

class AndTouTiaoAppLog {
    private lateinit var mActivity: Activity

    companion object {
        const val LOG_TAG = "TiouTiaoAppLog"
    }

    init {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            BusProvider.getInstance().register(this)
        }
    }

    @Subscribe
    fun create(event: CreateEvent) {
        mActivity = event.context as Activity
    }

    @Subscribe
    fun initSuccess(event: InitSuccessEvent) {
        // App id, channel and debug flag come from manifest metadata. A missing app id stops
        // initialization entirely.
        val appid = AndroidUtil.getAppMetaData(mActivity, "TOUTIAO_APPID")
        var channel = AndroidUtil.getAppMetaData(mActivity, "TOUTIAO_CHANNELID")
        val debug = AndroidUtil.getAppMetaData(mActivity, "TOUTIAO_LOG_DEBUG")
        if (appid.isNullOrEmpty()) {
            LogUtil.d("头条数据上报manifest参数不能为空")
            return
        }
        if (channel.isNullOrEmpty()) {
            // An empty channel falls back to the SDK's own channel id.
            channel = DataManager.getInstance().appChannelId
        }
        val config = InitConfig(appid, channel)
        config.setUriConfig(0)
        // parseBoolean yields true only for "true" in any letter case, so null or any other value
        // leaves logging off.
        if (java.lang.Boolean.parseBoolean(debug)) {
            config.setLogger { s, throwable ->
                android.util.Log.d(LOG_TAG, s, throwable)
            }
        }
        config.setImeiEnable(false) //是否获取imei
        config.setAutoTrackEnabled(true) //开启曝光点击自动埋点
        config.setAbEnable(true) // 开启AB测试。

        config.setEnablePlay(true) // 开启game key事件发送
        config.setAutoStart(true)

        AppLog.setEncryptAndCompress(false)

        // BDConvert is handed the AppLog instance before AppLog.init runs with the config.
        BDConvert.getInstance().init(mActivity, AppLog.getInstance())

        AppLog.init(mActivity, config)
    }

    @Subscribe
    fun resume(event: ResumeEvent) {
        AppLog.onResume(mActivity)
    }

    @Subscribe
    fun pause(event: PauseEvent) {
        AppLog.onPause(mActivity)
    }

    @Subscribe
    fun submit(event: SubmitDataEvent) {
        val dataMap = event.data
        // Only the ext values CreateRole and Pay are reported; anything else is ignored.
        if (dataMap.containsKey("ext")) {
            if (dataMap["ext"] == "CreateRole") {
                GameReportHelper.onEventRegister(DataManager.getInstance().appChannelId, true)
            } else if (dataMap["ext"] == "Pay") {
                reportPurchase(dataMap)
            }
        }
    }

    /**
     * 上报充值数据
     */
    private fun reportPurchase(dataMap: Map<String, String?>) {
        try {
            val productName = dataMap["productName"]
            val productId = dataMap["productId"]
            // A missing count defaults to 1 and a missing amount to 0. An amount of "12.5" rounds
            // to 13.
            val productCount = (dataMap["virtualProductCount"] ?: "1").toInt()
            val channel = DataManager.getInstance().appChannelId
            val currencyType = dataMap["currency"]
            var currencyAmount = (dataMap["orderAmount"] ?: "0").toDouble().roundToInt()
            val config = DataHelper.instance().submitConfig

            //结合折扣汇率、偏移修正上报值。金额=(价格*折扣汇率)+偏移
            val factor = config["eun_ft"]
            val offset = config["eun_os"]
            // Both values must be present. For example, amount 13, factor 2 and offset 1 report
            // 27. They are parsed as integers, so "1.5" throws.
            if (!factor.isNullOrEmpty() && !offset.isNullOrEmpty()) {
                val factorValue = factor.toInt()
                val offsetValue = offset.toInt()
                currencyAmount = currencyAmount * factorValue + offsetValue
            }

            // productName is passed for both of the first two arguments.
            GameReportHelper.onEventPurchase(
                productName, productName, productId, productCount, channel, currencyType, true, currencyAmount
            )
        } catch (e: Exception) {
            // Any parse failure lands here, so nothing is reported for that payment.
            e.printStackTrace()
        }
    }
}
