package com.netease.framework.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.netease.framework.app.TestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class ApkDownloadNotificationTest {

    @Test
    public void showsProgressThenCompletionInOneNotification() {
        ShadowNotificationManager manager = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));

        ApkDownloadNotification.getInstance().updateProgress(40, "企业学习");
        Notification notification = manager.getAllNotifications().get(0);
        assertEquals(40, notification.extras.getInt(Notification.EXTRA_PROGRESS));
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        ApkDownloadNotification.getInstance().updateProgress(100, "企业学习");
        assertEquals(1, manager.size());
        notification = manager.getAllNotifications().get(0);
        assertEquals("下载完成", notification.extras.getString(Notification.EXTRA_TEXT));
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) == 0);
    }
}
