/*
 * Singleton that posts the download notifications: an ongoing count of unfinished downloads under
 * one id, and an auto-cancelling network-change message under another. On API 26 and later it
 * creates a notification channel once in the constructor, and the lazily built shared builder is
 * attached to that channel. Both show methods reuse that one builder, so each sets every field it
 * relies on.
 */
package com.netease.edu.study.coursedownload.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import com.netease.edu.study.coursedownload.CourseDownloadInstance;
import com.netease.edu.study.coursedownload.R;
import com.netease.edu.study.coursedownload.activity.ActivityCourseDownload;
import com.netease.framework.app.BaseApplication;
import com.netease.framework.log.NTLog;
import com.netease.framework.util.NotificationsUtils;
import com.netease.framework.util.ResourcesUtils;

/**
 * 下载通知管理
 */
class CourseDownloadNotification {

    /**
     * Separate ids keep the two notifications apart, so posting one never replaces the other.
     */
    private static final int NOTIFICATION_NORMAL_ID = 0x01;

    private static final int NOTIFICATION_RECEIVER_ID = 0x02;

    private static CourseDownloadNotification instance;

    private NotificationManager notificationManager;

    private Notification.Builder builder;

    private Context context;

    /**
     * Only assigned on API 26 and later; on older releases it stays null and the builder gets no
     * channel.
     */
    private NotificationChannel channel;

    private CourseDownloadNotification() {
        context = BaseApplication.getInstance().getApplicationContext();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            channel = NotificationsUtils.createChannel(context, "netease_edu_download");
            notificationManager.createNotificationChannel(channel);
        }
    }

    public static CourseDownloadNotification getInstance() {
        if (instance == null) {
            instance = new CourseDownloadNotification();
        }
        return instance;
    }

    public void showDownloadingNotification(int unfinishedCount) {
        ensureBuilder();

        // A count of zero or less cancels the ongoing notification instead of updating it;
        // clearAllData in the manager relies on this by passing 0.
        if (unfinishedCount <= 0) {
            notificationManager.cancel(NOTIFICATION_NORMAL_ID);
            return;
        }
        builder.setContentTitle(context.getString(R.string.app_name));
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setContentText(ResourcesUtils.getFormattedString(R.string.course_download_notification_content, unfinishedCount));
        // Auto-cancel is set explicitly because the shared builder may still carry true from
        // showNetChangeNotification.
        builder.setAutoCancel(false);

        Intent intent = new Intent();
        intent.setClass(context, ActivityCourseDownload.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The uptime cast to int gives a changing request code from call to call. With
        // FLAG_UPDATE_CURRENT, an existing matching PendingIntent is updated rather than
        // duplicated.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) SystemClock.uptimeMillis(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        notificationManager.notify(NOTIFICATION_NORMAL_ID, builder.getNotification());
    }

    public void showNetChangeNotification(String message) {

        NTLog.info("CourseDownloadNotification", "showNetChangeNotification");
        ensureBuilder();

        builder.setContentTitle(ResourcesUtils.getString(R.string.course_download_notification_title));
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setContentText(message);
        builder.setAutoCancel(true);

        Intent intent = new Intent();
        // Tapping this message opens the launch activity named in the download config, not the
        // download screen used by the count notification.
        Class clazz = CourseDownloadInstance.getInstance().getConfig().getLaunchActivityClass();
        intent.setClass(context, clazz);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) SystemClock.uptimeMillis(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        notificationManager.notify(NOTIFICATION_RECEIVER_ID, builder.getNotification());
    }

    private void ensureBuilder() {
        if (builder == null) {
            // Built on the first show call and reused afterwards; the channel id is applied only
            // when a channel was created.
            builder = new Notification.Builder(context);
            if (Build.VERSION.SDK_INT >= 26 && channel != null)
                builder.setChannelId(channel.getId());
        }
    }
}
