/*
 * Defines the base view model for recommendation items. Each accessor returns an empty default
 * (null, false, zero or an empty string), so a subclass overrides only the fields its item
 * carries. The selected flag is the only state kept here. IconType maps icon kinds to the integer
 * codes used to store them.
 */
package com.netease.edu.box.recommend;

import android.util.Pair;

import com.netease.framework.box.IViewModel;

import java.util.List;

public abstract class ItemViewModel implements IViewModel {
    /**
     * The only mutable state in the base class, read and written through isSelected and
     * setSelected.
     */
    private boolean selected;

    public String getTitle() {
        return null;
    }

    public String getDesc() {
        return null;
    }

    public String getOriginalPrice() {
        return null;
    }



    public String getLabel() {
        return null;
    }

    public boolean isLive() {
        return false;
    }

    public IconType getIconType() {
        return null;
    }

    public float getRating() {
        return 0;
    }

    public int getCount() {
        return 0;
    }

    /**
     * Unlike most string accessors, this one and getHint, getFooter, getSummary and getAuthor
     * default to an empty string rather than null, so callers may see either.
     */
    public String getSubtitle() {
        return "";
    }

    public String getCoverUrl() {
        return null;
    }

    public String getLink() {
        return null;
    }

    public String getHint() {
        return "";
    }

    public String getFooter() {
        return "";
    }

    public String getSummary() {
        return "";
    }

    public String getName() {
        return null;
    }

    public String getDescription() {
        return null;
    }

    public List<String> getTags() {
        return null;
    }

    public boolean isFree() {
        return false;
    }

    public boolean isEnabled() {
        return false;
    }

    public String getTypeName() {
        return null;
    }

    public Object getExtra() {
        return null;
    }

    public void bindExtra(Object extra) {

    }

    public List<String> getImages() {
        return null;
    }

    public String getAuthor() {
        return "";
    }

    public String getSubDescription() {
        return null;
    }

    public String getSource() {
        return null;
    }

    public String getComment() {
        return null;
    }


    /**
     * The group boxes treat a null or empty list as no content and hide themselves.
     */
    public List<ItemViewModel> getChildren() {
        return null;
    }

    public Pair<Integer, Integer> getRange() {
        return null;
    }

    public String getResourceId() {
        return null;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isClickable() {
        return false;
    }

    public enum IconType {

        NONE(0),
        /**
         * Codes do not follow declaration order: LIVE_WAITING is 10 while LIVE_UPCOMING is 1. So
         * ordinal() is not the stored code; use toInt and fromInt instead.
         */
        LIVE_WAITING(10),
        LIVE_UPCOMING(1),
        LIVE_UNDERWAY(2),
        LIVE_END(3),
        LIVE(4),
        VIDEO(5),
        AUDIO(6),
        PDF(7),
        BOOK_LITE(8),
        BOOK_AUDIO(9),
        ;

        private int mType;

        IconType(int type) {
            this.mType = type;
        }

        /**
         * Searches the constants one by one for a matching stored code. fromInt(10) returns
         * LIVE_WAITING, while a code with no constant, such as 11, returns null rather than NONE.
         */
        public static IconType fromInt(int i) {
            IconType[] enums = IconType.values();
            if (enums != null && enums.length > 0) {
                for (int j = 0; j < enums.length; j++) {
                    if (enums[j].mType == i) {
                        return enums[j];
                    }
                }
                return null;
            }
            return null;
        }

        public int toInt() {
            return mType;
        }
    }
}
