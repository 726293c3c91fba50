/*
 * A read-only carousel entry holding an image URL, a type code and a content string. check always
 * returns true, so every instance is accepted.
 */
package com.netease.edu.model.home;

import com.netease.framework.model.LegalModel;

/**
 * 首页推荐位（轮播图）
 */
public class RecommendBoothMobVo implements LegalModel {

    private String photoUrl;

    /** 推荐内容的类型，决定点击后如何打开 content */
    private int type;

    /** 推荐内容：课程 id、链接等 */
    private String content;

    public String getPhotoUrl() {
        return photoUrl;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    @Override
    public boolean check() {
        return true;
    }
}
