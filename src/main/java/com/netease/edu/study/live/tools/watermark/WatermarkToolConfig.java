/*
 * Holds settings for the live watermark. The constructor turns the type into the watermark text
 * and keeps five optional style values, where null means "not set". The only way to create an
 * instance from outside is Builder.build(type, content), which passes the builder's style fields
 * straight through. WatermarkTool reads isEnabled(), the content and each non-null style value.
 */
package com.netease.edu.study.live.tools.watermark;

import com.netease.edu.study.live.module.LiveInstance;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 水印工具配置类
 */
public class WatermarkToolConfig
{
    /**
     * Source retention means the annotation only marks int parameters in code; nothing checks it
     * at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TypeWatermark
    {
    }

    private int type;
    private String content;

    /**
     * Each of these may be null. WatermarkTool applies only the non-null ones to the player's
     * watermark config.
     */
    private Integer textSize;
    private Integer textColor;
    private Float alpha;
    private Integer lifeTime;
    private Integer intervalTime;

    private WatermarkToolConfig(@TypeWatermark int type,
                                String content,
                                Integer textSize, Integer textColor, Float alpha, Integer lifeTime, Integer intervalTime) {
        this.type = type;
        // 0: no watermark, 1: custom content, otherwise the login id of the current user
        switch (type) {
            case 0:
                this.content = "";
                break;
            case 1:
                this.content = content;
                break;
            default:
                // The login id is read once, when the object is built, so the text does not follow
                // a later change of user.
                this.content = LiveInstance.getInstance().getAccountDelegate().userLoginId();
                break;
        }
        this.textSize = textSize;
        this.textColor = textColor;
        this.alpha = alpha;
        this.lifeTime = lifeTime;
        this.intervalTime = intervalTime;
    }

    public String getContent() {
        return content;
    }

    /**
     * Only type 0 disables the watermark. Every other value, including ones other than 1, enables
     * it and uses the login id as content.
     */
    public boolean isEnabled() {
        return  type != 0;
    }

    public Integer getTextSize() {
        return textSize;
    }

    public Integer getTextColor() {
        return textColor;
    }

    public Float getAlpha() {
        return alpha;
    }

    public Integer getLifeTime() {
        return lifeTime;
    }

    public Integer getIntervalTime() {
        return intervalTime;
    }

    public static class Builder {
        private Integer textSize;
        private Integer textColor;
        private Float alpha;
        private Integer lifeTime;
        private Integer intervalTime;

        /**
         * content is used only when type is 1; for every other type it is ignored.
         */
        public WatermarkToolConfig build(@WatermarkToolConfig.TypeWatermark int type,String content) {
            return new WatermarkToolConfig(type, content, textSize, textColor, alpha, lifeTime, intervalTime);
        }
    }

}
