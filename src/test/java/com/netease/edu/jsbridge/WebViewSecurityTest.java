/*
 * Checks that WebViewSecurity.secure removes one named script interface, keeps other interfaces,
 * and turns off access from file URLs to other files and to any origin. Both interfaces and both
 * settings are set before the call, so each assertion sees a change made by secure itself.
 */
package com.netease.edu.jsbridge;

import android.webkit.WebSettings;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewSecurityTest {

    @Test
    public void secureRemovesLegacyBridgesAndFileCrossAccess() {
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        webView.addJavascriptInterface(new Object(), "searchBoxJavaBridge_");
        webView.addJavascriptInterface(new Object(), "appBridge");
        WebSettings settings = webView.getSettings();
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowUniversalAccessFromFileURLs(true);

        WebViewSecurity.secure(webView);

        assertNull(shadowOf(webView).getJavascriptInterface("searchBoxJavaBridge_"));
        // An interface under a different name must remain, so secure removes interfaces by name
        // and does not clear them all.
        assertNotNull(shadowOf(webView).getJavascriptInterface("appBridge"));
        assertFalse(settings.getAllowFileAccessFromFileURLs());
        assertFalse(settings.getAllowUniversalAccessFromFileURLs());
    }
}
