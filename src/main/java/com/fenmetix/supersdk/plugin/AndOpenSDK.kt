/*
 * Connects the host SDK's event bus to OpenSDK by subscribing to lifecycle, init, login,
 * real-name, extend, platform and pay events, then forwarding them to OpenSDK or OpenSDKWrapper.
 * Results return to the host through UserSDKCallback and PaySDKCallback, and progress is logged to
 * AnalyticsTrackUtil along the way. CreateEvent must arrive first, because it sets the Activity
 * that nearly every other handler reads. OpenSDK itself is only initialised on the first login,
 * and success leads to server verification through SDKUtil.doVerifyUser. Payment runs in three
 * steps: a server order is created, then OpenSDK.pay is called, then SDKUtil.checkOrder runs.
 * OpenSDK statistics are re-posted on the bus as PluginEvents.
 */
package com.fenmetix.supersdk.plugin

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.fenmetix.libopensdk.constant.OpenSDKPayAction
import com.fenmetix.libopensdk.constant.OpenSDKUserAction
import com.fenmetix.libopensdk.constant.TrackEventType
import com.fenmetix.libopensdk.event.LoginResultEvent
import com.fenmetix.libopensdk.event.PayResultEvent
import com.fenmetix.libopensdk.isdk.IStatisticsCallback
import com.fenmetix.libopensdk.login.ui.TipsDialog
import com.fenmetix.libopensdk.manager.StatisticsManager
import com.fenmetix.libopensdk.model.OpenSDKOrderInfo
import com.fenmetix.libopensdk.model.OpenSDKUserInfo
import com.fenmetix.libopensdk.ui.UIManager
import com.fenmetix.libopensdk.utils.AnalyticsTrackUtil
import com.fenmetix.libsupersdk.asdk.PaySDKCallback
import com.fenmetix.libsupersdk.asdk.UserSDKCallback
import com.fenmetix.libsupersdk.bus.BusProvider
import com.fenmetix.libsupersdk.bus.Subscribe
import com.fenmetix.libsupersdk.constants.ErrorAction
import com.fenmetix.libsupersdk.event.ActivityResultEvent
import com.fenmetix.libsupersdk.event.CreateEvent
import com.fenmetix.libsupersdk.event.DestroyEvent
import com.fenmetix.libsupersdk.event.EnterPlatformEvent
import com.fenmetix.libsupersdk.event.ExtendEvent
import com.fenmetix.libsupersdk.event.InitEvent
import com.fenmetix.libsupersdk.event.LoginEvent
import com.fenmetix.libsupersdk.event.LogoutEvent
import com.fenmetix.libsupersdk.event.PauseEvent
import com.fenmetix.libsupersdk.event.PayEvent
import com.fenmetix.libsupersdk.event.PluginEvent
import com.fenmetix.libsupersdk.event.RealNameAlertEvent
import com.fenmetix.libsupersdk.event.RestartEvent
import com.fenmetix.libsupersdk.event.ResumeEvent
import com.fenmetix.libsupersdk.event.StartEvent
import com.fenmetix.libsupersdk.event.StopEvent
import com.fenmetix.libsupersdk.interceptor.DefaultLoginInterceptor
import com.fenmetix.libsupersdk.manager.AntiAddictionManager
import com.fenmetix.libsupersdk.manager.DataManager
import com.fenmetix.libsupersdk.model.AResData
import com.fenmetix.libsupersdk.model.AppUserInfo
import com.fenmetix.libsupersdk.model.ErrorInfo
import com.fenmetix.libsupersdk.model.PayInfo
import com.fenmetix.libsupersdk.model.UserInfo
import com.fenmetix.libsupersdk.sdk.AccountValidatorUtil
import com.fenmetix.libsupersdk.sdk.PermissionSelfUtil
import com.fenmetix.libsupersdk.sdk.SDKConfig
import com.fenmetix.supersdk.utils.data.AndroidUtil
import com.fenmetix.supersdk.utils.data.DataHelper
import com.fenmetix.supersdk.utils.data.JSONUtil
import com.fenmetix.supersdk.utils.LogUtil
import com.fenmetix.libsupersdk.util.SDKUtil
import com.fenmetix.opensdk.OpenSDK
import com.fenmetix.opensdk.OpenSDKInst
import com.fenmetix.opensdk.OpenSDKWrapper

