/*
 * Millisecond-timestamp helpers: the current time, formatting and parsing with SimpleDateFormat
 * under Locale.CHINA, whole-day counts, and the start of a timestamp's day in the device's default
 * time zone.
 */
package com.netease.framework.util;

import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间均为毫秒时间戳，按默认时区格式化和解析
 */
public class TimeUtil {

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * 格式 yyyy-MM-dd，可由 parseTime(text, "yyyy-MM-dd") 解析回当天 0 点
     */
    public static String formatDate(long time) {
        return formatTime(time, "yyyy-MM-dd");
    }

    public static String formatTime(long time) {
        return formatTime(time, "yyyy-MM-dd HH:mm");
    }

    public static String formatTime(long time, String pattern) {
        // A new SimpleDateFormat per call means callers on different threads never share one
        // instance, since that class is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * 解析失败返回 0
     */
    public static long parseTime(String text, String pattern) {
        try {
            // parse(String) reads from the start of the text and ignores anything left after a
            // match. Null text throws instead of returning 0, and only ParseException is mapped to
            // 0.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * 整天数，不足一天的部分舍去
     */
    public static int toDays(long millis) {
        // Integer division truncates toward zero: 36 hours gives 1, and minus 36 hours gives -1.
        return (int) (millis / DateUtils.DAY_IN_MILLIS);
    }

    /**
     * time 所在当天 0 点
     */
    public static long getDayStart(long time) {
        // Calendar.getInstance uses the default time zone, so the same timestamp can map to a
        // different day start on devices in other zones.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
