/*
 * Describes sharing a link to the platforms in PlatformType. A caller builds a ShareData, passes
 * it to share along with a ShareCallback and a FragmentManager, and forwards activity results
 * through onActivityResult. ShareData is Parcelable, so it can travel inside an Intent or a
 * Bundle. Result lists the outcomes, and each outcome can carry a platform and an Intent.
 */
package com.netease.edu.study.coursedetail.dependency;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;

public interface IShareProvider
{
    /**
     * ShareData writes the ordinal of these constants to a Parcel, so reading a parcel back
     * depends on the constants keeping the same order.
     */
    enum PlatformType
    {
        TENCENT_QQ, WECHAT, WECHAT_MOMENTS, WEIBO, YIXIN, YIXIN_MOMENTS
    }

    void share(ShareData shareData, ShareCallback shareCallback, FragmentManager fragmentManager);

    /**
     * Takes the arguments of an activity's onActivityResult.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Each constant is a single shared instance, so a platform type or Intent set on, for example,
     * SUCCEED is seen by every holder of SUCCEED until it is set again.
     */
    enum Result
    {
        CANCEL, SUCCEED, FAILED;

        private PlatformType        mPlatformType;
        private Intent mIntent;

        public PlatformType getPlatformType()
        {
            return mPlatformType;
        }

        public void setPlatformType(PlatformType platformType)
        {
            this.mPlatformType = platformType;
        }

        public Intent getIntent()
        {
            return mIntent;
        }

        public void setIntent(Intent mIntent)
        {
            this.mIntent = mIntent;
        }
    }

    interface ShareCallback
    {
        void onSuccess();

        void onFailure(String reason);

        void onCancel();

        void onShareStart();

        void onShareEnd();
    }

    public static class ShareData implements Parcelable
    {
        /**
         * Fluent builder: each setter returns the builder so calls can chain, and build copies the
         * current values into a new ShareData as they stand, with showUi starting as true.
         */
        public static class Builder
        {
            private PlatformType platformType;

            @NonNull
            private String       title;
            @NonNull
            private String       description;
            private String       content;
            private String       imageUrl;

            @NonNull
            private String       url;

            @NonNull
            private Bitmap       thumbnail;

            private boolean      showUi = true;

            public Builder setTitle(String title)
            {
                this.title = title;
                return this;
            }

            public Builder setDescription(String description)
            {
                this.description = description;
                return this;
            }

            public Builder setImageUrl(String imageUrl)
            {
                this.imageUrl = imageUrl;
                return this;
            }

            public Builder setThumbnail(Bitmap thumbnail)
            {
                this.thumbnail = thumbnail;
                return this;
            }

            public Builder setUrl(String url)
            {
                this.url = url;
                return this;
            }

            public ShareData build()
            {
                return new ShareData(platformType, title, description, content, imageUrl, url, thumbnail, showUi);
            }
        }

        private PlatformType platformType;

        private String       title;
        private String       description;
        private String       content;
        private String       imageUrl;

        private String       url;

        private Bitmap       thumbnail;

        private boolean      showUi;

        /**
         * Private, so instances come from Builder.build or, through the protected constructor
         * below, from a Parcel.
         */
        private ShareData(
            PlatformType platformType, String title, String description, String content, String imageUrl, String url,
            Bitmap thumbnail, boolean showUi)
        {
            this.platformType = platformType;
            this.title = title;
            this.description = description;
            this.content = content;
            this.imageUrl = imageUrl;
            this.url = url;
            this.thumbnail = thumbnail;
            this.showUi = showUi;
        }

        public PlatformType getPlatformType()
        {
            return platformType;
        }

        public String getTitle()
        {
            return title;
        }

        public String getDescription()
        {
            return description;
        }

        public String getContent()
        {
            return content;
        }

        public String getImageUrl()
        {
            return imageUrl;
        }

        public String getUrl()
        {
            return url;
        }

        public Bitmap getThumbnail()
        {
            return thumbnail;
        }

        public boolean isShowUi()
        {
            return showUi;
        }

        @Override
        public int describeContents()
        {
            // 0 says the flattened form holds no file descriptors, as the Parcelable contract
            // defines it.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            // A null platform is written as -1 and any other as its ordinal, so WECHAT becomes 1.
            // The fields go in a fixed order that ShareData(Parcel) reads back in the same
            // sequence, so the two must change together.
            dest.writeInt(this.platformType == null ? -1 : this.platformType.ordinal());
            dest.writeString(this.title);
            dest.writeString(this.description);
            dest.writeString(this.content);
            dest.writeString(this.imageUrl);
            dest.writeString(this.url);
            dest.writeParcelable(this.thumbnail, flags);
            // showUi is written as one byte, 1 for true and 0 for false.
            dest.writeByte(showUi ? (byte) 1 : (byte) 0);
        }

        protected ShareData(Parcel in)
        {
            int tmpPlatformType = in.readInt();
            // -1 restores null; any other value indexes PlatformType.values(), so 1 gives WECHAT
            // again.
            this.platformType = tmpPlatformType == -1 ? null : PlatformType.values()[tmpPlatformType];
            this.title = in.readString();
            this.description = in.readString();
            this.content = in.readString();
            this.imageUrl = in.readString();
            this.url = in.readString();
            // Bitmap's class loader is passed so the parcelled thumbnail can be rebuilt as a
            // Bitmap.
            this.thumbnail = in.readParcelable(Bitmap.class.getClassLoader());
            // Any non-zero byte reads back as true.
            this.showUi = in.readByte() != 0;
        }

        /**
         * The Parcelable contract requires this public static CREATOR field, which the framework
         * uses to rebuild single ShareData objects and arrays of them.
         */
        public static final Creator<ShareData> CREATOR = new Creator<ShareData>()
                                                       {
                                                           @Override
                                                           public ShareData createFromParcel(Parcel source)
                                                           {
                                                               return new ShareData(source);
                                                           }

                                                           @Override
                                                           public ShareData[] newArray(int size)
                                                           {
                                                               return new ShareData[size];
                                                           }
                                                       };
    }
}
