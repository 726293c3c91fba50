/*
 * Checks TimeUtil formatting and parsing in the default time zone, using local times built by the
 * time helper, and checks that toDays truncates.
 */
package com.netease.framework.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;

public class TimeUtilTest {

    /**
     * Builds epoch millis for a local date and time from a 1-based month; clear() zeroes seconds
     * and millis, so values compare exactly.
     */
    private static long time(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute);
        return calendar.getTimeInMillis();
    }

    @Test
    public void formatsAndParsesInLocalTime() {
        long time = time(2018, 3, 5, 9, 7);
        assertEquals("2018-03-05", TimeUtil.formatDate(time));
        assertEquals("2018-03-05 09:07", TimeUtil.formatTime(time));
        assertEquals("3月5日 9:07", TimeUtil.formatTime(time, "M月d日 H:mm"));

        // a date shown by formatDate parses back to the start of that day
        assertEquals(time(2018, 3, 5, 0, 0), TimeUtil.parseTime(TimeUtil.formatDate(time), "yyyy-MM-dd"));
        assertEquals(time, TimeUtil.parseTime("2018/03/05 09:07", "yyyy/MM/dd HH:mm"));
        // Text that does not match the pattern parses to 0.
        assertEquals(0, TimeUtil.parseTime("not a date", "yyyy-MM-dd"));

        assertEquals(time(2018, 3, 5, 0, 0), TimeUtil.getDayStart(time));
    }

    @Test
    public void toDaysDropsPartialDays() {
        // One day is 86,400,000 ms; 2*day-1 falls just short of two days and truncates to 1.
        long day = 24L * 3600 * 1000;
        assertEquals(30, TimeUtil.toDays(30 * day));
        assertEquals(1, TimeUtil.toDays(2 * day - 1));
        assertEquals(0, TimeUtil.toDays(day - 1));
    }
}
