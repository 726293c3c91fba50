package com.netease.edu.study.player.ui;

import android.app.AlertDialog;
import android.view.View;

/**
 * Reruns the library download check. fragment and dialog must be assigned before a click.
 */
class FragmentVideoBase$14 implements View.OnClickListener {

    FragmentVideoBase fragment;
    AlertDialog dialog;
    @Override
    public void onClick(View v) {
        fragment.buildReportParams();
        dialog.dismiss();
    }
}
