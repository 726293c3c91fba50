/*
 * Null-tolerant conversions that return 0 for null or unparsable input, so callers cannot tell a
 * missing value from a real 0.
 */
package com.netease.framework.util;

/**
 * 数据库包装类型、字符串到基本类型的转换：null 或无法解析时为 0
 */
public class DataTypeCastUtils {

    public static long toLong(Long value) {
        return value == null ? 0L : value;
    }

    public static long toLong(String value) {
        if (value == null) {
            return 0L;
        }
        try {
            // Trims first, so " 12 " parses as 12. Non-numeric text or out-of-range values such as
            // "99999999999999999999" throw NumberFormatException and yield 0.
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static int toInt(Integer value) {
        return value == null ? 0 : value;
    }

    public static int toInt(String value) {
        if (value == null) {
            return 0;
        }
        try {
            // Values beyond the int range, such as "3000000000", fail to parse and yield 0 rather
            // than wrapping.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
