package com.netease.edu.filedownload;

import com.netease.edu.filedownload.fileparser.FileParserCreator;

/**
 * 应用给下载库的自定义组件，实现类在清单中以 meta-data 声明：
 * name 为本接口全名，value 为实现类全名（见 ManifestDIParser）
 */
public interface CustomComponentProvider {

    LogService getLogService();

    FileParserCreator getFileParserCreator();
}
