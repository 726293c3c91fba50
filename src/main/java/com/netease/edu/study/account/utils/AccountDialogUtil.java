/*
 * Shows a one-button message dialog for account states such as frozen, locked or SMS-limited. Each
 * public method resolves its text and calls the private showDialog. That method puts a
 * DialogCommonView in an AlertDialog whose single button closes it and then runs the optional
 * action.
 */
package com.netease.edu.study.account.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.netease.edu.study.account.R;
import com.netease.framework.dialog.DialogCommonView;

/**
 * 账号异常的提示对话框，只有一个“知道了”按钮
 */
public class AccountDialogUtil {

    /**
     * @param action 点击按钮关闭对话框后执行，可以为 null
     */
    public static void showDialog(Context context, int messageResId, View.OnClickListener action) {
        showDialog(context, context.getString(messageResId), action);
    }

    public static void showFreezedDialog(Context context) {
        showDialog(context, R.string.account_account_freezed, null);
    }

    public static void showRecoverAccountDialog(Context context) {
        showDialog(context, R.string.account_recover_account, null);
    }

    public static void showLockedDialog(Context context) {
        showDialog(context, R.string.account_account_locked, null);
    }

    /**
     * 短信验证码请求受限：需用该手机号发送短信 unlockCode 到 number 解除
     */
    public static void showSmsUnlockDialog(Context context, String number, String unlockCode) {
        // Format arguments go unlockCode first, then number, so the string resource's placeholders
        // must follow that order.
        showDialog(context, context.getString(R.string.account_sms_unlock_tips, unlockCode, number), null);
    }

    private static void showDialog(Context context, CharSequence message, final View.OnClickListener action) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        DialogCommonView dialogView = new DialogCommonView(context);
        builder.setView(dialogView);
        // The dialog is created before the button listener is set, so the final reference can be
        // dismissed from inside the click.
        final AlertDialog dialog = builder.create();
        dialogView.setMessage(message);
        dialogView.setPositiveButton(R.string.account_got_it, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first; the action then receives the clicked view after the dialog is
                // gone.
                dialog.dismiss();
                if (action != null) {
                    action.onClick(v);
                }
            }
        });
        dialog.show();
    }
}
