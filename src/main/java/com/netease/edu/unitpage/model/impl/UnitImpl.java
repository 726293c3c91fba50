/*
 * Concrete unit that stores its data in plain fields and builds a display description from the
 * play count and the unit type. Several interface properties are kept in differently named fields:
 * collected in finished, learning map entry in subtitle, like count in duration, liked in locked,
 * QR code in summary, provider name in link, provider id in timestamp and video status in
 * sortOrder. A change to one of those fields therefore changes its paired getter.
 */
package com.netease.edu.unitpage.model.impl;

import com.netease.edu.unitpage.R;
import com.netease.edu.unitpage.model.Unit;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.StringUtil;

public class UnitImpl implements Unit {

    private Unit.UnitType unitType;

    private long unitId;

    private long orderId;

    private String title;

    private String description;

    private String thumbUrl;

    private boolean free;

    private boolean finished;

    private String subtitle;

    private String coverUrl;

    private long duration;

    private boolean locked;

    /**
     * Starts at 1, so a new unit still gets a description until setPlayCount stores zero or less.
     */
    private long playCount = 1;

    private int sortOrder;

    private String link;

    private long timestamp;

    private String summary;

    private boolean lightBackground;

    @Override
    public UnitType getUnitType() {
        return unitType;
    }

    @Override
    public long getUnitId() {
        return unitId;
    }

    @Override
    public String getTitle() {
        return StringUtil.nullToEmpty(title);
    }

    @Override
    public String getDescription() {
        // Resets the description field on every call, so afterwards the field holds an empty
        // string and not the built text.
        description = "";
        // A count of zero or less, or a missing type, yields an empty string.
        if (playCount <= 0) {
            return description;
        }

        if (unitType == null) {
            return description;
        }

        StringBuilder sb = new StringBuilder();
        // Video and audio use the play format, pdf uses the view format, and every other type
        // yields an empty string; each format receives the count as rendered by formatCount.
        switch (unitType) {
            case video:
            case audio:
                sb.append(ResourcesUtils.getFormattedString(R.string.unit_page_description_play_format,
                        new Object[]{formatCount(playCount)}));
                break;
            case pdf:
                sb.append(ResourcesUtils.getFormattedString(R.string.unit_page_description_view_format,
                        new Object[]{formatCount(playCount)}));
                break;
            default:
                break;
        }

        return sb.toString();
    }

    @Override
    public long getOrderId() {
        return orderId;
    }

    @Override
    public boolean isFree() {
        return free;
    }

    @Override
    public String getThumbUrl() {
        return thumbUrl;
    }

    @Override
    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    @Override
    public boolean isCollected() {
        return finished;
    }

    @Override
    public void setCollected(boolean collected) {
        this.finished = collected;
    }

    @Override
    public String getLearningMapEntry() {
        return subtitle;
    }

    @Override
    public void setLearningMapEntry(String learningMapEntry) {
        this.subtitle = learningMapEntry;
    }

    @Override
    public String getCoverUrl() {
        return coverUrl;
    }

    @Override
    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    @Override
    public void setLikeCount(long likeCount) {
        this.duration = likeCount;
    }

    @Override
    public long getLikeCount() {
        return duration;
    }

    @Override
    public void setLiked(boolean liked) {
        this.locked = liked;
    }

    @Override
    public boolean isLiked() {
        return this.locked;
    }

    @Override
    public void setQrCode(String qrCode) {
        this.summary = qrCode;
    }

    @Override
    public String getQrCode() {
        return summary;
    }

    /**
     * Counts up to 99999 print in full. From 100000 up, the count is divided by 10000 with integer
     * division and the unit_page_description_ten_thousand_more string is appended, so 123456
     * becomes 12 followed by that string. Counts of zero or less print 0.
     */
    private String formatCount(long count) {
        if (count <= 0) {
            return String.valueOf(0);
        } else if (count < 100000) {
            return String.valueOf(count);
        }
        return String.valueOf(count / 10000) + ResourcesUtils.getString(R.string.unit_page_description_ten_thousand_more);
    }

    @Override
    public String getProviderName() {
        return link;
    }

    @Override
    public void setProviderName(String providerName) {
        this.link = providerName;
    }

    @Override
    public long getProviderId() {
        return timestamp;
    }

    @Override
    public void setProviderId(long providerId) {
        this.timestamp = providerId;
    }

    /**
     * Stored in sortOrder, which no getter in this class reads.
     */
    @Override
    public void setVideoStatus(int videoStatus) {
        this.sortOrder = videoStatus;
    }

    @Override
    public boolean isLightBackground() {
        return lightBackground;
    }
}