/**
 * Holds the session state shared between handlers: the Activity, the configured currency, whether
 * a real-name screen is open, and whether OpenSDK has been initialised.
 */
class AndOpenSDK {

    /**
     * Assigned only in onCreate; any handler that reads it before a CreateEvent arrives throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mActivity: Activity
    /**
     * Read from manifest meta-data in init and copied into every order by getPayInfo; it stays
     * null if init has not run or the entry is absent.
     */
    private var currency: String? = null
    /**
     * Stops a second real-name screen from opening: realName sets it when it opens one, and the
     * REALNAME_* login callbacks or an unrecognised action clear it.
     */
    private var showRealNameAlert = false
    /**
     * Set only in the INIT_SUCCESS callback and never reset, so OpenSDK.init runs again on each
     * login until one init succeeds.
     */
    private var isInitSuccessful = false

    /**
     * Registration happens only when the object is built on the main thread; built elsewhere, it
     * receives no bus events at all.
     */
    init {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            BusProvider.getInstance().register(this)
        }
    }

    /**
     * Installed on StatisticsManager only after OpenSDK init succeeds, and turns login and pay
     * result events into string maps for report.
     */
    private val statisticsCallback = object : IStatisticsCallback{
        override fun receiveLoginEvent(loginResult: LoginResultEvent) {
            val reportData = HashMap<String, String>()
            reportData["ext"] = loginResult.type
            reportData["detail"] = loginResult.detail
            reportData["sdk_version"] = OpenSDKInst.instance().version
            reportData["sdk_uid"] = loginResult.uid
            reportData["fail_code"] = loginResult.failCode
            reportData["fail_info"] =  loginResult.failInfo
            // The report map is String to String, so the numeric rate time is stored as text.
            reportData["rate_time"] =  loginResult.rateTime.toString()
            report(reportData)
        }

        override fun receivePayEvent(payResult: PayResultEvent) {
            val reportData = HashMap<String, String>()
            reportData["ext"] = payResult.type
            // Pay detail is optional, so the key is left out when it is null instead of holding an
            // empty value.
            payResult.detail?.let { reportData["detail"] = it }
            reportData["sdk_version"] = OpenSDKInst.instance().version
            reportData["sdk_uid"] = payResult.uid
            reportData["cp_order_id"] = payResult.cpOrderId
            reportData["fail_info"] =  payResult.failInfo
            reportData["order_id"] =  payResult.orderId
            report(reportData)
        }

    }

    @Subscribe
    fun onCreate(event: CreateEvent) {
        //获取Activity上下文
        mActivity = DataManager.getInstance().activity
        // Analytics is switched on and initialised with the Activity before OpenSDKWrapper gets
        // its create callback.
        AnalyticsTrackUtil.switchOn(true)
        AnalyticsTrackUtil.init(mActivity)
        OpenSDKWrapper.onCreate(mActivity)

    }

    /**
     * Only checks the OpenSDK manifest meta-data and requests permissions; OpenSDK itself is
     * initialised later, in login.
     */
    @Subscribe
    fun init(event: InitEvent) {

        val appId = AndroidUtil.getAppMetaData(mActivity, SDKConfig.OPENSDK_APP_ID)
        val channel = AndroidUtil.getAppMetaData(mActivity, SDKConfig.OPENSDK_CHANNEL)
        val publicKey = AndroidUtil.getAppMetaData(mActivity, SDKConfig.OPENSDK_PUBLIC_KEY)
        val debugMode = AndroidUtil.getAppMetaData(mActivity, SDKConfig.OPENSDK_DEBUG)
        currency = AndroidUtil.getAppMetaData(mActivity, SDKConfig.OPENSDK_CURRENTCY)
        // Currency is not part of this check. For example, if the debug entry is missing, initFail
        // is reported and initSuccess is never called.
        if (appId.isNullOrEmpty() || channel.isNullOrEmpty() || debugMode.isNullOrEmpty() || publicKey.isNullOrEmpty()) {
            UserSDKCallback.getInstance().initFail(ErrorInfo(ErrorAction.SDK_INIT_FAILED, "请检查manifest参数配置"))
        }else{
            AnalyticsTrackUtil.setSuperAppId(DataManager.getInstance().appId)
            AnalyticsTrackUtil.reportLogin(TrackEventType.supersdk_init_success)
            // initSuccess is reported only from inside the permission callback, so the host is
            // told after the permission request finishes.
            PermissionSelfUtil.requestPermission(mActivity){
                UserSDKCallback.getInstance().initSuccess()
            }
        }
    }

    @Subscribe
    fun login(event: LoginEvent) {
        // The first login initialises OpenSDK and logs in from the init callback; once
        // isInitSuccessful is true, later logins go straight to openSDKLogin.
        if (!isInitSuccessful){
            val appId = AndroidUtil.getAppMetaData(mActivity, SDKConfig.OPENSDK_APP_ID)
            val channel = AndroidUtil.getAppMetaData(mActivity, SDKConfig.OPENSDK_CHANNEL)
            val publicKey = AndroidUtil.getAppMetaData(mActivity, SDKConfig.OPENSDK_PUBLIC_KEY)
            val debugMode = AndroidUtil.getAppMetaData(mActivity, SDKConfig.OPENSDK_DEBUG)
            // The loading indicator is dismissed in both the INIT_SUCCESS and the INIT_FAIL
            // branch.
            UIManager.getInstance().showLoading()
            AnalyticsTrackUtil.reportLogin(TrackEventType.opensdk_init_start)
            // Kotlin's String.toBoolean gives true only for "true" in any letter case, so any
            // other debug value starts OpenSDK in non-debug mode.
            OpenSDK.init(mActivity,appId, channel,publicKey, debugMode.toBoolean(),
                { code, message ->
                    when (OpenSDKUserAction.valueOf(code)) {
                        OpenSDKUserAction.INIT_SUCCESS -> {
                            UIManager.getInstance().dismissLoading()
                            AnalyticsTrackUtil.reportLogin(TrackEventType.opensdk_init_success)
                            isInitSuccessful = true
                            // The statistics callback is hooked up here, so login and pay
                            // statistics are forwarded only after a successful init.
                            StatisticsManager.getInstance().setup(statisticsCallback)
                            openSDKLogin()
                        }
                        OpenSDKUserAction.INIT_FAIL-> {
                            UIManager.getInstance().dismissLoading()
                            // The failure is reported to analytics with the host login-failed
                            // error number and the OpenSDK message before the host is notified.
                            AnalyticsTrackUtil.reportLogin(TrackEventType.opensdk_init_failed,ErrorAction.SDK_LOGIN_FAILED.errorNo.toString(),message)
                            UserSDKCallback.getInstance().loginFail(
                                ErrorInfo(
                                    ErrorAction.SDK_LOGIN_FAILED,
                                    message
                                )
                            )
                            LogUtil.d(message)
                        }
                        else -> {
                        }
                    }
                },
                {eventCode ->
                    when (eventCode) {
                        "openCustomerService" -> {
                            // OpenSDK's customer-service code is forwarded under a different
                            // action name, while the two user-center codes keep their own names.
                            sendEvent("openUserCenterKeFu")
                        }
                        "openUserCenter" -> {
                            sendEvent("openUserCenter")
                        }
                        "closeUserCenter" -> {
                            sendEvent("closeUserCenter")
                        }
                        else -> {
                            // Unknown event codes are only logged.
                            LogUtil.d("eventCode: $eventCode")
                        }
                    }
                })
        }else{
            openSDKLogin()
        }
    }

    //在UI线程把用户中心事件转发给插件
    private fun sendEvent(action: String){
        // The plugin event is built and posted on the UI thread. For example, "openUserCenter"
        // becomes the type "VipCustomerServiceopenUserCenter".
        mActivity.runOnUiThread {
            val pluginEventCode = "VipCustomerService$action"
            LogUtil.d("用户中心客服系统事件：$pluginEventCode")
            val pluginEvent = PluginEvent()
            // The event context is the Activity held by OpenSDKInst, not mActivity.
            pluginEvent.context = OpenSDKInst.instance().activity
            pluginEvent.type = pluginEventCode
            BusProvider.getInstance().post(pluginEvent)
        }
    }

    private fun openSDKLogin() {
        AnalyticsTrackUtil.reportLogin(TrackEventType.opensdk_login)
        // This one callback receives every user outcome: login, logout, account switch and the
        // real-name results, each mapped to host callbacks below.
        OpenSDK.login( {code,userInfo,message ->
            when (OpenSDKUserAction.valueOf(code)) {
                OpenSDKUserAction.LOGIN_SUCCESS -> {
                    // A successful OpenSDK login is not final; it still has to pass server
                    // verification in doLoginVerify.
                    doLoginVerify(userInfo)
                }
                // Logout and account switch are handled the same way: the host user info is
                // cleared and logoutSuccess is reported.
                OpenSDKUserAction.LOGOUT_SUCCESS -> {
                    AnalyticsTrackUtil.reportLogin(TrackEventType.opensdk_logout)
                    DataManager.getInstance().setUserInfo(null)
                    UserSDKCallback.getInstance().logoutSuccess()
                }
                OpenSDKUserAction.LOGIN_CANCEL -> {
                    AnalyticsTrackUtil.reportLogin(TrackEventType.opensdk_login_cancle)
                    UserSDKCallback.getInstance().loginCancel()
                }
                OpenSDKUserAction.LOGIN_FAIL -> {
                    AnalyticsTrackUtil.reportLogin(TrackEventType.opensdk_login_failed,ErrorAction.SDK_LOGIN_FAILED.errorNo.toString(),message)
                    UserSDKCallback.getInstance().loginFail(
                        ErrorInfo(
                            ErrorAction.SDK_LOGIN_FAILED,
                            message
                        )
                    )
                }
                OpenSDKUserAction.SWITCH_ACCOUNT -> {
                    AnalyticsTrackUtil.reportLogin(TrackEventType.opensdk_logout)
                    DataManager.getInstance().setUserInfo(null)
                    UserSDKCallback.getInstance().logoutSuccess()
                }
                // Quitting real-name verification clears the dialog flags and also logs the user
                // out.
                OpenSDKUserAction.REALNAME_QUIT->{
                    AnalyticsTrackUtil.reportLogin(TrackEventType.realname_quit)
                    LogUtil.d("退出实名认证")
                    showRealNameAlert = false
                    AntiAddictionManager.getInstance().setShowDialog(false)
                    DataManager.getInstance().setUserInfo(null)
                    UserSDKCallback.getInstance().logoutSuccess()
                }
                OpenSDKUserAction.REALNAME_FINISH->{
                    AnalyticsTrackUtil.reportLogin(TrackEventType.realname_finish)
                    LogUtil.d("完成实名认证")
                    showRealNameAlert = false
                    AntiAddictionManager.getInstance().setShowDialog(false)
                    // After verification finishes, the current OpenSDK user is verified again on
                    // the server, and the result goes to realnameRegister.
                    doCheckRealName(OpenSDKInst.instance().userInfo)
                }
                // Closing the real-name screen only clears the flags; the login state is
                // unchanged.
                OpenSDKUserAction.REALNAME_CLOSE->{
                    AnalyticsTrackUtil.reportLogin(TrackEventType.realname_close)
                    LogUtil.d("用户关闭实名认证")
                    showRealNameAlert = false
                    AntiAddictionManager.getInstance().setShowDialog(false)
                }
                else -> {
                }
            }
        })
    }

    /**
     * Saves the account name and uid, then verifies the OpenSDK token with the server; the
     * callback adds avatar, nickname and platform uid extras before deciding the outcome.
     */
    private fun doLoginVerify(openSDKUserInfo: OpenSDKUserInfo?) {
        AnalyticsTrackUtil.reportLogin(TrackEventType.opensdk_player_verify)
        val uid = openSDKUserInfo?.openId
        val token = openSDKUserInfo?.token
        // Requires non-null user info with a nickname; otherwise `!!` throws NullPointerException.
        val usernameSrc = openSDKUserInfo?.nickName!!
        if (usernameSrc.contains("@")) {
            DataHelper.instance().setKeyData(SDKConfig.OPENSDK_MAILBOX, usernameSrc)
        } else if (AccountValidatorUtil.isMobile(usernameSrc)) {
            DataHelper.instance().setKeyData(SDKConfig.OPENSDK_NUMBER, usernameSrc)
        }
        DataHelper.instance().setKeyData(SDKConfig.OPENSDK_UID, uid)
        val paramInfoMap = HashMap<String, String>()
        SDKUtil.doVerifyUser(uid, token, "", paramInfoMap) { resData ->
            resData?.setExtra("avatar", openSDKUserInfo!!.avatar);
            resData?.setExtra("nickName", usernameSrc);
            resData?.setExtra("openid", openSDKUserInfo!!.platformUid)
            // The Boolean from handleServerErrorCode is what this callback returns to
            // doVerifyUser.
            return@doVerifyUser handleServerErrorCode(resData)
        }

    }

    /**
     * Returns true only for server error numbers 2011, 2012 and 2007, which this method handles
     * itself; success and every other error return false.
     */
    private fun handleServerErrorCode(data: AResData?): Boolean {
        val userInfo = UserInfo(data)
        val appUserInfo = AppUserInfo(userInfo)
        var noAllow = true
        // Every non-OK reply is logged to analytics with its error number and text before the case
        // is chosen.
        if (!appUserInfo.isOk) {
            AnalyticsTrackUtil.reportLogin(TrackEventType.opensdk_login_failed,appUserInfo.errorNo.toString(),appUserInfo.error)
            when (appUserInfo.errorNo) {
                2011, 2012 -> {
                    // Error numbers 2011 and 2012 show a dialog with the server's error text;
                    // confirming it dismisses the dialog and runs DefaultLoginInterceptor on the
                    // parsed user.
                    val tipsDialog = TipsDialog(
                        mActivity,
                        "账号封禁",
                        appUserInfo.error,
                        TipsDialog.OnClickConfirmListener {
                            it?.dismiss()
                            DefaultLoginInterceptor().intercept(userInfo)
                        }
                    )
                    tipsDialog.show()
                }
                2007 -> {
                    // Error number 2007 uses the configured register_disable_text when one is set.
                    // For example, an empty config value makes loginFail carry the server error
                    // text instead.
                    val tips =
                        DataHelper.instance().submitConfig[REGISTER_DISABLE_TEXT]
                    UserSDKCallback.getInstance().loginFail(
                        ErrorInfo(
                            ErrorAction.SDK_LOGIN_REGISTER_CLOSE,
                            if (tips.isNullOrEmpty()) appUserInfo.error else tips
                        )
                    )
                }
                else -> {
                    // Any other error falls through with false, leaving it to doVerifyUser.
                    noAllow = false
                }
            }
            return noAllow
        }
        // The super UID is set before login success is reported, so the success event carries it.
        AnalyticsTrackUtil.setSuperUId(userInfo.superSDKUid)
        AnalyticsTrackUtil.reportLogin(TrackEventType.opensdk_login_success)
        return false
    }

    /**
     * Stores the account name and uid the same way as doLoginVerify, then sends the server result
     * to realnameRegister and returns true whatever the reply.
     */
    private fun doCheckRealName(openSDKUserInfo: OpenSDKUserInfo?) {
        val uid = openSDKUserInfo?.openId
        val token = openSDKUserInfo?.token
        val usernameSrc = openSDKUserInfo?.nickName!!
        if (usernameSrc.contains("@")) {
            DataHelper.instance().setKeyData(SDKConfig.OPENSDK_MAILBOX, usernameSrc)
        } else if (AccountValidatorUtil.isMobile(usernameSrc)) {
            DataHelper.instance().setKeyData(SDKConfig.OPENSDK_NUMBER, usernameSrc)
        }
        DataHelper.instance().setKeyData(SDKConfig.OPENSDK_UID, uid)
        val paramInfoMap = HashMap<String, String>()
        SDKUtil.doVerifyUser(uid, token, "", paramInfoMap) { resData ->
            val userInfo = UserInfo(resData)
            val appUserInfo = AppUserInfo(userInfo)
            UserSDKCallback.getInstance().realnameRegister(appUserInfo)
            return@doVerifyUser true
        }
    }


    @Subscribe
    fun realName(event: RealNameAlertEvent) {
        // While a real-name screen is open, further alert events are dropped.
        if (showRealNameAlert) {
            return
        }
        // An "alert" action opens the optional screen and "exit" opens the forced one; any other
        // value, including a missing action (null), closes the anti-addiction dialog and clears
        // the flag.
        val action = event.data["action"]
        if (action == "alert") {
            showRealNameAlert = true
            OpenSDK.openOptionalRealName(mActivity)
        } else if (action == "exit") {
            showRealNameAlert = true
            OpenSDK.openForceRealName(this.mActivity)
        } else {
            AntiAddictionManager.getInstance().setShowDialog(false)
            showRealNameAlert = false
        }
    }


    @Subscribe
    fun extend(event: ExtendEvent) {
        // Dispatches on the "ext" entry; unlisted values and maps without "ext" do nothing. Unlike
        // realName, the real-name cases here do not set showRealNameAlert.
        val paramsMap = event.data
        if (paramsMap.containsKey("ext")) {
            when (paramsMap["ext"]) {
                REAL_NAME_FORCE -> {
                    OpenSDK.openForceRealName(mActivity)
                }
                REAL_NAME_ALERT -> {
                    OpenSDK.openOptionalRealName(mActivity)
                }
                "GetOpenid" -> {
                    OpenSDK.getWXOpenid {
                        LogUtil.d("AndOpenSDK获取wx openId: $it")
                        // AResData is created through an empty anonymous subclass, marked ok, and
                        // given the openid before being sent back through extendSDK.
                        val superData: AResData = object : AResData() {}

                        superData.ok()
                        superData.setData("openid",it)

                        UserSDKCallback.getInstance().extendSDK(superData)
                    }
                }
                "OpenCodeBox" -> {
                    // The code box, wallet and coupon queries all use the current host UID.
                    OpenSDK.openCodeBox(DataManager.getInstance().curUID)
                }
                "OpenMyWallet" -> {
                    OpenSDK.openMyWallet(DataManager.getInstance().curUID)
                }
                "GetExpiringCoupon" -> {
                    OpenSDK.getTodayExpireCoupon(DataManager.getInstance().curUID) {
                        LogUtil.d("是否有今日到期的代金券：$it")
                        val superData: AResData = object : AResData() {}
                        superData.ok()
                        // The coupon answer is sent as text, "true" or "false", under hasExpiring.
                        superData.setData("hasExpiring",it.toString())

                        UserSDKCallback.getInstance().extendSDK(superData)

                    }
                }
                "HasCoupon" -> {
                    OpenSDK.hasAvailableCoupon(DataManager.getInstance().curUID) {
                        LogUtil.d("是否有代金券：$it")
                        val superData: AResData = object : AResData() {}
                        superData.ok()
                        // The same pattern is used here, with the result stored under hasCoupon.
                        superData.setData("hasCoupon",it.toString())
                        UserSDKCallback.getInstance().extendSDK(superData)
                    }
                }
            }
        }
    }


    @Subscribe
    fun logout(event: LogoutEvent) {
        // Only asks OpenSDK to log out; the host is told through the LOGOUT_SUCCESS branch of the
        // login callback.
        OpenSDK.logout()
    }

    @Subscribe
    fun start(event: StartEvent) {
        // The lifecycle handlers from here on pass each Activity event to OpenSDKWrapper.
        OpenSDKWrapper.onStart()
    }

    @Subscribe
    fun onResume(event: ResumeEvent) {
        // Resume is the only forwarded lifecycle call that needs the Activity.
        OpenSDKWrapper.onResume(mActivity)
    }

    @Subscribe
    fun activityResult(event: ActivityResultEvent) {
        // The request and result codes arrive as strings and are parsed with toInt, which throws
        // NumberFormatException on non-numeric text; the intent is cast as nullable.
        OpenSDKWrapper.onActivityResult(event.getData("request_code").toInt(), event.getData("result_code").toInt(), event.getObjData("intent_data") as Intent?)
    }

    @Subscribe
    fun pause(pauseEvent: PauseEvent) {
        OpenSDKWrapper.onPause()
    }

    @Subscribe
    fun stop(event: StopEvent) {
        OpenSDKWrapper.onStop()
    }

    @Subscribe
    fun destroy(event: DestroyEvent) {
        OpenSDKWrapper.onDestroy()
    }

    @Subscribe
    fun restart(event: RestartEvent) {
        OpenSDKWrapper.onRestart()

    }

    @Subscribe
    fun enterPlatform(event: EnterPlatformEvent) {
        // Opens the OpenSDK user center for the current host UID.
        OpenSDK.openUserCenter(DataManager.getInstance().curUID)
    }

    @Subscribe
    fun pay(payEvent: PayEvent) {
        AnalyticsTrackUtil.reportPay(TrackEventType.opensdk_pay_create)
        // A server order is created first; OpenSDK payment starts only if the reply is OK, and
        // otherwise the host receives GET_ORDERID_ERROR.
        SDKUtil.createOrder(payEvent.paymentData) { resData ->
            val payInfo = PayInfo(resData)
            if (payInfo.isOk){
                doPay(payInfo)
            }else{
                PaySDKCallback.getInstance().payFail(ErrorInfo(ErrorAction.GET_ORDERID_ERROR,"Get OrderId Failed."))
            }
        }
    }

    /**
     * Builds the order, attaches JSON extra data for payment checking, and starts OpenSDK payment.
     * Success and pending results are then checked on the server.
     */
    private fun doPay(payInfo: PayInfo) {
        AnalyticsTrackUtil.reportPay(TrackEventType.opensdk_pay_created)
        val orderInfo = getPayInfo(payInfo)
        val paramsMap = HashMap<String, String>()
        paramsMap["channel"] = DataManager.getInstance().appChannelId
        paramsMap["pid"] = payInfo.roleId
        // Both zone_id and server_id take the order's server id.
        paramsMap["zone_id"] = payInfo.serverId
        paramsMap["server_id"] = payInfo.serverId
        paramsMap["supersdk_uid"] = DataManager.getInstance().curUID
        LogUtil.d("payment extra: ${JSONUtil.mapToJsonStr(paramsMap)}")
        // The extra data is set on OpenSDKInst before pay is called, so this payment carries it.
        OpenSDKInst.instance().setCheckPaymentExtra(JSONUtil.mapToJsonStr(paramsMap))
        OpenSDK.pay(
            orderInfo,
            { code, resultInfo, message->
                when (OpenSDKPayAction.valueOf(code)) {
                    // A success and a result still awaiting a check both go to checkOrder with the
                    // OpenSDK order id; null result info gives an empty id.
                    OpenSDKPayAction.PAY_SUCCESS,OpenSDKPayAction.PAY_WAIT_CHECK-> {
                        val out_trade_no = resultInfo?.let { it.orderId as String } ?: ""
                        val paramsMap = HashMap<String, String>()
                        paramsMap["sdk_order_id"] = out_trade_no
                        AnalyticsTrackUtil.reportPay(TrackEventType.opensdk_pay_check)
                        SDKUtil.checkOrder(payInfo,paramsMap)
                    }
                    // An explicit failure and any other code both report SDK_PAY_FAIL with
                    // OpenSDK's message, while a cancel reports payCancel.
                    OpenSDKPayAction.PAY_FAIL -> {
                        PaySDKCallback.getInstance().payFail(ErrorInfo(ErrorAction.SDK_PAY_FAIL,message))
                    }
                    OpenSDKPayAction.PAY_CANCEL -> {
                        PaySDKCallback.getInstance().payCancel()
                    }
                    else -> {
                        PaySDKCallback.getInstance().payFail(ErrorInfo(ErrorAction.SDK_PAY_FAIL,message))
                    }
                }

            })
    }

    /**
     * Fills an OpenSDK order from the server order and manifest meta-data; the customer
     * private-data field is always empty.
     */
    private fun getPayInfo(payInfo: PayInfo): OpenSDKOrderInfo {
        val notifyUrl = AndroidUtil.getAppMetaData(mActivity, SDKConfig.OPENSDK_NOTIFYURL)
        val productId = AndroidUtil.getAppMetaData(mActivity, SDKConfig.OPENSDK_PRODUCT_ID)
        val orderInfo = OpenSDKOrderInfo()
        //cp自定义数据
        orderInfo.cpPrivateInfo = ""
        //订单号
        orderInfo.cpOrderId = payInfo.orderId
        //回调地址
        orderInfo.notifyUrl = notifyUrl
        orderInfo.productCount = payInfo.productCount
        //商品ID，未配置时使用订单中的商品ID
        orderInfo.productId = if (productId.isNullOrEmpty()) payInfo.productId else productId
        //商品名称
        orderInfo.productName = payInfo.productName

        // The currency comes from the value read in init and may be null.
        orderInfo.currency = currency
        //金额
        orderInfo.orderAmount = payInfo.orderAmount
        // The OpenSDK open id and the host UID are both sent, as the payer uid and the customer
        // user id.
        orderInfo.uid = OpenSDKInst.instance().userInfo.openId
        orderInfo.cpUserId = DataManager.getInstance().curUID
        return orderInfo
    }

    companion object {
        /**
         * The REAL_NAME_ALERT and REAL_NAME_FORCE values are compared with the "ext" entry in
         * extend; REGISTER_DISABLE_TEXT is the config key read in handleServerErrorCode.
         */
        const val REAL_NAME_ALERT = "RealNameAlert"
        const val REAL_NAME_FORCE = "RealNameForce"
        const val REGISTER_DISABLE_TEXT = "register_disable_text"
    }

    /**
     * Logs the statistics as JSON, then posts them as an "OpenSDKReport" PluginEvent whose param
     * is its own HashMap copy, with the host Activity as context.
     */
    private fun report(data: Map<String, String>){
        LogUtil.d("统计：${JSONUtil.mapToJsonStr(data)}")
        val tempData = HashMap<String, String>()
        tempData.putAll(data)
        val reportEvent = PluginEvent()
        reportEvent.context = DataManager.getInstance().activity
        reportEvent.type = "OpenSDKReport"
        reportEvent.param = tempData
        BusProvider.getInstance().post(reportEvent)

    }

}
