/*
 * Watermark setting nested in LiveToolSupportDto: an int type and a string value.
 */
package com.netease.edu.study.live.model.dto;

/**
 * 水印设置：类型与内容
 */
public class LiveSupportWatermarkDto {

    private int type;
    private String value;

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
