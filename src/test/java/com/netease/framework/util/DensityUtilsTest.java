package com.netease.framework.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DensityUtilsTest {

    @Test
    public void convertsWithTheScreenDensity() {
        assertEquals(2.0f, DensityUtils.getDensity(), 0f);
        assertEquals(20, DensityUtils.dpToPx(10));
        assertEquals(3, DensityUtils.dpToPx(1.5f));
        assertEquals(8, DensityUtils.pxToDp(16));
        assertEquals(720, DensityUtils.getScreenWidth());
        assertEquals(1280, DensityUtils.getScreenHeight());
    }
}
