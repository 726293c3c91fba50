/*
 * Contract for the share content of one platform: platform type, content type, texts, links,
 * images and a flag. url is the only value this interface lets callers change after creation.
 */
package com.netease.edu.share.model;

import android.graphics.Bitmap;

import com.netease.edu.share.module.PlatformType;
import com.netease.edu.share.scope.ICustomShareType;

/**
 * 分享Model接口
 */
public interface ShareModel extends Cloneable {

    PlatformType getPlatformType();

    int getContentType();

    ICustomShareType getCustomType();

    String getTitle();

    String getUrl();

    void setUrl(String url);

    String getDescription();

    String getLink();

    Bitmap getThumbnail();

    String getWebUrl();

    String getImageUrl();

    String getExtra();

    int getFlag();
}
