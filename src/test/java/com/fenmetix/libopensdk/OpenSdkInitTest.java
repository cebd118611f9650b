package com.fenmetix.libopensdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.fenmetix.libopensdk.constant.OpenSDKUserAction;
import com.fenmetix.libopensdk.manager.DataManager;
import com.fenmetix.libopensdk.manager.StatusManager;
import com.fenmetix.opensdk.OpenSDK;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.opensdk.OpenSDKWrapper;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

import devhost.OpenSdkServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/**
 * OpenSDK.init from the game's activity, as AndOpenSDK calls it, against the OpenSDK server
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenSdkInitTest {

    @After
    public void tearDown() {
        OpenSdkServer.stop();
        OpenSdkServer.defaults();
    }

    private String[] init() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OpenSDKWrapper.onCreate(activity);
        final AtomicReference<String[]> result = new AtomicReference<>();
        OpenSDK.init(activity, AndroidUtil.getAppMetaData(activity, "OPENSDK_APP_ID"),
                AndroidUtil.getAppMetaData(activity, "OPENSDK_CHANNEL"),
                AndroidUtil.getAppMetaData(activity, "OPENSDK_PUBLIC_KEY"), false,
                (code, msg) -> result.set(new String[]{String.valueOf(code), msg}));
        long end = System.currentTimeMillis() + 10000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return result.get();
    }

    @Test
    public void initIsSignedAndAcceptedByTheServer() throws Exception {
        OpenSdkServer.start();
        OpenSdkServer.settings.put("auth_type", "Temporary,Dynamic");
        String[] result = init();
        assertEquals(String.valueOf(OpenSDKUserAction.INIT_SUCCESS.actionCode), result[0]);
        assertTrue(StatusManager.isInitSuccess());
        assertEquals(OpenSdkServer.settings.get("secret_key"), OpenSDKInst.instance().getSignKey());
        assertEquals("[Temporary, Dynamic]", DataManager.getInstance().getConfigInfo().getAndAuthType().toString());
    }

    @Test
    public void initFailsWhenTheServerIsDown() {
        String[] result = init();
        assertEquals(String.valueOf(OpenSDKUserAction.INIT_FAIL.actionCode), result[0]);
        assertEquals("OpenSDK从服务器获取初始化参数请求失败", result[1]);
        assertFalse(StatusManager.isInitSuccess());
    }
}
