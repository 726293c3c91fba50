/*
 * Shows the permission dialog for a named permission and checks that the message is built around
 * that name. It then clicks the positive button and checks that the started intent opens this
 * app's details page in system settings, addressed by a "package:" uri.
 */
package com.netease.framework.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PermissionDialogUtilsTest {

    @Test
    public void permissionDialogNamesThePermissionAndOpensAppSettings() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionDialogUtils.showPermissionDialog(activity, "存储卡");
        // getLatestDialog returns the last dialog shown, so showPermissionDialog must show the
        // dialog, not only build it.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("没有存储卡权限，请到系统设置中开启", Shadows.shadowOf(dialog).getMessage().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so anything the click posts has run before the started intent is
        // read.
        ShadowLooper.idleMainLooper();
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:" + activity.getPackageName(), intent.getData().toString());
    }
}
