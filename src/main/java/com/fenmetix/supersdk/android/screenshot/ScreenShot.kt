/*
 * Opens SuperSDKScreenShotActivity for an image whose path and invitation code come from a
 * PluginEvent. An existing file at that path is shown directly; otherwise the window's decor view
 * is captured, saved through BitmapUtil, and the saved path is shown.
 */
package com.fenmetix.supersdk.android.screenshot

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import com.fenmetix.libsupersdk.event.PluginEvent
import com.fenmetix.supersdk.utils.LogUtil
import com.fenmetix.supersdk.ui.SuperSDKScreenShotActivity
import com.fenmetix.supersdk.util.BitmapUtil
import java.io.File

/**
 * 显示截屏
 */
object ScreenShot {

    /**
     * 显示截屏
     *
     * @param event PluginEvent
     */
    fun showScreenShot(event: PluginEvent) {
        val filePath = event.getParams("filePath")
        val invitationCode = event.getParams("invitationCode")
        // The event's context must be an Activity, or this cast throws ClassCastException.
        val context = event.context as Activity
        LogUtil.d("图片保存路径$filePath")
        // 如果图片已经存在了 直接显示图片
        if (File(filePath).exists()) {
            startShareActivity(context, filePath, invitationCode)
            return
        }

        //截图保存到本地 然后显示
        val bitmap = getScreenShotBitmap(context)
        saveAndShow(context, bitmap, invitationCode)
    }

    /**
     * 获取当前屏幕截图
     */
    private fun getScreenShotBitmap(activity: Activity): Bitmap {
        val view = activity.window.decorView
        // The drawing cache must be enabled and built before drawingCache is read; it stays
        // enabled afterwards.
        view.isDrawingCacheEnabled = true
        view.buildDrawingCache()
        return Bitmap.createBitmap(view.drawingCache)
    }

    /**
     * 分享截取的快照
     */
    private fun saveAndShow(activity: Activity, bitmap: Bitmap?, invitationCode: String) {
        val path = BitmapUtil.saveBitmap(activity, bitmap)
        // Recycled right after saving, so the bitmap must not be used past this point.
        bitmap?.recycle() //礼让GC
        // A null or empty path means saving failed, so no activity is started.
        if (TextUtils.isEmpty(path)) {
            LogUtil.d("保存图片失败")
            return
        }
        startShareActivity(activity, path, invitationCode)
    }

    /**
     * 显示分享Activity
     */
    private fun startShareActivity(activity: Activity, path: String, invitationCode: String) {
        val intent = Intent(activity, SuperSDKScreenShotActivity::class.java)
        // The image travels as a file path string, not as bitmap data.
        intent.putExtra("screenshot_bitmap_share", path)
        intent.putExtra("copyCode", invitationCode)
        activity.startActivity(intent)
    }
}
