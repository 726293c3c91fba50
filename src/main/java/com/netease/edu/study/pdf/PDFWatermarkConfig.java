/*
 * Holds whether the PDF watermark is on and what text it shows; the flag starts false and the
 * content starts null until set.
 */
package com.netease.edu.study.pdf;

/**
 * PDF 阅读页的水印配置
 */
public class PDFWatermarkConfig {

    private boolean enableWaterMaker;

    private String content;

    public void setEnableWaterMaker(boolean enableWaterMaker) {
        this.enableWaterMaker = enableWaterMaker;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
