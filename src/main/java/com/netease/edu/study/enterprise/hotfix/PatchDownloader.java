/*
 * Thin wrapper that passes a patch download to the shared RequestManager, which saves the file at
 * filePath and reports the File or an error to the given listeners.
 */
package com.netease.edu.study.enterprise.hotfix;

import com.android.volley.Response;
import com.netease.edu.study.request.RequestManager;

import java.io.File;

/**
 * 热修复：把补丁信息给出的补丁文件下载到 filePath
 */
public class PatchDownloader {

    public int download(String patchUrl, String filePath, Response.Listener<File> listener, Response.ErrorListener errorListener) {
        return RequestManager.getInstance().downloadFile(patchUrl, filePath, listener, errorListener);
    }
}
