/*
 * Opens a hybrid page and checks that a title from the page becomes the activity title. It also
 * checks that the back key walks web history while the view can go back, and finishes the activity
 * once it cannot.
 */
package com.netease.edu.study.browser.container;

import android.view.KeyEvent;

import com.netease.edu.study.browser.HybridPage;
import com.netease.edu.study.browser.TestBrowserScope;
import com.netease.framework.app.TestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class ActivityHybridTest {

    @Test
    public void pageTitleFillsTheBarAndBackWalksWebHistoryBeforeClosing() {
        // Must run before open, so the activity's browser module uses this test's scope and
        // network config.
        TestBrowserScope.install();
        HybridPage page = HybridPage.open("https://m.example.com/index.html");
        shadowOf(page.webView).getWebChromeClient().onReceivedTitle(page.webView, "页面标题");
        assertEquals("页面标题", page.activity.getTitle().toString());

        shadowOf(page.webView).setCanGoBack(true);
        // While history exists, the key is consumed by a single goBack and the activity stays
        // open.
        assertTrue(page.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(page.webView).getGoBackInvocations());
        assertFalse(page.activity.isFinishing());

        shadowOf(page.webView).setCanGoBack(false);
        // Both the down and the up event are sent before isFinishing is checked.
        page.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(page.activity.isFinishing());
    }
}
