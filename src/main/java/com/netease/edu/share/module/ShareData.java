/*
 * Carries what the caller wants shared, plus the platforms and custom entries to offer, and can
 * travel between components as a Parcelable. The Builder fills a single ShareData through setters.
 * Parceling writes and reads a fixed subset of fields in one order, so the writer and the reader
 * must change together.
 */
package com.netease.edu.share.module;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;

import com.netease.edu.share.scope.ICustomShareType;

import java.util.List;

/**
 * 分享数据
 */
public class ShareData implements Parcelable{
    private PlatformType platformType;

    private String title;

    private String text;

    private String link;

    private String description;

    private Bitmap image;

    private String imageUrl;

    private String videoUrl;

    private String webUrl;

    private int[] platformIds;

    private List<ICustomShareType> customTypes;

    private int contentType;

    /**
     * True unless set otherwise. It travels through the parcel as one byte.
     */
    private boolean enabled = true;

    private List<ICustomShareType> defaultCustomTypes;

    private SpannableString styledText;

    public ShareData() {

    }

    public void setPlatformType(PlatformType platformType) {
        this.platformType = platformType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    /**
     * The ShareContentType annotation has source retention only, so it has no effect at run time.
     */
    @ShareContentType
    public int getContentType() {
        return contentType;
    }

    public int[] getPlatformIds() {
        return platformIds;
    }

    public List<ICustomShareType> getCustomTypes() {
        return customTypes;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public List<ICustomShareType> getDefaultCustomTypes() {
        return defaultCustomTypes;
    }

    public SpannableString getStyledText() {
        return styledText;
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. platformIds, customTypes,
     * defaultCustomTypes and styledText are not in the parcel, so they come back null.
     */
    protected ShareData(Parcel in) {
        int tmpPlatformType = in.readInt();
        // platformType travels as its ordinal, not its toInt code. WEIBO goes out as 3 and comes
        // back as values()[3], and -1 stands for null. The constant order of PlatformType must
        // therefore match on both sides.
        this.platformType = tmpPlatformType == -1 ? null : PlatformType.values()[tmpPlatformType];
        this.title = in.readString();
        this.text = in.readString();
        this.link = in.readString();
        this.description = in.readString();
        this.image = in.readParcelable(Bitmap.class.getClassLoader());
        this.imageUrl = in.readString();
        this.videoUrl = in.readString();
        this.webUrl = in.readString();
        this.contentType = in.readInt();
        // Any non-zero byte reads as true.
        this.enabled = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the ordinal, or -1 when no platform is set; the reader maps it back through
        // values().
        dest.writeInt(platformType == null ? -1 : platformType.ordinal());
        dest.writeString(title);
        dest.writeString(text);
        dest.writeString(link);
        dest.writeString(description);
        // A recycled bitmap is written as null, so the receiver gets a null image.
        if (image != null && !image.isRecycled()) {
            dest.writeParcelable(image, flags);
        } else {
            // 保持与读取顺序一致
            dest.writeParcelable(null, flags);
        }
        dest.writeString(imageUrl);
        dest.writeString(videoUrl);
        dest.writeString(webUrl);
        dest.writeInt(contentType);
        dest.writeByte(enabled ? (byte) 1 : (byte) 0);
    }

    /**
     * The Android framework uses this field to rebuild instances from a parcel, which is why it
     * must keep the name CREATOR.
     */
    @SuppressWarnings("unused")
    public static final Creator<ShareData> CREATOR = new Creator<ShareData>() {

        @Override
        public ShareData createFromParcel(Parcel in) {
            return new ShareData(in);
        }

        @Override
        public ShareData[] newArray(int size) {
            return new ShareData[size];
        }
    };

    /**
     * Each setter writes straight into the one ShareData made in the constructor, and build
     * returns that object itself. A setter called after build therefore changes the instance
     * already returned, and a second build returns that same instance.
     */
    public static class Builder {
        private ShareData shareData;

        public Builder() {
            shareData = new ShareData();
        }

        public Builder setPlatformType(PlatformType type) {
            shareData.setPlatformType(type);
            return this;
        }

        public Builder setTitle(String title) {
            shareData.setTitle(title);
            return this;
        }

        public Builder setText(String text) {
            shareData.setText(text);
            return this;
        }

        public Builder setLink(String link) {
            shareData.setLink(link);
            return this;
        }

        public Builder setDescription(String desc) {
            shareData.setDescription(desc);
            return this;
        }

        public Builder setImage(Bitmap image) {
            shareData.setImage(image);
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            shareData.setImageUrl(imageUrl);
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            shareData.setEnabled(enabled);
            return this;
        }

        public ShareData build() {
            return shareData;
        }
    }

}
