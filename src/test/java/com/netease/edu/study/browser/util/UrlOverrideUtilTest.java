/*
 * Exercises three URL helpers against Robolectric web views and activities. isSelfRedirect
 * compares a requested URL with the view's current URL and with the address carried in that URL's
 * url parameter. openSystemScheme passes addresses that are not http or https to the system as
 * ACTION_VIEW intents. isCurrentRedirect asks the installed test scope whether the current
 * back-forward entry is a redirect.
 */
package com.netease.edu.study.browser.util;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.netease.edu.study.browser.TestBrowserScope;
import com.netease.framework.app.TestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class UrlOverrideUtilTest {

    @Test
    public void selfRedirectMatchesTheOriginalUrlOrItsUrlParameter() {
        WebView view = new WebView(RuntimeEnvironment.getApplication());
        String hybrid = "https://m.example.com/hybrid?url=https%3A%2F%2Fm.example.com%2Fc%3Fid%3D1";
        view.loadUrl(hybrid);
        assertTrue(UrlOverrideUtil.isSelfRedirect(view, hybrid));
        assertTrue(UrlOverrideUtil.isSelfRedirect(view, "https://m.example.com/c?id=1"));
        // 参数里的地址只比较scheme之后的部分
        assertTrue(UrlOverrideUtil.isSelfRedirect(view, "http://m.example.com/c?id=1"));
        assertFalse(UrlOverrideUtil.isSelfRedirect(view, "https://m.example.com/c?id=2"));
        // An empty request never counts as a self redirect.
        assertFalse(UrlOverrideUtil.isSelfRedirect(view, ""));
        // A mailto page has no url parameter, so the address that matched before no longer matches
        // once this is the current URL.
        view.loadUrl("mailto:a@example.com");
        assertFalse(UrlOverrideUtil.isSelfRedirect(view, "https://m.example.com/c?id=1"));
    }

    @Test
    public void otherSchemesGoToTheSystemAndRedirectsAreAskedOfTheScope() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // http and https addresses are left to the web view: false is returned and no activity is
        // started.
        assertFalse(UrlOverrideUtil.openSystemScheme(activity, "https://m.example.com/"));
        assertFalse(UrlOverrideUtil.openSystemScheme(activity, "http://m.example.com/"));
        assertTrue(UrlOverrideUtil.openSystemScheme(activity, "tel:10086"));
        // The tel address is the one the system was asked to open, passed through unchanged as the
        // intent data.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("tel:10086", intent.getDataString());

        TestBrowserScope scope = TestBrowserScope.install();
        WebView view = new WebView(activity);
        scope.redirectUrls = true;
        // With an empty history there is no current entry, so the answer is false even though the
        // scope reports redirects.
        assertFalse(UrlOverrideUtil.isCurrentRedirect(view.copyBackForwardList()));
        shadowOf(view).pushEntryToHistory("https://passport.test/redirect?url=x");
        assertTrue(UrlOverrideUtil.isCurrentRedirect(view.copyBackForwardList()));
        // Only the scope flag changes here, and the same history entry stops counting as a
        // redirect, so the scope alone makes the decision.
        scope.redirectUrls = false;
        assertFalse(UrlOverrideUtil.isCurrentRedirect(view.copyBackForwardList()));
    }
}
