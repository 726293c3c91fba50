/*
 * Dialog helpers; showProgressDialog forwards to ProgressDialog.show.
 */
package com.netease.framework.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 对话框工具
 */
public class DialogUtil {

    public static ProgressDialog showProgressDialog(Context context, CharSequence title, CharSequence message,
                                                    boolean indeterminate, boolean cancelable) {
        // ProgressDialog.show builds, shows and returns the dialog, so callers keep it to dismiss
        // later.
        return ProgressDialog.show(context, title, message, indeterminate, cancelable);
    }
}
