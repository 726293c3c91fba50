/*
 * Expands a publisher box's collapsed description to at most 100 lines and hides the expand
 * control.
 */
package com.netease.edu.coursedetail.box.introduction;

import android.view.View;

class ExpandClickListener implements View.OnClickListener {
    CoursePublisherBox box;

    @Override
    public void onClick(View v) {
        box.tvDesc.setMaxLines(100);
        box.tvExpand.setVisibility(View.GONE);
    }
}
