/*
 * Holds one platform's share content as plain fields, filled by one of two constructors. The first
 * copies a ShareData's values for a built-in platform; the second makes a CUSTOM_TYPE entry that
 * carries only its custom type and flag 1. After construction only url and flag change, through
 * their setters.
 */
package com.netease.edu.share.model.impl;

import android.graphics.Bitmap;

import com.netease.edu.share.model.ShareModel;
import com.netease.edu.share.module.PlatformType;
import com.netease.edu.share.module.ShareData;
import com.netease.edu.share.scope.ICustomShareType;

/**
 * 分享Model实现
 */
public class ShareModelImpl implements ShareModel, Cloneable {

    private PlatformType platformType;
    private int contentType;
    private ICustomShareType customType;
    private String title;
    private String url;
    private String description;
    private String link;
    private Bitmap thumbnail;
    private String imageUrl;
    private String webUrl;
    private String extra;
    private int flag;

    /**
     * Requires a non-null ShareData. Each value is read from it once, so later setter calls on
     * that ShareData do not reach this model. flag stays 0 and customType stays null.
     */
    public ShareModelImpl(PlatformType platformType, ShareData data) {
        this.platformType = platformType;
        this.contentType = data.getContentType();
        this.title = data.getTitle();
        this.url = data.getText();
        this.description = data.getLink();
        this.link = data.getDescription();
        this.thumbnail = data.getImage();
        this.imageUrl = data.getImageUrl();
        this.webUrl = data.getWebUrl();
        this.extra = data.getVideoUrl();
    }

    /**
     * Every content field stays null and contentType stays 0. The item's name and icon are taken
     * from customType instead.
     */
    public ShareModelImpl(ICustomShareType customType){
        this.platformType = PlatformType.CUSTOM_TYPE;
        this.flag = 1;
        this.customType = customType;
    }

    @Override
    public PlatformType getPlatformType() {
        return platformType;
    }

    @Override
    public int getContentType() {
        return contentType;
    }

    @Override
    public ICustomShareType getCustomType() {
        return customType;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getLink() {
        return link;
    }

    @Override
    public Bitmap getThumbnail() {
        return thumbnail;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String getWebUrl() {
        return webUrl;
    }

    @Override
    public String getExtra() {
        return extra;
    }

    @Override
    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
