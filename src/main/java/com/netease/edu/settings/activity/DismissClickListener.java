/*
 * Click listener that only dismisses its dialog, which must be set before the click.
 */
package com.netease.edu.settings.activity;

import android.app.AlertDialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {

    AlertDialog dialog;

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
