/*
 * Serializable holder of watermark settings with plain getters and setters and the defaults below.
 * WaterMarker copies the appearance fields when the config is set and reads the two timings on
 * each show and hide cycle.
 */
package com.netease.edu.study.player.ui.watermark;

import java.io.Serializable;

/**
 * 视频水印配置：来自启动参数（key_watermark_config）、播放器配置或服务端配置（JSON 字段同名）。
 * 时间单位为秒，字号单位为 sp
 */
public class WatermarkConfig implements Serializable {

    /**
     * False by default, so a config made with the no-argument constructor makes WaterMarker.start
     * do nothing.
     */
    private boolean enableWatermark;
    private String waterMarkContent = "";
    /**
     * Passed to View.setAlpha, whose range runs from 0 (transparent) to 1 (opaque).
     */
    private float waterMarkAlpha = 0.3f;
    private int waterMarkTextSize = 14;
    /**
     * An ARGB color int passed straight to setTextColor.
     */
    private int waterMarkTextColor = 0xFFFFFFFF;
    /**
     * With the defaults the text is hidden 10 s and shown 5 s, so one full cycle lasts 15 s.
     */
    private int waterMarkIntervalTime = 10;
    private int waterMarkLifeTime = 5;

    public WatermarkConfig() {
    }

    /**
     * All other fields keep their defaults.
     */
    public WatermarkConfig(boolean enableWatermark) {
        this.enableWatermark = enableWatermark;
    }

    public boolean isEnableWatermark() {
        return enableWatermark;
    }

    public void setEnableWatermark(boolean enableWatermark) {
        this.enableWatermark = enableWatermark;
    }

    public String getWaterMarkContent() {
        return waterMarkContent;
    }

    public void setWaterMarkContent(String waterMarkContent) {
        this.waterMarkContent = waterMarkContent;
    }

    public float getWaterMarkAlpha() {
        return waterMarkAlpha;
    }

    public void setWaterMarkAlpha(float waterMarkAlpha) {
        this.waterMarkAlpha = waterMarkAlpha;
    }

    public int getWaterMarkTextSize() {
        return waterMarkTextSize;
    }

    public void setWaterMarkTextSize(int waterMarkTextSize) {
        this.waterMarkTextSize = waterMarkTextSize;
    }

    public int getWaterMarkTextColor() {
        return waterMarkTextColor;
    }

    public void setWaterMarkTextColor(int waterMarkTextColor) {
        this.waterMarkTextColor = waterMarkTextColor;
    }

    /**
     * 两次显示之间隐藏的秒数
     */
    public int getWaterMarkIntervalTime() {
        return waterMarkIntervalTime;
    }

    public void setWaterMarkIntervalTime(int waterMarkIntervalTime) {
        this.waterMarkIntervalTime = waterMarkIntervalTime;
    }

    /**
     * 每次显示的秒数
     */
    public int getWaterMarkLifeTime() {
        return waterMarkLifeTime;
    }

    public void setWaterMarkLifeTime(int waterMarkLifeTime) {
        this.waterMarkLifeTime = waterMarkLifeTime;
    }
}
