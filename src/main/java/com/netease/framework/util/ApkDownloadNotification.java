/*
 * Shows and updates one download-progress notification through a lazily created singleton. Each
 * updateProgress call rebuilds the notification and posts it under a fixed id, so every call
 * replaces the previous state rather than adding a new notification.
 */
package com.netease.framework.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.netease.edu.framework.R;
import com.netease.framework.app.BaseApplication;

/**
 * 通知栏中的安装包下载进度
 */
public class ApkDownloadNotification {

    /**
     * Fixed id, so every notify call replaces the same notification.
     */
    private static final int NOTIFICATION_ID = 0x0a9d;
    private static final String CHANNEL_ID = "apk_download";

    private static ApkDownloadNotification instance;

    public static synchronized ApkDownloadNotification getInstance() {
        // Lazy creation inside the synchronized getter, so concurrent callers share one instance.
        if (instance == null) {
            instance = new ApkDownloadNotification();
        }
        return instance;
    }

    /**
     * progress 为 0~100，小于 0 表示总大小未知；100 时显示下载完成
     */
    public void updateProgress(int progress, String appName) {
        Context context = BaseApplication.getInstance();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels are required from Android O. Creating a channel that already
        // exists does not add a second one, so repeating this on every update does not duplicate
        // channels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.framework_apk_download_channel), NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(appName)
                .setOnlyAlertOnce(true);
        // Any value of 100 or more, including above 100, shows the completed state. Auto-cancel
        // lets the user dismiss it by tapping.
        if (progress >= 100) {
            builder.setSmallIcon(android.R.drawable.stat_sys_download_done)
                    .setContentText(context.getString(R.string.framework_apk_download_done))
                    .setAutoCancel(true);
        } else {
            // Ongoing keeps the in-progress notification from being swiped away.
            builder.setSmallIcon(android.R.drawable.stat_sys_download)
                    .setOngoing(true)
                    .setProgress(100, Math.max(progress, 0), progress < 0)
                    .setContentText(progress < 0 ? context.getString(R.string.framework_apk_downloading)
                            : context.getString(R.string.framework_apk_download_progress, progress));
        }
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
