/*
 * Scans the app's own dex entries for class names that contain a given package string and returns
 * their simple names. The DexFile is opened from the package code path and closed in the finally
 * block whether or not the scan succeeded.
 */
package com.fenmetix.libopensdk.utils;

import android.app.Application;
import android.util.Log;

import dalvik.system.DexFile;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

public class ClassUtil {

    /**
     * 列出dex中包名匹配的类的简单类名（不含内部类、R和BuildConfig）
     */
    public static String[] getClassesOfPackage(Application context, String pkgName) {
        Set<String> set = new HashSet<>();
        DexFile dexfile = null;
        try {
            String path = context.getPackageCodePath();
            dexfile = new DexFile(path);
            Enumeration<String> classNames = dexfile.entries();

            while (classNames.hasMoreElements()) {
                String name = classNames.nextElement();
                // The package test is a substring match anywhere in the full name, not a prefix
                // check. Names containing '$' are inner or anonymous classes.
                if (name.contains(pkgName) && !name.contains("$")  && !name.endsWith(".R")
                        && !name.endsWith(".BuildConfig")) {
                    set.add(name.substring(name.lastIndexOf(".") + 1, name.length()));
                    Log.d("SuperSDK", "Plugin Name: " + name);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (dexfile != null) {
                try {
                    dexfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The set removes duplicates, so same-named classes in different subpackages appear once.
        // After an IOException the array holds whatever was collected before it, possibly nothing.
        return set.toArray(new String[set.size()]);
    }

}
