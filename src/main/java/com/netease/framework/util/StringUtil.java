/*
 * Null-tolerant string checks: null counts as empty, and isBlank also treats whitespace-only text
 * as blank by trimming it before measuring its length.
 */
package com.netease.framework.util;

public class StringUtil {

    /**
     * null 返回 ""，其余原样返回
     */
    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * null、"" 或只含空白字符时为 true
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }
}
