/*
 * Builds a notification channel named after the app's label. The caller still has to register it
 * with NotificationManager.
 */
package com.netease.framework.util;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

public class NotificationsUtils {

    /**
     * 以应用名为显示名创建通知渠道（未注册，由调用方交给NotificationManager）。
     * 重要性为LOW：进度类通知频繁刷新，不响铃。
     */
    @TargetApi(26)
    public static NotificationChannel createChannel(Context context, String channelId) {
        // loadLabel returns the manifest label, or the package name when there is none.
        // NotificationChannel exists only from API 26, and @TargetApi does not guard older
        // devices.
        CharSequence name = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_LOW);
    }
}
