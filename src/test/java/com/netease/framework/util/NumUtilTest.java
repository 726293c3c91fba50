package com.netease.framework.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumUtilTest {

    @Test
    public void formatCountSwitchesToWanFromTenThousand() {
        assertEquals("9999", NumUtil.formatCount(9999));
        assertEquals("1万", NumUtil.formatCount(10000));
        assertEquals("1.2万", NumUtil.formatCount(12345));
        assertEquals("12.9万", NumUtil.formatCount(129999));
        assertEquals("130万", NumUtil.formatCount(1300000));
    }
}
