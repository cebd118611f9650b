/*
 * Connects the game to customer service. judgeGameOpenIsRight checks that an appId is configured
 * for the requested type. fetchConfigAndLoginIM records the app and player in ArgumentStore,
 * requests an IM account signed with the app's public key, and logs into IM, logging out first if
 * a session exists. The notify methods report counts to the game listener held in ArgumentStore.
 */
package com.fenmetix.supersdk.customerserver.util

import com.fenmetix.libsupersdk.manager.DataManager
import com.fenmetix.libsupersdk.manager.i.IHttpListener
import com.fenmetix.libsupersdk.util.HttpTask
import com.fenmetix.supersdk.customerserver.common.ArgumentStore
import com.fenmetix.supersdk.customerserver.customer.HuanXinChatManager
import com.fenmetix.supersdk.customerserver.model.InitInfo
import com.fenmetix.supersdk.utils.LogUtil
import com.fenmetix.supersdk.utils.encypt.EncryptUtil
import com.hyphenate.chat.ChatClient
import com.hyphenate.helpdesk.callback.Callback
import org.json.JSONException
import org.json.JSONObject

/**
 * 客服的打开校验、IM账号的获取与登录，以及通知游戏的未读数量
 */
object WebCustomServiceUtil {

    /** 配置服务（KEFU_URL）上获取访客IM账号的路径 */
    private const val VISITOR_LOGIN = "/visitor/login"

    /**
     * 游戏打开的客服类型（game或userCenter）须配置了对应的appId
     */
    fun judgeGameOpenIsRight(type: String, gameAppId: String?, ucAppId: String?): Boolean {
        // Only "game" and "userCenter" map to an appId; any other type becomes null and is refused
        // like an unconfigured one.
        val appId = when (type) {
            "game" -> gameAppId
            "userCenter" -> ucAppId
            else -> null
        }
        if (appId == null) {
            LogUtil.d("未配置客服appId，无法打开: $type")
            return false
        }
        return true
    }

    /**
     * 以该客服应用的公钥签名，向配置服务获取玩家的IM账号，再登录IM（已登录时先登出）
     */
    fun fetchConfigAndLoginIM(appId: String, info: InitInfo) {
        val store = ArgumentStore.instance()
        // Set before the null check below, so currentAppId changes even when no UserInfo is held
        // and no request is sent.
        store.currentAppId = appId
        val userInfo = store.currentUserInfo ?: return
        store.put("uid", info.uid)
        store.put("roleId", info.roleId)
        val params = mutableMapOf(
            "app_id" to appId,
            "uid" to info.uid,
            "role_id" to info.roleId,
            "role_name" to info.roleName,
            "tenant_id" to store.get("IM_TENANT_ID")
        )
        // The sign is computed over the five fields above and added afterwards, so it never signs
        // itself.
        params["sign"] = EncryptUtil.generateSign(params, userInfo.pubKey ?: "")
        HttpTask(DataManager.getInstance().activity).doPost(params, userInfo.url + VISITOR_LOGIN,
            object : IHttpListener {
                override fun onResponse(response: String?) {
                    try {
                        val result = JSONObject(response ?: "")
                        // Anything other than status "ok" is logged and dropped; a null or
                        // non-JSON body throws JSONException, which is caught below.
                        if (result.optString("status") != "ok") {
                            LogUtil.d("获取客服IM账号失败: $response")
                            return
                        }
                        val account = result.getJSONObject("data")
                        // A missing data, im_user or im_password also throws JSONException and
                        // ends without a login.
                        loginIM(account.getString("im_user"), account.getString("im_password"))
                    } catch (e: JSONException) {
                        LogUtil.e("客服配置解析失败: $response", e)
                    }
                }

                override fun onCancelled() {
                }
            })
    }

    private fun loginIM(user: String, password: String) {
        val client = ChatClient.getInstance()
        // Held as a lambda so the login can run at once or from the logout callback; after a
        // failed logout it never runs.
        val login = { client.login(user, password, callback("IM登录")) }
        if (client.isLoggedInBefore) {
            client.logout(true, callback("IM登出", login))
        } else {
            login()
        }
    }

    /**
     * Logs the outcome under name; next runs only on success, and progress is ignored.
     */
    private fun callback(name: String, next: () -> Unit = {}) = object : Callback {
        override fun onSuccess() {
            LogUtil.d("$name 成功")
            next()
        }

        override fun onError(code: Int, error: String?) {
            LogUtil.d("$name 失败: $code $error")
        }

        override fun onProgress(progress: Int, status: String?) {
        }
    }

    /**
     * 先比对留言的更新时间，再将会话与留言的未读总数通知游戏
     */
    fun notifyGameUnReadMessage() {
        // The unread count is read inside the callback passed to compareLeaveMessageTime, so that
        // comparison runs first.
        HuanXinUtil.compareLeaveMessageTime {
            HuanXinChatManager.getInstance().unreadMsgNum { num ->
                ArgumentStore.instance().gameListener?.onReceive("unreadMsg", num)
            }
        }
    }

    /**
     * 离开页面后通知游戏仍有新回复的留言数量
     */
    fun notifyLeaveMessageToGame() {
        // Sends the number of ticket ids FileUtils has stored, as a string; nothing is sent when
        // no game listener is set.
        ArgumentStore.instance().gameListener?.onReceive("leaveMsg", FileUtils.getTicketListFromSP().size.toString())
    }
}
