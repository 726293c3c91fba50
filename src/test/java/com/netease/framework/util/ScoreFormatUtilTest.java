/*
 * Checks that formatScore rounds to at most two decimals and drops trailing zeros, including the
 * decimal point.
 */
package com.netease.framework.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ScoreFormatUtilTest {

    @Test
    public void formatScoreKeepsAtMostTwoDecimalsWithoutTrailingZeros() {
        assertEquals("80", ScoreFormatUtil.formatScore(80.0));
        assertEquals("0", ScoreFormatUtil.formatScore(0));
        assertEquals("85.5", ScoreFormatUtil.formatScore(85.50));
        assertEquals("85.26", ScoreFormatUtil.formatScore(85.255));
        assertEquals("85.3", ScoreFormatUtil.formatScore(85.3f));
        // 99.999 rounds up at two decimals to 100.00, and all trailing zeros are dropped.
        assertEquals("100", ScoreFormatUtil.formatScore(99.999));
    }
}
