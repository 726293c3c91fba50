/*
 * Data for a title (label) row in the courseware list, built with the LABEL item style and a
 * showTitle flag that defaults to false.
 */
package com.netease.edu.study.coursedetail.ui.widget.courseware;

import com.netease.edu.coursedetail.box.courseware.model.ItemData;

/**
 *
 *         标签数据
 * 
 */
public class CompositeTitleItemData extends ItemData{

    private boolean showTitle;

    public CompositeTitleItemData() {
        super(ItemStyle.LABEL);
    }

    public boolean getShowTitle() {
        return showTitle;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }
}
