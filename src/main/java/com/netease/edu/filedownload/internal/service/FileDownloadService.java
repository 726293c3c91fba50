/*
 * Hosts the download binder as an Android service. onCreate first promotes the service to the
 * foreground on Android O and later, then creates the DownloadServiceHandler that onBind returns
 * to every client. onDestroy releases that handler so it stops relaying messages.
 */
package com.netease.edu.filedownload.internal.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.netease.edu.filedownload.internal.util.LogUtils;

public class FileDownloadService extends Service {

    private DownloadServiceHandler handler;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.debug("FileDownloadService, onBind");
        return handler;
    }

    @Override
    public void onCreate() {
        LogUtils.debug("FileDownloadService, onCreate");
        super.onCreate();
        // This must happen early: on O and later the client starts the service with
        // startForegroundService, and the system requires startForeground to follow soon after, or
        // it treats the service as failing.
        startForegroundNotification();
        handler = new DownloadServiceHandler();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.debug("FileDownloadService, onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        LogUtils.debug("FileDownloadService, onDestroy");
        if (handler != null) {
            handler.release();
        }
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtils.debug("FileDownloadService, onUnbind");
        return super.onUnbind(intent);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void startForegroundNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            String packageName = getPackageName();
            // The channel id includes the application package name, so each app that embeds this
            // code gets its own channel.
            String channelId = packageName + "554433";
            String channelName = "netease-edu-file-download";
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);
            Notification notification = new Notification.Builder(this, channel.getId())
                    .setSmallIcon(android.R.drawable.stat_sys_download).build();
            // The notification id reuses the channel suffix number. startForeground rejects an id
            // of 0.
            startForeground(554433, notification);
        }
    }
}
