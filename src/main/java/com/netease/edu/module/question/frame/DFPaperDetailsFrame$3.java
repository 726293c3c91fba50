package com.netease.edu.module.question.frame;

import android.app.AlertDialog;
import android.view.View;

class DFPaperDetailsFrame$3 implements View.OnClickListener {
    AlertDialog dialog;
    DFPaperDetailsFrame frame;

    @Override
    public void onClick(View v) {
        // Dismisses the dialog first, then calls finish on frame.o(). Both fields must be set
        // before any click.
        dialog.dismiss();
        frame.o().finish();
    }
}
