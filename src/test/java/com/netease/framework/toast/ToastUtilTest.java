/*
 * Checks that the toast helper honours the application's toast switch unless a call forces
 * display. The test application reads the switch from a static flag, and tearDown restores it to
 * true so other tests start with toasts on.
 */
package com.netease.framework.toast;

import android.content.Context;

import com.netease.framework.app.BaseApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = ToastUtilTest.App.class)
public class ToastUtilTest {

    public static class App extends BaseApplication {
        static boolean toastEnabled = true;

        @Override
        public boolean isToastEnabled() {
            return toastEnabled;
        }

        @Override
        public void openHomePage(Context context) {
        }
    }

    @After
    public void tearDown() {
        App.toastEnabled = true;
    }

    @Test
    public void switchedOffToastsShowOnlyWhenForced() {
        App.toastEnabled = false;

        // With toasts switched off, both the text and the resource-id variants return null and
        // show nothing.
        assertNull(ToastUtil.showToast("a"));
        assertNull(ToastUtil.showLongToast(android.R.string.ok));
        assertEquals(0, ShadowToast.shownToastCount());

        // Passing true forces the toast despite the switch, and its text becomes the latest shown.
        ToastUtil.showToast("b", true);
        assertEquals("b", ShadowToast.getTextOfLatestToast());
    }
}
