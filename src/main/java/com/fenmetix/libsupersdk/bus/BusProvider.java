package com.fenmetix.libsupersdk.bus;

import android.app.Activity;
import android.app.Application;

import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.utils.data.ClassUtil;

public final class BusProvider {

    /**
     * One bus for the whole process; every caller of getInstance shares this instance.
     */
    private static final MainThreadBus BUS = new MainThreadBus();
    public static final String PLUGIN_PACKAGE_NAME = "com.fenmetix.supersdk.plugin";

    private BusProvider() {
    }

    public static MainThreadBus getInstance() {
        return BUS;
    }

    /**
     * Creates every plugin class of the plugin package. Each plugin registers itself on the bus
     * in its constructor; the bus keeps it.
     */
    public static void initPlugin(Activity activity) {
        initPlugin(activity.getApplication());
    }

    public static void initPlugin(Application application) {
        String[] plugins = ClassUtil.getClassesOfPackage(application, PLUGIN_PACKAGE_NAME);
        for (String plugin : plugins) {
            initSdkClass(PLUGIN_PACKAGE_NAME + "." + plugin);
        }
    }

    private static void initSdkClass(String className) {
        try {
            // A plugin whose class or SDK can't be loaded is logged and skipped.
            Class.forName(className).newInstance();
        } catch (Exception | LinkageError e) {
            LogUtil.e("plugin " + className + " not loaded", e);
        }
    }
}
