/*
 * Collects static helpers for the live screens: log names for UI message codes, time and countdown
 * text, dp conversion, orientation, keep-screen-on and system-bar flags, list scroll checks and a
 * per-user preference key. None of them keeps state beyond constants built once when the class
 * loads.
 */
package com.netease.edu.study.live.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.netease.edu.study.live.module.LiveInstance;
import com.netease.framework.util.DensityUtils;
import com.netease.framework.util.TimeUtil;

import java.util.Calendar;
import java.util.Locale;

/**
 * 直播界面的小工具：时间格式、屏幕常亮、系统栏、尺寸换算等
 */
public class Util {

    /**
     * 聊天气泡的内边距（像素）：带箭头的一侧、另一侧、上下
     */
    public static final int paddingArrowSide = DensityUtils.dpToPx(15);
    /**
     * Like paddingArrowSide, converted once at class load, so the pixel values follow the display
     * density at that moment.
     */
    public static final int paddingPlainSide = DensityUtils.dpToPx(10);
    public static final int paddingVertical = DensityUtils.dpToPx(8);

    /**
     * Maps UI message codes to readable names for logs only; codes 3 and 4 have no entry.
     */
    private static final SparseArray<String> MESSAGE_NAMES = new SparseArray<String>();

    static {
        MESSAGE_NAMES.put(1, "ROOM_LOADED");
        MESSAGE_NAMES.put(2, "ROOM_LOAD_FAILED");
        MESSAGE_NAMES.put(5, "CHAT_ROOM_ENTERED");
        MESSAGE_NAMES.put(6, "CHAT_ROOM_ENTER_FAILED");
        MESSAGE_NAMES.put(7, "STATE_CHANGED");
        MESSAGE_NAMES.put(8, "ROOM_RESET");
        MESSAGE_NAMES.put(9, "NEED_PAY");
        MESSAGE_NAMES.put(10, "SUBSCRIBED");
        MESSAGE_NAMES.put(11, "SHOW_BOTTOM_GUIDE");
        MESSAGE_NAMES.put(12, "HIDE_BOTTOM_GUIDE");
        MESSAGE_NAMES.put(13, "CONNECTED_MEMBERS_LOADED");
        MESSAGE_NAMES.put(14, "SHOW_ENROLL_SOURCE");
        MESSAGE_NAMES.put(15, "HIDE_ENROLL_SOURCE");
    }

    /**
     * 界面消息编号的名字（用于日志），未知编号为数字本身
     */
    public static String getMessageName(int what) {
        // Unknown codes fall back to their number, so 7 gives "STATE_CHANGED" and 3 gives "3".
        return MESSAGE_NAMES.get(what, String.valueOf(what));
    }

    /**
     * 同一天为 "yyyy-MM-dd HH:mm-HH:mm"，否则两端都带日期
     */
    public static String formatTimeRange(long startTime, long endTime) {
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(startTime);
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(endTime);
        // Both calendars use the default time zone, so "same day" means same year and day of year
        // on the device's local clock.
        boolean sameDay = start.get(Calendar.YEAR) == end.get(Calendar.YEAR)
                && start.get(Calendar.DAY_OF_YEAR) == end.get(Calendar.DAY_OF_YEAR);
        // For a start at 09:00 and an end at 10:30 the same day the result is "yyyy-MM-dd
        // 09:00-10:30", with only the start carrying the date.
        return formatTime(startTime, "yyyy-MM-dd HH:mm") + "-"
                + formatTime(endTime, sameDay ? "HH:mm" : "yyyy-MM-dd HH:mm");
    }

    public static String formatTime(long time, String pattern) {
        return TimeUtil.formatTime(time, pattern);
    }

    /**
     * 倒计时文字，如 "01:05:09"；负数按 0 算
     */
    public static String formatDuration(long millis) {
        // 3909000 ms becomes 3909 s, then 1 h, 65 % 60 = 5 min and 9 s, giving "01:05:09"; hours
        // are not wrapped, so 100 hours gives "100:00:00".
        long seconds = Math.max(0, millis) / 1000;
        // Locale.US keeps the digits ASCII whatever the device language.
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    public static int dpToPx(Context context, float dp) {
        // The float result is truncated toward zero by the cast, so 1.5 px becomes 1.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static void keepScreenOn(Activity activity) {
        // A null activity is ignored here and in cancelKeepScreenOn, but hideSystemBars and
        // showSystemBars need a non-null one.
        if (activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public static void cancelKeepScreenOn(Activity activity) {
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public static void hideSystemBars(Activity activity) {
        // Sticky immersive mode hides both bars and lets a swipe show them briefly without leaving
        // fullscreen.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void showSystemBars(Activity activity) {
        // Replaces every system UI flag with the visible flag, undoing hideSystemBars in one call.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    /**
     * 列表为空或最后一项已显示
     */
    public static boolean isLastItemVisible(ListView listView) {
        // A list without an adapter counts as empty and so reports true.
        int count = listView.getAdapter() != null ? listView.getAdapter().getCount() : 0;
        // With 10 items the check passes once position 9 is the last visible one.
        return count == 0 || listView.getLastVisiblePosition() >= count - 1;
    }

    public static String removeWhitespace(String text) {
        // Uses the regex \s, so spaces, tabs and line breaks are all removed; text must not be
        // null.
        return text.replaceAll("\\s", "");
    }

    /**
     * 请麦按钮气泡提示已显示过的记录名，按用户区分
     */
    public static String getVideoTipsKey() {
        // Without an account delegate the uid is 0, so all such users share one key.
        long uid = LiveInstance.getInstance().getAccountDelegate() != null
                ? LiveInstance.getInstance().getAccountDelegate().uid() : 0;
        return "live_interaction_tips_" + uid;
    }
}
