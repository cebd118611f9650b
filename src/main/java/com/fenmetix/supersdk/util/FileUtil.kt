/*
 * Copies streams into files and resolves content URIs to file paths. writeFile drains an input
 * stream into one fixed file in the app's external "share" folder, and HttpUtil uses it to store
 * downloaded images.
 */
package com.fenmetix.supersdk.util

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

object FileUtil {
    /**
     * 将输入流写入文件
     *
     * @param context
     * @param inputStream
     * @return
     */
    fun writeFile(
        context: Context,
        inputStream: InputStream
    ): String? {
        val dir = context.getExternalFilesDir("share")
        val path = dir?.absolutePath
        // The name is fixed, so each write overwrites the previous shared image.
        val file = File("$path/shareweb.png")
        if (file.exists()) {
            file.delete()
        }
        var fos: OutputStream? = null
        try {
            fos = FileOutputStream(file)
            val buf = ByteArray(1024 * 10)
            var len: Int
            // Only len bytes are written per read, so a short last chunk is not padded. For
            // example, 25,000 bytes arrive as reads of 10240, 10240 and 4520.
            while (inputStream.read(buf).also { len = it } != -1) {
                fos.write(buf, 0, len)
            }
        } catch (e: IOException) {
            e.printStackTrace()
            // An IOException during copying makes the method return null instead of a path.
            return null
        } finally {
            try {
                // The input stream is closed here, so callers must not read it afterwards.
                inputStream.close()
                fos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return file.absolutePath
    }


    /**
     * Creates DCIM/Camera under the external storage root if it is missing. mkdirs also creates
     * any parent folders, and its result is ignored.
     */
    fun fixMediaDir() {
        Environment.getExternalStorageDirectory()?.let {
            val sdcardDir = it
            val picDir = File(sdcardDir, "DCIM/Camera")
            if (!picDir.exists()) {
                picDir.mkdirs()
            }
        }
    }

    /**
     * 通过ContentResolver获取图片路径
     * @param context
     * @param uri 图片uri
     * @return
     */
    fun getFilePathByContentResolver(context: Context, uri: Uri?): String? {
        if (null == uri) {
            return null
        }
        val c: Cursor =
            context.contentResolver.query(uri, null, null, null, null)
                ?: throw IllegalArgumentException("Query on $uri returns null result.")
        // use closes the cursor on every path. A path comes back only when exactly one row
        // matches, and a missing DATA column makes getColumnIndexOrThrow throw.
        return c.use {
            if (it.count != 1 || !it.moveToFirst()) {
                null
            } else it.getString(it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))

        }
    }


}
