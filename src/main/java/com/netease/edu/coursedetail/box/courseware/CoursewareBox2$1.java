package com.netease.edu.coursedetail.box.courseware;

import com.netease.edu.coursedetail.box.courseware.model.ContentItemData;
import com.netease.edu.coursedetail.box.courseware.model.ItemData;

/**
 * Forwards content-row clicks to its owner's listener. Owner must be set before any click.
 */
class CoursewareBox2$1 implements ContentItemBox.OnClickListener {

    CoursewareBox2 owner;

    @Override
    public void onDownloadClick(ContentItemData item) {
        if (owner.listener != null) {
            // Download clicks are reported as onItemClick, as in CoursewareBox.
            owner.listener.onItemClick((ItemData) item);
        }
    }

    @Override
    public void onContentClick(ContentItemData item) {
        if (owner.listener != null) {
            owner.listener.onContentClick(item);
        }
    }
}
