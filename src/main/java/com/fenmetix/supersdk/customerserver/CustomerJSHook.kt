package com.fenmetix.supersdk.customerserver

import android.app.Activity
import android.net.Uri
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.google.gson.Gson
import com.fenmetix.supersdk.utils.LogUtil
import com.fenmetix.supersdk.customerserver.common.ArgumentStore
import com.fenmetix.supersdk.customerserver.customer.HuanXinChatManager
import com.fenmetix.supersdk.customerserver.customer.UserInfoPresenter
import com.fenmetix.supersdk.customerserver.listener.IChatListener
import com.fenmetix.supersdk.customerserver.listener.IHistoryMsgListener
import com.fenmetix.supersdk.customerserver.listener.ILeaveMsgListener
import com.fenmetix.supersdk.customerserver.listener.ISendMsgListener
import com.fenmetix.supersdk.customerserver.listener.IUnReadMsgNumListener
import com.fenmetix.supersdk.customerserver.listener.IUserInfoListener
import com.fenmetix.supersdk.customerserver.model.LeaveMsg
import com.fenmetix.supersdk.customerserver.model.LeaveMsgCommit
import com.fenmetix.supersdk.customerserver.util.CommonUtils
import com.fenmetix.supersdk.customerserver.util.FileUtils
import com.fenmetix.supersdk.customerserver.util.HuanXinUtil
import com.fenmetix.supersdk.customerserver.util.WebCustomServiceUtil
import java.lang.ref.WeakReference
import java.util.Date

/**
 * Description: 接收web传递过来的消息，及相关的回调
 */
