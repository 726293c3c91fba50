/*
 * Immutable per-request display options, built by the nested Builder. The Builder starts from
 * defaults, and its chained setters change them. build then copies every field into the final
 * fields of a new config. EduScaleType gives each scale mode an int code, so a mode can be stored
 * as a number and read back. ImageModuleUtil uses this to turn a URL parameter back into a scale
 * type through fromInt.
 */
package com.netease.framework.imagemodule;

import android.graphics.drawable.Drawable;

import com.netease.edu.framework.R;
import com.netease.framework.imagemodule.transformation.BitmapTransformation;

/**
 * 图片加载的配置
 */
public class DisplayImageConfig {

    /**
     * 优先级
     */
    public enum Priority {
        IMMEDIATE,
        LOW,
        NORMAL,
        HIGH
    }

    /**
     * Codes 0 to 3 follow the declaration order, so toInt and fromInt round-trip every constant.
     */
    public enum EduScaleType {
        CENTER_CROP(0),
        FIT_CENTER(1),
        FIT_X(2),
        FIT_Y(3);

        private int value = 0;

        EduScaleType(int value) {
            this.value = value;
        }

        public int toInt() {
            return this.value;
        }

        /**
         * Unknown codes never throw: 0, negatives and anything above 3 all fall through to
         * CENTER_CROP, so fromInt(7) gives CENTER_CROP.
         */
        public static EduScaleType fromInt(int value) {
            switch (value) {
                case 1:
                    return FIT_CENTER;
                case 2:
                    return FIT_X;
                case 3:
                    return FIT_Y;
                case 0:
                default:
                    return CENTER_CROP;
            }
        }
    }

    /**
     * Package-private and final, so each value is fixed once the constructor has run.
     */
    final int placeholderResId;
    final int errorResId;
    final Priority priority;
    final boolean diskCacheEnabled;
    final boolean memoryCacheEnabled;
    final boolean preload;
    final float thumbnailScale;
    final EduScaleType scaleType;
    final Drawable placeholder;
    final Drawable errorDrawable;
    final BitmapTransformation transformation;

    /**
     * Private, so only code in this class (in practice Builder.build) creates instances. The copy
     * means later setter calls on the builder leave an already built config unchanged. Drawable
     * and transformation objects are shared by reference, not copied.
     */
    private DisplayImageConfig(Builder builder) {
        this.placeholderResId = builder.placeholderResId;
        this.errorResId = builder.errorResId;
        this.priority = builder.priority;
        this.diskCacheEnabled = builder.diskCacheEnabled;
        this.memoryCacheEnabled = builder.memoryCacheEnabled;
        this.preload = builder.preload;
        this.thumbnailScale = builder.thumbnailScale;
        this.transformation = builder.transformation;
        this.placeholder = builder.placeholder;
        this.errorDrawable = builder.errorDrawable;
        this.scaleType = builder.scaleType;
    }

    public int getPlaceholderResId() {
        return placeholderResId;
    }

    public int getErrorResId() {
        return errorResId;
    }

    public Priority getPriority() {
        return priority;
    }

    public boolean isDiskCacheEnabled() {
        return diskCacheEnabled;
    }

    public boolean isMemoryCacheEnabled() {
        return memoryCacheEnabled;
    }

    public boolean isPreload() {
        return preload;
    }

    public float getThumbnailScale() {
        return thumbnailScale;
    }

    public EduScaleType getScaleType() {
        return this.scaleType;
    }

    public Drawable getPlaceholder() {
        return placeholder;
    }

    public Drawable getErrorDrawable() {
        return errorDrawable;
    }

    public BitmapTransformation getTransformation() {
        return transformation;
    }

    /**
     * 生成ImageConfig的Builder
     */
    public static class Builder {
        /**
         * The placeholder and error resources both default to the same color resource. The
         * Drawable versions default to null.
         */
        int placeholderResId = R.color.color_e5e5e5;

        int errorResId = R.color.color_e5e5e5;

        Drawable placeholder = null;

        Drawable errorDrawable = null;

        Priority priority = Priority.NORMAL;

        boolean diskCacheEnabled = true;

        boolean memoryCacheEnabled = true;

        boolean preload = false;

        /**
         * The default scale is 0.1f, and no setter below changes it.
         */
        float thumbnailScale = 0.1f;

        /**
         * This matches the fallback in fromInt, so an absent or unknown scale type and the builder
         * default agree.
         */
        EduScaleType scaleType = EduScaleType.CENTER_CROP;

        BitmapTransformation transformation = null;

        /**
         * Each setter stores its value as given, with no checks, and returns this for chaining. A
         * null scale type or transformation is kept as null.
         */
        public Builder setPlaceholderResId(int placeholderResId) {
            this.placeholderResId = placeholderResId;
            return this;
        }

        public Builder setErrorResId(int errorResId) {
            this.errorResId = errorResId;
            return this;
        }

        public Builder setDiskCacheEnabled(boolean diskCacheEnabled) {
            this.diskCacheEnabled = diskCacheEnabled;
            return this;
        }

        public Builder setMemoryCacheEnabled(boolean memoryCacheEnabled) {
            this.memoryCacheEnabled = memoryCacheEnabled;
            return this;
        }

        public Builder setScaleType(EduScaleType scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        public Builder setTransformation(BitmapTransformation transformation) {
            this.transformation = transformation;
            return this;
        }

        /**
         * 获取ImageConfig示例
         *
         * @return ImageConfig示例
         */
        public DisplayImageConfig build() {
            // Each call builds a new config from the builder's current state, so one builder can
            // produce several configs that differ by the setters called in between.
            return new DisplayImageConfig(this);
        }
    }
}
