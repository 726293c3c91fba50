/*
 * Carries the gid and url of an uploaded image; the fields can be set but are never read in this
 * class.
 */
package com.netease.edu.study.forum.model;

import com.netease.framework.util.NoProguard;

/**
 * 发帖、回帖时附带的已上传图片
 */
public class PhotoUrlGidDto implements NoProguard {

    private String gid;
    private String url;

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
