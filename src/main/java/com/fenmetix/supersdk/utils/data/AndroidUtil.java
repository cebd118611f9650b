/*
 * Static Android helpers. They look up resources by name in the app's own package, read manifest
 * meta-data and the version name, compute the signing certificate's SHA-1 fingerprint, and check
 * system state such as running services, installed packages and one app-op. The typed resource
 * helpers all end in one of the two three-argument getIdentifier overloads. The meta-data
 * overloads end in the Application or Context variant, which apply the same lookup and default
 * rules. No state is kept between calls apart from the constant type names.
 */
package com.fenmetix.supersdk.utils.data;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Binder;

import com.fenmetix.supersdk.utils.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;

public class AndroidUtil {

    /**
     * Resource type names passed as the type argument of Resources.getIdentifier; each typed
     * helper differs only in which of these it supplies.
     */
    private static String STRING = "string";
    private static String DRAWABLE = "drawable";
    private static String LAYOUT = "layout";
    private static String MENU = "menu";
    private static String ID = "id";
    private static  String RAW = "raw";
    private static  String ANIM = "anim";
    private static  String COLOR = "color";
    private static  String DIMEN = "dimen";



    public static int getRawIdentifier(Activity activity, String name) {
        return getIdentifier(activity, name, RAW);
    }

    public static int getAnimIdentifier(Activity activity, String name) {
        return getIdentifier(activity, name, ANIM);
    }
    /**
     * 获取String 资源id
     */
    public static int getStringIdentifier(Activity activity, String name) {
        return getIdentifier(activity, name, STRING);
    }

    /**
     * 获取图片id
     */
    public static int getDrawableIdentifier(Activity activity, String name) {
        return getIdentifier(activity, name, DRAWABLE);
    }

    /**
     * 获取布局资源id
     */
    public static int getLayoutIdentifier(Activity activity, String name) {
        return getIdentifier(activity, name, LAYOUT);
    }

    /**
     * 获取ID 资源id
     */
    public static int getIdentifier(Activity activity, String name) {
        // With no type given, this overload looks the name up as an id resource.
        return getIdentifier(activity, name, ID);
    }

    public static int getMenuIdentifier(Activity activity, String name) {
        return getIdentifier(activity, name, MENU);
    }

    public static int getIdentifier(Activity activity, String name, String type) {
        // Searches only the activity's own package; Resources.getIdentifier returns 0 when no
        // resource of that name and type exists, and every typed helper passes that 0 straight
        // back.
        return activity.getResources().getIdentifier(name, type, activity.getPackageName());
    }

    public static String getStringResource(Activity activity, String name) {
        int id = getStringIdentifier(activity, name);
        // If the name is unknown, id is 0 and getString throws Resources.NotFoundException rather
        // than returning a default.
        return activity.getResources().getString(id);
    }

    public static String getPackageName(Activity activity) {
        // A null activity yields an empty string instead of an exception.
        if (activity == null) {
            LogUtil.d("*********getPackageName error*************");
            LogUtil.d("err_msg : activiy is null");
            LogUtil.d("*********error*************");
            return "";
        }
        return activity.getPackageName();
    }

