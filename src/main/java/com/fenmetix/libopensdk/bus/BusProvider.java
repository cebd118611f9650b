/*
 * Holds one shared MainThreadBus for the process and, when asked, creates an instance of every
 * class that ClassUtil lists under the plugin package, so that each plugin's constructor runs. A
 * class that fails with a not-found, instantiation or access error is logged, and the loop moves
 * on to the next one.
 */
package com.fenmetix.libopensdk.bus;

import android.app.Activity;
import android.app.Application;

import com.fenmetix.libopensdk.utils.ClassUtil;
import com.fenmetix.supersdk.utils.LogUtil;

public final class BusProvider {

    private static final MainThreadBus BUS = new MainThreadBus();
    public static final String PLUGIN_PACKAGE_NAME = "com.fenmetix.opensdk.plugin";

    private BusProvider() {
    }

    public static MainThreadBus getInstance() {
        return BUS;
    }

    /**
     * 自动加载插件包下的类
     */
    public static void initPlugin(Activity activity) {
        initPlugin(activity.getApplication());
    }

    public static void initPlugin(Application application) {
        String[] plugins = ClassUtil.getClassesOfPackage(application, PLUGIN_PACKAGE_NAME);
        for (String plugin : plugins) {
            // ClassUtil's names are joined to the package with a dot, so they are treated as
            // simple class names, and each class needs an accessible no-argument constructor for
            // newInstance.
            initSdkClass(PLUGIN_PACKAGE_NAME + "." + plugin);
        }
    }

    private static void initSdkClass(String className) {
        try {
            Class<?> cls = Class.forName(className);
            cls.newInstance();
        } catch (InstantiationException | IllegalAccessException | ClassNotFoundException e) {
            LogUtil.e("", e);
        }
    }

}
