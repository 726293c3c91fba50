/*
 * Plain data for one bottom bar entry: an icon resource id and a title given at construction, plus
 * an optional badge and notify point set through chainable setters. BottomNavigationHelper reads
 * it through the package-private getters when BottomBar.initialise builds the tabs.
 */
package com.netease.edu.box.mooc.bottombar;

/**
 * 底部导航的一项：图标、文字，以及可选的角标和小红点
 */
public class BottomNavigationItem {

    private int iconResource;

    private String title;

    private BadgeItem badgeItem;

    private NotifyPointItem notifyPointItem;

    public BottomNavigationItem(int iconResource, String title) {
        this.iconResource = iconResource;
        this.title = title;
    }

    public BottomNavigationItem setBadgeItem(BadgeItem badgeItem) {
        this.badgeItem = badgeItem;
        return this;
    }

    public BottomNavigationItem setNotifyPointItem(NotifyPointItem notifyPointItem) {
        this.notifyPointItem = notifyPointItem;
        return this;
    }

    int getIconResource() {
        return iconResource;
    }

    String getTitle() {
        return title;
    }

    BadgeItem getBadgeItem() {
        return badgeItem;
    }

    NotifyPointItem getNotifyPointItem() {
        return notifyPointItem;
    }
}
