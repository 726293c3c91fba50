/*
 * Animates ViewPager pages by their position, which is the page's offset from the centred page and
 * is negative to the left. Each page can be rotated around the Y axis, shrunk and shifted
 * sideways, and an effect is skipped when its coefficient is zero. All three effects grow with the
 * absolute position and are capped.
 */
package com.netease.edu.box.banner.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.netease.framework.log.NTLog;

public class CoverTransformer implements ViewPager.PageTransformer {

    /**
     * 按position比例的水平平移量
     */
    private float translation;

    /**
     * 页面的旋转角
     */
    private float rotation;

    /**
     * 页面的缩放系数
     */
    public float scale;

    /**
     * 附加平移系数，附加值限制在0到50之间
     */
    private float translationLimit;

    @Override
    public void transformPage(View view, float position) {
        NTLog.log("CoverTransformer","position:" + position);
        if (rotation != 0) {
            // The angle grows with |position| but never passes rotation; e.g. rotation 30 at
            // position -0.5 gives min(30, 15) = 15, applied as +15 on the left page.
            float rotateAngle = Math.min(rotation, Math.abs(rotation * position));
            view.setRotationY(position < 0 ? rotateAngle : -rotateAngle);
        }

        if (scale != 0) {
            // For example, scale 0.5 at position 1 gives 0.5, and large positions bottom out at
            // 0.3.
            float scaleFactor = clamp(1 - Math.abs(scale * position), 0.3f, 1.0f);
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        }


        if (translation != 0) {
            float translationX = position * translation;
            if (translationLimit != 0) {
                // The extra shift is |translationLimit * position| capped at 50 and pushed away
                // from centre; e.g. limit 100 at position 0.8 gives 80, which is clamped to 50.
                float translationLimit = clamp(Math.abs(this.translationLimit * position), 0, 50);
                translationX += position > 0 ? translationLimit : -translationLimit;
            }
            view.setTranslationX(translationX);
        }

    }

    private float clamp(float value, float min, float max) {
        return Math.min(max, Math.max(min, value));
    }
}
