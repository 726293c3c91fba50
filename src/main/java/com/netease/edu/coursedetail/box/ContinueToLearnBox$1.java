package com.netease.edu.coursedetail.box;

import android.view.View;

class ContinueToLearnBox$1 implements View.OnClickListener {
    ContinueToLearnBox box;

    @Override
    public void onClick(View v) {
        // A click does nothing unless both a container and its command are set.
        if (box.commandContainer != null && box.commandContainer.getCommand() != null) {
            box.commandContainer.getCommand().execute();
        }

    }
}
