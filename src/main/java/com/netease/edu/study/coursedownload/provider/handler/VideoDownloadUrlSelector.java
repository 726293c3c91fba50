package com.netease.edu.study.coursedownload.provider.handler;

/**
 * 获取下载链接选择器接口， 提供画质选择能力
 */
public interface VideoDownloadUrlSelector {

    // 获取当前下载链接所对应的画质(1为流畅，2为高清)
    public int getQuality();

    // 获取视频下载的链接
    public String getUrl();

    // 获取所选视频的大小
    public long getSize();

}
