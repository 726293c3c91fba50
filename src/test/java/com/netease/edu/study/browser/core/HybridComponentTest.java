/*
 * Checks which prompts the hybrid bridge takes. Plain prompts are left to the WebView. A message
 * with the bridge prefix is consumed even when its method is unknown or its data does not parse,
 * and only a valid one reaches a plugin that calls the scope. A page opened with hideNav has the
 * bridge turned off.
 */
package com.netease.edu.study.browser.core;

import com.netease.edu.study.browser.HybridPage;
import com.netease.edu.study.browser.TestBrowserScope;
import com.netease.edu.study.browser.module.launch.LaunchData;
import com.netease.framework.app.TestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class HybridComponentTest {

    @Test
    public void onlyBridgeMessagesOnBridgeEnabledPagesReachPlugins() {
        TestBrowserScope scope = TestBrowserScope.install();
        HybridPage page = HybridPage.open("https://m.example.com/index.html");
        // 普通prompt交给WebView自己弹框
        assertFalse(page.prompt("请输入姓名"));
        // 未注册的方法、解析不出参数的消息被丢弃
        assertTrue(page.call("noSuchMethod", "{}", "cb1"));
        // Here "data" is a JSON string, not an object.
        assertTrue(page.prompt("yixinjsbridge:{\"method\":\"openLiveRoom\",\"data\":\"oops\"}"));
        assertTrue(page.prompt("yixinjsbridge:not json"));
        // None of the three messages above reached the live-room plugin.
        assertNull(scope.last("launchLiveRoom"));
        assertTrue(page.call("openLiveRoom", "{\"liveRoomId\":1}", ""));
        // The activity is passed as context and the id arrives as a long.
        assertEquals(Arrays.<Object>asList(page.activity, 1L), scope.last("launchLiveRoom"));

        // 隐藏导航的页面不开放jsbridge
        LaunchData data = new LaunchData();
        data.setUrl("https://other.example.com/");
        data.setHideNav(true);
        HybridPage closed = HybridPage.open(data);
        // false means the prompt was not taken; the scope's newest launchLiveRoom still carries id
        // 1, so id 2 never arrived.
        assertFalse(closed.call("openLiveRoom", "{\"liveRoomId\":2}", ""));
        assertEquals(1L, scope.last("launchLiveRoom").get(1));
    }
}
