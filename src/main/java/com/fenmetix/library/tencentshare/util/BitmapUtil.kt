/*
 * Turns a file path into a Bitmap, a Bitmap into JPEG bytes for WeChat, and a type tag into a
 * time-based transaction id.
 */
package com.fenmetix.library.tencentshare.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import java.io.ByteArrayOutputStream

class BitmapUtil {

    companion object {

        //创建Bitmap
        fun createBitmap(path: String?): Bitmap? {
            return try {
                // Returns null both when decoding fails and when an exception is thrown, so
                // callers must check for null.
                BitmapFactory.decodeFile(path);
            }catch (e : Exception){
                null
            }
        }


        //微信bitmap转byte
        fun bmpToByteArray(bitmap: Bitmap): ByteArray? {
            var output = ByteArrayOutputStream()
            // Quality 100 keeps the full JPEG quality and writes the bytes into memory.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
            val result = output.toByteArray();
            try {
                // Recycles the caller's bitmap, so it can't be drawn again after this call. A
                // failure here returns null even though the bytes were already produced.
                bitmap.recycle();
                output.close();
            } catch (e: Exception) {
                Log.e("SuperSDK", e.message);
                return null;
            }

            return result
        }

        /**
         * 生成用于唯一标识一个请求的 transaction 字符串
         */
        fun buildTransaction(type: String?): String {
            // For type "img" the result is "img" followed by the current milliseconds. For null it
            // is the milliseconds alone, so two calls in the same millisecond give equal ids.
            return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
        }

    }

}
