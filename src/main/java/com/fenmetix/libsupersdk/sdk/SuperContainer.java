package com.fenmetix.libsupersdk.sdk;

import com.fenmetix.libsupersdk.bus.BusProvider;
import com.fenmetix.libsupersdk.event.BaseEvent;
import com.fenmetix.libsupersdk.event.EnterPlatformEvent;
import com.fenmetix.libsupersdk.event.ExtendEvent;
import com.fenmetix.libsupersdk.event.LogoutEvent;
import com.fenmetix.libsupersdk.event.PluginEvent;
import com.fenmetix.libsupersdk.event.RealNameAlertEvent;
import com.fenmetix.libsupersdk.event.SubmitDataEvent;
import com.fenmetix.libsupersdk.manager.DataManager;
import com.fenmetix.supersdk.utils.LogUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Calls by name. A name that stands for a typed event (Logout, EnterPlatform, Extend, SubmitData,
 * RealNameAlert) is posted as that event with the params as its data; any other name is posted
 * as a PluginEvent of that type for the plugins.
 */
public class SuperContainer {

    private static final Map<String, Class<? extends BaseEvent>> EVENTS = new HashMap<>();
    private static SuperContainer instance;

    static {
        EVENTS.put("Logout", LogoutEvent.class);
        EVENTS.put("EnterPlatform", EnterPlatformEvent.class);
        EVENTS.put("Extend", ExtendEvent.class);
        EVENTS.put("SubmitData", SubmitDataEvent.class);
        EVENTS.put("RealNameAlert", RealNameAlertEvent.class);
    }

    private SuperContainer() {
    }

    public static synchronized SuperContainer instance() {
        if (instance == null) {
            instance = new SuperContainer();
        }
        return instance;
    }

    private static Class<? extends BaseEvent> eventClass(String eventName) {
        Class<? extends BaseEvent> cls = EVENTS.get(eventName);
        return cls != null ? cls : PluginEvent.class;
    }

    /**
     * Whether the SDK object has a public method of that name.
     */
    public boolean isSupported(Object sdk, String funcName) {
        for (Method method : sdk.getClass().getMethods()) {
            if (method.getName().equals(funcName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Calls the SDK object's public method of that name with the params, if it has one.
     */
    public void call(Object sdk, String funcName, Map<String, String> params) {
        try {
            sdk.getClass().getMethod(funcName, Map.class).invoke(sdk, params);
        } catch (NoSuchMethodException e) {
            LogUtil.d("SuperContainer: " + funcName + " not supported");
        } catch (Exception e) {
            LogUtil.e("SuperContainer: " + funcName + " failed", e);
        }
    }

    /**
     * Whether the registered plugin of that class name subscribes to the event of that name.
     */
    public boolean isSubscribed(String pluginClassName, String eventName) {
        return BusProvider.getInstance().isSubscribed(pluginClassName, eventClass(eventName));
    }

    public void post(String eventName, Map<String, String> params) {
        BaseEvent event;
        try {
            event = eventClass(eventName).newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (event instanceof PluginEvent) {
            ((PluginEvent) event).setType(eventName);
        }
        event.setData(new HashMap<>(params));
        event.setContext(DataManager.getInstance().getActivity());
        BusProvider.getInstance().post(event);
    }
}
