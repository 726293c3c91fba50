/*
 * Immutable data for one ordinary row in the personal list. Icon, name, description and position
 * are set once in the constructor and only read back through getters.
 */
package com.netease.edu.study.enterprise.personal.box.personal.viewmodel;

import android.support.annotation.DrawableRes;

/**
 * 普通行：图标、名称、描述，position 决定分割线与间隔（1 都不显示，2 只显示间隔，3 只显示分割线）
 */
public class PersonalItemNormalViewModel implements IPersonalItemViewModel {

    @DrawableRes
    private int iconResId;
    private String name;
    /**
     * A CharSequence, so styled text such as a Spanned can be passed through as is.
     */
    private CharSequence desc;
    private int position;

    public PersonalItemNormalViewModel(@DrawableRes int iconResId, String name, CharSequence desc, int position) {
        this.iconResId = iconResId;
        this.name = name;
        this.desc = desc;
        this.position = position;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getName() {
        return name;
    }

    public CharSequence getDesc() {
        return desc;
    }

    public int getPosition() {
        return position;
    }
}
