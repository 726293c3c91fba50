/*
 * A single-method contract; the scale mode value is not interpreted here.
 */
package com.netease.edu.study.videoplayercore;

/**
 * 画面视图：内核报告视频尺寸后按缩放方式调整画面
 */
public interface IRenderView {

    void setVideoSize(int width, int height, int scaleMode);
}
