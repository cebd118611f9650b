/*
 * Builds a share request from web-supplied string data and either shares straight away or shows a
 * bottom dialog for choosing a platform. The constructor runs initData. initData maps the data
 * into a ShareInfo and reads the comma-separated platform codes. With exactly one code it skips
 * the dialog, and with two or more it builds the views. Each row and each direct share goes
 * through choiceSharePlatform, then through ShareFactory, to one platform selector.
 */
package com.fenmetix.supersdk.webui.share

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Toast
import com.fenmetix.library.tencentshare.model.ShareInfo
import com.fenmetix.supersdk.utils.data.AndroidUtil
import com.fenmetix.supersdk.webutil.ClickUtil

/**
 * @Description: 分享Dialog
 */
class ShareDialog(private val activity: Activity, private val data: Map<String, String>) {

    /**
     * Platform codes split from data["platforms"]. Codes "1" to "4" are WeChat friend, WeChat
     * timeline, QQ, and QQ Zone.
     */
    private var platformList:List<String> = ArrayList()
    private lateinit var dialog :Dialog
    private lateinit var dialogView:View
    private var shareWechat: RelativeLayout? = null
    private var shareFriends: RelativeLayout? = null
    private var shareQQ: RelativeLayout? = null
    private var shareQQZone: RelativeLayout? = null
    private var shareCancel: RelativeLayout? = null
    /**
     * Holds the renamed keys that ShareInfo is built from.
     */
    private var params = HashMap<String, String>()
    private var shareInfo = ShareInfo()

    init {
        initData()
    }

    private fun initData() {
        // A missing key turns into the text "null", because toString is called on a nullable
        // value.
        params["type"] = data["type"].toString()
        params["url"]=data["url"].toString()
        params["title"]=data["title"].toString()
        // The input keys "img" and "desc" are renamed to "imageUrl" and "description" for
        // ShareInfo.
        params["imageUrl"]=data["img"].toString()
        params["description"]=data["desc"].toString()
        shareInfo = ShareInfo(params)

        val platforms = data["platforms"]
        // With no platforms, nothing is shared and no dialog is shown, so dialog stays
        // uninitialised.
        if (platforms.isNullOrEmpty()){
            return
        }
        // For example, "1,3" gives ["1","3"]. Spaces are not trimmed, so "1, 3" would give " 3",
        // which matches no row.
        platformList = platforms.split(",")
        // 只有一个平台时直接分享，不弹出选择框
        if (platformList.size == 1){
            choiceSharePlatform(platformList[0])
            return
        }
        // initView and the lateinit dialog are reached only when there are two or more codes.
        initView()
    }

    @SuppressLint("InflateParams")
    private fun initView() {
        // Resources are looked up by name at run time, so these style, layout and id names must
        // exist in the host app.
        val themeId = AndroidUtil.getIdentifier(activity, "super_dialog_style", "style")
        dialog = Dialog(activity, themeId)
        val layoutId = AndroidUtil.getLayoutIdentifier(activity, "bottom_dialog")
        dialogView = View.inflate(activity, layoutId, null)

        shareWechat = dialogView.findViewById(AndroidUtil.getIdentifier(activity, "rl_share_wechat"))
        shareFriends = dialogView.findViewById(AndroidUtil.getIdentifier(activity, "rl_share_friends"))
        shareQQ = dialogView.findViewById(AndroidUtil.getIdentifier(activity, "rl_share_qq"))
        shareQQZone = dialogView.findViewById(AndroidUtil.getIdentifier(activity, "rl_share_qqzone"))
        shareCancel = dialogView.findViewById(AndroidUtil.getIdentifier(activity, "rl_share_cancel"))

        // Rows whose code is absent are hidden. For example, "1,3" leaves only the WeChat and QQ
        // rows visible.
        if (!(platformList.contains("1"))){
            shareWechat?.visibility = View.GONE
        }
        if (!platformList.contains("2")){
            shareFriends?.visibility = View.GONE
        }
        if (!platformList.contains("3")){
            shareQQ?.visibility = View.GONE
        }
        if (!platformList.contains("4")){
            shareQQZone?.visibility = View.GONE
        }
        initClickListener()
        initDialog()
    }

    private fun initClickListener(){
        shareWechat?.setOnClickListener {
            choiceSharePlatform("1")
        }
        shareFriends?.setOnClickListener {
            choiceSharePlatform("2")
        }
        shareQQ?.setOnClickListener {
            choiceSharePlatform("3")
        }
        shareQQZone?.setOnClickListener {
            choiceSharePlatform("4")
        }
        shareCancel?.setOnClickListener {
            dialog.dismiss()
        }
    }

    /**
     * Runs both for dialog clicks and for the single-platform direct share, so the fast-click
     * guard applies to both.
     */
    private fun choiceSharePlatform(platform: String){

        // A click that isClickUtil.isFastClick rejects is dropped, with no toast and no share.
        if (ClickUtil.isFastClick()){
            return
        }
        when (platform){
            "1" ->
                Toast.makeText(activity, "正在打开微信，请不要重复点击", Toast.LENGTH_SHORT).show()
            "2" ->
                Toast.makeText(activity, "正在打开微信，请不要重复点击", Toast.LENGTH_SHORT).show()
            "3" ->
                Toast.makeText(activity, "正在打开QQ，请不要重复点击", Toast.LENGTH_SHORT).show()
            "4" ->
                Toast.makeText(activity, "正在打开QQ，请不要重复点击", Toast.LENGTH_SHORT).show()
            else -> {

            }
        }
        // The dialog stays open after a share. Codes other than "1" to "4" reach the factory,
        // which ignores them.
        ShareFactory.build(platform, activity, shareInfo)
    }


    /**
     * Shows the dialog at the bottom of the screen, full width, with content-height layout and the
     * named animation style.
     */
    private fun initDialog(){
        dialog.setContentView(dialogView)
        val window = dialog.window
        window?.setGravity(Gravity.BOTTOM)
        val styleId = AndroidUtil.getIdentifier(activity, "share_dialog_anim", "style")
        window?.setWindowAnimations(styleId)
        window?.setLayout((ViewGroup.LayoutParams.MATCH_PARENT), ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }

}
