/*
 * Defines one learning unit inside a container: a typed resource with id, order, title, thumbnail
 * and cover, plus mutable social state such as collected, liked, like count, QR code and provider.
 * UnitType maps integer codes to resource kinds and records whether each kind can be learned, and
 * UnitImpl builds its play or view description from that type.
 */
package com.netease.edu.unitpage.model;

public interface Unit {

    // 资源类型
    public enum UnitType {

        /**
         * 媒体
         */
        video(1, true), pdf(2, true), live(3, true),
        /**
         * 文章
         */
         rich_text(4, true),
        artical(5, true), book_digest(6, true),
        audio(7, true),
        exam(8, true),
        exercise(9, true),
        /**
         * 不支持的资源类型
         */
        unknow(9, false);

        private int mType;

        /**
         * False marks a kind that cannot be learned; of the declared constants, only unknow is
         * built with false.
         */
        private boolean mIsSupportTolearn;

        private UnitType(int type, boolean isSupportToLearn) {
            mType = type;
            mIsSupportTolearn = isSupportToLearn;
        }

        public boolean isSupportToLearn() {
            return mIsSupportTolearn;
        }

        /**
         * Returns the first constant in declaration order whose code matches. Because exercise and
         * unknow both carry 9, fromInt(9) yields exercise, and any code outside 1 to 9 yields null
         * rather than unknow.
         */
        public static UnitType fromInt(int intVal) {
            UnitType[] values = UnitType.values();
            if (values != null && values.length > 0) {
                for (int i = 0; i < values.length; i++) {
                    if (values[i].toInt() == intVal) {
                        return values[i];
                    }
                }
                return null;
            }

            return null;
        }

        public int toInt() {
            return mType;
        }
    }

    public UnitType getUnitType();

    public long getUnitId();

    public long getOrderId();

    public String getTitle();

    public String getDescription();

    public String getThumbUrl();

    public boolean isFree();

    public void setPlayCount(long playCount);

    public boolean isCollected();

    public void setCollected(boolean collected);

    public String getLearningMapEntry();

    public void setLearningMapEntry(String learningMapEntry);

    public String getCoverUrl();

    public void setCoverUrl(String coverUrl);

    public void setLikeCount(long likeCount);

    public long getLikeCount();

    public boolean isLiked();

    public void setLiked(boolean liked);

    public void setVideoStatus(int videoStatus);

    public void setQrCode(String qrCode);

    public String getQrCode();

    public String getProviderName();

    public void setProviderName(String providerName);

    public long getProviderId();

    public void setProviderId(long providerId);

    public boolean isLightBackground();
}
