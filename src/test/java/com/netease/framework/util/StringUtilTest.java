package com.netease.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilTest {

    @Test
    public void nullBecomesEmptyAndEmptyDiffersFromBlank() {
        assertEquals("", StringUtil.nullToEmpty(null));
        assertEquals(" a ", StringUtil.nullToEmpty(" a "));

        assertTrue(StringUtil.isEmpty(null));
        assertTrue(StringUtil.isEmpty(""));
        assertFalse(StringUtil.isEmpty(" "));

        assertTrue(StringUtil.isBlank(null));
        assertTrue(StringUtil.isBlank(" \t\r\n"));
        assertFalse(StringUtil.isBlank(" a "));
    }
}
