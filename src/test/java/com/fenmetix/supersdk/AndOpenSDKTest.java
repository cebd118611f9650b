package com.fenmetix.supersdk;

import devhost.GameTestBase;
import devhost.OpenSdkServer;

import org.junit.Test;

/** The channel plugin: the game's first login starts OpenSDK against its server, or fails without it. */
public class AndOpenSDKTest extends GameTestBase {

    @Test
    public void loginFailsWhenOpenSdkServerIsDown() throws Exception {
        play(INIT, "tap explain_confirm", "allow");
        OpenSdkServer.stop();
        assertSaid(play("login {}"), "OpenSDK从服务器获取初始化参数请求失败");
    }
}
