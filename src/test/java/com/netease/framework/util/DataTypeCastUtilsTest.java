package com.netease.framework.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class DataTypeCastUtilsTest {

    @Test
    public void nullAndUnparsableBecomeZero() {
        assertEquals(0L, DataTypeCastUtils.toLong((Long) null));
        assertEquals(42L, DataTypeCastUtils.toLong(Long.valueOf(42)));
        assertEquals(0L, DataTypeCastUtils.toLong((String) null));
        assertEquals(1234567890123L, DataTypeCastUtils.toLong(" 1234567890123 "));
        assertEquals(0L, DataTypeCastUtils.toLong("12a"));
        assertEquals(0, DataTypeCastUtils.toInt((Integer) null));
        assertEquals(3, DataTypeCastUtils.toInt(Integer.valueOf(3)));
        assertEquals(-7, DataTypeCastUtils.toInt("-7"));
        assertEquals(0, DataTypeCastUtils.toInt(""));
        assertEquals(0, DataTypeCastUtils.toInt("1234567890123"));
    }
}
