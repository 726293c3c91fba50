/*
 * Builds and shows a two-button confirm dialog around the framework's common dialog view.
 */
package com.netease.edu.study.live.util;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.netease.framework.dialog.DialogCommonView;

/**
 * 直播间的确认对话框；标题为 0 时不显示标题，按钮点击先关闭对话框再回调（回调可为 null）
 */
public class LiveDialogUtil {

    public static void showConfirmDialog(Context context, FragmentManager fragmentManager, int titleId,
                                         int messageId, int positiveId, int negativeId,
                                         final View.OnClickListener positiveListener,
                                         final View.OnClickListener negativeListener) {
        DialogCommonView dialogView = new DialogCommonView(context);
        // The dialog is created before the buttons are wired so their handlers can capture it and
        // close it.
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(dialogView).create();
        // A title id of 0 skips setTitle and leaves the dialog without a title.
        if (titleId != 0) {
            dialogView.setTitle(titleId);
        }
        dialogView.setMessage(messageId);
        dialogView.setPositiveButton(positiveId, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing comes first, so the dialog is already gone when the caller's listener
                // runs; a null listener only closes it.
                dialog.dismiss();
                if (positiveListener != null) {
                    positiveListener.onClick(view);
                }
            }
        });
        dialogView.setNegativeButton(negativeId, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same order as the positive button: close, then an optional callback.
                dialog.dismiss();
                if (negativeListener != null) {
                    negativeListener.onClick(view);
                }
            }
        });
        dialog.show();
    }
}
