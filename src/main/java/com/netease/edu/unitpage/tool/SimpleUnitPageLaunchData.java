/*
 * Holds the launch data for a single web-page unit: the unit id, web URL and action parameter
 * stored in base-class fields, plus article provider, title and description, all filled through
 * the nested Builder.
 */
package com.netease.edu.unitpage.tool;

import java.io.Serializable;

/**
 * 文章页（单个网页单元）的启动数据
 */
public class SimpleUnitPageLaunchData extends BaseUnitPageLaunchData {

    private String articleProviderImgUrl;
    private String articleProvider;
    private String articleTitle;
    private String articleDesc;

    public String getArticleProviderImgUrl() {
        return articleProviderImgUrl;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getArticleDesc() {
        return articleDesc;
    }

    public static class Builder {
        /**
         * The Builder fills one instance and build() returns that same instance, so setters called
         * after build() still change the returned object.
         */
        private SimpleUnitPageLaunchData data = new SimpleUnitPageLaunchData();

        /**
         * unitId, webUrl and userActionParam are base-class fields written directly.
         */
        public Builder setUnitId(long unitId) {
            data.unitId = unitId;
            return this;
        }

        public Builder setWebUrl(String webUrl) {
            data.webUrl = webUrl;
            return this;
        }

        public Builder setArticleProviderImgUrl(String url) {
            data.articleProviderImgUrl = url;
            return this;
        }

        public Builder setArticleProvider(String provider) {
            data.articleProvider = provider;
            return this;
        }

        public Builder setTitle(String title) {
            data.articleTitle = title;
            return this;
        }

        public Builder setDescription(String description) {
            data.articleDesc = description;
            return this;
        }

        public Builder setUserActionParam(Serializable param) {
            data.userActionParam = param;
            return this;
        }

        public SimpleUnitPageLaunchData build() {
            return data;
        }
    }
}
