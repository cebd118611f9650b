/*
 * Connects the SDK event bus to an in-game customer service web screen backed by the ChatClient IM
 * SDK. CreateEvent must arrive before InitEvent, because init reads manifest meta-data through the
 * activity that create stores. On InitEvent, IM and service settings go into the shared
 * ArgumentStore singleton and ChatClient is initialized. The game and user-center app ids are
 * recorded only when that initialization succeeds. Later plugin events open VipCustomerActivity or
 * relay other commands, init-success and submitted login or logout data start IM login for the
 * matching app id, and IM messages are sent on to Unity through the stored callback names.
 */
package com.fenmetix.supersdk.plugin

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.text.TextUtils
import com.fenmetix.library.permission.utils.PermissionUtils
import com.fenmetix.libsupersdk.SuperSDK
import com.fenmetix.libsupersdk.bus.BusProvider
import com.fenmetix.libsupersdk.bus.Subscribe
import com.fenmetix.libsupersdk.event.CreateEvent
import com.fenmetix.libsupersdk.event.InitEvent
import com.fenmetix.libsupersdk.event.InitSuccessEvent
import com.fenmetix.libsupersdk.event.PluginEvent
import com.fenmetix.libsupersdk.event.SubmitDataEvent
import com.fenmetix.libsupersdk.manager.DataManager
import com.fenmetix.supersdk.utils.data.AndroidUtil
import com.fenmetix.supersdk.utils.data.JSONUtil
import com.fenmetix.supersdk.utils.LogUtil
import com.fenmetix.supersdk.SuperSDKMessager
import com.fenmetix.supersdk.customerserver.VipCustomerActivity
import com.fenmetix.supersdk.customerserver.common.ArgumentStore
import com.fenmetix.supersdk.customerserver.customer.HuanXinChatManager
import com.fenmetix.supersdk.customerserver.listener.GameMessageListener
import com.fenmetix.supersdk.customerserver.model.InitInfo
import com.fenmetix.supersdk.customerserver.model.UserInfo
import com.fenmetix.supersdk.customerserver.util.WebCustomServiceUtil
import com.hyphenate.chat.ChatClient

class AndWebCustomerService {

    /**
     * Lateinit, so any handler that runs before CreateEvent throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mActivity: Activity
    /**
     * Null when the KEFU_APP_ID meta-data is empty, and also when IM init failed, because initData
     * never ran; a null id skips every login block that uses it.
     */
    private var gameAppId: String? = null
    private var userCenterAppId: String? = null

    /**
     * Set by the VipCustomerServiceinit event; while either name is empty, the listener drops IM
     * messages instead of forwarding them.
     */
    private var unityObj: String = ""
    private var unityPluginCallback: String = ""

    /**
     * Stays empty until initData runs, so an open before successful init starts the activity with
     * an empty "url" extra.
     */
    private var webUrl: String = ""

