/*
 * Formats forum numbers and timestamps into display strings taken from string resources. Counts
 * above 9999 are shortened, and timestamps become relative or absolute text depending on their
 * age.
 */
package com.netease.edu.study.forum;

import com.netease.framework.util.ResourcesUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ForumUtil {

    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Negative counts and counts up to 9999 print as plain numbers, and counts above 100000 become
     * a fixed resource string.
     */
    public static String formatCount(long count) {
        String countNumber;
        if (count < 0) {
            countNumber = count + "";
        } else if (count <= 9999) {
            countNumber = count + "";
        } else if (count > 9999 && count <= 100000) {
            // For example, 12345 gives 12 here, then ten = 1 and one = 2 fill the two slots of
            // forum_num_with_w; 100000 gives ten = 10 and one = 0.
            long tenThousand = count / 1000;
            long ten = tenThousand / 10;
            long one = tenThousand % 10;
            countNumber = ResourcesUtils.getFormattedString(R.string.forum_num_with_w, ten, one);
        } else {
            countNumber = ResourcesUtils.getString(R.string.forum_more_then_ten_w);
        }
        return countNumber;
    }

    /**
     * Returns an empty string for non-positive times and for times not before now.
     */
    public static String formatTime(long time) {
        String timeStr = "";
        long current = System.currentTimeMillis();
        // di is the age in whole seconds; for example, 125000 ms gives 125, which falls in the
        // minutes branch as 2.
        if (time > 0 && current > time) {
            long di = (current - time) / 1000;
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            String time1 = f.format(new Date(time));
            String time2 = f.format(new Date(current));

            String[] timeStr1 = time1.split("-"), timeStr2 = time2.split("-");

            boolean isSameYear, isCurrentDay;
            isSameYear = timeStr1[0].equalsIgnoreCase(timeStr2[0]);
            // Compares only the day-of-month field of the two dates.
            isCurrentDay = timeStr1[2].equalsIgnoreCase(timeStr2[2]);

            if (di <= 0) {
                di = 0;
            }
            if (di < 60) {
                timeStr = ResourcesUtils.getFormattedString(R.string.forum_sec_ago, di);
            } else if (di < 60 * 60) {// 按分钟显示
                timeStr = ResourcesUtils.getFormattedString(R.string.forum_min_ago, di / 60);
            } else if (di < 24 * 60 * 60) {// 按小时显示
                SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                if(isCurrentDay){
                    timeStr = format.format(new Date(time));
                }else{
                    timeStr = ResourcesUtils.getFormattedString(R.string.forum_yesterday, format.format(new Date(time)));
                }
            } else {// 按日期显示
                // Ages of a day or more use the month-day resource pattern within the same year,
                // and yyyy-MM-dd otherwise.
                if (isSameYear) {
                    timeStr = new SimpleDateFormat(ResourcesUtils.getString(R.string.forum_util_month_day)).format(new Date(time));
                } else {
                    timeStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
                }
            }
        }

        return timeStr;
    }
}
