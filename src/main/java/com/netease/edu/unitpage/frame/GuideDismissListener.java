/*
 * On click, dismisses the guide dialog of frame; frame must be set before any click.
 */
package com.netease.edu.unitpage.frame;

import android.view.View;

class GuideDismissListener implements View.OnClickListener {

    UnitFrame frame;

    @Override
    public void onClick(View v) {
        frame.guideDialog.dismiss();
    }
}
