/*
 * A plain label row that only fixes the LABEL style.
 */
package com.netease.edu.coursedetail.box.courseware.model;

public class LabelItemData extends ItemData {

    public LabelItemData() {
        super(ItemStyle.LABEL);
    }
}
