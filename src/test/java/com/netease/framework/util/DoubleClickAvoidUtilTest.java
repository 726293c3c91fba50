package com.netease.framework.util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DoubleClickAvoidUtilTest {

    @Before
    @After
    public void forgetLastClick() throws Exception {
        // the last click time is static and outlives a test's clock (e.g. VerificationWidgetTest's
        // tap): this test and the later ones start from an untouched guard
        Field last = DoubleClickAvoidUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    @Test
    public void dropsClicksInsideTheIntervalOfTheLastAcceptedOne() {
        assertFalse(DoubleClickAvoidUtil.isDoubleClick());
        ShadowSystemClock.advanceBy(Duration.ofMillis(300));
        assertTrue(DoubleClickAvoidUtil.isDoubleClick());
        // 被丢弃的点击不重新计时
        ShadowSystemClock.advanceBy(Duration.ofMillis(250));
        assertFalse(DoubleClickAvoidUtil.isDoubleClick());
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
        assertTrue(DoubleClickAvoidUtil.isDoubleClick(2000));
        assertFalse(DoubleClickAvoidUtil.isDoubleClick(500));
    }
}
