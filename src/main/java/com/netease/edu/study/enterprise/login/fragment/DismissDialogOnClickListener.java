/*
 * Dismisses the AlertDialog stored in dialog on click; dialog must be set beforehand.
 */
package com.netease.edu.study.enterprise.login.fragment;

import android.app.AlertDialog;
import android.view.View;

/**
 * 关闭dialog的点击事件
 */
class DismissDialogOnClickListener implements View.OnClickListener {

    AlertDialog dialog;

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
