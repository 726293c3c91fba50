package com.netease.edu.filedownload.fileparser;

/**
 * 应用自定义的文件解析器来源；下载库自带 m3u8 播放列表的解析，目前没有可替换的解析器
 */
public interface FileParserCreator {
}
