package com.netease.edu.module.question.logic;

import com.netease.framework.frame.ILogic;

/**
 * Description: AttachmentLogic的接口
 */

public interface IAttachmentLogic extends ILogic {

    /**
     * 开始下载
     *
     * @param url
     * @param fileName
     * @param defaultSize
     * @param nosKey
     * @param autoOpen
     */
    void startDownload(String url, String fileName, String defaultSize, String nosKey, boolean autoOpen);

    /**
     * @param url
     * @param fileName
     * @param autoOpen
     */
    void restartDownload(String url, String fileName, boolean autoOpen);

    /**
     * @return 获取文件的本地路径
     */
    String getLocalPath();

    /**
     * 打开文件
     *
     * @param path 打开文件的路径
     */
    void openFile(String path);

    /**
     * 取消下载
     *
     * @param url
     * @param fileName
     */
    void cancelDownload(String url, String fileName);

    /**
     * 从数据库加载是否下载过了文件
     *
     * @param url
     * @param fileName
     */
    boolean restoreFromDb(String url, String fileName);

    /**
     * 获取文件大小
     *
     * @return
     */
    String getFileSize();
}