    public static String getVersionName(Context context) {

        try {
            // Flag 0 requests no extra package details; only versionName is read, and null is
            // returned if the package lookup fails.
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    //获取Metadata 数据
    public static String getAppMetaData(Activity activity, String key) {
       // Resolves through the activity's Application and uses an empty string as the default.
       return getAppMetaData( activity.getApplication() ,key);
    }

    //获取Metadata 数据
    public static String getAppMetaData(Application application, String key) {
        return getAppMetaData( application ,key, "");
    }


    //获取Metadata 数据
    public static String getAppMetaData(Activity activity, String key, String defValue) {
        return getAppMetaData( activity.getApplication() ,key, defValue);
    }

    //获取Metadata 数据
    public static String getAppMetaData(Application application, String key, String defValue) {
        // The key must not be null, since length() is called on it; an empty key returns defValue
        // without querying the package manager.
        LogUtil.d("metaData key:  " + key);
        if (key.length() == 0) {
            return defValue;
        }

        Object value = null;
        try {
            PackageManager packageManager = application.getPackageManager();
            // GET_META_DATA is required for metaData to be filled in; without it the bundle stays
            // null and every key falls back to defValue.
            ApplicationInfo info = packageManager.getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                value = info.metaData.get(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("Get meta-data error.", e);
        }

        if (value == null) {
            LogUtil.d("can't find value");
            return defValue;
        } else {
            LogUtil.d("metaData value: " + value.toString());
            // Non-string values are converted with toString, so an integer entry of 42 comes back
            // as "42" and a boolean as "true".
            return value.toString();
        }
    }


    /**
     * 获取签名
     */
    public static String getCertificateSHA1Fingerprint(Activity ctx) {

        // Reads the package's signatures, parses the first as an X.509 certificate, hashes its
        // encoding with SHA-1 and formats the 20-byte digest as 59 characters of colon-separated
        // uppercase hex; an empty string is returned if the package lookup fails or parsing or
        // hashing throws.
        PackageManager pm = ctx.getPackageManager();
        String packageName = ctx.getPackageName();
        int flags = PackageManager.GET_SIGNATURES;
        PackageInfo packageInfo = null;

        try {
            packageInfo = pm.getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.d("getCertificateSHA1Fingerprint:" + e.getMessage());
            e.printStackTrace();

        }
        if (packageInfo == null)
            return "";

        Signature[] signatures = packageInfo.signatures;
        // Only the first signature is used; any further signing certificates are ignored.
        byte[] cert = signatures[0].toByteArray();
        InputStream input = new ByteArrayInputStream(cert);

        String fp = "";
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X509");
            X509Certificate certificate = (X509Certificate) cf.generateCertificate(input);
            MessageDigest md;
            md = MessageDigest.getInstance("SHA1");

            byte[] digest = md.digest(certificate.getEncoded());
            fp = byte2HexFormatted(digest);
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (CertificateEncodingException e) {
            LogUtil.d("getCertificateSHA1Fingerprint:" + e.getMessage());
            e.printStackTrace();
        } catch (CertificateException e) {
            LogUtil.e(  "CertificateException", e);
            e.printStackTrace();
        }
        return fp;
    }

    /**
     * Converts each byte to two uppercase hex digits joined by colons, so {10, -1} becomes
     * "0A:FF".
     */
    private static String byte2HexFormatted(byte[] arr) {
        StringBuilder str = new StringBuilder(arr.length * 2);
        for (int i = 0; i < arr.length; i++) {
            // toHexString sign-extends negative bytes, so -1 gives "ffffffff" (length 8) and the
            // substring keeps the last two characters, "ff"; a byte of 10 gives "a" (length 1) and
            // is padded to "0a".
            String h = Integer.toHexString(arr[i]);
            int l = h.length();
            if (l == 1)
                h = "0" + h;
            if (l > 2)
                h = h.substring(l - 2, l);
            str.append(h.toUpperCase());
            // No colon follows the last byte, so n bytes give n pairs and n - 1 separators.
            if (i < (arr.length - 1))
                str.append(':');
        }
        return str.toString();
    }


    public static int getDrawableIdentifier(Context context, String name) {

        return getIdentifier(context, name, DRAWABLE);
    }

    /**
     * Same lookup as the Activity overload, usable from any Context such as an Application or
     * Service.
     */
    public static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getDimenIdentifier(Context context, String name) {

        return getIdentifier(context, name, DIMEN);
    }

    public static int getColorIdentifier(Context context, String name) {
        return getIdentifier(context, name, COLOR);
    }

    public static boolean isMyServiceRunning(Context context, Class<?> serviceClass) {
        // Integer.MAX_VALUE keeps the list of running services from being cut short; names are
        // compared as fully qualified class names, returning on the first match.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Scans every installed package and compares names case-insensitively, so a name differing
     * only in letter case still matches.
     */
    public boolean isInstall( Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        for (int i = 0; i < pinfo.size(); i++) {
            if (pinfo.get(i).packageName.equalsIgnoreCase(packageName))
                return true;
        }
        return false;
    }

    public static float getDimenValue(Context context, String name) {
        // getDimension returns the value in pixels, scaled by the current display metrics; an
        // unknown name gives id 0 and getDimension throws Resources.NotFoundException.
        return  context.getResources().getDimension(getDimenIdentifier(context,name));
    }

    //获取Metadata 数据
    public static String getAppMetaData(Context context, String key, String defValue) {
        // Same lookup and defaults as the Application overload, for callers holding only a
        // Context.
        LogUtil.d("metaData key:  " + key);
        if (key.length() == 0) {
            return defValue;
        }

        Object value = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo info = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                value = info.metaData.get(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("Get meta-data error.", e);
        }

        if (value == null) {
            LogUtil.d("can't find value");
            return defValue;
        } else {
            LogUtil.d("metaData value: " + value.toString());
            return value.toString();
        }
    }



    //自定义颜色
    public static String setStyle(String str, String color) {
        // Wraps the text in an HTML font tag for an HTML-aware text API, so ("Hi", "#FF0000")
        // gives <font color=#FF0000>Hi</font>; both strings are inserted exactly as given.
        return  "<font color=" + color + ">" + str + "</font>";
    }


    /**
     * Calls AppOpsManager.checkOp through reflection with op code 24, the calling uid and this
     * package name, and returns true only when the result is MODE_ALLOWED; a missing service, or
     * any exception thrown during lookup or invocation, yields false.
     */
    public static boolean getAppOps(Context context) {
        try {
            Object appOps = context.getSystemService(Context.APP_OPS_SERVICE);
            if (appOps == null) {
                return false;
            }
            Class appOpsClass = appOps.getClass();
            Class<?>[] paramTypes = new Class[3];
            paramTypes[0] = Integer.TYPE;
            paramTypes[1] = Integer.TYPE;
            paramTypes[2] = String.class;
            Method method = appOpsClass.getMethod("checkOp", paramTypes);
            if (method == null) {
                return false;
            }
            Object[] args = new Object[3];
            args[0] = 24;
            // Binder.getCallingUid returns this process's own uid when no incoming binder call is
            // being handled.
            args[1] = Binder.getCallingUid();
            args[2] = context.getPackageName();
            int mode = (int) method.invoke(appOps, args);
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception ex) {
        }
        return false;
    }
}
