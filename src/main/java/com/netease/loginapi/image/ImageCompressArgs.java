/*
 * Describes how a decoded bitmap should be shrunk: a mode code from CompressMode, a value that
 * depends on the mode, and a Bitmap.Config. computeScale turns these and the source size into a
 * scale factor. Screen-based modes draw on the screen size, and a target side that would enlarge
 * the image is checked against BitmapUtils.targetBytes.
 */
package com.netease.loginapi.image;

import android.content.Context;
import android.graphics.Bitmap.Config;
import android.view.WindowManager;

import com.netease.loginapi.URSdk;

import java.lang.reflect.Field;

/**
 * 图片压缩参数包装类
 */
public class ImageCompressArgs implements Cloneable {

    int mode = -1;
    /**
     * Read as a size in MB for mode 1 and as a maximum longest side in pixels for mode 2; other
     * modes ignore it.
     */
    float compressValue = -1;
    Config config;
    /**
     * Shared, mutable fallback that getConfig returns when no config was given.
     */
    public static Config defaultConfig = Config.RGB_565;

    public ImageCompressArgs(CompressMode mode, Config config) {
        this(mode.modeCode, -1, config);
    }

    public ImageCompressArgs(int mode, float compressValue, Config config) {
        this.mode = mode;
        this.compressValue = compressValue;
        this.config = config;
        // Negative mode codes are rejected with ImageException after the fields are set.
        if (this.mode < 0)
            throw new ImageException("ImageCompressArgs输入参数非法");
    }

    /**
     * 计算屏幕最短边的值
     */
    private int[] getMinSideInfo() {
        ImageSize screenSize = getScreenSize();
        int value = Math.min(screenSize.width, screenSize.height);
        // Code 0 marks width as the shorter side, a square screen included, and code 1 marks
        // height.
        int mode = (value == screenSize.width ? 0 : 1);
        return new int[]{value, mode};
    }

    public float computeScale(int mode, float compressValue, int originWidth, int originHeight, Config config) {
        float scale = 1f;
        // Unlisted mode codes leave the scale at 1.
        switch (mode) {
            case 0:
                scale = 1f;
                break;
            case 1:
                long bitmapBytes = BitmapUtils.estimateBytes(originWidth, originHeight, config);
                long compressedBitmapBytes = CapacityUnit.MB.toByte(compressValue);
                // Example: a 2000x2000 ARGB_8888 source is 16,000,000 bytes. Against a
                // 4,000,000-byte budget the ratio is 4 and the scale is 1/sqrt(4) = 0.5, which
                // halves each side.
                if (bitmapBytes > compressedBitmapBytes)
                    scale = (float) (1.0D / Math.sqrt((double) bitmapBytes / (double) compressedBitmapBytes));
                else
                    scale = 1f;
                break;
            case 2:
                int longestSide = Math.max(originWidth, originHeight);
                boolean isWidth = longestSide == originWidth;
                // The longest side is capped at the value, and the scale is that cap over the
                // source side. For example, a cap of 1000 on a 4000-pixel side gives 0.25, while
                // an image already within the cap gets 1.
                if (longestSide > compressValue) {
                    longestSide = (int) compressValue;
                }
                scale = this.computeScaleForDimension(longestSide, isWidth, originWidth, originHeight, config);
                break;
            case 4:
                scale = this.computeScaleForDimension(this.getScreenSize().width, true, originWidth, originHeight, config);
                break;
            case 8:
                scale = this.computeScaleForDimension(this.getScreenSize().height, false, originWidth, originHeight, config);
                break;
            // The icon modes target a half, a quarter, a sixth or an eighth of the screen's
            // shorter side, applied to the source width when that shorter side is the screen
            // width.
            case 16: {
                int[] minValueInfo = getMinSideInfo();
                scale = this.computeScaleForDimension(minValueInfo[0] / 2, minValueInfo[1] == 0, originWidth, originHeight, config);
            }
            break;
            case 32: {
                int[] minValueInfo = getMinSideInfo();
                scale = this.computeScaleForDimension(minValueInfo[0] / 4, minValueInfo[1] == 0, originWidth, originHeight, config);
            }
            break;
            case 64: {
                int[] minValueInfo = getMinSideInfo();
                scale = this.computeScaleForDimension(minValueInfo[0] / 6, minValueInfo[1] == 0, originWidth, originHeight, config);
            }
            break;
            case 128: {
                int[] minValueInfo = getMinSideInfo();
                scale = this.computeScaleForDimension(minValueInfo[0] / 8, minValueInfo[1] == 0, originWidth, originHeight, config);
            }
            break;
        }
        return scale;
    }

