/*
 * Handles a click on the description's toggle by hiding the toggle and then passing the click to
 * the box's listener, if one is set. box must be assigned before the first click.
 */
package com.netease.edu.coursedetail.box.introduction;

import android.view.View;

class DescriptionToggleListener implements View.OnClickListener {
    
    DescriptionBox box;
    
    @Override
    public void onClick(View v) {
        box.toggleView.setVisibility(View.GONE);
        if (box.listener != null) {
            box.listener.onMoreClick();
        }
    }
    
}
