/*
 * Click listener that clears downloaded course data through the shared config and then dismisses
 * its dialog; dialog must be assigned before any click.
 */
package com.netease.edu.settings.activity;

import android.app.AlertDialog;
import android.view.View;

import com.netease.edu.settings.SettingsInstance;

class ClearCourseDataClickListener implements View.OnClickListener{

    AlertDialog dialog;

    @Override
    public void onClick(View view) {
        SettingsInstance.getInstance().getScope().getConfig().clearCourseDownloadData();
        dialog.dismiss();
    }
}