    float computeScaleForDimension(int dimension, boolean isWidth, int originWidth, int originHeight, Config config) {
        float scale = (float) dimension / (isWidth ? originWidth : originHeight);
        // When enlarging, the other side is scaled by the same factor, and a mode-1 check against
        // targetBytes may lower the factor, but never below 1. For example, target 720 on a
        // 360x480 source gives 2, with a predicted size of 720x960.
        if (scale > 1f) {
            int anotherSide;
            if (isWidth) {
                anotherSide = (int) (originHeight * scale);
            } else {
                anotherSide = (int) (originWidth * scale);
            }
            float predictScale = this.computeScale(1, CapacityUnit.BYTE.toMB(BitmapUtils.targetBytes), dimension, anotherSide, config);
            if (predictScale < 1F) {
                scale *= predictScale;
                if (scale < 1f) {
                    scale = 1f;
                }
            }
        }
        return scale;
    }

    private ImageSize cachedScreenSize;

    public ImageSize getScreenSize() {
        Context context = URSdk.getAppContext();
        if (context == null) {
            return new ImageSize(1280, 720);
        } else {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // Without a context, a fixed 1280x720 is returned and not cached. Otherwise the first
            // display reading is cached for this instance and reused, so later display changes are
            // not seen.
            return this.cachedScreenSize == null ? (this.cachedScreenSize = new ImageSize(wm.getDefaultDisplay().getWidth(), wm.getDefaultDisplay().getHeight())) : this.cachedScreenSize;
        }
    }

    public int getMode() {
        return this.mode;
    }

    public float getCompressValue() {
        return this.compressValue;
    }

    public Object clone() throws CloneNotSupportedException {
        // A shallow field copy, so a clone shares the cached screen size object.
        return super.clone();
    }

    public Config getConfig() {
        return config == null ? defaultConfig : config;
    }

    public boolean equals(Object o) {
        if (o != null && o instanceof ImageCompressArgs) {
            ImageCompressArgs other = (ImageCompressArgs) o;
            // Config and the cached screen size take no part in equality.
            return other.mode == this.mode && other.compressValue == this.compressValue;
        } else {
            return super.equals(o);
        }
    }

    public String toString() {
        // Unknown mode codes print as null.
        return "压缩模式为:" + CompressMode.findEnum(mode) + " 值为:" + compressValue;
    }

    /**
     * The codes are distinct powers of two, and computeScale switches on them.
     */
    public enum CompressMode {
        NO_COMPRESS(0),
        MAX_MEMORY(1),
        MAX_LENGTH(2),
        MATCH_SCREEN_WIDTH(4),
        MATCH_SCREEN_HEIGHT(8),
        ICON_LARGE(16),
        ICON_MIDDLE(32),
        ICON_SMALL(64),
        ICON_TINY(128);

        public int modeCode;

        private CompressMode(int modeCode) {
            this.modeCode = modeCode;
        }

        public static CompressMode findEnum(int value) {
            try {
                // Scans the declared enum constants by reflection and returns the one whose code
                // matches, or null when none does or the reflection fails.
                Field[] fields = CompressMode.class.getDeclaredFields();
                for (Field field : fields) {
                    if (field.isEnumConstant() && field.get(null) instanceof CompressMode) {
                        CompressMode enumItem = (CompressMode) field.get(null);
                        if (enumItem.modeCode == value) {
                            return enumItem;
                        }
                    }
                }
            } catch (Exception e) {
            }
            return null;
        }

    }
}
