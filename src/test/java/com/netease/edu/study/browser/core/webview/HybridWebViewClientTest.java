/*
 * Checks the order shouldOverrideUrlLoading follows for a link. The scope's handleScheme comes
 * first, then a system intent for a non-web scheme such as tel:, then the override listener, which
 * receives isRedirect and legacyOverride flags. It also covers the cases that skip scheme
 * handling: a redirect in progress, and a page opened with allowBack and legacyShare.
 */
package com.netease.edu.study.browser.core.webview;

import android.webkit.WebViewClient;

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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class HybridWebViewClientTest {

    @Test
    public void linksGoToSchemeHandlerThenSystemThenOverrideListener() {
        TestBrowserScope scope = TestBrowserScope.install();
        HybridPage page = HybridPage.open("https://m.example.com/index.html");
        WebViewClient client = shadowOf(page.webView).getWebViewClient();

        // A scheme the scope handles ends the check, so the override listener is never asked.
        scope.handleSchemes = true;
        assertTrue(client.shouldOverrideUrlLoading(page.webView, "eyktphone://open"));
        assertEquals(Arrays.<Object>asList("eyktphone://open"), scope.last("handleScheme"));
        assertNull(scope.last("shouldOverrideUrlLoading"));

        scope.handleSchemes = false;
        // With the scope declining, the tel: link is sent out as an activity start with that data
        // string.
        assertTrue(client.shouldOverrideUrlLoading(page.webView, "tel:10086"));
        assertEquals("tel:10086", shadowOf(page.activity).getNextStartedActivity().getDataString());

        scope.overrideUrls = true;
        // An https link reaches the listener; at this point both flags are false.
        assertTrue(client.shouldOverrideUrlLoading(page.webView, "https://m.example.com/next"));
        assertEquals(Arrays.<Object>asList("https://m.example.com/next", false, false), scope.last("shouldOverrideUrlLoading"));
        // 页面加载中的跳转算重定向
        client.onPageStarted(page.webView, "https://m.example.com/next", null);
        client.shouldOverrideUrlLoading(page.webView, "https://m.example.com/third");
        assertEquals(Arrays.<Object>asList("https://m.example.com/third", true, false), scope.last("shouldOverrideUrlLoading"));

        // 正在重定向或跳回自身时不处理scheme，只问监听
        scope.calls.clear();
        scope.overrideUrls = false;
        scope.redirectUrls = true;
        // With redirectUrls true and a redirect address pushed into history, handleScheme is not
        // called. The listener is still asked, with isRedirect true, and because it answers false
        // the client returns false.
        shadowOf(page.webView).pushEntryToHistory("https://passport.test/redirect?url=x");
        assertFalse(client.shouldOverrideUrlLoading(page.webView, "tel:10086"));
        assertNull(scope.last("handleScheme"));
        assertEquals(Arrays.<Object>asList("tel:10086", true, false), scope.last("shouldOverrideUrlLoading"));

        // 允许返回的页面不处理scheme
        scope.redirectUrls = false;
        LaunchData data = new LaunchData();
        data.setUrl("https://m.example.com/order");
        data.setAllowBack(true);
        data.setLegacyShare(true);
        // A second page with its own WebView, so its client is fetched again below.
        HybridPage order = HybridPage.open(data);
        client = shadowOf(order.webView).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(order.webView, "tel:10086"));
        assertNull(scope.last("handleScheme"));
        // With this launch data the listener gets legacyOverride true, and handleScheme is still
        // not called.
        assertEquals(Arrays.<Object>asList("tel:10086", false, true), scope.last("shouldOverrideUrlLoading"));
    }
}
