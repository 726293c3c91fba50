/*
 * Represents one recommended item and fills it through the nested CREATOR builder. Its with*
 * methods write straight into a single instance, and build returns that same instance. After
 * building, the item's setters and bindExtra change only hidden, subscribed, createTime and the
 * payload. String getters pass fields through StringUtil.nullToEmpty, and the display style is
 * worked out lazily from the photo size.
 */
package com.netease.edu.study.enterprise.main.model;

import com.netease.edu.box.recommend.ItemViewModel;
import com.netease.edu.model.recommend.RecommendItem;
import com.netease.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于推荐的item
 */
public class ERecommendItemImpl extends ItemViewModel implements RecommendItem {

    /**
     * 内容类型 {@link ResourceType}
     */
    private ResourceType resourceType;
    /**
     * 展现方式
     */
    private DisplayStyle displayStyle;

    /**
     * 图片尺寸, 展现方式要用 {@link #getDisplayStyle()}
     */
    private PhotoSize photoSize;

    /**
     * 是否显示
     */
    private boolean hidden;

    /**
     * 推荐标记, 已订阅
     */
    private boolean subscribed;

    /**
     * 推荐标签
     */
    private String recommendAlgInfo;

    /**
     * 推荐理由
     */
    private String actionScene;

    private String requestId;

    private AppType appType;

    private long createTime;

    private String resourceId;

    private String title;

    private String desc;

    private String targetUrl;

    private String articleProvider;

    private String articleProviderImgUrl;

    /**
     * Starts empty and is never reassigned, so getTags never returns null. withImgUrlList appends
     * to it.
     */
    private List<String> imgUrlList = new ArrayList<>();

    private RecommendProvider provider;

    private Object payload;

    public ERecommendItemImpl() {

    }


    @Override
    public ResourceType getResourceType() {
        return resourceType;
    }


    @Override
    public DisplayStyle getDisplayStyle() {
        if (displayStyle == null) {
            displayStyle = resolveDisplayStyle();
        }
        return displayStyle;
    }

    @Override
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    @Override
    public boolean isHidden() {
        return hidden;
    }

    @Override
    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    @Override
    public boolean isSubscribed() {
        return subscribed;
    }

    @Override
    public String getRecommendAlgInfo() {
        return recommendAlgInfo;
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    @Override
    public int getAppType() {
        // Yields 0 when no app type was set, otherwise the code from AppType.toInt.
        return appType != null ? appType.toInt() : 0;
    }

    @Override
    public String getActionScene() {
        return actionScene;
    }

    @Override
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }


    /**
     * Always false here, just as getOriginalPrice always returns an empty string.
     */
    @Override
    public boolean isFree() {
        return false;
    }


    @Override
    public Object getExtra() {
        return payload;
    }

    /**
     * Stores any object, including null, and getExtra later returns it unchanged.
     */
    @Override
    public void bindExtra(Object extra) {
        this.payload = extra;
    }

    private DisplayStyle resolveDisplayStyle() {
        return photoSize == PhotoSize.SMALL ? DisplayStyle.SMALL :
                photoSize == PhotoSize.BIG ? DisplayStyle.BIG : null;
    }

    @Override
    public String getTitle() {
        return StringUtil.nullToEmpty(title);
    }

    @Override
    public String getDesc() {
        return StringUtil.nullToEmpty(desc);
    }

    @Override
    public String getOriginalPrice() {
        return "";
    }

    @Override
    public String getLink() {
        return StringUtil.nullToEmpty(targetUrl);
    }

    /**
     * Hands out the image URL list itself, not a copy, so changes made by the caller show on the
     * item.
     */
    @Override
    public List<String> getTags() {
        return imgUrlList;
    }

    @Override
    public String getResourceId() {
        return StringUtil.nullToEmpty(resourceId);
    }

    public String getArticleProvider() {
        return StringUtil.nullToEmpty(articleProvider);
    }

    public String getArticleProviderImgUrl () {
        return StringUtil.nullToEmpty(articleProviderImgUrl);
    }


    /**
     * Declares no members, so it builds exactly as CREATOR does, and its with* methods return the
     * CREATOR type.
     */
    public static class MODIFIER extends CREATOR {

    }

    /**
     * 数据填写器
     */
    public static class CREATOR {

        /**
         * The one instance that every with* call writes to and that build returns; it is created
         * once in the constructor.
         */
        protected ERecommendItemImpl item;

        public CREATOR() {
            item = new ERecommendItemImpl();
        }

        public CREATOR withResourceId(String resourceId) {
            // A null resourceId is ignored and the earlier value is kept. withTitle, withTargetUrl
            // and withDesc behave the same way.
            if (resourceId != null) {
                item.resourceId = resourceId;
            }
            return this;
        }

        /**
         * Converts the int code through ResourceType.fromInt; withAppType, withPhotoSize and
         * withProvider do the same with their own types.
         */
        public CREATOR withResourceType(int resourceType) {
            item.resourceType = ResourceType.fromInt(resourceType);
            return this;
        }

        public CREATOR withAppType(int appType) {
            item.appType = AppType.fromInt(appType);
            return this;
        }

        public CREATOR withTitle(String title) {
            if (title != null) {
                item.title = title;
            }
            return this;
        }

        public CREATOR withTargetUrl(String targetUrl) {
            if (targetUrl != null) {
                item.targetUrl = targetUrl;
            }
            return this;
        }

        public CREATOR withDesc(String desc) {
            if (desc != null) {
                item.desc = desc;
            }
            return this;
        }

        public CREATOR withPhotoSize(int photoSize) {
            item.photoSize = PhotoSize.fromInt(photoSize);
            return this;
        }

        /**
         * Appends rather than replaces, so calls with [a] and then [b] leave [a, b]. A null list
         * is ignored.
         */
        public CREATOR withImgUrlList(List<String> imgUrlList) {
            if (imgUrlList != null && item.imgUrlList != null) {
                item.imgUrlList.addAll(imgUrlList);
            }
            return this;
        }

        public CREATOR withProvider(int provider) {
            item.provider = RecommendProvider.fromInt(provider);
            return this;
        }

        /**
         * Unlike withTitle and the other null-skipping setters, a null here overwrites the earlier
         * value, and the remaining String setters below behave the same way.
         */
        public CREATOR withRecommendAlgInfo(String recommendAlgInfo) {
            item.recommendAlgInfo = recommendAlgInfo;
            return this;
        }

        public CREATOR withActionScene(String actionScene) {
            item.actionScene = actionScene;
            return this;
        }

        public CREATOR withRequestId(String requestId) {
            item.requestId = requestId;
            return this;
        }

        public CREATOR withArticleProvider(String articleProvider) {
            item.articleProvider = articleProvider;
            return this;
        }

        public CREATOR withArticleProviderImgUrl(String articleProviderImgUrl) {
            item.articleProviderImgUrl = articleProviderImgUrl;
            return this;
        }

        /**
         * Returns the same item each time, so with* calls made after build still change an item
         * already handed out.
         */
        public RecommendItem build() {
            return item;
        }
    }
}
