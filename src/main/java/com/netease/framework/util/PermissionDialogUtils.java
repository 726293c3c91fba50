/*
 * Shows permission AlertDialogs built from framework string resources. Two public methods share
 * showSettingDialog, whose positive button opens this app's page in system settings. The
 * phone-state dialog only explains and then hands control back to the caller's listener, which is
 * meant to start the real permission request.
 */
package com.netease.framework.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.netease.edu.framework.R;

/**
 * 权限说明与“去设置”对话框
 */
public class PermissionDialogUtils {

    /**
     * 提示缺少某项权限（如“相机”“存储卡”），可跳转到系统设置开启
     */
    public static void showPermissionDialog(Context context, String permissionName) {
        // permissionName is inserted as-is into the format resource, so it should already be
        // display text.
        showSettingDialog(context, context.getString(R.string.framework_permission_denied_format, permissionName));
    }

    /**
     * 权限被设为不再询问后，提示到系统设置中开启
     */
    public static void showPermissionSettingDialog(Context context) {
        showSettingDialog(context, context.getString(R.string.framework_permission_never_ask));
    }

    /**
     * 申请读取手机状态权限前的说明，点“知道了”后由listener发起申请
     */
    public static void showPhonePermissionDialog(Context context, final View.OnClickListener listener) {
        // Not cancelable, so the positive button is the only way out and the listener runs
        // whenever the dialog is dismissed.
        new AlertDialog.Builder(context)
                .setTitle(R.string.framework_permission_title)
                .setMessage(R.string.framework_permission_phone_explain)
                .setCancelable(false)
                .setPositiveButton(R.string.framework_permission_got_it, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener receives null rather than a View, so it must not use its
                        // argument.
                        listener.onClick(null);
                    }
                })
                .show();
    }

    /**
     * context must be able to host a dialog window, which in practice means an Activity. It is
     * final so the click handler can read it.
     */
    private static void showSettingDialog(final Context context, String message) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.framework_permission_title)
                .setMessage(message)
                .setNegativeButton(R.string.framework_permission_cancel, null)
                .setPositiveButton(R.string.framework_permission_go_setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The package: URI with this app's package name opens its details page,
                        // where the user can grant permissions.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.getPackageName(), null));
                        // Starting an activity from a non-Activity context needs
                        // FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
                        if (!(context instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                    }
                })
                .show();
    }
}
