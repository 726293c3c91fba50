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
    private String label;

    /**
     * 推荐理由
     */
    private String reason;

    private String footer;

    private AppType appType;

    private long itemId;

    private String title;

    private String coverUrl;

    private String linkUrl;

    private String summary;

    private String shareUrl;

    private String jumpUrl;

    /**
     * Starts empty and is never reassigned, so getTags never returns null. withTags appends to it.
     */
    private List<String> tags = new ArrayList<>();

    private RecommendProvider provider;

    private Object payload;

    public ERecommendItemImpl() {

    }


    @Override
    public ResourceType getResourceType() {
        return resourceType;
    }


    /**
     * Computed lazily and cached. A null result is not cached, so it is recomputed on every call.
     */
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
    public boolean isVisible() {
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
    public String getCoverUrl() {
        return label;
    }

    @Override
    public String getSubtitle() {
        return footer;
    }

    @Override
    public int getCount() {
        // 0 when no app type was set.
        return appType != null ? appType.toInt() : 0;
    }

    @Override
    public String getDescription() {
        return reason;
    }

    @Override
    public void setId(long id) {
        itemId = id;
    }

    @Override
    public long getCreateTime() {
        return itemId;
    }


    /**
     * Fixed for every item: never free, and the original price is always empty.
     */
    @Override
    public boolean isFree() {
        return false;
    }


    @Override
    public Object getExtra() {
        return payload;
    }

    @Override
    public void bindExtra(Object extra) {
        this.payload = extra;
    }

    private DisplayStyle resolveDisplayStyle() {
        // Any photo size other than SMALL or BIG, including null, gives no display style.
        return photoSize == PhotoSize.SMALL ? DisplayStyle.SMALL :
                photoSize == PhotoSize.BIG ? DisplayStyle.BIG : null;
    }

    @Override
    public String getTitle() {
        return StringUtil.nullToEmpty(coverUrl);
    }

    @Override
    public String getPrice() {
        return StringUtil.nullToEmpty(linkUrl);
    }

    @Override
    public String getOriginalPrice() {
        return "";
    }

    @Override
    public String getLink() {
        return StringUtil.nullToEmpty(summary);
    }

    @Override
    public List<String> getTags() {
        return tags;
    }

    @Override
    public String getDate() {
        return StringUtil.nullToEmpty(title);
    }

    public String getShareUrl() {
        return StringUtil.nullToEmpty(shareUrl);
    }

    public String getJumpUrl () {
        return StringUtil.nullToEmpty(jumpUrl);
    }


    /**
     * Adds nothing to CREATOR and builds the same way.
     */
    public static class MODIFIER extends CREATOR {

    }

    /**
     * 数据填写器
     */
    public static class CREATOR {

        /**
         * One item per builder. Each with call changes it in place, and build returns it without a
         * copy, so calls made after build still change the returned item.
         */
        protected ERecommendItemImpl item;

        public CREATOR() {
            item = new ERecommendItemImpl();
        }

        public CREATOR withTitle(String title) {
            // A null title is ignored and the earlier value is kept. withCoverUrl, withSummary and
            // withLinkUrl behave the same way.
            if (title != null) {
                item.title = title;
            }
            return this;
        }

        public CREATOR withResourceType(int resourceType) {
            item.resourceType = ResourceType.fromInt(resourceType);
            return this;
        }

        public CREATOR withAppType(int appType) {
            item.appType = AppType.fromInt(appType);
            return this;
        }

        public CREATOR withCoverUrl(String coverUrl) {
            if (coverUrl != null) {
                item.coverUrl = coverUrl;
            }
            return this;
        }

        public CREATOR withSummary(String summary) {
            if (summary != null) {
                item.summary = summary;
            }
            return this;
        }

        public CREATOR withLinkUrl(String linkUrl) {
            if (linkUrl != null) {
                item.linkUrl = linkUrl;
            }
            return this;
        }

        public CREATOR withPhotoSize(int photoSize) {
            item.photoSize = PhotoSize.fromInt(photoSize);
            return this;
        }

        public CREATOR withTags(List<String> tags) {
            // Appends rather than replaces, so repeated calls add up. A null list is ignored.
            if (tags != null && item.tags != null) {
                item.tags.addAll(tags);
            }
            return this;
        }

        public CREATOR withProvider(int provider) {
            item.provider = RecommendProvider.fromInt(provider);
            return this;
        }

        public CREATOR withLabel(String label) {
            // Unlike the null-guarded setters, this and the setters below assign the value as
            // given, so null clears the field.
            item.label = label;
            return this;
        }

        public CREATOR withReason(String reason) {
            item.reason = reason;
            return this;
        }

        public CREATOR withFooter(String footer) {
            item.footer = footer;
            return this;
        }

        public CREATOR withShareUrl(String shareUrl) {
            item.shareUrl = shareUrl;
            return this;
        }

        public CREATOR withJumpUrl(String jumpUrl) {
            item.jumpUrl = jumpUrl;
            return this;
        }

        public RecommendItem build() {
            return item;
        }
    }
}
