/*
 * Holds the display state of one content item in a horizontal courseware layout: an Attribute
 * (DEFAULT at first), a content type (UNKNOW at first), a label, a selected flag and a
 * ViewIdentification. The constructor always tags it with the CONTENT style. Only attribute has a
 * setter; the other fields are read through getters.
 */
package com.netease.edu.coursedetail.box.courseware.horizontal.model;

import com.netease.edu.coursedetail.box.courseware.model.ContentItemData;
import com.netease.edu.coursedetail.box.courseware.model.ItemData;

public class HorizonContentItemData extends ItemData {
    public enum ViewIdentification {
        NONE,
        PREVIEW,
        LOCK,
        LEARNED;
    }

    public enum Attribute {
        GRAYED,
        HIGHTLIGHT,
        DEFAULT;
    }

    private Attribute attribute = Attribute.DEFAULT;

    private ContentItemData.ContentType contentType = ContentItemData.ContentType.UNKNOW;

    private String label;

    private boolean selected;

    /**
     * Has no initializer, so getViewIdentification returns null until it is assigned, unlike
     * attribute and contentType, which start at DEFAULT and UNKNOW.
     */
    private ViewIdentification viewIdentification;

    public HorizonContentItemData() {
        super(ItemStyle.CONTENT);
    }

    public Attribute getAttribute() {
        return attribute;
    }

    public void setAttribute(Attribute attribute) {
        this.attribute = attribute;
    }

    public ContentItemData.ContentType getContentType() {
        return contentType;
    }

    public ViewIdentification getViewIdentification() {
        return viewIdentification;
    }

    public String getLabel() {
        return label;
    }

    public boolean isSelected() {
        return selected;
    }
}