class CustomerJSHook(
    private var mWebViewRef: WeakReference<WebView>,
    private var mActivityRef: WeakReference<Activity>
) {
    init {
        HuanXinChatManager.getInstance().setChatListener(object : IChatListener {
            override fun onGetMsg(msg: Map<String, Any?>, type: String) {
                val messageStr = Gson().toJson(msg)
                sendMsgToWeb("nativeReceiveMessage", messageStr)
            }
        })
    }

    private val userInfoPresenter = UserInfoPresenter()

    /**
     * 将消息标记为已读。
     *
     * @param messageId 消息ID
     */
    @JavascriptInterface
    fun markRead(messageId: String) {
        HuanXinChatManager.getInstance().markRead(messageId)
    }

    /**
     * 获取未读消息数量
     */
    @JavascriptInterface
    fun getUnReadMessage(params: String) {
        var callback = (Gson().fromJson<Map<String, Any>>(
            params,
            MutableMap::class.java
        ))["callback"] as String?

        HuanXinChatManager.getInstance().unreadMsgNum(object : IUnReadMsgNumListener {
            override fun onGetUnReadMsgNum(num: String) {
                val responseMap = mapOf("count" to num, "code" to "0")
                val data = Gson().toJson(responseMap)
                sendMsgToWeb(callback, data)
            }
        })
    }

    /**
     * 标记所有消息为已读
     */
    @JavascriptInterface
    fun markAllMessageAsRead() {
        HuanXinChatManager.getInstance().markAllMsgAsRead()
    }

    /**
     * 分页拉取消息。
     */
    @JavascriptInterface
    fun getHistoryMessageList(params: String) {
        val map = Gson().fromJson<Map<String, Any>>(
            params,
            MutableMap::class.java
        )
        val callback = map["callback"].toString()
        val msgId = map["messageId"].toString()
        val count = (map["count"] as Number).toInt()
        HuanXinChatManager.getInstance().pullMessage(msgId, count,
            object : IHistoryMsgListener {
                override fun onGetHistoryMsg(msg: List<Map<String, Any>>) {
                    val responseMap = mapOf("code" to "0", "list" to msg)
                    val data = Gson().toJson(responseMap)
                    sendMsgToWeb(callback, data)
                }
            }
        )
    }

    /**
     * 获取用户手动留言的Id
     *
     */
    @JavascriptInterface
    fun getLeaveMessageId(params: String) {
        val map = Gson().fromJson<Map<String, Any>>(
            params,
            MutableMap::class.java
        )
        val callback = map["callback"].toString()
        val ticketId = FileUtils.getTicketStringFromSP()
        val responseMap = mapOf("code" to "0", "result" to ticketId)
        val data = Gson().toJson(responseMap)
        sendMsgToWeb(callback, data)
    }

    /**
     * 服务满意度
     *
     */
    @JavascriptInterface
    fun evaluateServiceMessage(params: String) {
        val map = Gson().fromJson<Map<String, Any>>(
            params,
            MutableMap::class.java
        )
        val callback = map["callback"].toString()
        HuanXinChatManager.getInstance().sendEvalMsg(
            mapOf(
                "degree" to map["degree"],
                "content" to map["content"],
                "message_id" to map["message_id"],
                "invite_id" to map["invite_id"],
                "session_id" to map["session_id"],
                "tag" to arrayListOf(map["tag"])
            ),
            object : ISendMsgListener {
                override fun onSuccess(response: Map<String, String>) {
                    val responseMap = mapOf(
                        "code" to "0",
                        "degree" to map["degree"],
                        "content" to map["content"],
                        "sendMessage" to map["message_id"]
                    )
                    val res = Gson().toJson(responseMap)
                    sendMsgToWeb(callback, res)
                }

                override fun onFail(code: Int, err: String) {
                    val responseMap = mapOf(
                        "code" to "-1",
                        "degree" to map["degree"],
                        "content" to map["content"],
                        "sendMessage" to map["message_id"]
                    )
                    val res = Gson().toJson(responseMap)
                    sendMsgToWeb(callback, res)
                }
            })
    }

    /**
     * H5机器人需要的消息发送接口，可以携带自定义的用户信息
     */
    @JavascriptInterface
    fun sendMessageWithVisitorInfo(params: String) {
        //将json解析为Map,获取各字段
        LogUtil.d(params)
        val map = Gson().fromJson<Map<String, Any?>>(
            params,
            MutableMap::class.java
        )
        val msg = map["msg"].toString()
        val visitor = map["visitor"] as Map<String, Any?>?
        val msgType = map["msgType"].toString()
        val callback = map["callback"].toString()
        if (msgType == "text") {
            HuanXinChatManager.getInstance()
                .sendTextWithVisitorInfo(msg, visitor, object : ISendMsgListener {
                    override fun onSuccess(result: Map<String, String>) {
                        val data = result["sendMessages"]
                        val responseMap = mapOf(
                            "sendMessage" to data,
                            "code" to "0",
                            "msg" to msg,
                            "msgType" to msgType
                        )
                        val res = Gson().toJson(responseMap)
                        sendMsgToWeb(callback, res)
                    }

                    override fun onFail(code: Int, msg: String) {
                        val responseMap = mapOf(
                            "code" to "-1",
                            "msg" to msg,
                            "msgType" to msgType
                        )
                        val res = Gson().toJson(responseMap)
                        sendMsgToWeb(callback, res)
                    }
                })
        } else if (msgType == "image") {
            val uri = map["fileName"].toString()
            HuanXinChatManager.getInstance()
                .sendImageWithVisitorInfo(mActivityRef.get(), uri, msg, visitor, object :
                    ISendMsgListener {
                    override fun onSuccess(result: Map<String, String>) {
                        val data = result["sendMessages"]
                        val responseMap = mapOf(
                            "sendMessage" to data,
                            "code" to "0",
                            "msg" to msg,
                            "msgType" to msgType
                        )
                        val res = Gson().toJson(responseMap)
                        sendMsgToWeb(callback, res)
                    }

                    override fun onFail(code: Int, msg: String) {
                        val responseMap = mapOf(
                            "code" to "-1",
                            "msg" to msg,
                            "msgType" to msgType
                        )
                        val res = Gson().toJson(responseMap)
                        sendMsgToWeb(callback, res)
                    }
                })
        }
    }

    /**
     * 接收web传递的动作，关闭页面并通知游戏
     *
     */
    @JavascriptInterface
    fun receiveAction(params: String) {
        val map = Gson().fromJson<Map<String, Any?>>(
            params,
            MutableMap::class.java
        )
        val type = CommonUtils.getDataByKey(map, "type", "")
        val value = CommonUtils.getDataByKey(map, "value", "")
        val messageListener = ArgumentStore.instance().gameListener
        //页面关闭
        mActivityRef.get()?.finish()
        //通知发布者消息
        messageListener?.onReceive(type, value)
    }

    /**
     * 页面初始化调用的接口,获取游戏设置给游客系统的信息
     */
    @JavascriptInterface
    fun getYcGameInitData(args: String) {
        val map = Gson().fromJson<Map<String, Any?>>(
            args,
            MutableMap::class.java
        )
        val callback = map["callback"] as String?
        userInfoPresenter.init(mActivityRef.get(), object : IUserInfoListener {
            override fun onUserInfo(msg: Map<String, Any>) {
                val res = Gson().toJson(msg)
                sendMsgToWeb(callback, res)
            }
        })
    }

    /**
     * 获取多个留言详情
     */
    @JavascriptInterface
    fun getAllLeaveMessage(args: String) {
        val map = Gson().fromJson<Map<String, Any?>>(
            args,
            MutableMap::class.java
        )
        val callback = map["callback"] as String?
        var current = (map["page"] as String?)?.toInt() ?: 0
        var size = (map["size"] as String?)?.toInt() ?: 0
        HuanXinChatManager.getInstance().getAllLeaveMessage(current, size, object :
            ILeaveMsgListener {
            override fun onSuccess(msg: String) {
                val data = Gson().toJson(mapOf("code" to "0", "result" to Gson().fromJson(msg, MutableMap::class.java)))
                sendMsgToWeb(callback, data)
            }

            override fun onFail(errCode: String, errMsg: String) {
                val data = Gson().toJson(
                    mapOf(
                        "code" to errCode,
                        "error" to errMsg
                    )
                )
                sendMsgToWeb(callback, data)
            }
        })
    }

    /**
     * 获取某个留言详情
     */
    @JavascriptInterface
    fun getLeaveMsgDetail(args: String) {
        val map = Gson().fromJson<Map<String, Any?>>(
            args,
            MutableMap::class.java
        )
        val callback = map["callback"] as String?
        val ticketId = map["ticketId"].toString()
        HuanXinChatManager.getInstance().getLeaveMsgDetail(ticketId, object :
            ILeaveMsgListener {
            override fun onSuccess(msg: String) {
                val data = Gson().toJson(
                    mapOf(
                        "code" to "0",
                        "result" to Gson().fromJson(
                            msg,
                            MutableMap::class.java
                        )
                    )
                )
                sendMsgToWeb(callback, data)
            }

            override fun onFail(errCode: String, errMsg: String) {
                val data = Gson().toJson(
                    mapOf(
                        "code" to errCode,
                        "error" to errMsg
                    )
                )
                sendMsgToWeb(callback, data)
            }
        })
    }

    /**
     * 获取一个留言的评论
     */
    @JavascriptInterface
    fun getLeaveMsgComments(args: String) {
        val map = Gson().fromJson<Map<String, Any?>>(
            args,
            MutableMap::class.java
        )
        val callback = map["callback"] as String?
        val ticketId = map["ticketId"].toString()
        val current = (map["page"] as String?)?.toInt() ?: 0
        val size = (map["size"] as String?)?.toInt() ?: 0
        HuanXinChatManager.getInstance().getLeaveMsgComments(
            ticketId,
            current,
            size,
            object : ILeaveMsgListener {
                override fun onSuccess(msg: String) {
                    val data = Gson().toJson(
                        mapOf(
                            "code" to "0",
                            "result" to Gson().fromJson(
                                msg,
                                MutableMap::class.java
                            )
                        )
                    )
                    sendMsgToWeb(callback, data)
                }

                override fun onFail(errCode: String, errMsg: String) {
                    val data = Gson().toJson(
                        mapOf(
                            "code" to errCode,
                            "error" to errMsg
                        )
                    )
                    sendMsgToWeb(callback, data)
                }
            })
    }

    /**
     * 创建留言
     */
    @JavascriptInterface
    fun createLeaveMsg(args: String) {
        val result = Gson().fromJson<LeaveMsg>(
            args,
            LeaveMsg::class.java
        )
        val callback = result.callback
        HuanXinChatManager.getInstance().createLeaveMsg(result, object : ILeaveMsgListener {
            override fun onSuccess(msg: String) {
                val data = Gson().toJson(
                    mapOf(
                        "code" to "0",
                        "result" to Gson().fromJson(
                            msg,
                            MutableMap::class.java
                        )
                    )
                )
                sendMsgToWeb(callback, data)
            }

            override fun onFail(errCode: String, errMsg: String) {
                val data = Gson().toJson(
                    mapOf(
                        "code" to errCode,
                        "error" to errMsg
                    )
                )
                sendMsgToWeb(callback, data)
            }
        })
    }

    /**
     * 创建留言评论
     */
    @JavascriptInterface
    fun createLeaveMsgComment(args: String) {
        val result = Gson().fromJson<LeaveMsgCommit>(
            args,
            LeaveMsgCommit::class.java
        )
        val callback = result.callback
        HuanXinChatManager.getInstance()
            .createLeaveMsgComment(
                result,
                object : ILeaveMsgListener {
                    override fun onSuccess(msg: String) {
                        val data = Gson().toJson(
                            mapOf(
                                "code" to "0",
                                "result" to Gson().fromJson(
                                    msg,
                                    MutableMap::class.java
                                )
                            )
                        )
                        sendMsgToWeb(callback, data)
                    }

                    override fun onFail(errCode: String, errMsg: String) {
                        val data = Gson().toJson(
                            mapOf(
                                "code" to errCode,
                                "error" to errMsg
                            )
                        )
                        sendMsgToWeb(callback, data)
                    }
                })
    }

    /**
     * 将留言标记为已读。
     */
    @JavascriptInterface
    fun markLeaveMessageAsRead(params: String) {
        val map = Gson().fromJson<Map<String, Any?>>(
            params,
            MutableMap::class.java
        )
        val ticketId = map["ticketId"].toString()
        //从sp的留言列表移除该ID的留言
        HuanXinUtil.removeLeaveMessageId(ticketId)
        //将该留言已读状态保存到本地的sp
        FileUtils.saveLeaveMessageTime(ticketId, Date().time)
    }

    @JavascriptInterface
    fun exit(params: String) {
        LogUtil.d("web调用关闭")
        HuanXinChatManager.getInstance().setChatListener(null)
        mActivityRef.get()?.finish()

        //离开页面通知游戏方
        WebCustomServiceUtil.notifyLeaveMessageToGame()
    }

    @JavascriptInterface
    fun fromIframeMessage(params: String) {
        sendMsgToWeb("callbackFromIframeMessage", params)
    }

    private fun sendMsgToWeb(callback: String?, data: String) {
        if (callback.isNullOrEmpty()) {
            LogUtil.d("回调错误，callback为空")
            return
        }
        LogUtil.d("回调给web，callback: $callback，params: $data")
        val encMsg = "javascript:$callback(\"${Uri.encode(data)}\")"

        LogUtil.d("编码：$encMsg")
        mActivityRef.get()?.runOnUiThread {
            mWebViewRef.get()?.evaluateJavascript(encMsg, null)
        }
    }
}
