/*
 * Computes one MD5 fingerprint of the installed APK's META-INF entries and caches it in
 * SharedPreferences. initMetaInfoMd5 returns the cached value, or calls computerMd5 and stores the
 * result. computerMd5 opens the APK as a zip, turns each matching entry into two lowercase hex
 * digests, joins them in entry order and hashes that string. getMetaInfoMd5 only reads the cache,
 * so it returns "" until initMetaInfoMd5 has stored a non-empty value.
 */
package com.fenmetix.supersdk.utils.encypt;

import android.app.Activity;
import android.content.SharedPreferences;

import com.fenmetix.supersdk.utils.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * @Description: Md5加密工具类
 */
public class MetaInfMd5Util {

    /**
     * Both constants are shared by init and get, and changing either would make a fingerprint that
     * is already stored unreachable.
     */
    private final static String SP_NAME = "SuperSDK";
    private final static String META_INF_MD5 = "package_meta_md5";

    /**
     * 计算Md5
     */
    private static String computerMd5(Activity activity) {
        // sourceDir is the path of the installed APK file, which is then read as a zip archive.
        String channelApk = activity.getApplicationInfo().sourceDir;
        String md5 = "";
        List<String> fileName = new ArrayList<>();
        StringBuilder source = new StringBuilder();
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(channelApk);
            Enumeration<? extends ZipEntry> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                // contains() also matches paths that have "META-INF/" deeper inside them, not only
                // the top-level folder.
                if (!name.contains("META-INF/")) {
                    continue;
                }
                // getSize() may return -1 when the size is unknown, and -1 passes the 30 MB check,
                // so that entry's content is hashed.
                long size = entry.getSize();
                long time = entry.getTime();

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                Date date = new Date(time);

                String dateFormat = sdf.format(date);
                LogUtil.d("META-INF file name:" + name);
                LogUtil.d("META-INF file date:" + dateFormat);
                LogUtil.d("META-INF file time:" + time);
                LogUtil.d("META-INF file size:" + size);
                // The limit is 30 * 1024 * 1024 = 31457280 bytes. A smaller entry adds its content
                // hash and then its name hash. A larger entry adds its name hash and then the hash
                // of its modification time in milliseconds, so its data is never read.
                if (size <= 30 * 1024 * 1024) {
                    String mD5ByInputStream = getMD5ByInputStream(zipfile.getInputStream(entry));
                    String mD5ByFileName = getMD5ByString(name);
                    fileName.add(mD5ByInputStream);
                    fileName.add(mD5ByFileName);
                } else {
                    String mD5ByFileName = getMD5ByString(name);
                    String mD5ByTime = getMD5ByString(String.valueOf(time));
                    fileName.add(mD5ByFileName);
                    fileName.add(mD5ByTime);
                }
            }
            // The pieces follow zip enumeration order, so the same entries in another order give a
            // different fingerprint.
            for (int i = 0; i < fileName.size(); i++) {
                source.append(fileName.get(i));
            }
            md5 = getMD5ByString(source.toString());

        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return md5;
    }


    /**
     * Reads the stream to its end in 1 KB chunks. If MD5 is unavailable or a read fails, no digest
     * is appended and the result is "".
     */
    private static String getMD5ByInputStream(InputStream inputStream) {
        StringBuilder tv = new StringBuilder();
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[1024];
            int count;
            while ((count = inputStream.read(buffer)) != -1) {
                messageDigest.update(buffer, 0, count);
            }
            byte[] bun = messageDigest.digest();
            for (byte b : bun) {
                // Adding 0x100 and dropping the first character pads each byte to two hex digits,
                // e.g. 0x0a becomes "10a", then "0a".
                tv.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return tv.toString();
    }

    private static String getMD5ByString(String data) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(data.getBytes("UTF-8"));
            byte[] messageDigest = digest.digest();
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < messageDigest.length; i++) {
                // Single-digit values get a leading zero, e.g. 0x05 gives "5", then "05", so the
                // output matches the format of getMD5ByInputStream.
                if (Integer.toHexString(0xFF & messageDigest[i]).length() == 1) {
                    builder.append("0").append(Integer.toHexString(0xFF & messageDigest[i]));
                } else {
                    builder.append(Integer.toHexString(0xFF & messageDigest[i]));
                }
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            return "";
        }
    }

    public static String initMetaInfoMd5(Activity activity) {
        if (activity == null) {
            return "";
        }
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sharedPreferences = activity.getSharedPreferences(SP_NAME, 0);
        String md5 = sharedPreferences.getString(META_INF_MD5, "");
        if (md5.isEmpty()) {
            md5 = computerMd5(activity);
            // commit() writes synchronously, so the first call does the zip scan and the disk
            // write on the caller's thread.
            sharedPreferences.edit().putString(META_INF_MD5, md5).commit();
        }
        return md5;
    }

    /**
     * Read-only: it never computes, so it depends on initMetaInfoMd5 having run first.
     */
    public static String getMetaInfoMd5(Activity activity) {
        if (activity == null) {
            return "";
        }
        SharedPreferences sharedPreferences = activity.getSharedPreferences(SP_NAME, 0);
        return sharedPreferences.getString(META_INF_MD5, "");
    }

}
