/*
 * On click, records the guide as confirmed, adds the player frame to the header of frame, then
 * dismisses its guide dialog; frame must be set first.
 */
package com.netease.edu.unitpage.frame;

import android.view.View;

import com.netease.framework.util.StudyPrefHelper;

class GuideConfirmListener implements View.OnClickListener {

    UnitFrame frame;

    @Override
    public void onClick(View v) {
        StudyPrefHelper.setGuideConfirmed(true);
        frame.headerFrame.addPlayerFrame();
        frame.guideDialog.dismiss();
    }
}
