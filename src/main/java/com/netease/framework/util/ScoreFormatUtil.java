/*
 * Formats a score for display with at most two decimals.
 */
package com.netease.framework.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class ScoreFormatUtil {

    /**
     * 分数最多保留两位小数（四舍五入），去掉末尾的0：80.0 -> "80"，85.50 -> "85.5"，85.256 -> "85.26"
     */
    public static String formatScore(double score) {
        // valueOf uses the double's shortest decimal string, so 85.255 rounds from "85.255" to
        // 85.26 rather than from its binary value.
        return BigDecimal.valueOf(score).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
