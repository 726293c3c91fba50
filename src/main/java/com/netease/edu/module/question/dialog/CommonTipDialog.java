/*
 * Shows one-off message dialogs, each built from a new DialogCommonView placed inside an
 * AlertDialog. showTip offers a single acknowledge button, while showConfirmTip adds a cancel
 * button and reports the confirm button through OnBtnClickListenr. The class keeps no state, so
 * every call builds and shows its own dialog.
 */
package com.netease.edu.module.question.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.netease.edu.module.question.R;
import com.netease.framework.dialog.DialogCommonView;

public class CommonTipDialog {

    public void showTip(Context context, String tip){
        // A null context or an empty tip returns without showing anything, and showConfirmTip
        // follows the same rule.
        if(context == null || TextUtils.isEmpty(tip)) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final DialogCommonView commonView = new DialogCommonView(context);
        builder.setView(commonView);

        // The dialog is created before the buttons are wired, so each click handler can capture it
        // and dismiss it.
        final AlertDialog dialog = builder.create();
        commonView.setMessage(tip);
        commonView.setPositiveButton(context.getString(R.string.got_it), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public void showConfirmTip(final Context context, String tip, final OnBtnClickListenr listener){
        if(context == null || TextUtils.isEmpty(tip)) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final DialogCommonView commonView = new DialogCommonView(context);
        builder.setView(commonView);

        final AlertDialog dialog = builder.create();
        commonView.setMessage(tip);
        commonView.setNegativeButton(context.getString(R.string.submit_paper_tip_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        commonView.setPositiveButton(context.getString(R.string.button_answer), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before the dismissal and may be null, in which case the button
                // only closes the dialog.
                if(listener != null) listener.onConfirm();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public interface OnBtnClickListenr {
        void onConfirm();
    }
}
