/*
 * Pictures are scaled down by powers of two and saved as JPEG, or decoded from Base64 into a file.
 * The ids of leave messages with new replies are kept as one JSON array string. Each message's
 * read time is kept as a long under its own key. All of these live in one SharedPreferences file
 * reached through DataManager's activity.
 */
package com.fenmetix.supersdk.customerserver.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;

import com.fenmetix.libsupersdk.manager.DataManager;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.utils.data.SharedPrefsUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 客服的文件及本地存储：图片的压缩与解码，有新回复的留言ID列表，留言的已读时间
 */
public class FileUtils {

    private static final String SP_NAME = "supersdk_kefu";
    private static final String TICKET_LIST = "ticketList";
    private static final String LEAVE_TIME = "leaveTime_";
    /** 压缩后图片的最长边 */
    private static final int MAX_SIDE = 1280;

    /**
     * Each preference read and write uses whatever activity DataManager holds at that moment as
     * its context.
     */
    private static Context context() {
        return DataManager.getInstance().getActivity();
    }

    public static boolean existSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.isFile()) {
            file.delete();
        }
    }

    /**
     * 缩小并以jpeg保存到dest，失败时返回null
     */
    public static File compressFile(String src, String dest) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, options);
        options.inSampleSize = 1;
        // Doubles the sample size while the longest side still exceeds MAX_SIDE. A 4000x3000 image
        // gives 4000, then 2000, then 1000 at size 4, so it decodes to about 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(src, options);
        // An unreadable source leaves the bounds at -1, which skips the loop and ends here.
        if (bitmap == null) {
            return null;
        }
        File file = new File(dest);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            LogUtil.e("压缩图片失败", e);
            // Removes a partly written file so a failed call leaves nothing at dest.
            file.delete();
            return null;
        }
        return file;
    }

    public static void decodeBase642Image(String base64, File out) {
        // An IOException is logged rather than thrown, and the method returns normally.
        try (OutputStream stream = new FileOutputStream(out)) {
            stream.write(Base64.decode(base64, Base64.DEFAULT));
        } catch (IOException e) {
            LogUtil.e("保存图片失败", e);
        }
    }

    public static ArrayList<String> getTicketListFromSP() {
        ArrayList<String> ids = new ArrayList<>();
        try {
            // A stored array that fails to parse is logged and yields an empty list; with nothing
            // stored, the default "[]" also gives an empty list.
            JSONArray array = new JSONArray(getTicketStringFromSP());
            for (int i = 0; i < array.length(); i++) {
                ids.add(array.getString(i));
            }
        } catch (JSONException e) {
            LogUtil.e("留言列表解析失败", e);
        }
        return ids;
    }

    public static void setTicketListToSP(ArrayList<String> ids) {
        // Overwrites the whole stored array, so an update must start from getTicketListFromSP.
        SharedPrefsUtil.putString(context(), SP_NAME, TICKET_LIST, new JSONArray(ids).toString());
    }

    /**
     * 留言ID列表的json数组
     */
    public static String getTicketStringFromSP() {
        return SharedPrefsUtil.getString(context(), SP_NAME, TICKET_LIST, "[]");
    }

    public static void saveLeaveMessageTime(String ticketId, long time) {
        // Each ticket has its own key, leaveTime_ plus the id, so removing one leaves the others.
        SharedPrefsUtil.putLong(context(), SP_NAME, LEAVE_TIME + ticketId, time);
    }

    public static long getLeaveMessageTime(String ticketId) {
        // Returns 0 when no time is stored for the ticket.
        return SharedPrefsUtil.getLong(context(), SP_NAME, LEAVE_TIME + ticketId, 0);
    }

    public static void removeLeaveMessageTime(String ticketId) {
        SharedPrefsUtil.remove(context(), SP_NAME, LEAVE_TIME + ticketId);
    }
}
