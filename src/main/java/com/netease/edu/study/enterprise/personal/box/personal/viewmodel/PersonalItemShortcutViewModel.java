/*
 * Collects shortcut entries in the order they are added for the shortcut box, which shows the
 * first four. addItem is the only way to build entries from outside the package, because the
 * ShortcutModel constructor is package-private. getModels returns the live list, so later addItem
 * calls show up in it; the box reads it on each update().
 */
package com.netease.edu.study.enterprise.personal.box.personal.viewmodel;

import android.support.annotation.DrawableRes;

import java.util.LinkedList;
import java.util.List;

/**
 * viewModel类
 */
public class PersonalItemShortcutViewModel implements IPersonalItemViewModel {

    private List<ShortcutModel> models = new LinkedList<>();

    public PersonalItemShortcutViewModel()
    {
    }

    public void addItem( @DrawableRes int icon, String title, CharSequence subtitle)
    {
        this.models.add( new ShortcutModel( icon, title, subtitle));
    }

    public List<ShortcutModel> getModels() {
        return models;
    }

    /**
     * An immutable entry of icon, title and subtitle; the title doubles as the click key passed
     * back from the shortcut tile.
     */
    public static class ShortcutModel
    {
        @DrawableRes
        private int iconRes;
        private String title;
        private CharSequence subtitle;

        ShortcutModel( int iconRes, String title, CharSequence subtitle)
        {
            this.iconRes = iconRes;
            this.title = title;
            this.subtitle = subtitle;
        }

        public int getIconRes() {
            return iconRes;
        }

        public String getTitle() {
            return title;
        }

        public CharSequence getSubtitle() {
            return subtitle;
        }
    }
}
