/*
 * Encodes, merges and saves bitmaps through static calls on the companion object, with no state
 * shared between calls. Compression goes either to an in-memory JPEG byte array or to a PNG file
 * in the app's external "share" folder. Merging paints one bitmap over a fresh copy of another.
 */
package com.fenmetix.supersdk.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import com.fenmetix.supersdk.utils.LogUtil
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

class BitmapUtil {

    companion object {
        /**
         * Bitmap转byte[]
         * @param bmp
         * @param needRecycle
         * @return
         */
        fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray {
            val output = ByteArrayOutputStream()
            // Quality 30 out of 100 favours small output over detail, and JPEG keeps no alpha
            // channel, so transparent pixels are not preserved.
            bmp.compress(Bitmap.CompressFormat.JPEG, 30, output)
            // Recycling here is allowed because the encoded bytes are already in the stream. When
            // needRecycle is true, the caller must not touch bmp afterwards.
            if (needRecycle) {
                bmp.recycle()
            }
            val result = output.toByteArray()
            // The bytes are copied before closing, so a close failure is only logged and the
            // result is still returned.
            try {
                output.close()
            } catch (e: Exception) {
                LogUtil.d(e.message)
            }
            return result
        }



        /**
         * 合并图片
         * @param background 背景图
         * @param foreground 前景图
         * @return
         */
        fun mergeBitmap(background: Bitmap?, foreground: Bitmap, left:Float, top:Float): Bitmap? {
            // A null background returns null instead of throwing, while foreground cannot be null
            // by its type.
            if (background == null) {
                return null
            }
            val bgWidth = background.width
            val bgHeight = background.height
            //create the new blank bitmap 创建一个新的和背景图长度宽度一样的位图
            val newbmp = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888)
            val cv = Canvas(newbmp)
            // Order matters: the background is drawn first and the foreground on top. A null Paint
            // draws with default settings.
            cv.drawBitmap(background, 0f, 0f, null)

            cv.drawBitmap(foreground, left, top, null) //在 left，top坐标开始画入前景图
            cv.save()
            cv.restore()
            return newbmp
        }

        /**
         * 保存图片
         * @param context
         * @param bitmap
         */
        fun saveBitmap(context: Context, bitmap: Bitmap?): String {
            try {
                val dir = context.getExternalFilesDir("share")
                val path = dir?.absolutePath
                // Every call uses the same file name, so each save replaces the previous
                // screenshot.
                val file = File("$path/screenshot.png")
                if (file.exists()) {
                    file.delete()
                }
                val SavePath = file.absolutePath
                try {
                    LogUtil.d("saveBitmap Path:$SavePath")
                    val fileOutputStream = FileOutputStream(file)
                    try {
                        // PNG is lossless, so the quality value 100 does not change the output.
                        bitmap?.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
                        fileOutputStream.flush()
                    } finally {
                        fileOutputStream.close()
                    }

                    return SavePath
                } catch (e: Exception) {
                    LogUtil.d("saveBitmap error:$e")
                }
            } catch (e: Exception) {
                LogUtil.d("saveBitmap error:$e")
            }

            // An empty string tells callers that saving failed.
            return ""
        }
    }

}