    init {
        // An instance built off the main thread is never registered and so receives no events at
        // all.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // 仅在主线程注册事件
            BusProvider.getInstance().register(this)
        }
    }

    //--------------------------初始化开始-----------------------------
    @Subscribe
    fun create(event: CreateEvent) {
        // Throws ClassCastException if the event context is not an Activity.
        mActivity = event.context as Activity
    }

    @Subscribe
    fun init(event: InitEvent) {
        // initData and the chat manager setup are skipped when IM init fails, which leaves both
        // app ids null.
        val initIM = initIM()
        if (initIM) {
            initData(mActivity)
            HuanXinChatManager.getInstance().initParams()
        }
    }

    /**
     * Each `as String` cast throws if the meta-data value is null or not a String.
     */
    private fun initIM(): Boolean {
        val imAppKey =
            AndroidUtil.getAppMetaData(mActivity, "IM_APP_KEY") as String
        val imTenantId =
            AndroidUtil.getAppMetaData(mActivity, "IM_TENANT_ID") as String
        val logStr = AndroidUtil.getAppMetaData(mActivity, "KEFU_LOG") as String
        val serviceNumber =
            AndroidUtil.getAppMetaData(mActivity, "IM_SERVICE_NUMBER") as String
        val projectId =
            AndroidUtil.getAppMetaData(mActivity, "IM_PROJECT_ID") as String
        ArgumentStore.instance().put("IM_APP_KEY", imAppKey)
        ArgumentStore.instance().put("IM_TENANT_ID", imTenantId)
        ArgumentStore.instance()
            .put("IM_SERVICE_NUMBER", serviceNumber)
        ArgumentStore.instance().put("IM_PROJECT_ID", projectId)
        // The listener is stored before the parameter check, so it is registered even when init
        // later returns false.
        ArgumentStore.instance().setGameListener(listener)
        // KEFU_LOG is not part of this check; parseBoolean turns anything other than a
        // case-insensitive "true" into false.
        if (imAppKey.isNotEmpty() && imTenantId.isNotEmpty() && serviceNumber.isNotEmpty() && projectId.isNotEmpty()) {
            // sdk初始化
            val options = ChatClient.Options().apply {
                appkey = imAppKey
                tenantId = imTenantId
                isConsoleLog = java.lang.Boolean.parseBoolean(logStr)
            }
            // Kotlin 初始化ChatClient
            with(ChatClient.getInstance()) {
                val init = init(mActivity.applicationContext, options)
                LogUtil.d("环信 初始化成功?: $init")
                // Returns the ChatClient init result directly from initIM.
                return init
            }
        } else {
            LogUtil.d("环信参数为空，请检查manifest文件")
        }
        return false
    }

    private fun initData(mActivity: Activity) {
        val appId =
            AndroidUtil.getAppMetaData(mActivity, "KEFU_APP_ID") as String

        // ifEmpty maps "" to null, so the later ?.let blocks skip an unconfigured id.
        gameAppId = appId.ifEmpty {
            null
        }

        val pubKey =
            AndroidUtil.getAppMetaData(mActivity, "KEFU_PUBLIC_KEY")
        val uc_appId =
            AndroidUtil.getAppMetaData(
                mActivity,
                "USER_CENTER_KEFU_APP_ID"
            ) as String
        //如果游戏配置了用户中心的appId,代表可以在游戏内部唤起用户中心的客服了
        userCenterAppId = uc_appId.ifEmpty {
            null
        }

        val uc_pubKey = AndroidUtil.getAppMetaData(
            mActivity,
            "USER_CENTER_KEFU_PUBLIC_KEY"
        )

        val logStr = AndroidUtil.getAppMetaData(mActivity, "KEFU_LOG")
        val host = AndroidUtil.getAppMetaData(mActivity, "KEFU_URL")
        webUrl = AndroidUtil.getAppMetaData(mActivity, "KEFU_WEB_URL") as String

        // The game block runs first and the user-center block second, so with game id "A" and
        // user-center id "B" both UserInfo entries are stored and currentAppId ends as "B".
        gameAppId?.let {
            val userInfo = UserInfo().apply {
                this.appId = it
                this.pubKey = pubKey
                url = host
            }
            ArgumentStore.instance().putUserInfo(it, userInfo)

            ArgumentStore.instance().currentAppId = it
        }

        userCenterAppId?.let {
            val userInfo = UserInfo().apply {
                this.appId = it
                this.pubKey = uc_pubKey
                url = host
            }
            ArgumentStore.instance().putUserInfo(it, userInfo)
            //用户中心的appId覆盖游戏的appId作为当前appId
            ArgumentStore.instance().currentAppId = it
        }


        val gameName = PermissionUtils.getAppName(mActivity)
        val gameVersion = SuperSDK.getVersionName()
        ArgumentStore.instance().put("KEFU_LOG", logStr)
        ArgumentStore.instance().put("KEFU_URL", host)

        //额外加的参数
        ArgumentStore.instance().put("gameName", gameName)
        ArgumentStore.instance().put("gameVersion", gameVersion)
    }

    /**
     * Wraps each IM callback as {"type","value"} JSON and sends it with code 3 to the Unity object
     * and method saved by VipCustomerServiceinit.
     */
    val listener: GameMessageListener =
        GameMessageListener { type, value ->

            val resultInfo = mapOf(
                "type" to type,
                "value" to value
            )
            LogUtil.d("type: $type; value: $value")
            if (!TextUtils.isEmpty(unityObj) && !TextUtils.isEmpty(unityPluginCallback)) {
                SuperSDKMessager.sendMessage(
                    3,
                    unityObj,
                    unityPluginCallback,
                    JSONUtil.mapToJsonStr(resultInfo)
                )
            }
        }

    //--------------------------初始化结束----------------------------------

    //用于客户端内部打开游戏用户中心或游戏的界面
    private fun open(
        type: String, args: Map<String, String>, mActivity: Activity,
    ) {
        //判断本次打开是否允许
        if (!WebCustomServiceUtil.judgeGameOpenIsRight(
                type,
                gameAppId,
                userCenterAppId
            )
        ) {
            // A rejected open stores nothing and starts no activity.
            return
        }

        // Missing role and server values default to "", and missing device fields default to
        // "unknown". The incoming key "server_name" is stored as "serverName".
        ArgumentStore.instance().put(
            "roleName",
            args["roleName"] ?: ""
        )
        ArgumentStore.instance().put(
            "serverName",
            args["server_name"] ?: ""
        )
        ArgumentStore.instance().put(
            "os",
            args["os"] ?: "unknown"
        )
        ArgumentStore.instance().put(
            "network",
            args["network"] ?: "unknown"
        )
        ArgumentStore.instance().put(
            "rom",
            args["rom"] ?: "unknown"
        )
        ArgumentStore.instance().put(
            "ram",
            args["ram"] ?: "unknown"
        )


        // Read at open time, so these show the current DataManager values rather than the values
        // at init.
        val channelId = DataManager.getInstance().appChannelId
        val sdkId = DataManager.getInstance().sdkId
        ArgumentStore.instance().put("channelId", channelId)
        ArgumentStore.instance().put("sdkId", sdkId)

        //开启自定义界面
        val starter = Intent(mActivity, VipCustomerActivity::class.java)
        starter.putExtra("url", webUrl)
        mActivity.startActivity(starter)
    }

    @Subscribe
    fun method(event: PluginEvent) {
        // Both openUserCenterKeFu and openKeFu open with type "userCenter". The first passes an
        // empty map, so role fields become "" and device fields "unknown". The second passes the
        // event params. Only "open" uses type "game".
        when (event.type) {
            "VipCustomerServiceopenUserCenterKeFu" -> {
                val args = emptyMap<String,String>()
                open("userCenter",args,mActivity)
            }
            "VipCustomerServiceopenUserCenter",
            "VipCustomerServicecloseUserCenter" -> {
            }

            "VipCustomerServiceopenKeFu" -> {
                //游戏打开客服
                val params = event.params
                open("userCenter", params, mActivity)
            }
            "VipCustomerServiceopen" -> {
                //游戏打开客服
                val params = event.params
                open("game", params, mActivity)
            }
            "VipCustomerServiceunreadMsg" -> {
                //游戏查看未读消息
                LogUtil.d("查看未读消息")
                WebCustomServiceUtil.notifyGameUnReadMessage()
            }
            "VipCustomerServiceclose" -> {
                // 以CLEAR_TOP回到当前Activity，关闭其上的客服界面
                mActivity.startActivity(
                    Intent(
                        mActivity,
                        mActivity.javaClass
                    ).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                )
            }
            "VipCustomerServiceinit" -> {
                //保存Unity回调参数
                unityObj = event.getParams("UNITY_OBJ")
                // Overwritten on each init event; the listener reads these when it is invoked.
                unityPluginCallback = event.getParams("UNITY_PLUGIN_CALLBACK")
            }
        }
    }

    @Subscribe
    fun initSuccess(event: InitSuccessEvent) {
        //初始化成功后获取用户中心配置并登录IM
        userCenterAppId?.let {
            // Runs only when a user-center app id is configured; the empty InitInfo carries no uid
            // or role.
            WebCustomServiceUtil.fetchConfigAndLoginIM(it, InitInfo())
        }

    }

    @Subscribe
    fun submit(event: SubmitDataEvent) {
        val data = event.data
        // The ext values are matched case-sensitively ("login" vs "Logout"); any other value is
        // ignored.
        if (data.containsKey("ext")) {
            when (data["ext"]) {
                "login" -> {
                    //Login提交获得当前玩家的信息
                    gameAppId?.let {
                        val userInfo = InitInfo().apply {
                            // The uid comes from DataManager, while a missing roleId or roleName
                            // becomes "".
                            uid = DataManager.getInstance().curUID
                            roleId = data["roleId"] ?: ""
                            roleName = data["roleName"] ?: ""
                        }
                        WebCustomServiceUtil.fetchConfigAndLoginIM(it, userInfo)
                    }
                }
                "Logout" -> {
                    //登出后以空的角色信息重新登录用户中心
                    userCenterAppId?.let {
                        WebCustomServiceUtil.fetchConfigAndLoginIM(it, InitInfo())
                    }
                }
            }
        }
    }

}
