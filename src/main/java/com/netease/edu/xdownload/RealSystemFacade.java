/*
 * Implements SystemFacade with the system NotificationManager and Context.sendBroadcast, on the
 * context it was built with.
 */
package com.netease.edu.xdownload;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

class RealSystemFacade implements SystemFacade {

    private final Context context;

    RealSystemFacade(Context context) {
        this.context = context;
    }

    @Override
    public void cancelNotification(long id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The long id is narrowed to int, so only its low 32 bits choose the notification.
        manager.cancel((int) id);
    }

    @Override
    public void sendBroadcast(Intent intent) {
        context.sendBroadcast(intent);
    }
}
