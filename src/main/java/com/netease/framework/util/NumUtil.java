/*
 * Formats counts for display, switching to units of 万 (10,000) from 10,000 up.
 */
package com.netease.framework.util;

public class NumUtil {

    /**
     * 一万以下原样显示；一万及以上以“万”为单位保留一位小数（舍去），去掉“.0”：12345 -> 1.2万，20000 -> 2万
     */
    public static String formatCount(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        // Integer division truncates: 15999 / 1000 = 15, giving "1.5万", never rounded up to 1.6.
        long tenth = count / 1000;
        return tenth % 10 == 0 ? (tenth / 10) + "万" : (tenth / 10) + "." + (tenth % 10) + "万";
    }
}
