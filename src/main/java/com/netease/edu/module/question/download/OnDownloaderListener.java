/*
 * Callbacks that Downloader sends to each registered listener, all on the download thread.
 */
package com.netease.edu.module.question.download;

public interface OnDownloaderListener {

    void onProgress(String url, int progress, long length);
    void onError(String url);
    void onCompleted(String fileUrl, String filePath, long length);
    void onFileSaved(String fileUrl, String filePath);

}
