/*
 * Lists the simple names of the app's classes whose fully qualified name contains a given package
 * string, by opening the app's own dex file and walking its entries. Nested classes and the
 * generated R and BuildConfig classes are skipped.
 */
package com.fenmetix.supersdk.utils.data;

import android.app.Application;

import com.fenmetix.supersdk.utils.LogUtil;

import dalvik.system.DexFile;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

public class ClassUtil {

    /**
     * 获取某个包下面的所有类
     *
     * @param context     上下文对象
     * @param packageName 包名
     * @return 结果
     */
    public static String[] getClassesOfPackage(Application context, String packageName) {
        Set<String> classes = new HashSet<>();
        DexFile df = null;
        try {
            String packageCodePath = context.getPackageCodePath();

            df = new DexFile(packageCodePath);
            for (Enumeration<String> iter = df.entries(); iter.hasMoreElements(); ) {
                String className = iter.nextElement();
                // contains is a substring test, not a prefix test, so "com.a" also matches classes
                // under "com.ab".
                if (!className.contains(packageName) || className.contains("$")
                        || className.endsWith(".R") || className.endsWith(".BuildConfig")) {
                    // Skip this class
                    continue;
                }

                // Only the part after the last dot is kept, so "com.x.pay.AliPay" gives "AliPay";
                // the HashSet merges equal simple names from different subpackages and keeps no
                // order.
                classes.add(className.substring(className.lastIndexOf(".") + 1, className.length()));
                LogUtil.d("Class Name: " + className);
            }
        } catch (IOException e) {
            // On an IOException the names gathered so far are still returned, possibly none.
            LogUtil.d("getClass error:" + e.toString());
        } finally {
            if (df != null) {
                try {
                    df.close();
                } catch (IOException e) {
                    LogUtil.d("getClass error:" + e.toString());
                }
            }
        }

        return classes.toArray(new String[classes.size()]);
    }

}
